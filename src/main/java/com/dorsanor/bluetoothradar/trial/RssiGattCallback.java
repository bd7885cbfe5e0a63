/*
 * GATT callback for RssiMonitorTask. Connect and disconnect set the task's connected flag and wake
 * whatever is waiting on its lock; every remote RSSI read becomes one sample in the task's
 * averager. Other states and every status code are ignored.
 */
package com.dorsanor.bluetoothradar.trial;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothProfile;

class RssiGattCallback extends BluetoothGattCallback {
    final RssiMonitorTask owner;

    RssiGattCallback(RssiMonitorTask outerRef) {
        owner = outerRef;
    }

    public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
        switch (newState) {
            case BluetoothProfile.STATE_CONNECTED:
                owner.connected = true;

                // Ends connectToDevice's 2000 ms attempt wait, or the monitor loop's reconnect
                // wait, early.
                owner.notifyLock(owner.lock);

                break;
            case BluetoothProfile.STATE_DISCONNECTED:
                owner.connected = false;

                owner.notifyLock(owner.lock);

                break;
            default:
                break;
        }
    }

    public void onReadRemoteRssi(BluetoothGatt gatt, int rssi, int status) {
        owner.rssiAverager.addSample(rssi);
    }
}
