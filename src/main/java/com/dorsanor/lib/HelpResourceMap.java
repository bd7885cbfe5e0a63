package com.dorsanor.lib;

import com.dorsanor.bluetoothradar.trial.R;

/**
 * Header and help string ids of each screen, keyed by the activity's local class name; 0 for a
 * screen it does not know.
 */
public class HelpResourceMap {

	public int getHeaderId(String activityName) {
		switch (activityName) {
			case "BtRadarMain": return R.string.str_screen_radar;
			case "SavedDevicesActivity": return R.string.str_screen_saved_devices;
			case "DeviceInfoActivity": return R.string.str_screen_device_info;
			default: return 0;
		}
	}

	public int getHelpId(String activityName) {
		switch (activityName) {
			case "BtRadarMain": return R.string.str_help_radar;
			case "SavedDevicesActivity": return R.string.str_help_saved_devices;
			case "DeviceInfoActivity": return R.string.str_help_device_info;
			default: return 0;
		}
	}
}
