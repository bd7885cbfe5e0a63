/*
 * Tests saving radar devices into DeviceStore and managing them on the saved-devices screen.
 * Saving goes through a radar row and action 2. The saved screen is opened from the radar's menu
 * and built from the intent the radar started. Tapping a row there sets selectedItem, so the
 * Remove and Find context items act on that device. The checks read the store directly, along with
 * the list's row count, the confirmation dialogs and the analytics log.
 */
package com.dorsanor.bluetoothradar.trial;

import static com.dorsanor.TestSupport.analytics;
import static com.dorsanor.TestSupport.click;
import static com.dorsanor.TestSupport.latestDialog;
import static com.dorsanor.TestSupport.pick;
import static com.dorsanor.TestSupport.startAccepted;
import static com.dorsanor.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowBluetoothAdapter;

@RunWith(RobolectricTestRunner.class)
public class SavedDevicesTest {
    private static final String FIRST = "00:11:22:AA:BB:CC", SECOND = "66:77:88:99:AA:BB";

    private static void save(BtRadarMain main, int row) {
        ((ListView) main.findViewById(R.id.deviceList)).performItemClick(null, row, row);
        // Action 2 in a row's list is Save.
        pick(2);
    }

    /**
     * Opens the saved-devices screen from the radar's menu and taps a row, which opens its menu.
     */
    private static SavedDevicesActivity openSavedAndTap(BtRadarMain main, int row) {
        shadowOf(main).clickMenuItem(R.id.menu_saved_devices);
        // Peeking leaves the intent queued, so the Find test can still take it with
        // getNextStartedActivity when it delivers the result.
        SavedDevicesActivity saved = Robolectric.buildActivity(SavedDevicesActivity.class, shadowOf(main).peekNextStartedActivity()).setup().get();
        ListView list = (ListView) saved.findViewById(R.id.savedDevicesList);
        list.performItemClick(list.getChildAt(row), row, row);
        return saved;
    }

    private static int rows(SavedDevicesActivity saved) {
        return ((ListView) saved.findViewById(R.id.savedDevicesList)).getCount();
    }

    @Test
    public void savedDevicesAreStoredAndListed() {
        BtRadarMain main = startAccepted();
        BtRadarMain.addAddress(main, FIRST);
        BtRadarMain.addAddress(main, SECOND);
        // Two unnamed devices are saved one after the other.
        save(main, 0);
        save(main, 1);

        assertEquals(2, DeviceStore.countDevices(main));
        // a device without a name is saved under its address
        assertEquals(FIRST, DeviceStore.getNameByAddress(main, FIRST));
        // The log line for the second device carries its address as the name and BLE as the type.
        assertTrue(analytics().contains("Name=" + SECOND + ", type= BLE"));
        assertEquals(2, rows(openSavedAndTap(main, 0)));
    }

    @Test
    public void savingASavedAddressAsksAndNoKeepsTheOldName() {
        BtRadarMain main = startAccepted();
        // A device already stored under the same address makes the save ask before replacing it.
        DeviceStore.addDevice(main, FIRST, "Old name", "BLE");
        BtRadarMain.addAddress(main, FIRST);

        save(main, 0);
        // No leaves the stored name untouched and logs the refusal.
        click(latestDialog(), DialogInterface.BUTTON_NEGATIVE);
        assertEquals("Old name", DeviceStore.getNameByAddress(main, FIRST));
        assertTrue(analytics().contains("Denied"));

        save(main, 0);
        click(latestDialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals(FIRST, DeviceStore.getNameByAddress(main, FIRST));
        // Yes replaces the entry in place, so the count stays at one.
        assertEquals(1, DeviceStore.countDevices(main));
        assertTrue(analytics().contains("Allowed"));
    }

    @Test
    public void removeAsksAndOnlyYesRemovesTheRow() {
        BtRadarMain main = startAccepted();
        DeviceStore.addDevice(main, FIRST, "First", "BLE");
        DeviceStore.addDevice(main, SECOND, "Second", "AltBeacon");
        SavedDevicesActivity saved = openSavedAndTap(main, 0);
        // Row 0 holds the first stored device.
        assertEquals(FIRST, saved.selectedItem.address);

        saved.onContextItemSelected(new RoboMenuItem(R.id.menu_remove));
        // Declining the removal keeps both rows.
        click(latestDialog(), DialogInterface.BUTTON_NEGATIVE);
        assertEquals(2, rows(saved));

        saved.onContextItemSelected(new RoboMenuItem(R.id.menu_remove));
        click(latestDialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals(1, rows(saved));
        // Only the confirmed device leaves the store; the other keeps its name.
        assertNull(DeviceStore.getNameByAddress(saved, FIRST));
        assertEquals("Second", DeviceStore.getNameByAddress(saved, SECOND));
    }

    @Test
    public void findScansTheRadarForThatDeviceOnly() throws Exception {
        BtRadarMain main = startAccepted();
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // With the adapter already on, the scan starts without waiting for a state-change
        // broadcast.
        adapter.enable();
        DeviceStore.addDevice(main, SECOND, "Tag", "BLE");
        SavedDevicesActivity saved = openSavedAndTap(main, 0);

        saved.onContextItemSelected(new RoboMenuItem(R.id.menu_find));
        // Find finishes the saved screen with a result rather than scanning itself.
        assertTrue(saved.isFinishing());
        // Hands the saved screen's result code and intent to the radar, paired with the intent the
        // radar started, as a return from that screen would.
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivity(), shadowOf(saved).getResultCode(), shadowOf(saved).getResultIntent());

        ShadowBluetoothAdapter shadowAdapter = shadowOf(adapter);
        waitUntil(() -> !shadowAdapter.getLeScanCallbacks().isEmpty());
        BluetoothDevice tag = adapter.getRemoteDevice(SECOND);
        shadowOf(tag).setName("Tag");
        // Both devices advertise empty records, so neither parses as a beacon; only the saved
        // address should be kept.
        shadowAdapter.getSingleLeScanCallback().onLeScan(adapter.getRemoteDevice(FIRST), -50, new byte[0]);
        shadowAdapter.getSingleLeScanCallback().onLeScan(tag, -60, new byte[0]);

        ListView list = (ListView) main.findViewById(R.id.deviceList);
        waitUntil(() -> list.getCount() == 1);
        // The only row left is the saved device.
        assertEquals(SECOND, ((LeDeviceDataHolder) list.getItemAtPosition(0)).bluetoothDevice.getAddress());
        // Stops the scan so its task does not stay running after the test.
        ScanTest.stopScan(main);
    }
}
