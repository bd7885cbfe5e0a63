/*
 * On every item click, opens the activity's context menu anchored on the tapped row view; this
 * listener does not pass on the position or id.
 */
package com.dorsanor.bluetoothradar.trial;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;

class SavedDevicesItemClickListener implements AdapterView.OnItemClickListener {
    final SavedDevicesActivity owner;
    private Activity activity = null;

    SavedDevicesItemClickListener(SavedDevicesActivity outerRef, Activity activity) {
        owner = outerRef;
        this.activity = activity;
    }

    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        activity.openContextMenu(v);
    }
}
