/*
 * Connects to one BLE device over GATT, lists its services, then keeps reading its RSSI until
 * stopped. onPreExecute shows a progress dialog that cannot be cancelled. doInBackground runs
 * connectAndDiscover, which connects, dismisses the dialog, discovers services and posts one
 * ServiceListRunnable per service, then loops in monitorRssi. ServiceGattCallback sets the
 * connected and discovered flags and wakes the waits through connectLock and serviceLock. RSSI
 * readings pass through rssiAverager, and each average reaches progressListener via
 * publishProgress. stop ends the RSSI loop, after which the GATT is disconnected and closed.
 */
package com.dorsanor.bluetoothradar.trial;

import android.app.Activity;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattService;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;

import com.dorsanor.ble.gatt.GattResultListener;
import com.dorsanor.common.ThemePreferences;
import com.dorsanor.analytics.AnalyticsTracker;
import com.dorsanor.lib.ble.ServiceInfoReader;

import java.util.ArrayList;
import java.util.List;

public class GattServiceDiscoveryTask extends AsyncTask<Void, String, Void> implements RssiListener {
    Context context = null;
    /**
     * The constructor replaces this default with its handler argument, so toasts and service rows
     * run on that Handler's thread.
     */
    private Handler handler = new Handler();
    private BluetoothDevice bluetoothDevice = null;

    /**
     * ServiceGattCallback notifies connectLock on each connect or disconnect and serviceLock on
     * successful discovery. Every wait on them has a timeout.
     */
    Object connectLock = new Object(), serviceLock = new Object();
    boolean connected = false;
    boolean discovered = false;
    boolean done = false;
    private ProgressDialog progressDialog = null;
    ServiceListener serviceListener = null;
    /**
     * Volatile because stop is called from another thread while monitorRssi polls it.
     */
    private volatile boolean stopped = false;
    /**
     * Holds GattResultListener entries, added through addCallback. ServiceGattCallback forwards
     * characteristic and descriptor reads to them.
     */
    ArrayList callbacks = new ArrayList();
    /**
     * Created with this task as its listener and fed by ServiceGattCallback.onReadRemoteRssi.
     */
    RssiAverager rssiAverager = null;
    private ProgressListener progressListener = null;
    private BluetoothGatt gatt = null;

    GattServiceDiscoveryTask(Context context, Handler handler, BluetoothDevice device, ServiceListener serviceListener, ProgressListener progressListener) {
        this.context = context;
        this.handler = handler;
        this.bluetoothDevice = device;
        this.serviceListener = serviceListener;
        this.progressListener = progressListener;

        rssiAverager = new RssiAverager(this);
    }

    /**
     * notify must be called while holding obj's monitor, otherwise it throws
     * IllegalMonitorStateException; hence the synchronized block. It wakes one waiter.
     */
    void notifyLock(Object obj) {
        synchronized (obj) {
            obj.notify();
        }
    }

    /**
     * Returns after timeout ms, on notifyLock for the same object, or on interrupt. A notify sent
     * before the wait begins is not remembered, so the wait then runs its full timeout. Callers
     * re-check their flags afterwards.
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
     * Loops until stop. While connected, it requests an RSSI read about every 400 ms; the value
     * arrives later in onReadRemoteRssi. With three samples per average, a new average comes about
     * every 1.2 s. While disconnected, each pass posts the connection-lost toast and waits up to
     * 2000 ms on connectLock for a reconnect.
     */
    private void monitorRssi() {
        // Nothing notifies this local lock, so its wait is a plain 400 ms pause.
        Object monitorLock = new Object();

        boolean connectionLost = false;

        while (!stopped) {
            if (!connected) {
                connectionLost = true;

                showToast(R.string.connection_to_device_lost);

                waitLock(connectLock, 2000);
            } else {
                if (connectionLost) {
                    connectionLost = false;
                }

                // Uses the gatt field that connectAndDiscover set before calling this loop.
                gatt.readRemoteRssi();

                synchronized (monitorLock) {
                    try {
                        monitorLock.wait(400);

                    } catch (InterruptedException e) {
                        // ignore;
                    }
                }
            }
        }
    }

    /**
     * Posting keeps Toast creation off the background thread that calls this.
     */
    private void showToast(int resourceId) {
        handler.post(new ConnectErrorToast(this, resourceId));
    }

