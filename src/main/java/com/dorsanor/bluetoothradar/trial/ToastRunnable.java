/*
 * Wraps a long-duration toast of a fixed message in a Runnable so it can be posted for later
 * execution. run shows the toast using the stored context.
 */
package com.dorsanor.bluetoothradar.trial;

import android.content.Context;
import android.widget.Toast;

class ToastRunnable implements Runnable {

	final BtRadarMain activity;
	private final Context context;
	private final String message;
	
	ToastRunnable(BtRadarMain theActivity, Context theContext, String theMessage) {
		activity = theActivity;
		context = theContext;
		message = theMessage;
	}
	
	@Override
	public void run() {
		Toast.makeText(context, message, Toast.LENGTH_LONG).show();
	}

}
