package com.dorsanor.lib.ble;

/**
 * Eddystone URL frame; the id is the decoded URL.
 */
public class EddyStoneUrlBeacon extends BleDevice {
    public EddyStoneUrlBeacon(String id) {
        super(id);
    }
}
