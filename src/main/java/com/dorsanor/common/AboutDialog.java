/*
 * Shows the app's About dialog. showAboutDialog first reports the click to analytics with the
 * calling activity's class name, then builds a dialog with a solid custom title, an inflated about
 * layout and an OK button. The context must be an Activity, because building the dialog casts it
 * to inflate the layout.
 */
package com.dorsanor.common;

import android.app.Activity;
import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;

import com.dorsanor.bluetoothradar.trial.R;
import com.dorsanor.analytics.AnalyticsTracker;

public class AboutDialog {
	
	private Context context = null; 

	public AboutDialog(Context theContext) {
		context = theContext;
	}

	private AlertDialog buildAboutDialog() {
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
		Activity activity = (Activity) context;
		LayoutInflater factory = activity.getLayoutInflater();
		
		View title = new DialogTitleFactory(context).createSolidTitle(R.string.str_about, R.drawable.ic_action_about);
		
	    alertDialogBuilder.setCustomTitle(title);
	    alertDialogBuilder.setView(factory.inflate(R.layout.lib_layout_about, null));
		alertDialogBuilder.setPositiveButton(R.string.str_ok, new AboutDialogListener(this));
		
		return alertDialogBuilder.create();
	}
	
	public void showAboutDialog() {
		
		// Stays empty when the context is not an Activity, though building the dialog later still
		// requires one.
		String activityName = "";
		
		if( context instanceof Activity ) {
			activityName=((Activity)context).getLocalClassName();
		}
		
		AnalyticsTracker tracker = new AnalyticsTracker(context);
		tracker.sendAboutClicked(activityName);
		
		buildAboutDialog().show();
	}
	
}
