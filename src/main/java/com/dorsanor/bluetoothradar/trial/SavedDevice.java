package com.dorsanor.bluetoothradar.trial;

/**
 * One row of the saved-devices table; bluetoothDevice is the address.
 */
class SavedDevice {
    final String bluetoothDevice;
    final String name;
    final String type;

    SavedDevice(String address, String name, String type) {
        this.bluetoothDevice = address;
        this.name = name;
        this.type = type;
    }

    /**
     * What the saved-devices list shows.
     */
    @Override
    public String toString() {
        return name + "\n" + bluetoothDevice + "  " + type;
    }
}
