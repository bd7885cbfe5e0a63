/*
 * Names a GATT service and each of its characteristics by looking up 16-bit UUIDs written in the
 * Bluetooth base form in one static table shared by all instances. An unknown service falls back
 * to a string resource, and an unknown characteristic falls back to its full UUID text. When the
 * service has a readable Battery Level characteristic, the constructor registers the reader on the
 * discovery task and then starts the read. The task later passes the result to
 * onCharacteristicRead, which reports either the level or its absence to analytics.
 */
package com.dorsanor.lib.ble;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.content.Context;

import com.dorsanor.analytics.AnalyticsTracker;
import com.dorsanor.ble.gatt.GattResultListener;
import com.dorsanor.bluetoothradar.trial.GattServiceDiscoveryTask;
import com.dorsanor.bluetoothradar.trial.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.UUID;

/**
 * Names a discovered service and its characteristics from the standard 16-bit UUIDs. For the
 * Battery service it reads the battery level, which arrives through the task's callbacks.
 */
public class ServiceInfoReader implements GattResultListener {
    /**
     * Every UUID in the base form ends with this tail; a 16-bit UUID xxxx appears as 0000xxxx
     * followed by it.
     */
    private static final String BASE_UUID_SUFFIX = "-0000-1000-8000-00805f9b34fb";
    private static final HashMap<String, String> NAMES = new HashMap<String, String>();

    static {
        // Keys and names alternate, so the entry count must stay even for the pairing loop below.
        // The keys are lowercase because UUID.toString writes lowercase hex.
        String[] names = {
                "1800", "Generic Access", "1801", "Generic Attribute", "1802", "Immediate Alert",
                "1803", "Link Loss", "1804", "Tx Power", "1805", "Current Time", "1809", "Health Thermometer",
                "180a", "Device Information", "180d", "Heart Rate", "180f", "Battery Service",
                "1810", "Blood Pressure", "1812", "Human Interface Device", "181a", "Environmental Sensing",
                "2a00", "Device Name", "2a01", "Appearance", "2a04", "Peripheral Preferred Connection Parameters",
                "2a05", "Service Changed", "2a06", "Alert Level", "2a07", "Tx Power Level", "2a19", "Battery Level",
                "2a23", "System ID", "2a24", "Model Number String", "2a25", "Serial Number String",
                "2a26", "Firmware Revision String", "2a27", "Hardware Revision String",
                "2a28", "Software Revision String", "2a29", "Manufacturer Name String",
                "2a37", "Heart Rate Measurement", "2a38", "Body Sensor Location"};

        for (int i = 0; i < names.length; i += 2) {
            NAMES.put(names[i], names[i + 1]);
        }
    }

    private static final UUID BATTERY_LEVEL = UUID.fromString("00002a19" + BASE_UUID_SUFFIX);

    private Context context = null;
    private BluetoothGattService service = null;
    /**
     * Kept so onCharacteristicRead can recognise its own read by identity; stays null when the
     * service has no such characteristic.
     */
    private BluetoothGattCharacteristic batteryLevel = null;

    public ServiceInfoReader(GattServiceDiscoveryTask task, Context context, BluetoothGatt gatt, BluetoothGattService service) {
        this.context = context;
        this.service = service;

        batteryLevel = service.getCharacteristic(BATTERY_LEVEL);

        if (batteryLevel != null && (batteryLevel.getProperties() & BluetoothGattCharacteristic.PROPERTY_READ) != 0) {
            // Registering before the read is issued puts the callback in place before any result
            // can arrive. Without a readable battery characteristic, the reader never registers
            // and receives no callbacks.
            task.addCallback(this);
            gatt.readCharacteristic(batteryLevel);
        }
    }

    /**
     * The standard name of a 16-bit UUID, or null for any other UUID.
     */
    private static String standardName(UUID uuid) {
        String text = uuid.toString();

        // Example: 0000180f-0000-1000-8000-00805f9b34fb passes both checks, and substring(4, 8)
        // gives 180f, which maps to Battery Service. 12345678-1234-1234-1234-123456789abc fails
        // the prefix check, and a 16-bit UUID that is missing from the table also yields null from
        // the map.
        if (text.startsWith("0000") && text.endsWith(BASE_UUID_SUFFIX)) {
            return NAMES.get(text.substring(4, 8));
        }
        return null;
    }

    public String getServiceName() {
        String name = standardName(service.getUuid());

        return name != null ? name : context.getString(R.string.str_unknown_service);
    }

    public ArrayList getCharacteristics() {
        ArrayList<String> characteristics = new ArrayList<String>();

        for (BluetoothGattCharacteristic characteristic : service.getCharacteristics()) {
            String name = standardName(characteristic.getUuid());
            // Entries follow the service's characteristic order, one for each characteristic.
            characteristics.add(name != null ? name : characteristic.getUuid().toString());
        }

        return characteristics;
    }

    @Override
    public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        // Reads made by other listeners arrive through the same task, so this reader only handles
        // the exact characteristic object it asked for.
        if (characteristic == batteryLevel) {
            AnalyticsTracker tracker = new AnalyticsTracker(context);
            // A failed status gives null without reading the value. On success the first byte is
            // read unsigned, so a stored value of 80 yields 80.
            Integer level = status == BluetoothGatt.GATT_SUCCESS
                    ? characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, 0) : null;

            if (level != null) {
                tracker.sendBatteryLevel(level);
            } else {
                tracker.sendBatteryNoValue();
            }
        }
    }

    @Override
    public void onDescriptorRead(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
    }
}
