/*
 * Tests the radar's scan and what surrounds it. This covers enabling Bluetooth and waiting for its
 * state broadcast, a scan that cannot start, listing and parsing results, when radar taps open the
 * device dialog, the themed progress dialog and the add-address entry. The scan and stopScan
 * helpers, which SavedDevicesTest also uses, work as a pair. scan waits until an LE callback is
 * registered and the control reads Stop. stopScan presses the control again, waits for the worker
 * tasks, then checks that the callback is gone and the control reads Scan. Every test that starts
 * a scan ends with stopScan.
 */
package com.dorsanor.bluetoothradar.trial;

import static com.dorsanor.TestSupport.analytics;
import static com.dorsanor.TestSupport.click;
import static com.dorsanor.TestSupport.latestDialog;
import static com.dorsanor.TestSupport.startAccepted;
import static com.dorsanor.TestSupport.waitForTasks;
import static com.dorsanor.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.ContextThemeWrapper;
import android.view.MotionEvent;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.dorsanor.lib.ble.AltBeacon;
import com.dorsanor.lib.ble.BeaconParserTest;
import com.dorsanor.lib.ble.EddyStoneUrlBeacon;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ScanTest {
    static void tap(RadarView radar, float x, float y) {
        // A down event and an up event at the same point make a tap; idling the looper then runs
        // whatever the tap posted.
        radar.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, x, y, 0));
        radar.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(radar.getContext().getMainLooper()).idle();
    }

    private static boolean controlReads(BtRadarMain main, int text) {
        // contentEquals compares the resource string with the button's CharSequence text.
        return main.getString(text).contentEquals(((Button) main.findViewById(R.id.scanButton)).getText());
    }

    /**
     * Presses the scan control and waits until the scan has started and the control reads Stop.
     */
    static BluetoothAdapter.LeScanCallback scan(BtRadarMain main) throws Exception {
        ShadowBluetoothAdapter adapter = shadowOf(BluetoothAdapter.getDefaultAdapter());
        main.findViewById(R.id.scanButton).performClick();
        // Both conditions must hold, since the callback and the label may change at different
        // moments.
        waitUntil(() -> !adapter.getLeScanCallbacks().isEmpty() && controlReads(main, R.string.str_stop));
        return adapter.getSingleLeScanCallback();
    }

    /**
     * Presses the scan control and waits until the scan task has ended.
     */
    static void stopScan(BtRadarMain main) throws Exception {
        main.findViewById(R.id.scanButton).performClick();
        waitForTasks();
        assertTrue(shadowOf(BluetoothAdapter.getDefaultAdapter()).getLeScanCallbacks().isEmpty());
        assertTrue(controlReads(main, R.string.str_scan));
    }

    @Test
    public void scanTurnsBluetoothOnAndWaitsForIt() throws Exception {
        BtRadarMain main = startAccepted();
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        ShadowBluetoothAdapter shadowAdapter = shadowOf(adapter);

        main.findViewById(R.id.scanButton).performClick();
        waitUntil(adapter::isEnabled);
        // The pause shows that no scan starts while the radio has not yet reported its new state.
        Thread.sleep(300);
        assertTrue(shadowAdapter.getLeScanCallbacks().isEmpty());
        // The app has set its static flag for having enabled the radio itself.
        assertTrue(BtRadarMain.bluetoothEnabledByApp);

        Intent stateOn = new Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_ON);
        // The broadcast is sent again on every poll until a scan callback appears, so the test
        // does not depend on when the app starts listening.
        waitUntil(() -> {
            main.sendBroadcast(stateOn);
            return !shadowAdapter.getLeScanCallbacks().isEmpty();
        });
        stopScan(main);
    }

    @Test
    public void aScanThatCannotStartToastsAndClosesItsProgressDialog() throws Exception {
        BtRadarMain main = startAccepted();
        BluetoothAdapter.getDefaultAdapter().enable();
        // in airplane mode the radio reads on, but an LE scan does not start
        Settings.Global.putInt(main.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 1);

        main.findViewById(R.id.scanButton).performClick();
        // The progress dialog is captured right after the press, before the failure can close it.
        ProgressDialog progress = (ProgressDialog) latestDialog();
        waitUntil(() -> main.getString(R.string.err_unable_to_start_le_scan).equals(ShadowToast.getTextOfLatestToast()));
        waitUntil(() -> !progress.isShowing());
        // Even after a failed start, the control must return to Scan and leave no callback behind.
        stopScan(main);
    }

    @Test
    public void resultsAreListedDrawnAndParsedAndTheRadarSelectsOnlyAfterTheScan() throws Exception {
        BtRadarMain main = startAccepted();
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        adapter.enable();
        BluetoothAdapter.LeScanCallback callback = scan(main);
        ListView list = (ListView) main.findViewById(R.id.deviceList);
        ProgressBar bar = (ProgressBar) main.findViewById(R.id.progressBar);
        assertEquals(main.getString(R.string.str_stop), ((Button) main.findViewById(R.id.scanButton)).getText().toString());

        BluetoothDevice urlBeacon = adapter.getRemoteDevice("00:11:22:33:44:55");
        BluetoothDevice altBeacon = adapter.getRemoteDevice("66:77:88:99:AA:BB");
        // These records from BeaconParserTest parse as an Eddystone URL beacon and an AltBeacon.
        callback.onLeScan(urlBeacon, -60, BeaconParserTest.URL_RECORD);
        callback.onLeScan(altBeacon, -80, BeaconParserTest.ALTBEACON_RECORD);
        // the strongest signal is drawn at the centre
        callback.onLeScan(urlBeacon, -30, BeaconParserTest.URL_RECORD);

        // Three reports give only two rows, because the URL beacon's second report updates its
        // entry rather than adding a new one.
        waitUntil(() -> list.getCount() == 2 && analytics().contains("Found-Altbeacon") && analytics().contains("https://example.com/"));
        LeDeviceDataHolder first = (LeDeviceDataHolder) main.radarView.getDevices().get(0);
        assertEquals(2, main.radarView.getDevices().size());
        // The entry keeps the latest RSSI, -30 rather than -60.
        assertEquals(-30, first.rssi);
        assertTrue(first.bleDevice instanceof EddyStoneUrlBeacon);
        assertTrue(((LeDeviceDataHolder) main.radarView.getDevices().get(1)).bleDevice instanceof AltBeacon);
        waitUntil(() -> bar.getProgress() > 0);

        RadarView radar = main.radarView;
        Dialog before = latestDialog();
        // While the scan runs, a tap at the centre, where the strongest device is drawn, opens
        // nothing, so the latest dialog is still the same one.
        tap(radar, radar.getWidth() / 2f, radar.getHeight() / 2f);
        assertSame(before, latestDialog());

        stopScan(main);
        // Stopping the scan logs the devices it lost.
        assertTrue(analytics().contains("Scanned-LostDevice"));
        tap(radar, radar.getWidth() / 2f, radar.getHeight() / 2f);
        // After the scan the same tap opens the device dialog, which lists three actions.
        assertEquals(3, ((android.support.v7.app.AlertDialog) latestDialog()).getListView().getCount());
    }

    @Test
    public void aListRowSelectsItsDevice() throws Exception {
        BtRadarMain main = startAccepted();
        BtRadarMain.addAddress(main, "00:11:22:AA:BB:CC");
        ListView list = (ListView) main.findViewById(R.id.deviceList);

        list.performItemClick(null, 0, 0);
        assertTrue(latestDialog().isShowing());
        // Selecting a row opens the dialog without changing the list.
        assertEquals(1, list.getCount());
    }

    @Test
    public void theStoredThemePicksTheProgressDialogStyle() throws Exception {
        BtRadarMain main = startAccepted();
        BluetoothAdapter.getDefaultAdapter().enable();
        // commit writes synchronously, so the stored theme is in place before the progress dialog
        // is built.
        main.getSharedPreferences("theme_preferences", Context.MODE_PRIVATE).edit().putString("theme_name", "dark").commit();
        scan(main);

        ProgressDialog progress = null;
        // The last ProgressDialog shown is the scan's.
        for (Dialog dialog : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
            if (dialog instanceof ProgressDialog) {
                progress = (ProgressDialog) dialog;
            }
        }
        assertEquals(R.style.ProgressDialogDorsaNorDarkTheme, ((ContextThemeWrapper) progress.getContext()).getThemeResId());
        stopScan(main);
    }

    private static void enterAddress(BtRadarMain main, String entry) {
        shadowOf(main).clickMenuItem(R.id.menu_add_address);
        main.addressInput.setText(entry);
        click(latestDialog(), DialogInterface.BUTTON_POSITIVE);
        // The field is cleared after every OK, whatever was entered.
        assertEquals("", main.addressInput.getText().toString());
    }

    @Test
    public void addAddressAnswersEmptyAndLowercaseAndPutsAValidOneOnTheRadar() {
        BtRadarMain main = startAccepted();
        ListView list = (ListView) main.findViewById(R.id.deviceList);

        enterAddress(main, " ");
        // A blank entry counts as no address.
        assertEquals(main.getString(R.string.str_no_address_entered), ShadowToast.getTextOfLatestToast());
        enterAddress(main, "00:11:22:aa:bb:cc");
        // Lower-case hex is rejected, and nothing is added to the list.
        assertEquals(main.getString(R.string.err_invalid_bluetooth_address_format), ShadowToast.getTextOfLatestToast());
        assertEquals(0, list.getCount());

        // The upper-case form is accepted and becomes the radar's first device.
        enterAddress(main, "00:11:22:AA:BB:CC");
        assertEquals(1, list.getCount());
        assertEquals("00:11:22:AA:BB:CC", ((LeDeviceDataHolder) main.radarView.getDevices().get(0)).bluetoothDevice.getAddress());
    }
}
