/*
 * GattServiceDiscoveryTask posts one of these to its handler for each discovered service, so
 * serviceListener is called on that handler's thread. known is true only when the name differs
 * from the localized unknown-service string.
 */
package com.dorsanor.bluetoothradar.trial;

import java.util.ArrayList;

/**
 * Adds one discovered service to serviceListener, as a known or an unknown service.
 */
class ServiceListRunnable implements Runnable {
    final GattServiceDiscoveryTask owner;

    private final boolean known;
    private final String serviceName;
    private final ArrayList characteristics;

    ServiceListRunnable(GattServiceDiscoveryTask owner, boolean known, String serviceName, ArrayList characteristics) {
        this.owner = owner;
        this.known = known;
        this.serviceName = serviceName;
        this.characteristics = characteristics;
    }

    public void run() {
        if (known) {
            owner.serviceListener.addKnownService(serviceName, characteristics);

        } else {
            owner.serviceListener.addUnknownService(serviceName, characteristics);
        }
    }
}
