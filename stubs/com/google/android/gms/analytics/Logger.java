/*
 * Stand-in for Google Analytics' Logger: it holds the log level that GoogleAnalytics reads.
 */
package com.google.android.gms.analytics;

public class Logger {
	public static class LogLevel {
		public static final int VERBOSE = 0;
	}

	int logLevel = 1;

	public void setLogLevel(int level) {
		logLevel = level;
	}
}
