package com.dorsanor.lib;

import android.app.Activity;
import android.support.v7.widget.ActionMenuView;
import android.view.MenuItem;

import com.dorsanor.bluetoothradar.trial.R;
import com.dorsanor.common.AboutDialog;
import com.dorsanor.common.FeedbackSender;
import com.dorsanor.common.HelpDialogs;
import com.dorsanor.common.RateAppPrompt;

/**
 * Runs the items of lib_quick_menu for the activity that shows it.
 */
public class ActivityMenuListener implements ActionMenuView.OnMenuItemClickListener {

	private Activity activity = null;

	public ActivityMenuListener(Activity theActivity) {
		activity = theActivity;
	}

	@Override
	public boolean onMenuItemClick(MenuItem item) {
		switch (item.getItemId()) {
			case R.id.menu_about:
				new AboutDialog(activity).showAboutDialog();
				return true;
			case R.id.menu_help:
				new HelpDialogs(activity).showHelp();
				return true;
			case R.id.menu_feedback:
				new FeedbackSender(activity).sendFeedback();
				return true;
			case R.id.menu_rate:
				// A pre-encoded query string: %3D is '=' and %26 is '&'.
				final String utmParams = "utm_source%3Dbt_radar_trial_app%26utm_medium%3Dquick_menu";
				new RateAppPrompt(activity, activity.getPackageName(), utmParams).showAppLikePrompt();
				return true;
			default:
				return false;
		}
	}
}
