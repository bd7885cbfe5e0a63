/*
 * Reports app usage events to Google Analytics. Each public send method builds an action string
 * and calls sendEvent. sendEvent prefixes the category with MarketInfo's market name, attaches a
 * label of device id plus device details and dispatches the hit at once. The tracker and the
 * device id are static, so the first instance initialises them and later instances reuse them.
 * Many methods also read AppRunStats for the run count and the time since install, and send an
 * extra FirstTimeRun event when the run count is exactly 1.
 */
package com.dorsanor.analytics;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import com.dorsanor.bluetoothradar.trial.R;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Logger;
import com.google.android.gms.analytics.Tracker;

import java.util.ArrayList;

public class AnalyticsTracker
	{
	/**
	 * Shared by every instance; it is created by the first constructor call and is not replaced
	 * after that.
	 */
	private static Tracker					tracker			= null;
	/**
	 * Manufacturer, model and OS release joined by slashes; most methods append it after the
	 * device id and " ** " to form the event label.
	 */
	static final String deviceDetails= Build.MANUFACTURER + "/" + Build.MODEL + "/" + Build.VERSION.RELEASE;
	/**
	 * Holds the sentinel until the first constructor reads the Android ID. If that read yields
	 * null, the sentinel check no longer matches, so the ID is not read again and labels show
	 * "null".
	 */
	static String deviceId="AND_ID_NOT_SET";
	private Context									context=null;

	/**
	 * The device id is loaded before anything else, because every label is built from the static
	 * field. The tracker is created only when no earlier instance has created it.
	 */
	public AnalyticsTracker(Context ctx)
		{
		context=ctx;
		loadDeviceId(ctx);
		if (tracker==null)
			initTracker();
		}

	private String readAndroidId(Context context) {
		return Settings.Secure.getString(context.getContentResolver(),
				Settings.Secure.ANDROID_ID);
	}

	private void loadDeviceId(Context ctx) {
		if ("AND_ID_NOT_SET".equals(deviceId))
			deviceId=readAndroidId(ctx);
	}
	
	/**
	 * Builds the tracker from the XML config, with the analytics singleton obtained from the
	 * application context. When the AD_TEST_MODE string resource equals "true" in any case, dry
	 * run keeps hits from being sent and the library logger is set to verbose.
	 */
	private void initTracker()
		{
		GoogleAnalytics analytics = GoogleAnalytics.getInstance(context.getApplicationContext());
		tracker = analytics.newTracker(R.xml.google_analytics_tracker);
		tracker.enableAdvertisingIdCollection(true);

		String testMode = context.getString(R.string.AD_TEST_MODE);
		if (testMode.equalsIgnoreCase("true"))
			{
			analytics.setDryRun(true);
			analytics.getLogger()
					.setLogLevel(Logger.LogLevel.VERBOSE);
			}
		}

	public void sendInstallEvent() {
		// Uses the same label format as the other events and does not consult AppRunStats.
		sendEvent("NewInstalls", "Installed App", deviceId + " ** " + deviceDetails);
	}
	
	/**
	 * rejectionCount is the number of rejections before this acceptance; the run count is read
	 * from preferences at call time.
	 */
	public void sendEulaAcceptedNotFirst(int rejectionCount)
		{
		AppRunStats appRunStats=new AppRunStats(context);
		sendEvent("Eula-Accepted-Not-First", "Eula Rejections: "+ rejectionCount +", App Runs: "+appRunStats.getAppRunCount(), deviceId + " ** " + deviceDetails);
		}

	public void sendPurchase(String purchaseItem)
		{
		sendEvent("Purchases", "Purchased : "+purchaseItem, deviceId + " ** " + deviceDetails);
		}

	public void sendInstalledInterest(String actionStr, String src)
		{
		sendEvent("App Interests", "Installed '" + actionStr + "' " + src + " ", deviceId + " ** " + deviceDetails);
		}

	/**
	 * Every event passes through here. The category becomes marketName + "/" + category, and a
	 * null label leaves the hit without one. This relies on the tracker that the constructor
	 * guarantees. dispatchLocalHits then sends the queued hits at once instead of waiting for the
	 * library's periodic dispatch, so there is one dispatch per event.
	 */
	public void sendEvent(String category, String actionStr, String labelStr)
		{
		String cat=MarketInfo.marketName + "/" + category;
		HitBuilders.EventBuilder builder = new HitBuilders.EventBuilder(cat, actionStr);
		if (labelStr != null)
			{
			builder.setLabel(labelStr);
			}
		
		tracker.send(builder.build());
		// dispatch now
		GoogleAnalytics.getInstance(context).dispatchLocalHits();
		}

	public void sendFoundServices(ArrayList serviceList) {

		String serviceListStr="";
		// Unchecked cast: each element must be a String, or iteration throws ClassCastException.
		// Items are joined with a trailing separator, so [a, b] gives "a, b, " and an empty list
		// gives an empty string.
		for (String service : (ArrayList<String>) serviceList) {
			serviceListStr+=service+", ";
		}

		sendEvent("Found-Services", "Service list: " + serviceListStr, deviceId + " ** " + deviceDetails);
	}

	public void sendScanning(boolean scanningStatus) {

		if (scanningStatus)
			sendEvent("Clicked-RadarDevice", "Scanning: Yes", deviceId + " ** " + deviceDetails);
		else
			sendEvent("Clicked-RadarDevice", "Scanning: No", deviceId + " ** " + deviceDetails);
	}

	public void sendEulaAcceptedFirstTime()
		{
		
		AppRunStats appRunStats=new AppRunStats(context);
		sendEvent("Eula-Accepted-FirstTime", "App Runs: "+appRunStats.getAppRunCount(), deviceId + " ** " + deviceDetails);
		}


	public void sendEulaRejected(int rejectionCount)
		{
		AppRunStats appRunStats=new AppRunStats(context);
		int appRunCount=appRunStats.getAppRunCount();
		long timeOfInstall=appRunStats.getInstallTime();
		long timeNow=System.currentTimeMillis();
		long diff=timeNow-timeOfInstall;
		// The division runs in long arithmetic before widening, so days is a whole number: 36
		// hours since install gives 1.0. With no stored install time, getInstallTime returns 0 and
		// the count runs from the epoch.
		double days=diff/(1000*60*60*24);
		
		// rejectionCount is whatever the caller passes; EulaClickListener passes the count it read
		// before incrementing it.
		sendEvent("Eula-Rejected", "Eula Rejections: "+ rejectionCount +", App Runs: "+ appRunCount + " , Days since install: "+ days, deviceId + " ** " + deviceDetails);
		}

	public void sendFreeAppInstall(String appActionStr)
		{
		sendEvent("Free-FruitAppInstall", "Installed : "+appActionStr, deviceId + " ** " + deviceDetails);
		}

	public void sendSavedDevice(String deviceName, String deviceType)
		{
		sendEvent("Saved-Device", "Name=" + deviceName+", type= "+deviceType, deviceId + " ** " + deviceDetails);
		}

	public void sendFabSpinning(boolean value) {

		if (value)
			sendEvent("Clicked-Fab", "Spinning: Yes", deviceId + " ** " + deviceDetails);
		else
			sendEvent("Clicked-Fab", "Spinning: No", deviceId + " ** " + deviceDetails);
	}

	public void sendBuyFromOptions()
		{
		AppRunStats appRunStats=new AppRunStats(context);
		int appRunCount=appRunStats.getAppRunCount();
		sendEvent("Promotions", "Buy clicked from options, AppRuns="+appRunCount, deviceId + " ** " + deviceDetails);
		// The stored count reaches 1 after the first recordAppRun call, so this marks the first
		// recorded run. If recordAppRun was never called, the count stays 0 and no FirstTimeRun
		// event is sent.
		if (appRunCount==1)
			sendEvent("FirstTimeRun", "Buy clicked from options menu", deviceId + " ** " + deviceDetails);

		}

	public void sendScanCompleted(int devicesFound) {

		sendEvent("Completed-RadarScan", "Number of devices found: " + devicesFound, deviceId + " ** " + deviceDetails);
	}

	public void sendRatingClicked(String from)
		{
		AppRunStats appRunStats=new AppRunStats(context);
		int appRunCount=appRunStats.getAppRunCount();
		long timeOfInstall=appRunStats.getInstallTime();
		long timeNow=System.currentTimeMillis();
		long diff=timeNow-timeOfInstall;
		// Whole days, truncated the same way as in sendEulaRejected.
		double days=diff/(1000*60*60*24);

		sendEvent("RatingClicked", "screen: "+from + " , AppRuns="+appRunCount+ " , Days since install: "+ days, deviceId + " ** " + deviceDetails);
		if (appRunCount==1)
			sendEvent("FirstTimeRun", "Rate icon clicked", deviceId + " ** " + deviceDetails);
		}

	public void sendBleSupported(boolean isSupported) {

		// Supported and unsupported devices go to separate categories instead of one category with
		// two actions.
		if (isSupported)
			sendEvent("Supported-BLE", "Supported", deviceId + " ** " + deviceDetails);
		else
			sendEvent("Not-Supported-BLE", "Not Supported", deviceId + " ** " + deviceDetails);
	}

	public void sendLikeFacebook()
		{
		// The main event is sent before the run count is read, so it goes out even on the first
		// run, where a second FirstTimeRun event follows.
		sendEvent("SharingBehavior", "Like Facebook page clicked", deviceId + " ** " + deviceDetails);
		AppRunStats appRunStats=new AppRunStats(context);
		int appRunCount=appRunStats.getAppRunCount();
		if (appRunCount==1)
			sendEvent("FirstTimeRun", "Like facebook clicked", deviceId + " ** " + deviceDetails);
		}

	public void sendScanStopped(int devicesFound) {

		sendEvent("Stopped-RadarScan", "Number of devices found: " + devicesFound, deviceId + " ** " + deviceDetails);
	}

	public void sendPromoClicked(String appAction)
		{
		sendEvent("Promotions", "Clicked Our Promo App: "+appAction, deviceId + " ** " + deviceDetails);
		AppRunStats appRunStats=new AppRunStats(context);
		int appRunCount=appRunStats.getAppRunCount();
		if (appRunCount==1)
			sendEvent("FirstTimeRun", "Viewed app: "+appAction, deviceId + " ** " + deviceDetails);
		}

	public void sendFollowTwitter()
		{
		sendEvent("SharingBehavior", "Follow on twitter clicked", deviceId + " ** " + deviceDetails);
		AppRunStats appRunStats=new AppRunStats(context);
		int appRunCount=appRunStats.getAppRunCount();
		if (appRunCount==1)
			sendEvent("FirstTimeRun", "Follow on twitter clicked", deviceId + " ** " + deviceDetails);
		}

	public void sendBleListViewed(int numDevices) {

		sendEvent("Viewed-All-Ble-List", "Number of devices found: " + numDevices, deviceId + " ** " + deviceDetails);
	}

	public void sendAboutClicked(String from) {

		AppRunStats appRunStats=new AppRunStats(context);
		int appRunCount=appRunStats.getAppRunCount();
		sendEvent("About", "About clicked from screen: "+from+", AppRuns="+appRunCount, deviceId + " ** " + deviceDetails);
		if (appRunCount==1)
			sendEvent("FirstTimeRun", "About clicked from: "+from, deviceId + " ** " + deviceDetails);
	}

	public void sendPostFacebook() {

		sendEvent("SharingBehavior", "Post app link on facebook clicked", deviceId + " ** " + deviceDetails);
		AppRunStats appRunStats=new AppRunStats(context);
		int appRunCount=appRunStats.getAppRunCount();
		if (appRunCount==1)
			sendEvent("FirstTimeRun", "Post app link on facebook clicked", deviceId + " ** " + deviceDetails);
	}

	public void sendLostDeviceScanned(int scanDurationMs) {

		// Floating division keeps the fraction: 2500 ms becomes 2.5 seconds.
		double durationSeconds=scanDurationMs/1000.0;
		sendEvent("Scanned-LostDevice", "Scan duration= "+durationSeconds + " seconds", deviceId + " ** " + deviceDetails);
	}

	public void sendContextualHelp(String from)
		{

		AppRunStats appRunStats=new AppRunStats(context);
		int appRunCount=appRunStats.getAppRunCount();
		sendEvent("Help", "Contextual Help from screen: "+from+", AppRuns="+appRunCount, deviceId + " ** " + deviceDetails);
		if (appRunCount==1)
			sendEvent("FirstTimeRun", "Contextual help from: "+from, deviceId + " ** " + deviceDetails);
		}

	public void sendPostTwitter()
		{

		sendEvent("SharingBehavior", "Post app link on twitter clicked", deviceId + " ** " + deviceDetails);
		AppRunStats appRunStats=new AppRunStats(context);
		int appRunCount=appRunStats.getAppRunCount();
		if (appRunCount==1)
			sendEvent("FirstTimeRun", "Post app link on twitter clicked", deviceId + " ** " + deviceDetails);
		}

	public void sendBatteryLevel(int batteryLevelPercent) {

		sendEvent("FoundService-Battery", "battery level : " + batteryLevelPercent + " %", deviceId + " ** " + deviceDetails);
	}

	public void sendFullHelp(String from)
		{
		AppRunStats appRunStats=new AppRunStats(context);
		int appRunCount=appRunStats.getAppRunCount();
		sendEvent("Help", "Full Help from screen: "+from+", AppRuns="+appRunCount, deviceId + " ** " + deviceDetails);
		if (appRunCount==1)
			sendEvent("FirstTimeRun", "Full help from: "+from, deviceId + " ** " + deviceDetails);
		}

	public void sendWantsToRate()
		{
		AppRunStats appRunStats=new AppRunStats(context);
		int appRunCount=appRunStats.getAppRunCount();
		long timeOfInstall=appRunStats.getInstallTime();
		long timeNow=System.currentTimeMillis();
		long diff=timeNow-timeOfInstall;
		// Whole days by long division, e.g. 47 hours gives 1.0.
		double days=diff/(1000*60*60*24);

		sendEvent("RatingBehavior", "likes app/wants to rate , AppRuns="+appRunCount+ " , Days since install: "+ days, deviceId + " ** " + deviceDetails);
		if (appRunCount==1)
			sendEvent("FirstTimeRun", "likes app/wants to rate", deviceId + " ** " + deviceDetails);
		}

	public void sendTrackedPosition(int trackingDurationMs)
		{
		// For example, 1500 ms is reported as 1.5 seconds.
		double durationSec=trackingDurationMs/1000.0;
		sendEvent("Tracked-DevicePosition", "tracking duration= "+durationSec + " seconds", deviceId + " ** " + deviceDetails);
		}

	public void sendSharingClicked(String from)
		{

		AppRunStats appRunStats=new AppRunStats(context);
		int appRunCount=appRunStats.getAppRunCount();
		long timeOfInstall=appRunStats.getInstallTime();
		long timeNow=System.currentTimeMillis();
		long diff=timeNow-timeOfInstall;
		double days=diff/(1000*60*60*24);

		sendEvent("SharingClicked", "screen: "+from + " , AppRuns="+appRunCount+ " , Days since install: "+ days, deviceId + " ** " + deviceDetails);
		if (appRunCount==1)
			sendEvent("FirstTimeRun", "Sharing clicked from: "+from, deviceId + " ** " + deviceDetails);
		}

	public void sendDoesNotLikeApp()
		{

		AppRunStats appRunStats=new AppRunStats(context);
		int appRunCount=appRunStats.getAppRunCount();
		long timeOfInstall=appRunStats.getInstallTime();
		long timeNow=System.currentTimeMillis();
		long diff=timeNow-timeOfInstall;
		double days=diff/(1000*60*60*24);

		sendEvent("RatingBehavior", "user DON'T like, AppRuns="+appRunCount+ " , Days since install: "+ days, deviceId + " ** " + deviceDetails);
		if (appRunCount==1)
			sendEvent("FirstTimeRun", "does not like app", deviceId + " ** " + deviceDetails);
		}

	/**
	 * Same category and action format as sendEddystoneDetails and sendEddystoneInfo, so reports
	 * cannot tell the three apart.
	 */
	public void sendEddystoneFound(String details) {

		sendEvent("Found-EddyStone", "Details: " + details, deviceId + " ** " + deviceDetails);
	}

	public void sendRateLikeOrNot()
		{

		AppRunStats appRunStats=new AppRunStats(context);
		int appRunCount=appRunStats.getAppRunCount();
		long timeOfInstall=appRunStats.getInstallTime();
		long timeNow=System.currentTimeMillis();
		long diff=timeNow-timeOfInstall;
		double days=diff/(1000*60*60*24);

		sendEvent("RatingBehavior", "user likes/don't want to rate , AppRuns="+appRunCount+ " , Days since install: "+ days, deviceId + " ** " + deviceDetails);
		if (appRunCount==1)
			sendEvent("FirstTimeRun", "likes app/don't want to rate", deviceId + " ** " + deviceDetails);
		}

	public void sendEddystoneDetails(String details) {

		sendEvent("Found-EddyStone", "Details: " + details, deviceId + " ** " + deviceDetails);
	}

	public void sendOpenedApp()
		{

		AppRunStats appRunStats=new AppRunStats(context);
		int appRunCount=appRunStats.getAppRunCount();
		long timeOfInstall=appRunStats.getInstallTime();
		long timeNow=System.currentTimeMillis();
		long diff=timeNow-timeOfInstall;
		// Whole hours by long division, e.g. 90 minutes gives 1.
		long hr=diff/(1000*60*60);

		// Under a day, hours are reported. Otherwise days are derived from the whole hours with a
		// fraction, e.g. 30 hours gives 1.25, unlike the whole days of the other methods.
		if (hr<24)
			{
			sendEvent("OpenedApp", "App Run = "+appRunCount+ ", Hrs since install: "+ hr, deviceId + " ** " + deviceDetails);
			}
		else
			{
			double days=hr/24.0;
			sendEvent("OpenedApp", "App Run = "+appRunCount+ ", Days since install: "+ days, deviceId + " ** " + deviceDetails);
			}
		}

	public void sendEddystoneInfo(String details) {

		sendEvent("Found-EddyStone", "Details: " + details, deviceId + " ** " + deviceDetails);
	}

	public void sendExpiredBuy()
		{
		// Promotions is shared with the buy-from-options and promo events; only the action text
		// tells them apart.
		sendEvent("Promotions", "Expired/Buy clicked", deviceId + " ** " + deviceDetails);
		}

	public void sendAltbeaconFound(String details) {

		sendEvent("Found-Altbeacon", "Details: " + details, deviceId + " ** " + deviceDetails);
	}

	public void sendExpiredCancel() {

		sendEvent("Promotions", "Expired/Cancel clicked", deviceId + " ** " + deviceDetails);
	}

	public void sendSaveDeviceClicked(String from) {

		sendEvent("Clicked-SaveDevice", "From: " + from, deviceId + " ** " + deviceDetails);
	}

	public void sendExpiryDialogShown()
		{
		sendEvent("Promotions", "Expiry Dialog shown", deviceId + " ** " + deviceDetails);
		}

	public void sendMoreInfoClicked(String moreInfoFrom) {

		sendEvent("Clicked-MoreInfoDevice", "From: " + moreInfoFrom, deviceId + " ** " + deviceDetails);
	}

	public void sendOverwriteAllowed()
		{
		// Allowed and denied overwrites share one category and differ only in the action.
		sendEvent("OverwriteDeviceInDB", "Allowed", deviceId + " ** " + deviceDetails);
		}

	public void sendLocateClicked(String from) {
		sendEvent("Clicked-Locate", "From: " + from, deviceId + " ** " + deviceDetails);
	}

	public void sendOverwriteDenied() {

		sendEvent("OverwriteDeviceInDB", "Denied", deviceId + " ** " + deviceDetails);
	}

	public void sendDeviceInfoData(String name) {

		sendEvent("FoundService-DeviceInfo", "Data : " + name, deviceId + " ** " + deviceDetails);
	}

	public void sendFindDeviceClicked()
		{
		sendEvent("Clicked-Find-A-Device", "Find a device clicked", deviceId + " ** " + deviceDetails);
		}

	public void sendGenericAccessData(String name) {

		sendEvent("FoundService-GenericAccess", "Data : " + name, deviceId + " ** " + deviceDetails);
	}

	public void sendBatteryNoValue() {

		sendEvent("FoundService-Battery-NoValue", "No value", deviceId + " ** " + deviceDetails);
	}

	public void sendNonStandardData(String name) {

		sendEvent("FoundService-NonStandard", "Data: " + name, deviceId + " ** " + deviceDetails);
	}

	public void sendInfoTabViewed(String address)
		{
		// The device address goes into the action, so each address gives a distinct action value.
		sendEvent("Viewed-InfoTab", "ble device info: " + address, deviceId + " ** " + deviceDetails);
		}

	}
