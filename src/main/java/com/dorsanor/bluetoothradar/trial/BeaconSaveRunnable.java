/*
 * A Runnable that parses one scanned device's advertisement bytes, stores the result in the
 * holder's bleDevice field and sends one analytics event chosen by the parsed type. run builds the
 * parser from the device address and the stored bytes, then hands any non-null result to
 * saveBeacon.
 */
package com.dorsanor.bluetoothradar.trial;

import android.content.Context;

import com.dorsanor.analytics.AnalyticsTracker;
import com.dorsanor.lib.ble.AltBeacon;
import com.dorsanor.lib.ble.BeaconParser;
import com.dorsanor.lib.ble.BleDevice;
import com.dorsanor.lib.ble.EddyStoneTlmBeacon;
import com.dorsanor.lib.ble.EddyStoneUidBeacon;
import com.dorsanor.lib.ble.EddyStoneUrlBeacon;

/**
 * Parses a device's advertisement bytes into a BleDevice and reports the beacon ID by type to
 * AnalyticsTracker.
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

    /**
     * Checks the types in the order TLM, UID, URL, AltBeacon and sends only the first match. Any
     * other BleDevice subtype sends nothing. A new AnalyticsTracker is built from the stored
     * context on each call.
     */
    private void saveBeacon(BleDevice beacon) {
        AnalyticsTracker tracker = new AnalyticsTracker(context);

        if (beacon instanceof EddyStoneTlmBeacon) {
            tracker.sendEddystoneInfo(beacon.getId());

        } else if (beacon instanceof EddyStoneUidBeacon) {
            tracker.sendEddystoneFound(beacon.getId());

        } else if (beacon instanceof EddyStoneUrlBeacon) {
            tracker.sendEddystoneDetails(beacon.getId());

        } else if (beacon instanceof AltBeacon) {
            tracker.sendAltbeaconFound(beacon.getId());
        }
    }

    public void run() {
        BeaconParser parser = new BeaconParser(device.bluetoothDevice.getAddress(), data);

        try {
            // If parse throws, the assignment never happens, so bleDevice keeps its earlier value
            // and no event is sent. The catch also covers exceptions from saveBeacon.
            device.bleDevice = parser.parse();

            if (device.bleDevice != null) {
                saveBeacon(device.bleDevice);
            }

        } catch (Exception e) {
            // ignore
        }
    }
}
