/*
 * Starts feedback emails through EmailComposer. It reads the feedback, contact-us and app-name
 * strings once at construction and joins them as label, colon, space, name.
 */
package com.dorsanor.common;

import android.content.Context;

import com.dorsanor.bluetoothradar.trial.R;

public class FeedbackSender {
	
	private Context context = null;
	String contactSubject = null;
	String appName = null;
	String feedbackSubject = null;
	
	public FeedbackSender(Context theContext) {
		context = theContext;
		
		contactSubject = context.getString(R.string.str_contact_us);
		appName = context.getString(R.string.app_name);
		feedbackSubject = context.getString(R.string.str_feedback);
	}
	
	/**
	 * For example, labels "Feedback" and "Contact us" with app name "Radar" give "Feedback: Radar"
	 * as the first argument and "Contact us: Radar" as the third, with an empty second.
	 */
	public void sendFeedback() {
		StringBuilder sb = new StringBuilder();
		sb.append(feedbackSubject).append(": ").append(appName);
		String fullFeedback = sb.toString();
		
		sb = new StringBuilder();
		sb.append(contactSubject).append(": ").append(appName);
		String emailSubject = sb.toString();
		new EmailComposer(context).sendEmail(fullFeedback, "", emailSubject);
	}
	
	public void sendImprovementIdea() {
		StringBuilder subject = new StringBuilder();
		subject.append(feedbackSubject).append(": ").append(appName);
		String fullFeedback = subject.toString();
		new EmailComposer(context).sendEmail(fullFeedback, "", context.getString(R.string.str_please_tell_us_how_to_improve));
	}

}
