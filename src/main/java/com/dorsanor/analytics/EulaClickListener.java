/*
 * Handles the two EULA dialog buttons: records acceptance or rejection through EulaManager,
 * reports it through AnalyticsTracker and dismisses the dialog.
 */
package com.dorsanor.analytics;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

class EulaClickListener implements DialogInterface.OnClickListener
	{
	final EulaManager owner;
	private Context context=null;
	
	EulaClickListener(EulaManager ownerInstance, Context ctx)
		{
		owner=ownerInstance;
		context=ctx;
		}

	@Override
	public void onClick(DialogInterface dialog, int pos)
		{

		AnalyticsTracker tracker = new AnalyticsTracker(context);
		// Read before any change, so both branches report the rejections made before this click.
		int rejectionCount=owner.getRejectedCount();

		switch (pos)
			{
			case DialogInterface.BUTTON_POSITIVE:
				{
				owner.setEulaAccepted(true);
				if (rejectionCount==0)
					tracker.sendEulaAcceptedFirstTime();
				else
					tracker.sendEulaAcceptedNotFirst(rejectionCount);
				dialog.dismiss();
				break;
				}
				
			case DialogInterface.BUTTON_NEGATIVE:
				{
				owner.incrementRejectedCount();
				tracker.sendEulaRejected(rejectionCount);
						
				dialog.dismiss();
				// The activity is finished only when the context is an Activity; otherwise the
				// dialog just closes.
				if (context instanceof Activity)
					{
					owner.finishActivity((Activity)context);
					}
				break;
				}
			}
		}
	}
