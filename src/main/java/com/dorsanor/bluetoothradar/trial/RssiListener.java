/*
 * Receives each averaged RSSI value that RssiAverager produces after three samples.
 */
package com.dorsanor.bluetoothradar.trial;

public interface RssiListener {
    void onAverageRssi(int rssi);
}
