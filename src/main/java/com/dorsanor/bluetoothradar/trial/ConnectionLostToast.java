/*
 * A Runnable that shows a long toast with a string resource in RssiMonitorTask's context; it is
 * posted through the radar view.
 */
package com.dorsanor.bluetoothradar.trial;

import android.widget.Toast;

class ConnectionLostToast implements Runnable {
    final RssiMonitorTask owner;

    private final int messageRes;

    ConnectionLostToast(RssiMonitorTask owner, int resourceId) {
        this.owner = owner;
        this.messageRes = resourceId;
    }

    public void run() {
        Toast.makeText(owner.context, messageRes, Toast.LENGTH_LONG).show();
    }
}
