/*
 * A Runnable that shows a long toast with a string resource in the discovery task's context; the
 * task posts it through its Handler.
 */
package com.dorsanor.bluetoothradar.trial;

import android.widget.Toast;

class ConnectErrorToast implements Runnable {
    final GattServiceDiscoveryTask owner;

    private final int messageRes;

    ConnectErrorToast(GattServiceDiscoveryTask owner, int resourceId) {
        this.owner = owner;
        this.messageRes = resourceId;
    }

    public void run() {
        Toast.makeText(owner.context, messageRes, Toast.LENGTH_LONG).show();
    }
}
