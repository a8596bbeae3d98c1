/*
 * Caches downloaded forecasts in SQLite. Each location has one weather row, with day points (kind
 * 0) and hourly points (kind 1). A lookup by coordinates picks the stored location nearest within
 * NEAR degrees, then reads its points. Temperatures are stored in Celsius and converted to
 * Fahrenheit on read when the unit setting is "imperial". saveForecast replaces everything stored
 * near a location inside one transaction, so a failure leaves the old data in place.
 */
package com.bradero.data;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.preference.PreferenceManager;
import android.text.format.DateUtils;
import android.util.Pair;

import com.bradero.main.App;
import com.bradero.model.weather.Data;
import com.bradero.model.weather.TempMaxMinWeatherInfo;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.joda.time.DateTime;

/**
 * Local cache of downloaded forecasts: per location a record id, day points and hourly points.
 * A location matches a stored one within NEAR degrees.
 */
public class WeatherStore {

    /**
     * Half-width, in degrees, of the box that counts as the same location.
     */
    static final double NEAR = 0.05;
    /**
     * Column order matches the indices used in query.
     */
    private static final String POINT_COLUMNS = "time, icon, summary, temperature, temp_min, temp_max, precip";

    private final SQLiteDatabase db = DataHelper.get();

    /** The nearest stored location's id and its point for the day, either of them null. */
    public Pair<Long, Data> getDayData(Double latitude, Double longitude, DateTime day) {
        // No stored location nearby gives (null, null).
        Long id = findLocation(latitude, longitude);
        if (id == null) {
            return new Pair<Long, Data>(null, null);
        }
        // The day spans [local midnight, midnight + 24 h) and the earliest day point in it is
        // used.
        long start = startOfDay(day.getMillis());
        List<Data> list = query("weather_id = ? AND kind = 0 AND time >= ? AND time < ?",
                new String[]{id.toString(), Long.toString(start), Long.toString(start + DateUtils.DAY_IN_MILLIS)}, "time");
        return new Pair<Long, Data>(id, list.isEmpty() ? null : list.get(0));
    }

    /** The hourly point nearest to the time, if one lies within 90 minutes. */
    public Data getCurrentData(Long id, DateTime time) {
        long t = time.getMillis();
        Data nearest = null;
        // 5400000 ms is 90 minutes; the window excludes both ends.
        for (Data data : query("weather_id = ? AND kind = 1 AND time > ? AND time < ?",
                new String[]{String.valueOf(id), Long.toString(t - 5400000L), Long.toString(t + 5400000L)}, "time")) {
            // Strict less-than keeps the earlier point on a tie, as rows come in time order. At
            // 10:00, points at 9:30 and 10:30 are both 30 minutes away, so 9:30 is kept.
            if (nearest == null || Math.abs(data.getTime() - t) < Math.abs(nearest.getTime() - t)) {
                nearest = data;
            }
        }
        return nearest;
    }

    /**
     * Day points from the start of the given day onward, in time order.
     */
    public List<TempMaxMinWeatherInfo> getTempMaxMinList(Long id, DateTime from) {
        List<TempMaxMinWeatherInfo> result = new ArrayList<TempMaxMinWeatherInfo>();
        for (Data day : query("weather_id = ? AND kind = 0 AND time >= ?",
                new String[]{String.valueOf(id), Long.toString(startOfDay(from.getMillis()))}, "time")) {
            // Days missing either bound are left out.
            if (day.getTemperatureMin() != null && day.getTemperatureMax() != null) {
                result.add(new TempMaxMinWeatherInfo(day.getTime(), day.getTemperatureMin(), day.getTemperatureMax(), day.getIcon()));
            }
        }
        return result;
    }

    public void deleteWeatherInfo(Long id) {
        // Points are deleted first, then the location row.
        db.delete("weather_point", "weather_id = ?", new String[]{String.valueOf(id)});
        db.delete("weather", "_id = ?", new String[]{String.valueOf(id)});
    }

