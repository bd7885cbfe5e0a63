package com.dorsanor.lib.ble;

/**
 * Eddystone UID frame; the id is namespace and instance in hex.
 */
public class EddyStoneUidBeacon extends BleDevice {
    public EddyStoneUidBeacon(String id) {
        super(id);
    }
}
