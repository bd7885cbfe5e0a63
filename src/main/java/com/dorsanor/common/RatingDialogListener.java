/*
 * Handles both rating-prompt dialogs, branching first on the pressed button and then on the prompt
 * type given by RateAppPrompt: 1 for the like question, 2 for the rate request. The branches
 * record analytics events and open the rate request, the store listing or an improvement email.
 * The dialog is dismissed after every click.
 */
package com.dorsanor.common;

import android.content.Context;
import android.content.DialogInterface;

import com.dorsanor.analytics.AnalyticsTracker;

class RatingDialogListener implements DialogInterface.OnClickListener {

		final RateAppPrompt prompt;
		private Context context = null;
		private int promptType = 0;
		
		RatingDialogListener(RateAppPrompt thePrompt, Context theContext, int theDialogType) {
			prompt = thePrompt;
			context = theContext;
			promptType = theDialogType;
		}
		
		@Override
		public void onClick(DialogInterface dialog, int which) {
			
			AnalyticsTracker tracker = new AnalyticsTracker(context);
			
			switch (which) {
				case DialogInterface.BUTTON_POSITIVE: 
					
					switch(promptType) {
						case 1:
							// Dismissed before the rate request opens, so the two dialogs are not
							// shown together.
							dialog.dismiss();
							prompt.showRateRequest();
						
							break;
						case 2:
							//Track Yes for rate request
							tracker.sendWantsToRate();
							
							StoreLauncher.openStoreListing(context, prompt.appPackage, prompt.utmParams);
							break;
					}
					
					break;
					
				case DialogInterface.BUTTON_NEGATIVE:

					switch(promptType) {
						case 1:
							//Track No to like, feedback intent follows
							tracker.sendDoesNotLikeApp();
							new FeedbackSender(context).sendImprovementIdea();
							break;
						case 2:
							//Track no to rate request
							tracker.sendRateLikeOrNot();
							break;
					}

					break;
					
				default: break;
			}
			
			dialog.dismiss();
		}
		
	}
