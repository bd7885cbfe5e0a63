/*
 * Drives the Locate and Info actions end to end: each test puts one fixed address on the radar,
 * taps its row and picks an action. It then waits for the app to open a GATT connection on the
 * shadow device from a worker thread. The test scripts that shadow with an RSSI, discoverable
 * services, a connection and a disconnection. Results are read back from toasts, views and the
 * analytics log. Each test ends by checking that the connections the app opened are closed, and
 * waitForTasks is needed first so the background task has really ended.
 */
package com.dorsanor.bluetoothradar.trial;

import static com.dorsanor.TestSupport.analytics;
import static com.dorsanor.TestSupport.pick;
import static com.dorsanor.TestSupport.startAccepted;
import static com.dorsanor.TestSupport.waitForTasks;
import static com.dorsanor.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.Intent;
import android.os.Parcel;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.UUID;

/**
 * Locate and Info on a device selected on the radar screen.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceTest {
    /**
     * Upper-case hex, the form that the add-address entry accepts.
     */
    private static final String ADDRESS = "00:11:22:AA:BB:CC";

    /**
     * Puts the device on the radar and picks an action for it from its list row.
     */
    private static LeDeviceDataHolder select(BtRadarMain main, int action) {
        // The radar starts empty, so this address is both list row 0 and the first radar device
        // read back below.
        BtRadarMain.addAddress(main, ADDRESS);
        ((ListView) main.findViewById(R.id.deviceList)).performItemClick(null, 0, 0);
        // In these tests position 0 is Locate and position 1 is Info.
        pick(action);
        return (LeDeviceDataHolder) main.radarView.getDevices().get(0);
    }

    private static BluetoothGatt gatt(LeDeviceDataHolder device) throws Exception {
        ShadowBluetoothDevice shadowDevice = shadowOf(device.bluetoothDevice);
        // The app connects from a background task, so the shadow has no connection until that task
        // runs; the first connection is the first attempt.
        waitUntil(() -> !shadowDevice.getBluetoothGatts().isEmpty());
        return shadowDevice.getBluetoothGatts().get(0);
    }

    /**
     * A device that never connects gets 4 attempts, and none is left open.
     */
    private static void assertEveryAttemptClosed(LeDeviceDataHolder device) {
        List<BluetoothGatt> attempts = shadowOf(device.bluetoothDevice).getBluetoothGatts();
        // Four attempts in all, and every one is closed even though none connected.
        assertEquals(4, attempts.size());
        for (BluetoothGatt attempt : attempts) {
            assertTrue(shadowOf(attempt).isClosed());
        }
    }

    @Test
    public void locateFollowsTheAveragedRssiUntilStoppedAndToastsALostConnection() throws Exception {
        BtRadarMain main = startAccepted();
        LeDeviceDataHolder device = select(main, 0);
        BluetoothGatt gatt = gatt(device);
        // The RSSI is set before the connection is reported, so every reading is -42 and the
        // averaged value settles at exactly -42.
        shadowOf(gatt).setRssi(-42);
        shadowOf(gatt).notifyConnection(ADDRESS);

        ProgressBar bar = (ProgressBar) main.findViewById(R.id.progressBar);
        waitUntil(() -> device.rssi == -42 && bar.getProgress() >= 3);
        assertEquals(60, bar.getMax());

        // Dropping the link while locating must end in the lost-connection toast.
        shadowOf(gatt).notifyDisconnection(ADDRESS);
        waitUntil(() -> main.getString(R.string.connection_to_device_lost).equals(ShadowToast.getTextOfLatestToast()));

        // The scan control also stops locating. waitForTasks lets the task end and log its
        // tracking event before the analytics and close checks run.
        main.findViewById(R.id.scanButton).performClick();
        waitForTasks();
        assertTrue(analytics().contains("Tracked-DevicePosition"));
        assertTrue(shadowOf(gatt).isClosed());
    }

    @Test
    public void locateToastsADeviceThatNeverConnects() throws Exception {
        BtRadarMain main = startAccepted();
        LeDeviceDataHolder device = select(main, 0);
        // No connection is ever reported, so every attempt fails.
        gatt(device);

        waitUntil(() -> main.getString(R.string.err_cannot_connect_to_device_possibly_out_of_range).equals(ShadowToast.getTextOfLatestToast()));
        waitForTasks();
        assertEveryAttemptClosed(device);
        // The tracking event appears only for a device that was actually located.
        assertFalse(analytics().contains("Tracked-DevicePosition"));
    }

    @Test
    public void infoToastsADeviceThatNeverConnects() throws Exception {
        BtRadarMain main = startAccepted();
        select(main, 1);
        // Info runs in its own activity, built here from the intent the radar started.
        DeviceInfoActivity info = Robolectric.buildActivity(DeviceInfoActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        // The device comes from the intent extra, so the connection is opened on that object
        // rather than on the radar's holder.
        LeDeviceDataHolder device = info.getIntent().getParcelableExtra(DeviceInfoActivity.EXTRA_DEVICE);
        gatt(device);

        waitUntil(() -> main.getString(R.string.err_cannot_connect_to_device_possibly_out_of_range).equals(ShadowToast.getTextOfLatestToast()));
        waitForTasks();
        assertEveryAttemptClosed(device);
    }

    @Test
    public void infoListsKnownAndUnknownServicesAndTheRssiAndStopsWhenClosed() throws Exception {
        BtRadarMain main = startAccepted();
        select(main, 1);
        Intent started = shadowOf(main).getNextStartedActivity();

        // the device travels as a parcel, as it does between processes
        Parcel parcel = Parcel.obtain();
        started.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Intent delivered = Intent.CREATOR.createFromParcel(parcel);
        // Unparcelling the extra needs a class loader that can find LeDeviceDataHolder; without
        // one, getParcelableExtra cannot rebuild the device.
        delivered.setExtrasClassLoader(DeviceInfoActivity.class.getClassLoader());

        ActivityController<DeviceInfoActivity> controller = Robolectric.buildActivity(DeviceInfoActivity.class, delivered).setup();
        DeviceInfoActivity info = controller.get();
        BluetoothGatt gatt = gatt((LeDeviceDataHolder) info.getIntent().getParcelableExtra(DeviceInfoActivity.EXTRA_DEVICE));

        // A Battery service with a readable Battery Level of 80 exercises both the named path and
        // the battery read. The custom service below uses UUIDs outside the base form and has a
        // characteristic with no properties.
        BluetoothGattService battery = new BluetoothGattService(UUID.fromString("0000180f-0000-1000-8000-00805f9b34fb"), BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic level = new BluetoothGattCharacteristic(UUID.fromString("00002a19-0000-1000-8000-00805f9b34fb"),
                BluetoothGattCharacteristic.PROPERTY_READ, BluetoothGattCharacteristic.PERMISSION_READ);
        level.setValue(new byte[] {80});
        battery.addCharacteristic(level);
        BluetoothGattService custom = new BluetoothGattService(UUID.fromString("12345678-1234-1234-1234-123456789abc"), BluetoothGattService.SERVICE_TYPE_PRIMARY);
        custom.addCharacteristic(new BluetoothGattCharacteristic(UUID.fromString("12345678-1234-1234-1234-123456789abd"), 0, 0));
        shadowOf(gatt).addDiscoverableService(battery);
        shadowOf(gatt).addDiscoverableService(custom);
        shadowOf(gatt).setRssi(-55);
        shadowOf(gatt).notifyConnection(ADDRESS);

        TextView known = (TextView) info.findViewById(R.id.knownServicesText);
        TextView unknown = (TextView) info.findViewById(R.id.unknownServicesText);
        TextView rssi = (TextView) info.findViewById(R.id.rssiText);
        // the host reports the discovery before the task waits for it, so the task waits out its 10 s
        waitUntil(() -> unknown.getText().length() > 0 && rssi.getText().toString().equals("RSSI: -55 dBm"), 40000);
        // Each service is shown as its name on one line, then each of its characteristics indented
        // by two spaces and a dash.
        assertEquals("Battery Service\n  - Battery Level\n", known.getText().toString());
        // An unknown service shows the fallback text, and its characteristic shows its full UUID.
        assertEquals("Unknown service\n  - 12345678-1234-1234-1234-123456789abd\n", unknown.getText().toString());
        // The regex accepts both service orders, and (?s) lets .* run across the newlines between
        // log entries.
        assertTrue(analytics().matches("(?s).*Service list: (Battery Service, Unknown service|Unknown service, Battery Service), .*"));
        // The 80 is the value stored on the characteristic above.
        assertTrue(analytics().contains("battery level : 80 %"));

        // Closing the screen through its lifecycle must stop the task and close the connection.
        controller.pause().stop().destroy();
        waitForTasks();
        assertTrue(shadowOf(gatt).isClosed());
    }
}
