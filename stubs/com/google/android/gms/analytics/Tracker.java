/*
 * Stand-in for Google Analytics' Tracker: send() hands the hit to its GoogleAnalytics stand-in,
 * which keeps it until dispatchLocalHits() writes it to the log.
 */
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public class Tracker {
	private final GoogleAnalytics analytics;

	Tracker(GoogleAnalytics analytics) {
		this.analytics = analytics;
	}

	/** There is no advertising id here to collect, so this changes nothing. */
	public void enableAdvertisingIdCollection(boolean enabled) {
	}

	public void send(Map<String, String> params) {
		analytics.queue(new HashMap<String, String>(params));
	}
}