    private BluetoothGatt connectToDevice() {
        BluetoothGatt gatt = null;

        BluetoothGattCallback gattCallback = new ServiceGattCallback(this);

        int count = 4;

        // Up to 4 attempts of up to 2000 ms each. Each retry closes the attempt before it; the last
        // BluetoothGatt is returned even when not connected, and the finally block closes it.
        while (!connected && count > 0) {
            if (gatt != null) {
                gatt.close();
            }

            // The true argument is autoConnect, so Android may complete the connection later
            // whenever the device becomes available.
            gatt = bluetoothDevice.connectGatt(context, true, gattCallback);

            waitLock(connectLock, 2000);

            count--;
        }

        return gatt;
    }

    private void dismissDialog() {
        // progressDialog is created in onPreExecute, which must have run before this.
        progressDialog.dismiss();
    }

    protected Void connectAndDiscover(Void... params) {
        try {
            gatt = connectToDevice();

            // The dialog is dismissed whether or not a connection was made, before any toast
            // appears.
            dismissDialog();

            if (!connected) {
                showToast(R.string.err_cannot_connect_to_device_possibly_out_of_range);

            } else {
                // Waits up to 10 s for onServicesDiscovered. A failed status notifies nothing, so
                // failure shows up only after the timeout, with discovered still false.
                gatt.discoverServices();

                waitLock(serviceLock, 10000);

                if (discovered) {
                    List<BluetoothGattService> gattServices = gatt.getServices();

                    AnalyticsTracker tracker = new AnalyticsTracker(context);

                    ArrayList<String> serviceNames = new ArrayList<String>();

                    for (BluetoothGattService gattService : gattServices) {
                        String serviceName = "";
                        boolean known = false;

                        ArrayList characteristics = null;

                        ServiceInfoReader reader = new ServiceInfoReader(this, context, gatt, gattService);

                        serviceName = reader.getServiceName();
                        characteristics = reader.getCharacteristics();

                        // Every name, unknown ones included, goes into the list, which is sent to
                        // analytics once after the loop.
                        serviceNames.add(serviceName);

                        // A service counts as known only when its name differs from the localized
                        // unknown-service string. A reader that returns exactly that string marks
                        // the service unknown.
                        if (!serviceName.equals(context.getString(R.string.str_unknown_service))) {
                            known = true;
                        }

                        // Each service gets its own post, so serviceListener receives the services
                        // one by one on the handler's thread.
                        handler.post(new ServiceListRunnable(this, known, serviceName, characteristics));
                    }

                    tracker.sendFoundServices(serviceNames);

                } else {
                    showToast(R.string.str_service_discovery_failed);
                }

                // RSSI monitoring starts whether discovery succeeded or failed. Normally this
                // method does not return until stop sets stopped.
                monitorRssi();
            }

        } finally {
            // Runs on every exit path, including exceptions, so the last GATT from connectToDevice
            // is released even if the connection never came up.
            if (gatt != null) {
                gatt.disconnect();
                gatt.close();
            }

            done = true;
        }

        return null;
    }

    void stop() {
        // Only ends monitorRssi. The connection attempts and the 10 s discovery wait still run to
        // their timeouts.
        stopped = true;
    }

    @Override
    public void onAverageRssi(int rssi) {
        // Progress values are Strings in this task, so the average is converted here and parsed
        // back in updateProgress.
        publishProgress(String.valueOf(rssi));
    }

    public void addCallback(GattResultListener callback) {
        // Null entries are skipped when ServiceGattCallback forwards reads.
        callbacks.add(callback);
    }

    protected void finishTask(Void result) {
        done = true;
    }

    protected void updateProgress(String... values) {
        // values[0] is always a number, because onAverageRssi is this class's only publishProgress
        // call.
        int rssi = Integer.parseInt(values[0]);
        progressListener.onRssiUpdate(rssi);
    }

    @Override
    protected Void doInBackground(Void... params) {
        return connectAndDiscover(params);
    }

    @Override
    protected void onPostExecute(Void result) {
        finishTask(result);
    }

    protected void onPreExecute() {
        // context must be an Activity for this cast. The theme name "light" picks
        // ProgressDialogDorsaNor; any other name picks the dark style.
        ThemePreferences theme = new ThemePreferences((Activity) context);

        if (theme.getThemeName().equals("light")) {
            progressDialog = new ProgressDialog(context, R.style.ProgressDialogDorsaNor);

        } else {
            progressDialog = new ProgressDialog(context, R.style.ProgressDialogDorsaNorDarkTheme);
        }

        progressDialog.setIndeterminate(true);

        progressDialog.setMessage(context.getString(R.string.progress_dialog_msg_connecting_to_device));
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    @Override
    protected void onProgressUpdate(String... values) {
        updateProgress(values);
    }
}
