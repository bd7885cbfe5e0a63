package com.dorsanor.bluetoothradar.trial;

import java.util.ArrayList;

/**
 * Gets each discovered service by name, with its characteristics' names, on the UI thread.
 */
interface ServiceListener {
    void addKnownService(String serviceName, ArrayList characteristics);

    void addUnknownService(String serviceName, ArrayList characteristics);
}
