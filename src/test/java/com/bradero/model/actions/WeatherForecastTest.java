package com.bradero.model.actions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.bradero.main.App;
import com.bradero.main.DrawableIds;
import com.bradero.model.Action;
import com.bradero.model.ActionCallback;
import com.bradero.model.conditions.ConditionWeather;
import com.bradero.model.quick.RuleQuickUmbrella;
import com.bradero.model.weather.TempMaxMinWeatherInfo;
import com.bradero.services.DataFetcherService;
import com.bradero.services.location.LastLocationFinderService;
import com.bradero.utils.AlarmScheduler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import weatherserver.WeatherServer;

/** Issue 9: the weather fetched from the stand-in server feeds the forecast action and the umbrella condition. */
@RunWith(RobolectricTestRunner.class)
public class WeatherForecastTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** Puts a fresh fix at the point in the location manager, as the device's last known location. */
    private void locateDevice(double latitude, double longitude) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
    }

    /** Runs the action as a spoken rule does: it asks LastLocationFinderService for the location, then reads the store. */
    private ActionWeatherForecast process() throws Exception {
        final ActionWeatherForecast forecast = new ActionWeatherForecast();
        final Action[] visited = new Action[1];
        forecast.process(new ActionCallback() {
            @Override
            public void onActionFinished(Action action) {
                visited[0] = action;
            }
        });
        Intent request = shadowOf(app).getNextStartedService();
        Robolectric.buildService(LastLocationFinderService.class, request).create().startCommand(0, 1);
        for (long end = System.currentTimeMillis() + 10000; visited[0] == null && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals(forecast, visited[0]);
        return forecast;
    }

    @Test
    public void fetchedRainyDayGivesForecastAndMeetsUmbrellaThreshold() throws Exception {
        File data = File.createTempFile("forecast", ".csv");
        // Today and tomorrow rainy: after 17:00 the forecast speaks of tomorrow.
        Files.write(data.toPath(), Arrays.asList("51.5074,-0.1278,+0,0,9,80,90,10", "51.5074,-0.1278,+0,23,13,90,95,12",
                "51.5074,-0.1278,+1,0,9,80,90,10", "51.5074,-0.1278,+1,23,13,90,95,12"));
        WeatherServer server = new WeatherServer(data.getPath());
        int port = server.start(0);
        try {
            PreferenceManager.getDefaultSharedPreferences(app).edit()
                    .putString(DataFetcherService.SERVER_URL_KEY, "http://127.0.0.1:" + port).commit();
            locateDevice(51.5074, -0.1278);
            Robolectric.buildIntentService(DataFetcherService.class, new Intent()).create().handleIntent();
        } finally {
            server.stop();
            data.delete();
        }

        ActionWeatherForecast forecast = process();
        assertTrue(forecast.isDataAvailable());
        assertTrue(forecast.getForecastText(), forecast.getForecastText().matches(".*: Rain with temperatures between 9 and 13 degrees\\."));
        assertTrue(forecast.getText(), forecast.getText().startsWith("Right now it is Rain."));
        assertEquals("rain", forecast.getSubtitle());
        assertEquals(DrawableIds.ic_weather_rain, TempMaxMinWeatherInfo.getWeatherDrawableId(forecast.getWeatherInfo().getDayIcon()));

        // The day's chance of rain is 90 %: the umbrella condition holds up to that threshold only.
        ConditionWeather condition = new ConditionWeather();
        condition.setChanceOfRain(90);
        assertTrue(condition.isMet(app));
        condition.setChanceOfRain(91);
        assertFalse(condition.isMet(app));
    }

    @Test
    public void nothingStoredSaysNoWeatherAndSchedulesFetch() throws Exception {
        App.getDatabase().saveRule(new RuleQuickUmbrella(), null);
        locateDevice(-33.8688, 151.2093);

        ActionWeatherForecast forecast = process();
        assertFalse(forecast.isDataAvailable());
        assertEquals("No weather information is available.", forecast.getText());
        assertTrue(AlarmScheduler.isActionScheduled("start_data_fetcher"));
        assertFalse(new ConditionWeather().isMet(app));
    }
}
