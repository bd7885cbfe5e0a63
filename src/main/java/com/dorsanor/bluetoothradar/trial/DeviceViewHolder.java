/*
 * Holds one device row's icon and five text views for the DeviceListAdapter passed in; every view
 * starts null until assigned.
 */
package com.dorsanor.bluetoothradar.trial;

import android.widget.ImageView;
import android.widget.TextView;

class DeviceViewHolder {
    final DeviceListAdapter outer;

    ImageView icon = null;

    TextView nameText = null, addressText = null, rssiText = null, distanceText = null, statusText = null;

    DeviceViewHolder(DeviceListAdapter outerRef) {
        outer = outerRef;
    }
}
