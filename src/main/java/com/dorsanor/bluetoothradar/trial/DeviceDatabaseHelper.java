/*
 * Creates the on-device database file at version 1. When SQLiteOpenHelper first opens it, it
 * builds the SavedDevices table whose column names DeviceDatabase reuses for its queries.
 */
package com.dorsanor.bluetoothradar.trial;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

class DeviceDatabaseHelper extends SQLiteOpenHelper {
	
	final DeviceDatabase owner;
	
	public DeviceDatabaseHelper(DeviceDatabase parent, Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		owner = parent;
	}

	static final String ADDRESS = "address";
	static final String NAME = "name";
	static final String TYPE = "type";
	
	static final String DATABASE_NAME = "dorsanor_bt_radar";
	static final int DATABASE_VERSION = 1;
	
	/**
	 * SavedDevices table
	 */
	static final String TABLE_NAME = "SavedDevices";	
	/**
	 * Produces CREATE TABLE SavedDevices (address TEXT, name TEXT, type TEXT); with no key or
	 * unique constraint on address.
	 */
	static final String CREATE = "" +
			"CREATE TABLE "+ TABLE_NAME + " (" + 
			ADDRESS + " TEXT, " +
			NAME + " TEXT, " +
			TYPE + " TEXT" +
			");";

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(CREATE);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

}
