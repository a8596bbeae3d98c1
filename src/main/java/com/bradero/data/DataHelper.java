/*
 * Opens the app's SQLite database with three tables: forecast records per location, their forecast
 * points, and saved places. get lazily creates one helper from the application context and returns
 * its writable database, which PlaceStore and WeatherStore each take when constructed.
 */
package com.bradero.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.bradero.main.App;

/**
 * The local database of downloaded forecasts and saved places.
 */
public class DataHelper extends SQLiteOpenHelper {

    /**
     * Created once; synchronized get keeps two threads from making two helpers.
     */
    private static DataHelper instance;

    private DataHelper(Context context) {
        // Schema version 1; a new version number would route through onUpgrade.
        super(context, "world_data.db", null, 1);
    }

    public static synchronized SQLiteDatabase get() {
        if (instance == null) {
            instance = new DataHelper(App.getContext());
        }
        // The helper caches the open database, so repeated calls reuse it.
        return instance.getWritableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // One row per forecast location; fetched holds the save time in epoch milliseconds.
        db.execSQL("CREATE TABLE weather (_id INTEGER PRIMARY KEY AUTOINCREMENT, latitude REAL, longitude REAL, fetched INTEGER)");
        // kind 0 is a whole day, kind 1 one hour
        db.execSQL("CREATE TABLE weather_point (weather_id INTEGER, kind INTEGER, time INTEGER, icon TEXT, summary TEXT,"
                + " temperature REAL, temp_min REAL, temp_max REAL, precip INTEGER)");
        // group_id stores the PlaceGroup id of the place.
        db.execSQL("CREATE TABLE place (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, reference TEXT, group_id INTEGER,"
                + " latitude REAL, longitude REAL)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
