/*
 * Keeps the history of weather lookups in one SQLite table behind a content provider, reached
 * through a ContentResolver with CONTENT_URI. Only query and insert touch the table, and neither
 * looks at the URI passed in, so any URI reaches the same table. update and delete change nothing
 * and return 0.
 */
package com.qualatia.weatherav.database;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

/**
 * The history of weather lookups: one row for each place shown.
 */
public class UsersProvider extends ContentProvider {

    public static final String AUTHORITY = "com.qualatia.weatherav.database.UsersProvider";
    private static final String TABLE = "history";
    public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/" + TABLE);

    /**
     * Built in onCreate; SQLiteOpenHelper opens or creates weather.db lazily, on the first query
     * or insert.
     */
    private SQLiteOpenHelper helper;

    @Override
    public boolean onCreate() {
        // onCreate runs only when weather.db does not exist yet; with onUpgrade empty, a higher
        // version number would leave an existing table as it is.
        helper = new SQLiteOpenHelper(getContext(), "weather.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // lat, lon and time are stored as text, and image_id holds a drawable resource id,
                // which the tests compare with R.drawable values.
                db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, city TEXT, lat TEXT, lon TEXT,"
                        + " condition TEXT, time TEXT, image_id INTEGER)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // No grouping or having; a null projection returns every column.
        return helper.getReadableDatabase().query(TABLE, projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long id = helper.getWritableDatabase().insert(TABLE, null, values);
        // SQLiteDatabase.insert returns -1 when the row can't be written, mapped here to null;
        // otherwise the row id is appended, e.g. id 3 gives CONTENT_URI/3.
        return id < 0 ? null : ContentUris.withAppendedId(CONTENT_URI, id);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }
}
