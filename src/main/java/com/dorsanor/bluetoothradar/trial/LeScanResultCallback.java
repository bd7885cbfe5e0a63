package com.dorsanor.bluetoothradar.trial;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.os.AsyncTask;

/**
 * Keeps one LeDeviceDataHolder per address in the task's devices, hands every scan record to a
 * BeaconSaveRunnable off the UI thread and has the radar and the list redrawn (run()).
 */
class LeScanResultCallback implements BluetoothAdapter.LeScanCallback, Runnable {
    final LeScanTask task;

    LeScanResultCallback(LeScanTask owner) {
        task = owner;
    }

    @Override
    public void onLeScan(BluetoothDevice bluetoothDevice, int rssi, byte[] scanRecord) {
        LeDeviceDataHolder device = null;

        for (Object known : task.devices) {
            if (((LeDeviceDataHolder) known).bluetoothDevice.getAddress().equals(bluetoothDevice.getAddress())) {
                device = (LeDeviceDataHolder) known;
            }
        }

        if (device == null) {
            device = new LeDeviceDataHolder(bluetoothDevice, rssi);

            // A scan for one device keeps only that one.
            if (task.deviceName != null && !task.deviceName.equals(device.getName())) {
                return;
            }
            task.devices.add(device);
        }

        device.rssi = rssi;

        AsyncTask.THREAD_POOL_EXECUTOR.execute(new BeaconSaveRunnable(task.context, scanRecord, device));

        task.handler.post(this);
    }

    public void run() {
        ((BtRadarMain) task.context).refreshDevices();
    }
}
