/*
 * Follows weather data end to end under Robolectric: a local WeatherServer serves CSV hours from a
 * temp file, DataFetcherService is pointed at it through the server-URL preference and run with
 * the device placed in London, and the stored data then feeds ActionWeatherForecast, the weather
 * condition, the umbrella rule's scheduled run and the rule list's weather row. The helpers are
 * called in one order: fetch stores data first, then process starts the forecast action, runs the
 * LastLocationFinderService start it asks for and idles the main looper until the action calls
 * back. Other tests cover an empty store, an evening clock that moves the day forecast to
 * tomorrow, and a rule without a forecast.
 */
package com.bradero.model.actions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.speech.tts.TextToSpeech;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alralio.umbrella.AlarmListActivity;
import com.bradero.main.App;
import com.bradero.main.DrawableIds;
import com.bradero.main.ViewIds;
import com.bradero.model.Action;
import com.bradero.model.ActionCallback;
import com.bradero.model.Rule;
import com.bradero.model.RuleType;
import com.bradero.model.conditions.ConditionWeather;
import com.bradero.model.quick.RuleQuickUmbrella;
import com.bradero.model.triggers.RepeatType;
import com.bradero.model.triggers.TriggerTime;
import com.bradero.model.triggers.WeekDaySet;
import com.bradero.model.weather.TempMaxMinWeatherInfo;
import com.bradero.services.CheckScheduledRules;
import com.bradero.services.DataFetcherService;
import com.bradero.services.SchedulerService;
import com.bradero.services.location.LastLocationFinderService;
import com.bradero.services.talkerservice.TalkerService;
import com.bradero.ui.rulelist.WeatherForecastSubItem;
import com.bradero.utils.AlarmScheduler;

import org.joda.time.DateTimeUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.io.File;
import java.nio.file.Files;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Arrays;
import java.util.Locale;

import weatherserver.WeatherServer;

