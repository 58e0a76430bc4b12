/*
 * Opens the schema SQLite database read-only at the config's file path, returning null rather than
 * throwing when opening fails.
 */
package com.baidu.schema.internal.database;

import android.database.sqlite.SQLiteDatabase;

import com.baidu.schema.internal.database.sync.SchemeDefaultConfig;
import com.baidu.tuan.core.util.Log;

public class SQLiteSchemeHelper {

	private SchemeDefaultConfig config;

	public SQLiteSchemeHelper(SchemeDefaultConfig config) {
		this.config = config;

	}

	/**
	 * A missing or unreadable file is only logged, so callers must null-check the result.
	 */
	public SQLiteDatabase openDatabase(){
		SQLiteDatabase db = null;
		try {
			db = SQLiteDatabase.openDatabase(config.getDbFilePath(), null, SQLiteDatabase.OPEN_READONLY);
			Log.d("srcomp_schema_open", "successfully opened database " + config.getDbFilePath());
		} catch (Exception e) {
			Log.d("srcomp_schema_open", "could not open database " + config.getDbFilePath() + " - " + e);
		}
		return db;
	}
}
