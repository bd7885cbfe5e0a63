package com.dorsanor.core;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's own values, kept in its SharedPreferences.
 */
public class AppPreferences
	{
	private SharedPreferences prefs=null;

	private AppPreferences(Context context)
		{
		prefs=context.getSharedPreferences("app_preferences", Context.MODE_PRIVATE);
		}

	public static AppPreferences getInstance(Context context)
		{
		return new AppPreferences(context);
		}

	public int getInt(String key, int defaultValue)
		{
		return prefs.getInt(key, defaultValue);
		}

	public void putInt(String key, int value)
		{
		prefs.edit().putInt(key, value).apply();
		}

	public long getLong(String key, long defaultValue)
		{
		return prefs.getLong(key, defaultValue);
		}

	public void putLong(String key, long value)
		{
		prefs.edit().putLong(key, value).apply();
		}

	public boolean getBoolean(String key, boolean defaultValue)
		{
		return prefs.getBoolean(key, defaultValue);
		}

	public void putBoolean(String key, boolean value)
		{
		prefs.edit().putBoolean(key, value).apply();
		}
	}
