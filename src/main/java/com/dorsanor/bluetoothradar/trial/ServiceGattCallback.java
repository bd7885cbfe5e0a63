/*
 * GATT callback for GattServiceDiscoveryTask. Connect and disconnect set the task's connected flag
 * and notify connectLock. A successful discovery sets discovered and notifies serviceLock. Every
 * RSSI read goes to the task's averager. Characteristic and descriptor reads go to each non-null
 * listener in the task's callbacks list, in the order they were added.
 */
package com.dorsanor.bluetoothradar.trial;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothProfile;

import com.dorsanor.ble.gatt.GattResultListener;

import java.util.Iterator;

class ServiceGattCallback extends BluetoothGattCallback {
    final GattServiceDiscoveryTask owner;

    ServiceGattCallback(GattServiceDiscoveryTask owner) {
        this.owner = owner;
    }

    public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        // Iterates the task's own list, so a listener added through addCallback receives every
        // later read.
        for (Iterator i = owner.callbacks.iterator(); i.hasNext(); ) {
            GattResultListener callback = (GattResultListener) i.next();

            if (callback != null) {
                callback.onCharacteristicRead(gatt, characteristic, status);
            }
        }
    }

    public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
        switch (newState) {
            case BluetoothProfile.STATE_CONNECTED:
                owner.connected = true;

                // Ends connectToDevice's 2000 ms attempt wait early, or monitorRssi's reconnect
                // wait.
                owner.notifyLock(owner.connectLock);

                break;
            case BluetoothProfile.STATE_DISCONNECTED:
                owner.connected = false;

                owner.notifyLock(owner.connectLock);

                break;
            default:
                break;
        }
    }

    public void onDescriptorRead(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
        for (Iterator i = owner.callbacks.iterator(); i.hasNext(); ) {
            GattResultListener callback = (GattResultListener) i.next();

            if (callback != null) {
                callback.onDescriptorRead(gatt, descriptor, status);
            }
        }
    }

    public void onReadRemoteRssi(BluetoothGatt gatt, int rssi, int status) {
        // Status is not checked. Each report is one sample, and every third sample produces an
        // average.
        owner.rssiAverager.addSample(rssi);
    }

    public void onServicesDiscovered(BluetoothGatt gatt, int status) {
        // A failed status leaves discovered false and notifies nothing, so the task's 10 s wait
        // runs out.
        if (status == BluetoothGatt.GATT_SUCCESS) {
            owner.discovered = true;

            owner.notifyLock(owner.serviceLock);
        }
    }
}