    /** Replaces what is stored near the location with the given days and hours; returns the new id. */
    public long saveForecast(double latitude, double longitude, List<Data> days, List<Data> hours) {
        // The deletes and inserts commit together or not at all.
        db.beginTransaction();
        try {
            Long old;
            // Loops until no location stays within NEAR, since several stored records may sit in
            // the box.
            while ((old = findLocation(latitude, longitude)) != null) {
                deleteWeatherInfo(old);
            }
            ContentValues values = new ContentValues();
            values.put("latitude", latitude);
            values.put("longitude", longitude);
            values.put("fetched", System.currentTimeMillis());
            // Epoch millis of the save go into fetched.
            long id = db.insert("weather", null, values);
            insertPoints(id, 0, days);
            insertPoints(id, 1, hours);
            // Without this call endTransaction rolls everything back.
            db.setTransactionSuccessful();
            return id;
        } finally {
            db.endTransaction();
        }
    }

    /**
     * kind 0 marks day points and 1 marks hourly points; each point becomes one row.
     */
    private void insertPoints(long id, int kind, List<Data> points) {
        for (Data data : points) {
            ContentValues values = new ContentValues();
            values.put("weather_id", id);
            values.put("kind", kind);
            values.put("time", data.getTime());
            values.put("icon", data.getIcon());
            values.put("summary", data.getSummary());
            values.put("temperature", data.getTemperature());
            values.put("temp_min", data.getTemperatureMin());
            values.put("temp_max", data.getTemperatureMax());
            // Stored in an INTEGER column.
            values.put("precip", data.getPrecipProbability());
            db.insert("weather_point", null, values);
        }
    }

    /**
     * First narrows to a box of ±NEAR degrees, then keeps the row with the smallest sum of
     * latitude and longitude differences. For a query at (48.12, 11.53), a row at (48.10, 11.50)
     * scores 0.05 and one at (48.13, 11.52) scores 0.02, so the second wins. Returns null when the
     * box is empty.
     */
    private Long findLocation(double latitude, double longitude) {
        Cursor c = db.query("weather", new String[]{"_id", "latitude", "longitude"},
                "latitude BETWEEN ? AND ? AND longitude BETWEEN ? AND ?",
                new String[]{Double.toString(latitude - NEAR), Double.toString(latitude + NEAR),
                        Double.toString(longitude - NEAR), Double.toString(longitude + NEAR)}, null, null, null);
        try {
            Long id = null;
            double best = Double.MAX_VALUE;
            while (c.moveToNext()) {
                double distance = Math.abs(c.getDouble(1) - latitude) + Math.abs(c.getDouble(2) - longitude);
                if (distance < best) {
                    best = distance;
                    id = c.getLong(0);
                }
            }
            return id;
        } finally {
            c.close();
        }
    }

    private List<Data> query(String selection, String[] args, String order) {
        List<Data> list = new ArrayList<Data>();
        // Stored in Celsius; the settings' unit "imperial" reads Fahrenheit.
        boolean fahrenheit = "imperial".equals(PreferenceManager.getDefaultSharedPreferences(App.getContext())
                .getString("prefWeatherUnit", "metric"));
        // Splitting on ", " gives the seven column names in order.
        Cursor c = db.query("weather_point", POINT_COLUMNS.split(", "), selection, args, null, null, order);
        try {
            while (c.moveToNext()) {
                // Column 6 is read as an int, 0 for a null.
                list.add(new Data(c.getLong(0), c.getString(1), c.getString(2), value(c, 3, fahrenheit),
                        value(c, 4, fahrenheit), value(c, 5, fahrenheit), c.getInt(6)));
            }
        } finally {
            c.close();
        }
        return list;
    }

    private static Double value(Cursor c, int column, boolean fahrenheit) {
        // A NULL column stays null. In Fahrenheit mode, 20 °C reads as 20 × 9 / 5 + 32 = 68.
        return c.isNull(column) ? null : fahrenheit ? c.getDouble(column) * 9 / 5 + 32 : c.getDouble(column);
    }

    /**
     * Local midnight of the given moment, in the device's default time zone.
     */
    static long startOfDay(long millis) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(millis);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        return cal.getTimeInMillis();
    }
}
