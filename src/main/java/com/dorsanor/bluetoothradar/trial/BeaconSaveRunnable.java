package com.dorsanor.bluetoothradar.trial;

import android.content.Context;

import com.dorsanor.database.DeviceDatabase;
import com.dorsanor.lib.ble.AltBeacon;
import com.dorsanor.lib.ble.BeaconParser;
import com.dorsanor.lib.ble.BleDevice;
import com.dorsanor.lib.ble.EddyStoneTlmBeacon;
import com.dorsanor.lib.ble.EddyStoneUidBeacon;
import com.dorsanor.lib.ble.EddyStoneUrlBeacon;

/**
 * Parses a device's advertisement bytes into a BleDevice and records the beacon ID by type in
 * DeviceDatabase.
 */
class BeaconSaveRunnable implements Runnable {
    private byte[] data = null;
    private LeDeviceDataHolder device = null;
    private Context context = null;

    BeaconSaveRunnable(Context context, byte[] data, LeDeviceDataHolder device) {
        this.context = context;
        this.data = data;
        this.device = device;
    }

    private void saveBeacon(BleDevice beacon) {
        DeviceDatabase database = new DeviceDatabase(context);

        // The first matching type wins. Types not listed here are parsed and kept on the device
        // but not recorded.
        if (beacon instanceof EddyStoneTlmBeacon) {
            database.recordEddystoneTlm(beacon.getId());

        } else if (beacon instanceof EddyStoneUidBeacon) {
            database.recordEddystoneUid(beacon.getId());

        } else if (beacon instanceof EddyStoneUrlBeacon) {
            database.recordEddystoneUrl(beacon.getId());

        } else if (beacon instanceof AltBeacon) {
            database.recordAltBeacon(beacon.getId());
        }
    }

    public void run() {
        BeaconParser parser = new BeaconParser(device.bluetoothDevice.getAddress(), data);

        try {
            // A null result still replaces any earlier bleDevice. If parsing throws, the old value
            // stays.
            device.bleDevice = parser.parse();

            if (device.bleDevice != null) {
                saveBeacon(device.bleDevice);
            }

        } catch (Exception e) {
            // ignore
        }
    }
}
