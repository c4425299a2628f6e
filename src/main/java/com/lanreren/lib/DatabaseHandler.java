/*
 * Stores scores in a SQLite database named dumbdots with one table holding an id and a score.
 * Callers can count rows, read the first score as a string, clear the table and insert a score.
 * addUser only inserts, so the table holds a single row only if resetTables runs before each
 * addUser.
 */
package com.lanreren.lib;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.HashMap;

/** Keeps the best score between games, one row at a time. */
public class DatabaseHandler extends SQLiteOpenHelper {

	private static final String TABLE = "score";

	public DatabaseHandler(Context context) {
		super(context, "dumbdots", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Because id is an INTEGER PRIMARY KEY, SQLite fills it in when an insert leaves it out.
		db.execSQL("CREATE TABLE " + TABLE + " (id INTEGER PRIMARY KEY, score INTEGER)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public int getRowCount() {
		// queryNumEntries returns a long, and the cast narrows it to int.
		return (int) DatabaseUtils.queryNumEntries(getReadableDatabase(), TABLE);
	}

	/**
	 * With no rows the map stays empty, so get("score") returns null. With several rows no order
	 * is given, so whichever row the query returns first is read.
	 */
	public HashMap<String, String> getUserDetails() {
		HashMap<String, String> user = new HashMap<String, String>();
		Cursor c = getReadableDatabase().query(TABLE, new String[] { "score" }, null, null, null, null, null);
		if (c.moveToFirst()) {
			// The INTEGER column is read back as text, so a stored 5 comes back as "5".
			user.put("score", c.getString(0));
		}
		c.close();
		return user;
	}

	public void resetTables() {
		getWritableDatabase().delete(TABLE, null, null);
	}

	public void addUser(int score) {
		ContentValues values = new ContentValues();
		values.put("score", score);
		getWritableDatabase().insert(TABLE, null, values);
	}
}
