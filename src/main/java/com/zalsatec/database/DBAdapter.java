/*
 * Wraps one SQLite table of levels behind a writable handle that opens lazily: every query goes
 * through database(), which opens or reopens the connection, so callers may skip open() and may
 * keep using the adapter after close(). The helper creates the table on the first open of the
 * file. insertLevel makes no duplicate check, so a caller that wants one row per level_id must ask
 * findLevel first.
 */
package com.zalsatec.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The local table of levels, in the database file othodox.sql. Columns, by position: 0 the row
 * id, 1 the level id, 2 the level name, 3 the completion flag ("0" or "1").
 */
public class DBAdapter {

    /**
     * Public so that importdatabase writes its copy under the same name the helper opens.
     */
    public static final String DATABASE_NAME = "othodox.sql";
    private static final int DATABASE_VERSION = 1;
    private static final String TABLE_LEVEL = "level";
    private static final String KEY_LEVEL_ID = "level_id";
    private static final String KEY_LEVEL_NAME = "level_name";
    private static final String KEY_IS_COMPLETE = "is_complete";

    private final Context context;
    /**
     * Made on the first open() and kept; close() closes its connection, and a later
     * getWritableDatabase on the same helper opens a new one.
     */
    private DatabaseHelper dbHelper;
    private SQLiteDatabase db;

    /** Only keeps the context: activities create the adapter before their onCreate. */
    public DBAdapter(Context context) {
        this.context = context;
    }

    private static class DatabaseHelper extends SQLiteOpenHelper {

        DatabaseHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // level_id is not UNIQUE, and _id grows with each insert, so ordering by _id gives
            // insertion order.
            db.execSQL("CREATE TABLE " + TABLE_LEVEL + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + KEY_LEVEL_ID + " TEXT NOT NULL, " + KEY_LEVEL_NAME + " TEXT, "
                    + KEY_IS_COMPLETE + " TEXT NOT NULL DEFAULT '0')");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }

    public DBAdapter open() {
        if (dbHelper == null) {
            dbHelper = new DatabaseHelper(context);
        }
        db = dbHelper.getWritableDatabase();
        return this;
    }

    public void close() {
        if (dbHelper != null) {
            dbHelper.close();
        }
    }

    /** Opens the database on first use, so callers need no open() of their own. */
    private SQLiteDatabase database() {
        // isOpen catches a handle that close() left closed, which would otherwise throw on use.
        if (db == null || !db.isOpen()) {
            open();
        }
        return db;
    }

    public Cursor getLevelsList() {
        // The caller owns the returned cursor and must close it.
        return database().query(TABLE_LEVEL, new String[] { "_id", KEY_LEVEL_ID, KEY_LEVEL_NAME,
                KEY_IS_COMPLETE }, null, null, null, null, "_id");
    }

    public boolean findLevel(String level_id) {
        Cursor cursor = database().query(TABLE_LEVEL, new String[] { "_id" },
                KEY_LEVEL_ID + " = ?", new String[] { level_id }, null, null, null);
        try {
            // getCount runs the query; any number of matching rows above zero gives true.
            return cursor.getCount() > 0;
        } finally {
            cursor.close();
        }
    }

    /** Stores a level as not complete. */
    public long insertLevel(String level_id, String level_name) {
        ContentValues values = new ContentValues();
        values.put(KEY_LEVEL_ID, level_id);
        values.put(KEY_LEVEL_NAME, level_name);
        values.put(KEY_IS_COMPLETE, "0");
        return database().insert(TABLE_LEVEL, null, values);
    }

    public int completeQuize(String level_id) {
        ContentValues values = new ContentValues();
        values.put(KEY_IS_COMPLETE, "1");
        // Returns how many rows changed, which is 0 when the level_id is not stored.
        return database().update(TABLE_LEVEL, values, KEY_LEVEL_ID + " = ?",
                new String[] { level_id });
    }
}
