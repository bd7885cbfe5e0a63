/*
 * Robolectric tests of the quick-menu actions on the main screen: About, contextual and full help,
 * feedback email, and the two-step rating prompt. Each test triggers a menu item, runs the main
 * looper, then checks the resulting dialog's views, the intent the activity started, and the
 * analytics label, which names the screen it came from. A plain AppCompatActivity stands in for a
 * screen with no contextual help, to show that help falls back to the full version there.
 */
package com.dorsanor.common;

import static com.dorsanor.TestSupport.analytics;
import static com.dorsanor.TestSupport.click;
import static com.dorsanor.TestSupport.latestDialog;
import static com.dorsanor.TestSupport.message;
import static com.dorsanor.TestSupport.startAccepted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.ActionMenuView;
import android.widget.TextView;

import com.dorsanor.bluetoothradar.trial.BtRadarMain;
import com.dorsanor.bluetoothradar.trial.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class QuickMenuTest {
    /**
     * Fires the menu item as if tapped, with no flags.
     */
    private static void quickMenu(Activity activity, int itemId) {
        ((ActionMenuView) activity.findViewById(R.id.action_menu_view_fruit)).getMenu().performIdentifierAction(itemId, 0);
        // Runs work posted to the main looper so that dialogs and started intents exist before the
        // assertions.
        shadowOf(activity.getMainLooper()).idle();
    }

    /**
     * Gives null when the dialog has no such view; the help tests use this to tell full help,
     * which has no contextual header, from contextual help.
     */
    private static String text(Dialog dialog, int viewId) {
        TextView view = (TextView) dialog.findViewById(viewId);
        return view == null ? null : view.getText().toString();
    }

    @Test
    public void aboutShowsTheAboutDialog() {
        BtRadarMain main = startAccepted();
        quickMenu(main, R.id.menu_about);

        assertEquals("About", text(latestDialog(), R.id.layout_custom_dialog_title_titlestring));
        // The label ends with the screen's name, here BtRadarMain.
        assertTrue(analytics().contains("About clicked from screen: BtRadarMain"));
    }

    @Test
    public void helpOnTheRadarIsContextualAndItsNeutralButtonOpensFullHelp() {
        BtRadarMain main = startAccepted();
        quickMenu(main, R.id.menu_help);

        Dialog contextual = latestDialog();
        assertTrue(text(contextual, R.id.layout_contextual_help_screen_header).contains(main.getString(R.string.str_screen_radar)));
        assertEquals(main.getString(R.string.str_help_radar), text(contextual, R.id.layout_contextual_help_content));
        assertTrue(analytics().contains("Contextual Help from screen: BtRadarMain"));

        // The neutral button of contextual help opens full help as a separate dialog, checked by
        // assertNotSame and by the missing contextual header.
        click(contextual, DialogInterface.BUTTON_NEUTRAL);
        assertNotSame(contextual, latestDialog());
        assertNull(text(latestDialog(), R.id.layout_contextual_help_screen_header));
        assertTrue(analytics().contains("Full Help from screen: BtRadarMain"));
    }

    @Test
    public void helpOnAScreenTheMapDoesNotKnowIsFullHelp() {
        // A bare AppCompatActivity has no contextual help entry, so showHelp is expected to go
        // straight to full help.
        AppCompatActivity other = Robolectric.setupActivity(AppCompatActivity.class);
        new HelpDialogs(other).showHelp();

        assertNull(text(latestDialog(), R.id.layout_contextual_help_screen_header));
        // For this screen the label carries the fully qualified class name.
        assertTrue(analytics().contains("Full Help from screen: android.support.v7.app.AppCompatActivity"));
    }

    @Test
    public void feedbackHandsAnEmailToTheMailApp() {
        BtRadarMain main = startAccepted();
        quickMenu(main, R.id.menu_feedback);

        // Feedback is a chooser wrapping an ACTION_SENDTO email; the email itself is read from the
        // chooser's EXTRA_INTENT.
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Contact us: Bluetooth Radar Trial", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, email.getAction());
        assertEquals("Feedback: Bluetooth Radar Trial", email.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void rateYesAndYesOpensTheStoreListing() {
        BtRadarMain main = startAccepted();
        quickMenu(main, R.id.menu_rate);

        assertEquals(main.getString(R.string.str_do_you_like_this_app), message(latestDialog()));
        // Yes to "do you like" leads to a second question; yes to that opens the trial's store
        // listing.
        click(latestDialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals(main.getString(R.string.str_would_you_like_to_rate), message(latestDialog()));
        click(latestDialog(), DialogInterface.BUTTON_POSITIVE);

        Intent store = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertTrue(store.getDataString().startsWith("market://details?id=com.dorsanor.bluetoothradar.trial&referrer="));
        assertTrue(analytics().contains("likes app/wants to rate"));
    }

    @Test
    public void rateNoAsksForAnImprovementAndNoToTheRequestOpensNothing() {
        BtRadarMain main = startAccepted();
        quickMenu(main, R.id.menu_rate);
        click(latestDialog(), DialogInterface.BUTTON_NEGATIVE);

        // No to the first question goes straight to an improvement-request chooser.
        // getNextStartedActivity removes the intent it returns, so this one is gone before the
        // second pass.
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(main.getString(R.string.str_please_tell_us_how_to_improve), chooser.getStringExtra(Intent.EXTRA_TITLE));
        assertTrue(analytics().contains("user DON'T like"));

        quickMenu(main, R.id.menu_rate);
        click(latestDialog(), DialogInterface.BUTTON_POSITIVE);
        click(latestDialog(), DialogInterface.BUTTON_NEGATIVE);
        // Null means the second pass (like, then decline to rate) started nothing new.
        assertNull(shadowOf(main).getNextStartedActivity());
        assertTrue(analytics().contains("user likes/don't want to rate"));
    }
}
