/*
 * Runs a 60-second BLE scan in the background, turning Bluetooth on first if it is off.
 * onPreExecute resets the radar view, gives it the devices list and shows a progress dialog.
 * runInBackground registers an adapter state receiver, calls turnOnBluetooth and then
 * scanForDevices, and unregisters the receiver in finally. Status reaches the UI thread as String
 * pairs through publishProgress and updateProgress: "progress-dialog" with a message, or
 * "progress-bar" with a step. stop ends the scan loop early.
 */
package com.dorsanor.bluetoothradar.trial;

import android.app.Activity;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Handler;
import android.widget.ProgressBar;

import com.dorsanor.common.ThemePreferences;
import com.dorsanor.analytics.AnalyticsTracker;

import java.util.ArrayList;

class LeScanTask extends AsyncTask<Void, String, Void> {
    /**
     * Static, so all tasks share it. It is null until the first onPreExecute sets it, and the
     * background steps depend on that.
     */
    private static BtAdapterHelper bluetoothHelper = null;

    /**
     * Set true while Bluetooth is being turned on, and back to false if enabling fails.
     */
    boolean scanning = false;
    /**
     * turnOnBluetooth waits on this with no timeout, so it blocks until notifyLock(scanLock) is
     * called.
     */
    Object scanLock = new Object();
    private BluetoothStateReceiver scanReceiver = new BluetoothStateReceiver(this);
    BluetoothAdapter.LeScanCallback leScanCallback = new LeScanResultCallback(this);
    /**
     * Volatile because stop is called from another thread while scanForDevices polls it.
     */
    private volatile boolean stopped = false;
    Context context = null;
    private ProgressDialog progressDialog = null;
    RadarView radarView = null;
    private ProgressBar progressBar = null;
    Handler handler = null;
    String deviceName = null;
    /**
     * Cleared at the start of each scan and given to radarView in onPreExecute.
     */
    ArrayList devices = new ArrayList();

    LeScanTask(Context context, Handler handler, RadarView radarView, String deviceName) {
        this.context = context;
        this.handler = handler;
        this.radarView = radarView;
        this.deviceName = deviceName;

        this.progressBar = radarView.getProgressBar();

        this.radarView.setProgressBar(this.progressBar);
    }

    private void showToast(int resourceId) {
        handler.post(new ScanErrorToast(this, resourceId));
    }

    /**
     * Has no timeout, so it returns only on a notify or an interrupt.
     */
    private void waitLock(Object obj) {
        synchronized (obj) {
            try {
                obj.wait();

            } catch (InterruptedException e) {
                // ignore
            }
        }
    }

    private void dismissDialog() {
        progressDialog.dismiss();
    }

    /**
     * Package-visible so other classes holding this task can release the wait in turnOnBluetooth.
     */
    final void notifyLock(Object obj) {
        synchronized (obj) {
            obj.notify();
        }
    }

    /**
     * Does nothing if Bluetooth is already on. Otherwise it records in
     * BtRadarMain.bluetoothEnabledByApp that the app turned it on, then waits on scanLock. If
     * enable() returns false, it shows the error message in the dialog and returns, and the scan
     * still goes ahead.
     */
    private void turnOnBluetooth() {
        if (!bluetoothHelper.isEnabled()) {
            scanning = true;

            BtRadarMain.bluetoothEnabledByApp = true;

            publishProgress("progress-dialog", context.getString(R.string.progress_dialog_msg_turning_on_bt));

            if (!bluetoothHelper.enable()) {
                scanning = false;
                publishProgress("progress-dialog", context.getString(R.string.progress_dialog_msg_error_turning_on_bt));

            } else {
                waitLock(scanLock);
            }
        }
    }

