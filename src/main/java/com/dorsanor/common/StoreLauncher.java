package com.dorsanor.common;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens an app's store listing; utmParams is an already encoded referrer query.
 */
public final class StoreLauncher {

	public static void openStoreListing(Context context, String appPackage, String utmParams) {
		Uri listing = Uri.parse("market://details?id=" + appPackage + "&referrer=" + utmParams);
		context.startActivity(new Intent(Intent.ACTION_VIEW, listing));
	}
}
