/*
 * Fetches the weather in the background. onHandleIntent picks a location: the geocoded settings
 * address when a custom location is used, otherwise the newest last known fix of any age. It then
 * calls fetchWeather, which sends a GET to the configured server, parses the "days" and "hours"
 * arrays into Data points and passes both lists to WeatherStore. fetchInProgress is true for the
 * whole run, and any failure is logged, not rethrown.
 */
package com.bradero.services;

import android.app.IntentService;
import android.content.Intent;
import android.location.Location;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.bradero.data.WeatherStore;
import com.bradero.main.App;
import com.bradero.main.LogType;
import com.bradero.model.LocationResult;
import com.bradero.model.weather.Data;
import com.bradero.services.location.LastLocationFinderService;
import com.bradero.services.location.LocationFinder;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Downloads the forecast for the weather address of the settings, or else the device's last known
 * location, from the weather server whose base URL is the preference SERVER_URL_KEY, and stores
 * it in the WeatherStore.
 */
public class DataFetcherService extends IntentService {

    public static final String SERVER_URL_KEY = "weather_server_url";

    /**
     * True only while onHandleIntent runs, and reset in the finally block even when the fetch
     * fails.
     */
    public static boolean fetchInProgress = false;

    public DataFetcherService() {
        super("DataFetcherService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        fetchInProgress = true;
        try {
            Location location;
            if (App.useCustomLocation()) {
                LocationResult result = LocationFinder.getCustomLocation(App.getSettings());
                location = result.getLocation();
            } else {
                // Long.MAX_VALUE as the maximum age accepts a fix of any age.
                location = LastLocationFinderService.getLastLocation(this, Long.MAX_VALUE);
            }
            if (location == null) {
                App.log("DataFetcherService - No location to fetch the weather for", LogType.LOG_TYPE_W);
            } else {
                fetchWeather(location.getLatitude(), location.getLongitude());
            }
        } catch (Exception ex) {
            App.log("DataFetcherService - Could not fetch the weather: " + ex.getMessage(), LogType.LOG_TYPE_E);
        } finally {
            fetchInProgress = false;
        }
    }

    /** Asks the server for the coming days at the location and replaces what is stored there. */
    public static long fetchWeather(double latitude, double longitude) throws Exception {
        // The empty default means no server is set, and the method fails before any network use.
        String server = PreferenceManager.getDefaultSharedPreferences(App.getContext()).getString(SERVER_URL_KEY, "");
        if (TextUtils.isEmpty(server)) {
            throw new IllegalStateException("no weather server set in " + SERVER_URL_KEY);
        }
        URL url = new URL(server.replaceAll("/+$", "") + "/forecast?lat=" + latitude + "&lon=" + longitude
                + "&time=" + System.currentTimeMillis() + "&days=5");
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        try {
            // Connect and read each time out after 15 s, so a dead server cannot hold the worker
            // indefinitely.
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            // Any status but 200, redirects included, aborts before parsing, and WeatherStore is
            // left untouched.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IllegalStateException("weather server answered " + connection.getResponseCode());
            }
            // Throws when the body is not a JSON object or either array is missing, so nothing
            // partial is saved.
            JSONObject json = new JSONObject(read(connection.getInputStream()));
            return new WeatherStore().saveForecast(latitude, longitude, points(json.getJSONArray("days")),
                    points(json.getJSONArray("hours")));
        } finally {
            connection.disconnect();
        }
    }

    private static List<Data> points(JSONArray array) throws Exception {
        List<Data> list = new ArrayList<Data>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject o = array.getJSONObject(i);
            // "time" and "icon" are required and throw when absent. A missing summary becomes the
            // empty string, and precipProbability defaults to 0, with a fractional value
            // truncated, so 45.7 gives 45.
            list.add(new Data(o.getLong("time"), o.getString("icon"), o.optString("summary"), number(o, "temperature"),
                    number(o, "temperatureMin"), number(o, "temperatureMax"), o.optInt("precipProbability")));
        }
        return list;
    }

    private static Double number(JSONObject o, String name) {
        // An absent field gives null rather than 0, so a missing temperature stays distinct from
        // zero degrees. A present but non-numeric value gives NaN.
        return o.has(name) ? o.optDouble(name) : null;
    }

    private static String read(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        // Reads until read returns -1 at the end of the stream.
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        in.close();
        // The body is decoded as UTF-8 whatever charset the server declares.
        return out.toString("UTF-8");
    }
}
