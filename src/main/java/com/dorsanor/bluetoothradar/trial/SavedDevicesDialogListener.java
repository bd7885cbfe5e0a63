/*
 * Handles the buttons of a dialog about the selected saved device. The positive button deletes
 * that device from DeviceStore by address, reloads the whole stored list into the activity's
 * savedDevices and refreshes its adapter. Any other button only closes the dialog, and the dialog
 * is dismissed in every case.
 */
package com.dorsanor.bluetoothradar.trial;

import android.app.Activity;
import android.content.DialogInterface;

import java.util.ArrayList;

class SavedDevicesDialogListener implements DialogInterface.OnClickListener {
    final SavedDevicesActivity owner;
    private Activity activity = null;

    SavedDevicesDialogListener(SavedDevicesActivity outerRef, Activity activity) {
        owner = outerRef;
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int whichButton) {
        switch (whichButton) {
            case DialogInterface.BUTTON_POSITIVE:
                DeviceStore.removeDevice(activity, owner.selectedItem.address);

                ArrayList devices = DeviceStore.listDevices(activity);

                owner.savedDevices.clear();
                owner.savedDevices.addAll(devices);

                owner.adapter.notifyDataSetChanged();
                break;
            default:
                break;
        }

        dialog.dismiss();
    }
}
