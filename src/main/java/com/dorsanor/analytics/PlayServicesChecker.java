/*
 * Checks whether Google Play services are usable and caches the answer in static fields for the
 * process. On failure it shows the library's error dialog, or its own message dialog when the
 * library returns none; this class is that dialog's OK listener and simply dismisses it.
 */
package com.dorsanor.analytics;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.dorsanor.bluetoothradar.trial.R;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;

public class PlayServicesChecker implements DialogInterface.OnClickListener
	{
	static boolean	playServicesAvailable	= false;
	private static boolean	playServicesChecked		= false;

	static AlertDialog createMessageDialog(Context context, String message, DialogInterface.OnClickListener listener)
		{
		AlertDialog.Builder alertBuilder = new AlertDialog.Builder(context);
		alertBuilder.setTitle(R.string.app_name);
		alertBuilder.setIcon(R.mipmap.ic_launcher);
		alertBuilder.setMessage(message);
		alertBuilder.setCancelable(false);
		alertBuilder.setPositiveButton(R.string.str_ok, listener);
		return alertBuilder.create();
		}
	
	public boolean checkPlayServices(Activity context)
		{
		// Later calls skip the check and any dialog and return the cached result.
		// playServicesChecked is set even after a failure, so a false answer stays until the
		// static fields are reset in a new process.
		if (!playServicesChecked)
			{
			int result = GooglePlayServicesUtil.isGooglePlayServicesAvailable(context);
			switch (result)
				{
				case ConnectionResult.SUCCESS:
					{
					playServicesAvailable = true;
					break;
					}
					
				default:
					{
					Dialog errorDialog = GooglePlayServicesUtil.getErrorDialog(result, context, 1);
					if (errorDialog!=null)
						{
						errorDialog.show();
						}
					else
						{
						String mssg=context.getResources().getString(R.string.pls_make_sure_you_have_google_play);
						AlertDialog alertDialog = createMessageDialog(context, mssg, this);
						alertDialog.show();
						}
					}
				}
			}
		playServicesChecked=true;
		return playServicesAvailable;
		}

	@Override
	public void onClick(DialogInterface dialog, int pos)
		{
		// Every button only dismisses the dialog; no cached state changes.
		switch (pos)
			{
			default:
				{
				dialog.dismiss();
				break;
				}
			}
		}
	}
