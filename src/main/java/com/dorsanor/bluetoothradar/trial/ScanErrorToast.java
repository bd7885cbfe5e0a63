/*
 * A Runnable that shows a long toast with a string resource in the scan task's context, posted
 * through that task's handler.
 */
package com.dorsanor.bluetoothradar.trial;

import android.widget.Toast;

class ScanErrorToast implements Runnable {
    final LeScanTask owner;

    private final int messageRes;

    ScanErrorToast(LeScanTask outerRef, int resourceId) {
        owner = outerRef;
        messageRes = resourceId;
    }

    public void run() {
        Toast.makeText(owner.context, messageRes, Toast.LENGTH_LONG).show();
    }
}
