/*
 * Averages RSSI readings in groups of three, reports each group's mean to its listener, then
 * starts a new group.
 */
package com.dorsanor.bluetoothradar.trial;

public class RssiAverager {
    private int maxSamples = 3;
    private int count = 0;
    int[] samples = new int[maxSamples];
    private RssiListener listener = null;

    RssiAverager(RssiListener listener) {
        this.listener = listener;
    }

    private void reset() {
        count = 0;

        for (int ii = 0; ii < samples.length; ii++) {
            samples[ii] = 0;
        }
    }

    /**
     * Integer division truncates toward zero. Readings -60, -61 and -61 total -182, and the
     * listener gets -60.
     */
    void addSample(int rssi) {
        samples[count] = rssi;
        count++;

        if (count == maxSamples) {
            int total = 0;

            for (int ii = 0; ii < samples.length; ii++) {
                total += samples[ii];
            }

            int avgRssi = total / maxSamples;

            // The group is cleared before the listener runs, so the next sample starts a new group
            // of three.
            reset();

            listener.onAverageRssi(avgRssi);
        }
    }
}
