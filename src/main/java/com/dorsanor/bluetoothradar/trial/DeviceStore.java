/*
 * Gives static one-shot access to saved devices: each method opens a new DeviceDatabase, performs
 * a single count, lookup, insert, listing or delete, and closes it in a finally block. Cursors are
 * also closed there, so callers get only plain values or a list.
 */
package com.dorsanor.bluetoothradar.trial;

import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;

class DeviceStore {
	
	/**
	 * Gets count of saved devices
	 */
	static int countDevices(Context context) {
		DeviceDatabase database=null;
		try {
			database = new DeviceDatabase(context);
			return database.count();
		} finally {
			//always close
			database.close();
		}
	}
	
	
	static String getNameByAddress(Context context, String address) {
		
		String deviceName = null;
		Cursor cursor=null;
		DeviceDatabase database=null;
		
		try {
			database=new DeviceDatabase(context);
			cursor=database.queryByAddress(address);
			
			if(cursor.getCount()>0) {
				cursor.moveToFirst();
				// Column 1 is name, matching the address, name, type projection of queryByAddress.
				// Null is returned when no row matches.
				deviceName = cursor.getString(1);
			}
			
		} finally {
			if(cursor != null) {
				cursor.close();
			}
			database.close();
		}
		return deviceName;
	}

	
	/**
	 * Adds a new device
	 */
	static boolean addDevice(Context context, String address, String name, String type) {

		DeviceDatabase database=null;
		long addedRow;

		try {
			database=new DeviceDatabase(context);
			addedRow=database.insert(address, name, type);
		} finally {
			database.close();
		}

		//check the row
		if(addedRow!=-1) {
			return true;
		} else {
			return false;
		}
	}


	static ArrayList listDevices(Context context) {
	
		ArrayList deviceList = new ArrayList();
		//contains the collection of devices
	
	
		String address;
		String name;
		String type;
	
		Cursor cursor = null;
		DeviceDatabase database=null;

		try {
			database = new DeviceDatabase(context);
			cursor = database.queryAll();
	
			// Columns 0 to 2 follow the projection order of queryAll. An empty table yields an
			// empty list.
			if(cursor.getCount() > 0) {
				cursor.moveToFirst();
				do {
					address = cursor.getString(0);
					name = cursor.getString(1);
					type = cursor.getString(2);
	
					deviceList.add( new SavedDevice(address, name, type ) );
	
					} 
	
					while(cursor.moveToNext());
	
			}
		} finally {
			if(cursor != null) {
				cursor.close();
			}
			database.close();
		}
	
		return deviceList;
	}
	
	/**
	 * Removes a device
	 */
	static boolean removeDevice(Context context, String address) {
		
		
		DeviceDatabase database = null;
		int deleted = 0;
		
		try {
			database = new DeviceDatabase(context);
			deleted = database.delete(address);
		} finally {
			database.close();
		}
		// True only when at least one row with this address was deleted.
		if(deleted > 0) {
			return true;
		}
		return false;
	}

	
}
