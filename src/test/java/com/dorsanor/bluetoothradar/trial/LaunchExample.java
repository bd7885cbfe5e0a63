/*
 * Runs the radar screen the way a user first sees it, without accepting the EULA beforehand. It
 * prints the dialogs still showing, the scan control's label and whether it reacts, the quick menu
 * size, the number of listed devices and whether the activity is finishing. The title helper tries
 * three title view ids in turn, because the text may sit in the app's own dialog layout, the
 * support AlertDialog or the platform one.
 */
package com.dorsanor.bluetoothradar.trial;

import android.app.Dialog;
import android.provider.Settings;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.dorsanor.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The README's start: launches BtRadarMain in its host and prints what the screen shows.
 * -Dtrial.start.days.ago=N first stores a trial start N days ago.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchExample {
    @Test
    public void launch() {
        String daysAgo = System.getProperty("trial.start.days.ago");
        if (daysAgo != null) {
            // 86400000 is the number of milliseconds in a day, so a value of 3 stores a time
            // 259,200,000 ms before now. A value that is not a whole number makes Long.parseLong
            // throw, and the run fails.
            Settings.System.putLong(RuntimeEnvironment.getApplication().getContentResolver(), "com.dorsanor.btrad.tr.exp.1",
                    System.currentTimeMillis() - Long.parseLong(daysAgo) * 86400000L);
        }

        BtRadarMain main = Robolectric.setupActivity(BtRadarMain.class);

        // The shown list also keeps dialogs that were later dismissed, hence the isShowing filter.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                System.out.println("Dialog: " + title(dialog) + " | " + TestSupport.message(dialog));
            }
        }
        Button scan = (Button) main.findViewById(R.id.scanButton);
        // A control without a click listener is marked inactive.
        System.out.println("Scan control: " + scan.getText() + (scan.hasOnClickListeners() ? "" : " (inactive)"));
        Menu quickMenu = ((android.support.v7.widget.ActionMenuView) main.findViewById(R.id.action_menu_view_fruit)).getMenu();
        System.out.println("Quick menu items: " + quickMenu.size());
        System.out.println("Devices listed: " + ((ListView) main.findViewById(R.id.deviceList)).getCount());
        System.out.println("Finishing: " + main.isFinishing());
    }

    private static String title(Dialog dialog) {
        int[] ids = {R.id.layout_custom_dialog_title_titlestring, R.id.alertTitle,
                dialog.getContext().getResources().getIdentifier("alertTitle", "id", "android")};
        // The first id whose view has non-empty text wins; if none does, the title is "".
        for (int id : ids) {
            View title = dialog.findViewById(id);
            if (title instanceof TextView && ((TextView) title).getText().length() > 0) {
                return ((TextView) title).getText().toString();
            }
        }
        return "";
    }
}
