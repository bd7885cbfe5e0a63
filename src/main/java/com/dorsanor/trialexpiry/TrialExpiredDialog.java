/*
 * Builds the dialog shown when the trial has run out, with a custom title, a not-licensed message,
 * and Buy and Cancel buttons wired to ExpiredDialogListener. That listener calls finishActivity
 * after either choice.
 */
package com.dorsanor.trialexpiry;

import android.app.Activity;
import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.dorsanor.bluetoothradar.trial.R;
import com.dorsanor.common.DialogTitleFactory;

public class TrialExpiredDialog {
	
	private Context context=null;
	
	public TrialExpiredDialog(Context parent) {
		context=parent;
	}
	
	final void finishActivity(Activity activity) {
		activity.finish();
	}
	
	public AlertDialog buildTrialExpiredDialog() {
		
		AlertDialog.Builder alertDialogBuilder=new AlertDialog.Builder(context);
		
		//custom title
		View title = new DialogTitleFactory(context).createTitle(R.string.str_bt_radar_trial_expired, R.mipmap.ic_launcher);
	    alertDialogBuilder.setCustomTitle(title);

	    //message
	    alertDialogBuilder.setMessage(context.getString(R.string.str_app_not_licensed));
			
		// Non-cancelable, so back cannot close it and the user must pick Buy or Cancel. Either
		// choice finishes the activity when the context is an Activity.
		alertDialogBuilder.setCancelable(false);
		
		ExpiredDialogListener listen=new ExpiredDialogListener(this, context);
			
		//buttons
		alertDialogBuilder.setPositiveButton(context.getString(R.string.str_buy), listen);
		alertDialogBuilder.setNeutralButton(context.getString(R.string.str_cancel), listen);

		
        return alertDialogBuilder.create();
	}

}
