/*
 * Robolectric tests of how the trial app starts: most of them start the main activity through its
 * lifecycle, then check what a first run records, how a trial either side of sixty days old is
 * handled, what the expired-trial and EULA dialog buttons do, and that a failed Play services
 * check shows an error dialog. A trial's age is set by writing a back-dated start time into system
 * settings before the activity starts. Results are read back from settings, run stats, EULA state,
 * shown dialogs, started intents and the analytics events that the test support collects.
 */
package com.dorsanor.bluetoothradar.trial;

import static com.dorsanor.TestSupport.analytics;
import static com.dorsanor.TestSupport.click;
import static com.dorsanor.TestSupport.latestDialog;
import static com.dorsanor.TestSupport.message;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;
import android.view.ViewGroup;

import com.dorsanor.analytics.AppRunStats;
import com.dorsanor.TestSupport;
import com.dorsanor.analytics.EulaManager;
import com.dorsanor.analytics.PlayServicesChecker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    /**
     * System-settings key under which the trial start time, in epoch milliseconds, is kept; the
     * first test expects the activity to write a positive value here.
     */
    private static final String TRIAL_KEY = "com.dorsanor.btrad.tr.exp.1";

    /**
     * The long literal makes the product long: 61 days is 5,270,400,000 ms, which would overflow
     * an int (maximum 2,147,483,647).
     */
    private static void trialStartedDaysAgo(int days) {
        Settings.System.putLong(RuntimeEnvironment.getApplication().getContentResolver(), TRIAL_KEY,
                System.currentTimeMillis() - days * 86400000L);
    }

    /**
     * A first run can show more than one dialog, so this searches all shown dialogs for the given
     * message instead of taking the latest. It returns the first match, or null if none matches.
     */
    private static Dialog dialogWithMessage(String text) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (message(dialog).equals(text)) {
                return dialog;
            }
        }
        return null;
    }

    @Test
    public void firstRunRecordsTheTrialAndTheRunAndShowsTheEulaAndTheAdSlot() throws Exception {
        // Robolectric gives each test fresh settings and preferences, so with no trial key set
        // this start counts as a first run.
        BtRadarMain main = Robolectric.setupActivity(BtRadarMain.class);

        assertTrue(Settings.System.getLong(main.getContentResolver(), TRIAL_KEY) > 0);
        assertEquals(1, new AppRunStats(main).getAppRunCount());
        assertTrue(analytics().contains("NewInstalls"));
        assertTrue(analytics().contains("OpenedApp"));
        assertTrue(dialogWithMessage(main.getString(R.string.alert_msg_terms_of_service)).isShowing());
        // The ad loader adds exactly one banner-height view to the placeholder.
        assertEquals(1, ((ViewGroup) main.findViewById(R.id.adPlaceHolder)).getChildCount());
        // the ad slot leaves room for the radar and the list
        assertTrue(main.findViewById(R.id.radarView).getHeight() > 0);
        assertTrue(main.findViewById(R.id.deviceList).getHeight() > 0);
    }

    @Test
    public void aTrialUnderSixtyDaysOldStillRuns() {
        // 59 and 61 days sit on either side of the sixty-day limit.
        trialStartedDaysAgo(59);
        BtRadarMain main = Robolectric.setupActivity(BtRadarMain.class);

        assertTrue(main.findViewById(R.id.scanButton).hasOnClickListeners());
        // A trial record that is already there means this start is expected not to be reported as
        // a new install.
        assertFalse(analytics().contains("NewInstalls"));
    }

    @Test
    public void expiredTrialShowsOnlyItsDialogAndBuyOpensTheStoreListing() {
        trialStartedDaysAgo(61);
        BtRadarMain main = Robolectric.setupActivity(BtRadarMain.class);

        // Only one dialog is shown, so an expired trial shows no EULA on top of its own dialog.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        assertEquals(main.getString(R.string.str_app_not_licensed), message(latestDialog()));
        assertFalse(main.findViewById(R.id.scanButton).hasOnClickListeners());
        assertTrue(analytics().contains("Expiry Dialog shown"));

        click(latestDialog(), DialogInterface.BUTTON_POSITIVE);
        Intent store = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The referrer value is percent-encoded (%3D, %26) so that its '=' and '&' stay inside the
        // single referrer parameter. The buy link targets com.dorsanor.bluetoothradar, not the
        // .trial package used by the rating link.
        assertEquals("market://details?id=com.dorsanor.bluetoothradar&referrer=utm_source%3Dbt_radar_trial_app%26utm_medium%3Dtrial_expired_dialog",
                store.getDataString());
        assertTrue(main.isFinishing());
        assertTrue(analytics().contains("Expired/Buy clicked"));
    }

    @Test
    public void expiredTrialCancelFinishes() {
        trialStartedDaysAgo(61);
        BtRadarMain main = Robolectric.setupActivity(BtRadarMain.class);

        click(latestDialog(), DialogInterface.BUTTON_NEUTRAL);
        // Cancel is the neutral button; it finishes the activity without starting one.
        assertNull(shadowOf(main).getNextStartedActivity());
        assertTrue(main.isFinishing());
        assertTrue(analytics().contains("Expired/Cancel clicked"));
    }

    @Test
    public void unavailablePlayServicesShowTheirErrorDialog() {
        BtRadarMain main = TestSupport.startAccepted();
        // as in a new process, whose first call checks
        ReflectionHelpers.setStaticField(PlayServicesChecker.class, "playServicesChecked", false);

        // The test expects the check to fail in this environment and to leave an error dialog
        // showing.
        assertFalse(new PlayServicesChecker().checkPlayServices(main));
        assertTrue(latestDialog().isShowing());
        assertTrue(message(latestDialog()).contains("Google Play services"));
    }

    @Test
    public void eulaAcceptIsStoredAndReportedAsFirstTime() {
        BtRadarMain main = Robolectric.setupActivity(BtRadarMain.class);
        Dialog eula = dialogWithMessage(main.getString(R.string.alert_msg_terms_of_service));

        click(eula, DialogInterface.BUTTON_POSITIVE);

        // A fresh EulaManager reads the acceptance back from storage, which shows it was
        // persisted.
        assertTrue(new EulaManager(main).isEulaAccepted());
        assertTrue(analytics().contains("Eula-Accepted-FirstTime"));
        assertFalse(main.isFinishing());
    }

    @Test
    public void eulaRejectCountsAndFinishesAndALaterAcceptIsNotFirst() {
        BtRadarMain main = Robolectric.setupActivity(BtRadarMain.class);
        String eulaText = main.getString(R.string.alert_msg_terms_of_service);

        click(dialogWithMessage(eulaText), DialogInterface.BUTTON_NEGATIVE);
        // The rejection count is persisted, so it is still 1 on a new EulaManager.
        assertEquals(1, new EulaManager(main).getRejectedCount());
        assertFalse(new EulaManager(main).isEulaAccepted());
        assertTrue(main.isFinishing());
        assertTrue(analytics().contains("Eula-Rejected"));

        // Clears the shown-dialog list; otherwise dialogWithMessage would return the first
        // activity's rejected EULA dialog, which comes earlier in the list.
        ShadowDialog.reset();
        BtRadarMain again = Robolectric.setupActivity(BtRadarMain.class);
        click(dialogWithMessage(eulaText), DialogInterface.BUTTON_POSITIVE);
        assertTrue(analytics().contains("Eula-Accepted-Not-First"));
        // Settings persist within a test, so the second start counts as run 2 and, after the
        // earlier rejection, the accept is reported as not the first.
        assertEquals(2, new AppRunStats(again).getAppRunCount());
    }
}
