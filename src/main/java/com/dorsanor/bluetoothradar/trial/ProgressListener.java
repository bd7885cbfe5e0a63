package com.dorsanor.bluetoothradar.trial;

/**
 * Gets each averaged RSSI of a connected device on the UI thread.
 */
interface ProgressListener {
    void onRssiUpdate(int rssi);
}