/** The weather fetched from the stand-in server feeds the forecast action and the umbrella condition. */
@RunWith(RobolectricTestRunner.class)
public class WeatherForecastTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** Puts a fresh fix at the point in the location manager, as the device's last known location. */
    private void locateDevice(double latitude, double longitude) {
        // The fix is stamped with the current wall time.
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setTime(System.currentTimeMillis());
        // Only the GPS provider's last known location is set.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
    }

    /** Runs the next start of the service; false when none is pending. */
    private boolean runNext(Class<? extends Service> service) {
        // Pops started-service intents in order and drops those for other services until one
        // matches, so skipped starts are lost to later calls.
        for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null; ) {
            if (intent.getComponent().getClassName().equals(service.getName())) {
                // create() and then one startCommand with start id 1, delivering the intent.
                Robolectric.buildService(service, intent).create().startCommand(0, 1);
                return true;
            }
        }
        return false;
    }

    /** Runs the action as a spoken rule does: it asks LastLocationFinderService for the location, then reads the store. */
    private ActionWeatherForecast process() throws Exception {
        final ActionWeatherForecast forecast = new ActionWeatherForecast();
        // One-element holder the callback fills; a non-null value ends the wait below.
        final Action[] visited = new Action[1];
        forecast.process(new ActionCallback() {
            @Override
            public void onActionFinished(Action action) {
                visited[0] = action;
            }
        });
        // The boolean result is ignored; if the action never finishes, the wait and the assertion
        // after it fail the test.
        runNext(LastLocationFinderService.class);
        // Polls for up to ten seconds, idling the main looper and sleeping 10 ms each round so
        // work on other threads can progress between idles.
        for (long end = System.currentTimeMillis() + 10000; visited[0] == null && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // Also checks that the callback received this same action.
        assertEquals(forecast, visited[0]);
        return forecast;
    }

    /** The stand-in serves a rainy today and tomorrow (90 % chance) in London; the fetcher stores them. */
    private void fetchRainyDays() throws Exception {
        // Today and tomorrow rainy: after 17:00 the forecast speaks of tomorrow.
        fetch("51.5074,-0.1278,+0,0,9,80,90,10", "51.5074,-0.1278,+0,23,13,90,95,12",
                "51.5074,-0.1278,+1,0,9,80,90,10", "51.5074,-0.1278,+1,23,13,90,95,12");
    }

    /** The stand-in serves the given hours in London; the fetcher stores them. */
    private void fetch(String... hours) throws Exception {
        // Each argument becomes one CSV line in a temp file that the server reads.
        File data = File.createTempFile("forecast", ".csv");
        Files.write(data.toPath(), Arrays.asList(hours));
        WeatherServer server = new WeatherServer(data.getPath());
        // Port 0 lets the server pick a free port, which start returns.
        int port = server.start(0);
        try {
            // commit() writes synchronously, so the fetcher sees the local URL when it runs right
            // after.
            PreferenceManager.getDefaultSharedPreferences(app).edit()
                    .putString(DataFetcherService.SERVER_URL_KEY, "http://127.0.0.1:" + port).commit();
            // The device is placed at the same coordinates as the served rows.
            locateDevice(51.5074, -0.1278);
            // handleIntent runs the IntentService's work on the test thread, so the data is stored
            // before fetch returns.
            Robolectric.buildIntentService(DataFetcherService.class, new Intent()).create().handleIntent();
        } finally {
            // The server is stopped and the file removed even when the fetch throws.
            server.stop();
            data.delete();
        }
    }

    @Test
    public void fetchedRainyDayGivesForecastAndMeetsUmbrellaThreshold() throws Exception {
        fetchRainyDays();
        ActionWeatherForecast forecast = process();
        assertTrue(forecast.isDataAvailable());
        // matches must cover the whole string; the leading .* takes whatever day label comes
        // before the colon.
        assertTrue(forecast.getForecastText(), forecast.getForecastText().matches(".*: Rain with temperatures between 9 and 13 degrees\\."));
        assertTrue(forecast.getText(), forecast.getText().startsWith("Right now it is Rain."));
        assertEquals("rain", forecast.getSubtitle());
        // The day icon must map to the rain drawable.
        assertEquals(DrawableIds.ic_weather_rain, TempMaxMinWeatherInfo.getWeatherDrawableId(forecast.getWeatherInfo().getDayIcon()));

        // The day's chance of rain is 90 %: the umbrella condition holds up to that threshold only.
        ConditionWeather condition = new ConditionWeather();
        condition.setChanceOfRain(90);
        assertTrue(condition.isMet(app));
        // 91 is above the stored 90, so the condition no longer holds.
        condition.setChanceOfRain(91);
        assertFalse(condition.isMet(app));
    }

    @Test
    public void afterFivePmRightNowIsThisHourAndTheDayTomorrow() throws Exception {
        // 19:48 today on the app's and the device's clocks, with rain now and a clear tomorrow.
        long evening = LocalDate.now().atTime(19, 48).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
        // Both the Joda clock and Robolectric's SystemClock are set to the same instant.
        DateTimeUtils.setCurrentMillisFixed(evening);
        SystemClock.setCurrentTimeMillis(evening);
        try {
            // Tomorrow's rows differ from today's, so the text shows which day was picked: the
            // right-now part still comes from this hour's rain.
            fetch("51.5074,-0.1278,+0,0,9,80,90,10", "51.5074,-0.1278,+0,23,13,90,95,12",
                    "51.5074,-0.1278,+1,0,2,0,0,5", "51.5074,-0.1278,+1,23,6,0,0,5");
            String text = process().getText();
            assertTrue(text, text.startsWith("Right now it is Rain.")
                    && text.endsWith("Tomorrow: Clear with temperatures between 2 and 6 degrees."));
        } finally {
            // Returns Joda to the system clock so later tests see real time.
            DateTimeUtils.setCurrentMillisSystem();
        }
    }

    @Test
    public void nothingStoredSaysNoWeatherAndSchedulesFetch() throws Exception {
        // An umbrella rule is saved without any fetch, so the store holds no weather.
        App.getDatabase().saveRule(new RuleQuickUmbrella(), null);
        // Located away from London, where no rows were stored.
        locateDevice(-33.8688, 151.2093);

        ActionWeatherForecast forecast = process();
        assertFalse(forecast.isDataAvailable());
        assertEquals("No weather information is available.", forecast.getText());
        // With no data, the action schedules the fetcher through AlarmScheduler.
        assertTrue(AlarmScheduler.isActionScheduled("start_data_fetcher"));
        // A default weather condition is not met while nothing is stored.
        assertFalse(new ConditionWeather().isMet(app));
    }

    @Test
    public void weatherBlockOfARuleWithoutForecastIsHidden() {
        // The rule is built directly and never fetched for or saved; its sub-item view is inflated
        // with no parent.
        View view = new WeatherForecastSubItem(app, new Rule(RuleType.QUICK_UMBRELLA)).getView(LayoutInflater.from(app), null);
        assertEquals(View.GONE, view.getVisibility());
    }

    @Test
    public void umbrellaRuleSpeaksRainAtItsThresholdOnlyAndTheListShowsTheForecast() throws Exception {
        fetchRainyDays();
        // AsyncTasks run inline on the calling thread, so their results are in place before the
        // next step.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // The default locale is marked available on the shadow engine so speech in it is not
        // refused.
        ShadowTextToSpeech.addLanguageAvailability(Locale.getDefault());
        Rule rule = App.getAppConfig().getRules().get(0).createRule();
        TriggerTime trigger = (TriggerTime) rule.getTrigger();
        // A minute ahead, repeating daily on the days in the mask, so scheduling yields an alarm.
        trigger.setStartTime(System.currentTimeMillis() + 60000);
        trigger.setRepeat(RepeatType.EVERY_DAY, 1, new WeekDaySet(0x7F));
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        // The stored chance of rain is 90 %: a threshold of 91 stays silent, 90 speaks.
        for (int threshold = 91; threshold >= 90; threshold--) {
            ((ConditionWeather) rule.getConditions().get(0)).setChanceOfRain(threshold);
            App.getDatabase().saveRule(rule, null);
            // Scheduled from the copy read back, so the alarm reflects the threshold just stored.
            SchedulerService.scheduleRule(app, App.getDatabase().getRule(rule.getId()));
            for (ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
                // The rule's own alarm is found by the action of its saved PendingIntent, which
                // ends in the rule id.
                if (("RUN_RULE_ID_" + rule.getId()).equals(shadowOf(alarm.operation).getSavedIntent().getAction())) {
                    alarms.fireAlarm(alarm);
                    break;
                }
            }
            // The fired alarm starts CheckScheduledRules; running it decides whether TalkerService
            // is started.
            runNext(CheckScheduledRules.class);
            // Only threshold 90 leaves a TalkerService start pending.
            assertEquals(threshold == 90, runNext(TalkerService.class));
        }
        // The forecast action in the spoken rule asks for the location; running that start lets it
        // finish.
        runNext(LastLocationFinderService.class);
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        // Engine start is completed through the stored listener, then the looper is idled so the
        // queued text is spoken.
        shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        shadowOf(Looper.getMainLooper()).idle();
        String spoken = shadowOf(tts).getLastSpokenText();
        // TalkerService keeps its engine in a static field: drop it for later tests.
        Robolectric.buildService(TalkerService.class, new Intent(app, TalkerService.class).setAction("shutdown_tts")).create().startCommand(0, 1);
        // The fixed rain message comes first, then the forecast sentence for the day.
        assertTrue(spoken, spoken.startsWith("There is a high chance of rain.")
                && spoken.contains(": Rain with temperatures between 9 and 13 degrees."));

        ListView list = (ListView) Robolectric.buildActivity(AlarmListActivity.class).setup().get().findViewById(ViewIds.list);
        // Measured and laid out at 480 by 5000 pixels so the list creates its rows; before layout
        // it has no child views to find.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 5000);
        // The list's weather row also asks for the location; running that start and idling fills
        // the row.
        runNext(LastLocationFinderService.class);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Rain", ((TextView) list.findViewById(ViewIds.text_weather_day_description)).getText().toString());
        // Shown as min/max, the same 9 and 13 degrees the forecast text gives.
        assertEquals("9/13", ((TextView) list.findViewById(ViewIds.text_weather_day_temperature)).getText().toString());
    }
}
