package com.dorsanor.bluetoothradar.trial;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Wakes a scan task that waits for Bluetooth to come on.
 */
class BluetoothStateReceiver extends BroadcastReceiver {
    final LeScanTask task;

    BluetoothStateReceiver(LeScanTask owner) {
        task = owner;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);

        if (state == BluetoothAdapter.STATE_ON && task.scanning) {
            task.notifyLock(task.scanLock);
        }
    }
}
