package com.dorsanor.bluetoothradar.trial;

import static com.dorsanor.TestSupport.analytics;
import static com.dorsanor.TestSupport.message;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.provider.Settings;
import android.view.ViewGroup;

import com.dorsanor.analytics.AppRunStats;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void firstRunRecordsTheTrialAndTheRunAndShowsTheEula() throws Exception {
        BtRadarMain main = Robolectric.setupActivity(BtRadarMain.class);

        assertTrue(Settings.System.getLong(main.getContentResolver(), "com.dorsanor.btrad.tr.exp.1") > 0);
        assertEquals(1, new AppRunStats(main).getAppRunCount());
        assertTrue(analytics().contains("NewInstalls"));
        assertTrue(analytics().contains("OpenedApp"));

        boolean eulaShown = false;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            eulaShown |= message(dialog).equals(main.getString(R.string.alert_msg_terms_of_service));
        }
        assertTrue(eulaShown);
        // the ad slot
        assertEquals(1, ((ViewGroup) main.findViewById(R.id.adPlaceHolder)).getChildCount());
    }
}
