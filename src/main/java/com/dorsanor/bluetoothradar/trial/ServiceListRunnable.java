package com.dorsanor.bluetoothradar.trial;

import java.util.ArrayList;

/**
 * Adds one discovered service to serviceListener. The connected flag here carries the known or
 * unknown result, not the connection state.
 */
class ServiceListRunnable implements Runnable {
    final GattServiceDiscoveryTask owner;

    private final boolean connected;
    private final String serviceUuid;
    private final ArrayList characteristics;

    ServiceListRunnable(GattServiceDiscoveryTask owner, boolean connected, String serviceUuid, ArrayList characteristics) {
        this.owner = owner;
        this.connected = connected;
        this.serviceUuid = serviceUuid;
        this.characteristics = characteristics;
    }

    public void run() {
        if (connected) {
            // true goes to the known list and false to the unknown list.
            owner.serviceListener.addKnownService(serviceUuid, characteristics);

        } else {
            owner.serviceListener.addUnknownService(serviceUuid, characteristics);
        }
    }
}
