/*
 * Keeps a persistent run counter and first-run timestamp in AppPreferences; recordAppRun updates
 * both, and the getters return 0 when nothing is stored.
 */
package com.dorsanor.analytics;

import android.content.Context;

import com.dorsanor.core.AppPreferences;

public class AppRunStats
	{
	private Context context=null;
	
	public AppRunStats(Context ctx)
		{
		context=ctx;
		}
	
	private void incrementRunCount()
		{
		int runCount=getAppRunCount();
		runCount++;
		AppPreferences.getInstance(context).putInt("app_run_count", runCount);
		}

	/**
	 * Install time is written only while none is stored, so it keeps the first run's time; then
	 * the count is read, incremented and written back.
	 */
	public void recordAppRun()
		{
		AppPreferences prefs = AppPreferences.getInstance(context);
		long timeOfInstall = getInstallTime();
		if (timeOfInstall==0)
			{
			long timeNow = System.currentTimeMillis(); 
			prefs.putLong("time_of_install", timeNow);
			}
		incrementRunCount();
		}

	public long getInstallTime()
		{
		return AppPreferences.getInstance(context).getLong("time_of_install", 0L);
		}
	
	public int getAppRunCount()
		{
		return AppPreferences.getInstance(context).getInt("app_run_count", 0);
		}
	}
