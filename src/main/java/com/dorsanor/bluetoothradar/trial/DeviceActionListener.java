package com.dorsanor.bluetoothradar.trial;

import android.content.DialogInterface;

/**
 * The actions offered for a selected device, in the order of R.array.device_actions.
 */
class DeviceActionListener implements DialogInterface.OnClickListener {
    final BtRadarMain main;
    private final LeDeviceDataHolder device;

    DeviceActionListener(BtRadarMain parent, LeDeviceDataHolder device) {
        main = parent;
        this.device = device;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case 0:
                main.locate(device);
                break;
            case 1:
                main.showInfo(device);
                break;
            case 2:
                main.saveDevice(device);
                break;
            default:
                break;
        }

        dialog.dismiss();
    }
}
