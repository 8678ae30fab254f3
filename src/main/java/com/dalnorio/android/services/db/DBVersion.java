/*
 * Reads the db and image version numbers from version_manager and overwrites them.
 * getCurrentVersion reads only the first row and returns null for an empty table.
 */
package com.dalnorio.android.services.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import com.dalnorio.android.model.Version;

public class DBVersion {
	public static Version getCurrentVersion(SQLiteDatabase database){
		Version version = null;
		String query = "SELECT db_version, image_version FROM version_manager";
		Cursor cursor = database.rawQuery(query, null);
		if(cursor.getCount() > 0){
			cursor.moveToFirst();
			version = new Version();
			version.setDbVersion(cursor.getInt(0));
			version.setImageVersion(cursor.getInt(1));
			
		}
		cursor.close();
		return version;
	}
	
	// upgrade current db version
	public static void upgradeDBVersion(SQLiteDatabase database, int dbVersion){
		// The update has no WHERE, so every row gets the value; an empty table stores nothing.
		String query = "UPDATE version_manager SET db_version = " + dbVersion;
		SQLiteStatement statement = null;
		try{
			statement = database.compileStatement(query);
		}catch (Exception e) {
			Log.i("Error in deleting product", e.getMessage());
		}
		statement.execute();
	}
	
	// upgrade current db image version
	public static void upgradeImageVersion(SQLiteDatabase database, int dbVersion){
		// The value passed as dbVersion is written to image_version of every row, not to
		// db_version.
		String query = "UPDATE version_manager SET image_version = " + dbVersion;
		SQLiteStatement statement = null;
		try{
			statement = database.compileStatement(query);
		}catch (Exception e) {
			Log.i("Error in deleting product", e.getMessage());
		}
		statement.execute();
	}
}
