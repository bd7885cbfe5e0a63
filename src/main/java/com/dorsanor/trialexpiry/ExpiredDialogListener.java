/*
 * Handles the trial-expired dialog's buttons. Buy records an analytics event and opens the store
 * listing of the full app, and Cancel records its own event. Both dismiss the dialog and then
 * finish the hosting activity when the context is one.
 */
package com.dorsanor.trialexpiry;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

import com.dorsanor.analytics.AnalyticsTracker;
import com.dorsanor.common.StoreLauncher;

class ExpiredDialogListener implements android.content.DialogInterface.OnClickListener {

	final TrialExpiredDialog dialog;
	
	private Context context=null;
	
	ExpiredDialogListener(TrialExpiredDialog parent, Context theContext) {
		dialog=parent;
		context = theContext;
	}
	
	/**
	 * The parameter named dialog shadows the field of the same name. Below, this.dialog reaches
	 * the TrialExpiredDialog, while dialog is the shown DialogInterface.
	 */
	@Override
	public void onClick(DialogInterface dialog, int which) {
		
		AnalyticsTracker analyticsTracker = new AnalyticsTracker(context);
		
		switch (which) {

			//buy the 'full' app
			case DialogInterface.BUTTON_POSITIVE:
				
				analyticsTracker.sendExpiredBuy();
				
				dialog.dismiss();
				final String bt_radar_pkg = "com.dorsanor.bluetoothradar";
				final String utmParams = "utm_source%3Dbt_radar_trial_app%26utm_medium%3Dtrial_expired_dialog";
				StoreLauncher.openStoreListing(context, bt_radar_pkg, utmParams);
				
				if(context instanceof Activity) {
					this.dialog.finishActivity((Activity)context);
				}
				
				break;
				
			// cancel closes the activity
			case DialogInterface.BUTTON_NEUTRAL:
				analyticsTracker.sendExpiredCancel();
				
				dialog.dismiss();
				
				if(context instanceof Activity) {
					this.dialog.finishActivity((Activity)context);
				}
				
				break;
				
			default: break;
			
		}
	}

}
