package com.dorsanor.bluetoothradar.trial;

import android.content.DialogInterface;

import com.dorsanor.analytics.AnalyticsTracker;

/**
 * Yes overwrites the saved device with the same address; No keeps it.
 */
class OverwriteDialogListener implements DialogInterface.OnClickListener {
    final BtRadarMain main;
    private final LeDeviceDataHolder device;

    OverwriteDialogListener(BtRadarMain parent, LeDeviceDataHolder device) {
        main = parent;
        this.device = device;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        AnalyticsTracker tracker = new AnalyticsTracker(main);

        if (which == DialogInterface.BUTTON_POSITIVE) {
            tracker.sendOverwriteAllowed();
            main.storeDevice(device);
        } else {
            tracker.sendOverwriteDenied();
        }

        dialog.dismiss();
    }
}
