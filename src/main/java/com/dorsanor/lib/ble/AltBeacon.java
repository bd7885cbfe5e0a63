package com.dorsanor.lib.ble;

/**
 * AltBeacon; the id is its three ids, id1 id2 id3.
 */
public class AltBeacon extends BleDevice {
    public AltBeacon(String id) {
        super(id);
    }
}
