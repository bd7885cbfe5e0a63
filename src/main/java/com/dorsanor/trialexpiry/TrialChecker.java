package com.dorsanor.trialexpiry;

import android.content.Context;
import android.provider.Settings;

import com.dorsanor.analytics.AnalyticsTracker;

public class TrialChecker {

	/**
	 * Checks whether the trial period has expired; the first call records the trial start
	 */
	public boolean isTrialExpired(Context context) {
		
		boolean isTrialExpired = false;
		
		long now = System.currentTimeMillis();
		long then = 0;

		// 60 days × 86,400,000 ms per day = 5,184,000,000 ms.
		final long SIXTY_DAYS = 5184000000L;

		final long MAX_TIME =  SIXTY_DAYS;
		
		final String key = "com.dorsanor.btrad.tr.exp.1";
		
		
		try {
			then = android.provider.Settings.System.getLong(context.getContentResolver(), key); 

			// The comparison is strict, so exactly 60 days after the recorded start still counts
			// as within the trial.
			if(now > (then + MAX_TIME)) {
				isTrialExpired = true;
			}
			
		} catch (Settings.SettingNotFoundException e) {
			// No start is stored yet, so record now. This first call therefore returns false.
			android.provider.Settings.System.putLong(context.getContentResolver(), key, now);
			
			//first run: report the install
			AnalyticsTracker analyticsTracker = new AnalyticsTracker(context);
			analyticsTracker.sendInstallEvent();
			
		}

		return isTrialExpired;
	}
}
