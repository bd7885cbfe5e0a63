/*
 * Stores the EULA state, an accepted flag and a rejection count, in AppPreferences and builds the
 * dialog that changes it. Both dialog buttons share one EulaClickListener, which calls back into
 * this class to update the state and to finish the activity.
 */
package com.dorsanor.analytics;

import android.app.Activity;
import android.content.Context;
import android.support.v7.app.AlertDialog;

import com.dorsanor.bluetoothradar.trial.R;
import com.dorsanor.core.AppPreferences;

public class EulaManager
	{
	private Context context=null;
	public EulaManager(Context appContext)
		{
		context=appContext;
		}

	void finishActivity(Activity activity)
		{
		activity.finish();
		}

	final void incrementRejectedCount()
		{
		int rejectedCount=getRejectedCount();
		rejectedCount++;
		AppPreferences.getInstance(context).putInt("eula_rejected_count", rejectedCount);
		}

	public void setEulaAccepted(boolean value)
		{
		AppPreferences.getInstance(context).putBoolean("eula_accepted", value);
		}

	public boolean isEulaAccepted()
		{
		// Defaults to false, so a fresh install counts as not accepted until the positive button
		// is pressed.
		boolean value=AppPreferences.getInstance(context).getBoolean("eula_accepted", false);
		return value;
		}

	public int getRejectedCount()
		{
		return AppPreferences.getInstance(context).getInt("eula_rejected_count", 0);
		}

	public AlertDialog createEulaDialog()
		{
		android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(context);
		builder.setTitle(R.string.title_eula_dialog);
		builder.setIcon(R.mipmap.ic_launcher);
		builder.setMessage(R.string.alert_msg_terms_of_service);
		// Not cancelable, so the dialog closes only through the accept or reject buttons, whose
		// listener dismisses it.
		builder.setCancelable(false);
		EulaClickListener eulaClickListener=new EulaClickListener(this, context);
		builder.setPositiveButton(R.string.str_accept, eulaClickListener);
		builder.setNegativeButton(R.string.str_reject, eulaClickListener);
		return builder.create();
		}
	}
