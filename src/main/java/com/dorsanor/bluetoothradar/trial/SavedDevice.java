package com.dorsanor.bluetoothradar.trial;

/**
 * One row of the saved-devices table.
 */
class SavedDevice {
    final String address;
    final String name;
    final String type;

    SavedDevice(String address, String name, String type) {
        this.address = address;
        this.name = name;
        this.type = type;
    }

    /**
     * What the saved-devices list shows.
     */
    @Override
    public String toString() {
        return name + "\n" + address + "  " + type;
    }
}
