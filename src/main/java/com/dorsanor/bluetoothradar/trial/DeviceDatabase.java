/*
 * Wraps the SavedDevices SQLite table, opening writable and readable handles lazily through
 * DeviceDatabaseHelper and caching them for later calls. insert, delete, count and the two query
 * methods all go through these handles, and close releases the helper after the last call. The
 * query methods return open cursors that the caller must close, while count closes its own.
 */
package com.dorsanor.bluetoothradar.trial;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public final class DeviceDatabase {
 
	private Context context = null;
	private DeviceDatabaseHelper helper = null;
	
	private SQLiteDatabase writableDb = null;
	private SQLiteDatabase readableDb = null;
	
	public DeviceDatabase(Context theContext) {	
		this.context = theContext;

		helper = new DeviceDatabaseHelper(this, context);
	}
	
	/**
	 * Deleting any existing row for the address first keeps at most one row per address, since the
	 * table has no unique constraint. Returns the new row id, or -1 when the insert fails.
	 */
	public long insert(String address, String name, String type) {
		
		// first delete to prevent address conflict
		delete(address);
		
		if(writableDb == null) {
			writableDb = helper.getWritableDatabase();
		}
		
		ContentValues contentValues = new ContentValues();
		
		contentValues.put(DeviceDatabaseHelper.ADDRESS, address);
		contentValues.put(DeviceDatabaseHelper.NAME, name);
		contentValues.put(DeviceDatabaseHelper.TYPE, type);
 
		return writableDb.insert(DeviceDatabaseHelper.TABLE_NAME, null, contentValues);
	}
	
	Cursor queryByAddress(String address) {

		if(readableDb == null) {
			readableDb = helper.getReadableDatabase();
		}
		
		// The address is bound as a selection argument rather than concatenated into the SQL.
		String sql_where = DeviceDatabaseHelper.ADDRESS + "= ?";

		return readableDb.query(
				DeviceDatabaseHelper.TABLE_NAME,
				new String[] { DeviceDatabaseHelper.ADDRESS, DeviceDatabaseHelper.NAME, DeviceDatabaseHelper.TYPE },
				sql_where,
				new String[] { String.valueOf(address) },
				null,
				null,
				null
				);
		
	}
	
	/**
	 * Call this method to close database when done
	 */
	public void close() {
		if(helper != null) {
			helper.close();
		}
	}
	
	/**
	 * Gets count of saved devices
	 * @return count
	 */
	int count() {
		
		if(readableDb == null) {
			readableDb = helper.getReadableDatabase();
		}
		
		// Only the address column is fetched because just the row count is needed.
		Cursor c = readableDb.query(
				DeviceDatabaseHelper.TABLE_NAME,
				new String[] { DeviceDatabaseHelper.ADDRESS }, 
				null,
				null,
				null,
				null,
				null);
	
		try {
			return c.getCount();
		} finally {
			c.close();
		}
		
	}
	
	int delete(String address) {
		
		if(writableDb == null) {
			writableDb = helper.getWritableDatabase();
		}
		
		String sql_where = DeviceDatabaseHelper.ADDRESS + "= ?";
		
		// Returns the number of rows removed, which is 0 when the address was not stored.
		return writableDb.delete(DeviceDatabaseHelper.TABLE_NAME, sql_where, new String[] { String.valueOf(address) });
	}
	
	/**
	 * Returns a database cursor of all devices
	 */
	Cursor queryAll() {

		if(readableDb == null) {
			readableDb = helper.getReadableDatabase();
		}
 
		return readableDb.query(
				DeviceDatabaseHelper.TABLE_NAME,
				new String[] { DeviceDatabaseHelper.ADDRESS, DeviceDatabaseHelper.NAME, DeviceDatabaseHelper.TYPE }, 
				null,
				null,
				null,
				null,
				null);	
		
	}

}
