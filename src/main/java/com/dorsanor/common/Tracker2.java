/*
 * Declares the usage-tracking contract: session start and end, flushing, an enabled check, and
 * methods that log screens, events, actions, feedback and share targets, ratings, help and about
 * opens, errors, counts and launches.
 */
package com.dorsanor.common;

/**
 * Usage-tracking contract.
 */
public interface Tracker2 {
	
	void startSession();
	void endSession();
	void flush();
	boolean isEnabled();
	void logScreen(final String screenName);
	void logEventWithValue(String category, String value);
	void logAction(String value);
	void logFeedbackTarget(String value);
	void logRating(int rating);
	void sendAboutClicked(String source);
	void logShareTarget(String source);
	void sendContextualHelp(String source);
	void logError(String value);
	void sendFullHelp(String value);
	void logCount(int value);
	
	void recordRatingAccepted();
	void recordRatingDeclined();
	void recordRatingDismissed();
	void recordLaunch();
	void recordHelpOpened();
	void recordFeedbackSent();
	void recordShare();
}