    private void scanForDevices() {
        startScan();

        final int msSleep = 250;
        final int msScanDelay = 60000;
        // 60000 / 250 = 240 ticks. Each tick adds 1 to a bar whose maximum is 240, so the bar is
        // full after 60 s.
        int intervalCount = msScanDelay / msSleep;

        progressBar.setMax(intervalCount);

        int totalTime = 0;

        // Nothing notifies this local lock, so each wait is a 250 ms pause, and stop takes effect
        // within one tick.
        Object scanDelayLock = new Object();

        while (totalTime < msScanDelay && !stopped) {
            synchronized (scanDelayLock) {
                try {
                    scanDelayLock.wait(msSleep);

                } catch (InterruptedException e) {
                    // ignore
                }
            }

            totalTime += msSleep;

            publishProgress("progress-bar", String.valueOf(1));
        }

        stopScan();

        // totalTime is the elapsed scan time in multiples of 250 ms. A scan stopped after 3 ticks
        // reports 750.
        new AnalyticsTracker(context).sendLostDeviceScanned(totalTime);
    }

    private void startScan() {
        // Cleared before the scan starts, so each scan begins with an empty list.
        devices.clear();

        radarView.setInteractive(false);

        publishProgress("progress-dialog",
                context.getString(R.string.progress_dialog_msg_starting_le_scan));

        // On success the context is cast to BtRadarMain and marked busy. Either way the dialog is
        // dismissed, and scanForDevices still runs its loop after a failed start.
        if (bluetoothHelper.startLeScan(leScanCallback)) {
            publishProgress("progress-dialog",
                    context.getString(R.string.progress_dialog_msg_le_scan_in_progress));

            ((BtRadarMain) context).setBusy(true);

            dismissDialog();

        } else {
            showToast(R.string.err_unable_to_start_le_scan);

            dismissDialog();
        }
    }

    private void stopScan() {
        // Undoes startScan's busy flag and non-interactive view. This runs even when the scan
        // failed to start.
        bluetoothHelper.stopLeScan(leScanCallback);

        ((BtRadarMain) context).setBusy(false);

        radarView.setInteractive(true);
    }

    private void registerScanReceiver() {
        // Listens for adapter on/off broadcasts. Registration happens before turnOnBluetooth, and
        // unregistering in the finally block covers every path.
        IntentFilter intentFilter = new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED);

        context.registerReceiver(scanReceiver, intentFilter);
    }

    private void unregisterScanReceiver() {
        context.unregisterReceiver(scanReceiver);
    }

    protected Void runInBackground(Void... params) {
        registerScanReceiver();

        try {
            turnOnBluetooth();

            scanForDevices();

        } finally {
            unregisterScanReceiver();
        }

        return null;
    }

    void stop() {
        stopped = true;
    }

    protected void updateProgress(String... values) {
        // values[0] is the action and values[1] its payload. Any action other than
        // "progress-dialog" is parsed as a numeric step, so ("progress-bar", "1") adds 1.
        String progressAction = values[0];

        if (progressAction.equals("progress-dialog")) {
            progressDialog.setMessage(values[1]);

        } else {
            int step = Integer.parseInt(values[1]);
            progressBar.incrementProgressBy(step);
        }
    }

    @Override
    protected Void doInBackground(Void... params) {
        return runInBackground(params);
    }

    protected void onPreExecute() {
        ThemePreferences theme = new ThemePreferences((Activity) context);

        radarView.reset();
        radarView.setDevices(devices);

        progressBar.setProgress(0);

        if (theme.getThemeName().equals("light")) {
            progressDialog = new ProgressDialog(context, R.style.ProgressDialogDorsaNor);

        } else {
            progressDialog = new ProgressDialog(context, R.style.ProgressDialogDorsaNorDarkTheme);
        }

        progressDialog.setIndeterminate(true);

        progressDialog.setMessage(context.getString(R.string.str_performing_init));
        progressDialog.setCancelable(false);
        progressDialog.show();

        // Set last. onPreExecute runs before doInBackground, so the helper is ready when
        // turnOnBluetooth uses it.
        bluetoothHelper = BtAdapterHelper.getInstance(context);
    }

    @Override
    protected void onProgressUpdate(String... values) {
        updateProgress(values);
    }
}
