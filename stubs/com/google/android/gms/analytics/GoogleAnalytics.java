/*
 * Stand-in for Google Analytics (com.google.android.gms.analytics), which no registry serves.
 * It keeps the hits that its trackers are sent and, on dispatch, writes them to the log under
 * the tag "GAv4". It sends nothing anywhere.
 */
package com.google.android.gms.analytics;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.Map;

public class GoogleAnalytics {
	static final String TAG = "GAv4";

	private static GoogleAnalytics instance = null;

	private final ArrayList<Map<String, String>> hits = new ArrayList<Map<String, String>>();
	private final Logger logger = new Logger();
	private boolean dryRun = false;

	public static synchronized GoogleAnalytics getInstance(Context context) {
		if (instance == null) {
			instance = new GoogleAnalytics();
		}
		return instance;
	}

	public Tracker newTracker(int configResId) {
		return new Tracker(this);
	}

	public void setDryRun(boolean dryRun) {
		this.dryRun = dryRun;
	}

	public Logger getLogger() {
		return logger;
	}

	synchronized void queue(Map<String, String> hit) {
		hits.add(hit);
		if (logger.logLevel <= Logger.LogLevel.VERBOSE) {
			Log.v(TAG, "queued " + hit);
		}
	}

	public synchronized void dispatchLocalHits() {
		for (Map<String, String> hit : hits) {
			Log.i(TAG, (dryRun ? "dry run, not sent: " : "dispatched: ") + hit);
		}
		hits.clear();
	}
}
