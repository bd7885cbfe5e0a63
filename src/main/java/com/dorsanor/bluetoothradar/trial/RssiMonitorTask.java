/*
 * Connects to one scanned device and tracks its RSSI on the radar for up to 30 seconds.
 * connectAndMonitor registers itself with BtRadarMain, marks it busy, connects, then requests an
 * RSSI read every 500 ms. RssiGattCallback feeds the readings into rssiAverager, whose averages go
 * into device.rssi and trigger a redraw through publishProgress. The loop ends after 30 s or on
 * stop, and finally closes the GATT and restores the view and the busy flag.
 */
package com.dorsanor.bluetoothradar.trial;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.content.Context;
import android.os.AsyncTask;
import android.view.View;

import com.dorsanor.analytics.AnalyticsTracker;

import java.util.ArrayList;

final class RssiMonitorTask extends AsyncTask<Void, String, Void> implements RssiListener {
    Context context = null;
    private RadarView radarView = null;
    private LeDeviceDataHolder device = null;

    /**
     * A one-element list holding only the tracked device, handed to radarView on every redraw.
     */
    private ArrayList devices = new ArrayList<>();

    /**
     * RssiGattCallback notifies this on connect and disconnect; both waits on it time out after
     * 2000 ms.
     */
    Object lock = new Object();

    boolean connected = false;
    RssiAverager rssiAverager = null;
    /**
     * Volatile because stop is called from another thread while the monitor loop polls it.
     */
    private volatile boolean stopped = false;

    RssiMonitorTask(Context context, RadarView radarView, LeDeviceDataHolder device) {
        this.context = context;
        this.radarView = radarView;
        this.device = device;

        devices.add(device);

        rssiAverager = new RssiAverager(this);
    }

    void notifyLock(Object obj) {
        synchronized (obj) {
            obj.notify();
        }
    }

    /**
     * Returns after timeout ms, on notifyLock, or on interrupt. A notify sent before the wait
     * begins is lost, so the wait then runs its full timeout.
     */
    private void waitLock(Object obj, long timeout) {
        synchronized (obj) {
            try {
                obj.wait(timeout);

            } catch (InterruptedException e) {
                // ignore
            }
        }
    }

    /**
     * Up to 4 attempts with a wait of up to 2000 ms each, so about 8 s at most before giving up.
     * Returns the last BluetoothGatt even when none connected, so the caller checks connected and
     * still closes it; the earlier ones are closed here.
     */
    private BluetoothGatt connectToDevice() {
        BluetoothGatt gatt = null;

        BluetoothGattCallback gattCallback = new RssiGattCallback(this);

        int count = 4;

        // The view stays non-interactive until connectAndMonitor's finally block restores it.
        radarView.setInteractive(false);

        while (!connected && count > 0) {
            if (gatt != null) {
                gatt.close();
            }

            gatt = device.bluetoothDevice.connectGatt(context, true, gattCallback);

            waitLock(lock, 2000);

            count--;
        }

        return gatt;
    }

    private void showToast(int resourceId) {
        // View.post runs the toast on the UI thread.
        radarView.post(new ConnectionLostToast(this, resourceId));
    }

    protected Void connectAndMonitor(Void... params) {
        // If the context is not a BtRadarMain, registration and the busy flag are skipped, here
        // and in finally.
        if (context instanceof BtRadarMain) {
            ((BtRadarMain) context).setRssiMonitorTask(this);
            ((BtRadarMain) context).setBusy(true);
        }

        BluetoothGatt gatt = null;

        try {
            gatt = connectToDevice();

            if (connected) {
                int totalTime = 0;
                int msSleep = 500;
                // 30000 / 500 = 60 passes, which matches the progress bar maximum of 60 set in
                // onPreExecute. A disconnected pass can wait up to 2000 ms but adds only 500, so
                // 60 disconnected passes can take up to 120 s.
                int msTotalDuration = 30000;

                boolean connectionLost = false;

                // Nothing notifies this local lock, so its wait is a plain 500 ms pause.
                Object monitorLock = new Object();

                while (totalTime < msTotalDuration && !stopped) {
                    if (!connected) {
                        connectionLost = true;

                        showToast(R.string.connection_to_device_lost);

                        waitLock(lock, 2000);

                        publishProgress("1");

                        totalTime += msSleep;
                    } else {
                        if (connectionLost) {
                            connectionLost = false;
                        }

                        // The reading arrives later in RssiGattCallback.onReadRemoteRssi. Three
                        // reads make one average, about every 1.5 s.
                        gatt.readRemoteRssi();

                        synchronized (monitorLock) {
                            try {
                                monitorLock.wait(msSleep);

                            } catch (InterruptedException e) {
                                // ignore;
                            }
                        }

                        totalTime += msSleep;

                        publishProgress("1");
                    }
                }

                AnalyticsTracker tracker = new AnalyticsTracker(context);

                // Sent only when the first connection succeeded; it reports the counted time, not
                // the wall time.
                tracker.sendTrackedPosition(totalTime);

            } else {
                showToast(R.string.err_cannot_connect_to_device_possibly_out_of_range);
            }

        } finally {
            // Runs on every exit path, so the GATT is released and the view and busy flag are
            // restored even after an exception.
            if (gatt != null) {
                gatt.disconnect();
                gatt.close();
            }

            radarView.setInteractive(true);

            if (context instanceof BtRadarMain) {
                ((BtRadarMain) context).setBusy(false);
            }
        }

        return null;
    }

    void stop() {
        // The loop checks the flag between passes, so it ends within about one pass of up to 2000
        // ms.
        stopped = true;
    }

    @Override
    public void onAverageRssi(int rssi) {
        // Called on the GATT callback path. The new value is drawn on the next updateProgress.
        device.rssi = rssi;

        // The cast makes a one-element array holding null, so updateProgress redraws without
        // moving the bar.
        publishProgress((String) null);
    }

    protected void hideProgress(Void result) {
        radarView.getProgressBar().setVisibility(View.GONE);
    }

    protected void updateProgress(String... values) {
        // Every progress call redraws the radar with just the tracked device.
        radarView.reset();
        radarView.setDevices(devices);

        if (values != null && values[0] != null) {
            int step = Integer.parseInt(values[0]);
            radarView.getProgressBar().incrementProgressBy(step);
        }
    }

    @Override
    protected Void doInBackground(Void... params) {
        return connectAndMonitor(params);
    }

    @Override
    protected void onPostExecute(Void result) {
        hideProgress(result);
    }

    protected void onPreExecute() {
        // The bar maximum of 60 equals the number of 500 ms passes in 30 s.
        radarView.getProgressBar().setVisibility(View.VISIBLE);

        radarView.getProgressBar().setMax(60);
        radarView.getProgressBar().setProgress(0);
    }

    @Override
    protected void onProgressUpdate(String... values) {
        updateProgress(values);
    }
}
