package com.dorsanor.bluetoothradar.trial;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;

/**
 * The calls the app makes on the system Bluetooth adapter.
 */
class BtAdapterHelper {
    private BluetoothAdapter adapter = null;

    private BtAdapterHelper(Context context) {
        adapter = ((BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
    }

    static BtAdapterHelper getInstance(Context context) {
        return new BtAdapterHelper(context);
    }

    boolean isEnabled() {
        return adapter.isEnabled();
    }

    /**
     * Only asks for Bluetooth to be turned on; ACTION_STATE_CHANGED tells when it is.
     */
    boolean enable() {
        return adapter.enable();
    }

    boolean startLeScan(BluetoothAdapter.LeScanCallback callback) {
        return adapter.startLeScan(callback);
    }

    void stopLeScan(BluetoothAdapter.LeScanCallback callback) {
        adapter.stopLeScan(callback);
    }
}
