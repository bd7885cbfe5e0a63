package com.dorsanor.lib.ble;

/**
 * Eddystone TLM frame; it carries no identity of its own, so the id is the device address.
 */
public class EddyStoneTlmBeacon extends BleDevice {
    public EddyStoneTlmBeacon(String id) {
        super(id);
    }
}
