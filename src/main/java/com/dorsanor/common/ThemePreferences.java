package com.dorsanor.common;

import android.app.Activity;
import android.content.Context;

/**
 * The theme the user picked, "light" until another is stored.
 */
public class ThemePreferences {

	private Activity activity = null;

	public ThemePreferences(Activity theActivity) {
		activity = theActivity;
	}

	public String getThemeName() {
		return activity.getSharedPreferences("theme_preferences", Context.MODE_PRIVATE).getString("theme_name", "light");
	}
}
