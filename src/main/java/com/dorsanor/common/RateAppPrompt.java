/*
 * Runs a two-step rating prompt. showAppLikePrompt asks whether the user likes the app, and
 * RatingDialogListener moves a yes on to showRateRequest, which asks for a store rating. The
 * package and UTM parameters stored here are read back by that listener to open the store listing.
 */
package com.dorsanor.common;

import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.dorsanor.bluetoothradar.trial.R;

public class RateAppPrompt {
	private Context context = null; 
	String appPackage = null;
	String utmParams = null;
	
	public RateAppPrompt(Context theContext, String appPackage, String utmParams) {
		context = theContext;
		this.appPackage = appPackage;
		this.utmParams = utmParams;
	}
	
	/**
	 * dialogType tells the listener which step it serves: 1 for the like question, 2 for the rate
	 * request. Both dialogs can be dismissed with back.
	 */
	private AlertDialog createRatingDialog(int messageId, int yesId, int noId, int dialogType) {
	
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
		
	    View icon_title = new DialogTitleFactory(context).createTitle(R.string.app_name, R.mipmap.ic_launcher);
	    alertDialogBuilder.setCustomTitle(icon_title);
	    
	    alertDialogBuilder.setMessage(messageId);
		alertDialogBuilder.setCancelable(true);
		
		//Listener which handles Analytics and different flows for different user selections
		RatingDialogListener listen = new RatingDialogListener(this, context, dialogType);

		alertDialogBuilder.setPositiveButton(yesId, listen);
		alertDialogBuilder.setNegativeButton(noId, listen);
		
        return alertDialogBuilder.create();
        
	}
	
	final void showRateRequest() {
		createRatingDialog(R.string.str_would_you_like_to_rate, R.string.str_yes, R.string.str_no, 2).show();
	}
	
	public void showAppLikePrompt() {
		createRatingDialog(R.string.str_do_you_like_this_app, R.string.str_yes, R.string.str_no, 1).show();
	}
}
