package com.dorsanor.lib.ble;

/**
 * A device whose advertisement was recognised; the id is its identity as the advertisement
 * gives it.
 */
public abstract class BleDevice {
    private final String id;

    protected BleDevice(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
