package com.dorsanor.common;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Hands an email to the mail app the user picks.
 */
public class EmailComposer {

	private Context context = null;

	public EmailComposer(Context theContext) {
		context = theContext;
	}

	/**
	 * The chooser title is what the user is asked, e.g. the contact subject or the improvement
	 * prompt.
	 */
	public void sendEmail(String subject, String body, String chooserTitle) {
		Intent email = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
		email.putExtra(Intent.EXTRA_SUBJECT, subject);
		email.putExtra(Intent.EXTRA_TEXT, body);
		context.startActivity(Intent.createChooser(email, chooserTitle));
	}
}
