package com.dorsanor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.AsyncTask;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.dorsanor.analytics.EulaManager;
import com.dorsanor.bluetoothradar.trial.BtRadarMain;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Waits on the app's worker threads, and reads what the app showed and reported.
 */
public final class TestSupport {
    /**
     * Runs the main looper until the condition holds, for 15 s at most.
     */
    public static void waitUntil(Callable<Boolean> condition) throws Exception {
        waitUntil(condition, 15000);
    }

    public static void waitUntil(Callable<Boolean> condition, long timeoutMillis) throws Exception {
        long end = System.currentTimeMillis() + timeoutMillis;

        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /**
     * Waits until the AsyncTasks started so far have ended and posted their results: they run one
     * at a time, so a task left running would hold up the next one.
     */
    public static void waitForTasks() throws Exception {
        AtomicBoolean ran = new AtomicBoolean();
        AsyncTask.SERIAL_EXECUTOR.execute(() -> ran.set(true));
        waitUntil(ran::get);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The hits the Google Analytics stand-in dispatched to the log.
     */
    public static String analytics() {
        StringBuilder hits = new StringBuilder();

        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("GAv4")) {
            hits.append(item.msg).append('\n');
        }
        return hits.toString();
    }

    public static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }

    /**
     * The message, or "" for a dialog without one.
     */
    public static String message(Dialog dialog) {
        TextView message = (TextView) dialog.findViewById(android.R.id.message);
        return message == null ? "" : message.getText().toString();
    }

    /**
     * The radar screen of a user who accepted the EULA before.
     */
    public static BtRadarMain startAccepted() {
        new EulaManager(RuntimeEnvironment.getApplication()).setEulaAccepted(true);
        return Robolectric.setupActivity(BtRadarMain.class);
    }

    /**
     * Presses a dialog's button and lets its listener run.
     */
    public static void click(Dialog dialog, int whichButton) {
        ((AlertDialog) dialog).getButton(whichButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Picks an item of the latest dialog's list.
     */
    public static void pick(int position) {
        ((AlertDialog) latestDialog()).getListView().performItemClick(null, position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
