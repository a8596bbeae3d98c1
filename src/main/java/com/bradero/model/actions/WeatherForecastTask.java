/*
 * Reads stored weather for a location off the main thread and writes the resulting texts straight
 * into the ActionWeatherForecast fields. doInBackground runs computeWeather against WeatherStore;
 * onPostExecute then runs on the main thread, enabling the action and calling its visitor whether
 * or not data was found. The returned string is always empty and carries nothing; all output goes
 * through the shared forecast object. When data is missing or incomplete, it also asks
 * AlarmScheduler to schedule a data fetch.
 */
package com.bradero.model.actions;

import android.location.Location;
import android.os.AsyncTask;
import android.text.format.DateUtils;
import android.util.Pair;

import com.bradero.data.WeatherStore;
import com.bradero.langdetect.util.LanguageUtils;
import com.bradero.main.App;
import com.bradero.main.LogType;
import com.bradero.model.weather.Data;
import com.bradero.model.weather.TempMaxMinWeatherInfo;
import com.bradero.model.weather.WeatherInfo;
import com.bradero.utils.AlarmScheduler;
import com.bradero.utils.AndroidUtils;
import com.bradero.utils.ListUtils;

import java.util.List;

import org.joda.time.DateTime;

class WeatherForecastTask extends AsyncTask<Location, String, String> {
    final ActionWeatherForecast forecast;

    @Override
    protected String doInBackground(Location[] locations) {
        // Only the first location is used; callers pass a one-element array.
        return computeWeather(locations);
    }

    protected void onPostExecute(String result) {
        applyResult(result);
    }

    WeatherForecastTask(ActionWeatherForecast forecast) {
        this.forecast = forecast;
    }

    protected String computeWeather(Location... locations) {
        String lang = App.getCurrentLocale().getLanguage();
        Location location = locations[0];
        // dt is a local copy that may move one day ahead; forecast.forecastDate itself is left
        // unchanged and is used below for current data.
        DateTime dt = forecast.forecastDate;
        String day = AndroidUtils.getDateFormat(App.getContext()).format(dt.toDate());
        // For today, the label is weather_today when dt.getHourOfDay() is at most 17. Above 17, data for
        // dt.plusDays(1) is read and labelled weather_tomorrow. Other dates keep the formatted date.
        if (DateUtils.isToday(dt.getMillis()) && dt.getHourOfDay() <= 17) {
            day = LanguageUtils.getStringLocale(App.getContext(), "weather_today", lang);
        } else if (DateUtils.isToday(dt.getMillis()) && dt.getHourOfDay() > 17) {
            dt = dt.plusDays(1);
            day = LanguageUtils.getStringLocale(App.getContext(), "weather_tomorrow", lang);
        }

        String summary, currentSummary = "";

        WeatherStore dbClient = new WeatherStore();
        // check if the weather info is in the database.
        Pair<Long, Data> dayData = dbClient.getDayData(Double.valueOf(location.getLatitude()), Double.valueOf(location
                .getLongitude()), dt);
        // The row id links day data, current data, the min/max list and the deletion below.
        Long id = dayData.first;
        Data today = dayData.second;
        // Both temperatures are needed; they are rounded to whole degrees, for example 12.5
        // becomes "13" and -0.4 becomes "0".
        if (today != null && today.getTemperatureMin() != null && today.getTemperatureMax() != null) {
            summary = today.getSummary(lang);
            String tempMin = Long.toString(Math.round(today.getTemperatureMin()));
            String tempMax = Long.toString(Math.round(today.getTemperatureMax()));

            // get the data from now (the forecast's own time, also after 17:00) and, if not null, set the data.
            Data now = dbClient.getCurrentData(id, forecast.forecastDate);
            // Without current data, weatherInfo and dataAvailable keep their previous values and
            // currentSummary stays "", so summary then starts with a single space.
            if (now != null) {
                forecast.weatherInfo = new WeatherInfo(id, now, today, location);
                forecast.dataAvailable = true;
                // The min/max list is queried from DateTime.now(), not from dt.
                List<TempMaxMinWeatherInfo> tempList = dbClient.getTempMaxMinList(id,DateTime.now());
                forecast.weatherInfo.setTempMaxMinWeatherInfo(tempList);
                forecast.currentSummary = LanguageUtils.getStringLocale(App.getContext(), "weather_now", lang) + " " + now.getSummary(lang) +
                        ". " + LanguageUtils.getStringLocale(App.getContext(), "temperature_of", lang,
                        Long.toString(Math.round(now.getTemperature())));
                currentSummary = forecast.currentSummary;
            }

            // Gives "<day>: <summary>" plus the localized temperature range, where the summary is
            // lower-cased in the app locale and then capitalized.
            forecast.forecastText = day + ": " + ListUtils.capitalize(summary.toLowerCase(App.getCurrentLocale())) + " " +
                    LanguageUtils.getStringLocale(App.getContext(), "temperatures_between", lang, tempMin, tempMax);
            forecast.summary = currentSummary + " " + forecast.forecastText;
            forecast.icon = today.getIcon();
        } else {
            App.log("No updated weather information available in the database", LogType.LOG_TYPE_W);
            forecast.summary = LanguageUtils.getStringLocale(App.getContext(), "no_weather_available", lang);
            // A stored day with a missing min or max is deleted so a later fetch can replace it; a
            // failed delete is only logged.
            if (today != null) {
                if (today.getTemperatureMin() == null || today.getTemperatureMax() == null) {
                    try {
                        dbClient.deleteWeatherInfo(id);
                    } catch (Exception ex) {
                        App.log("ActionWeatherForecast - Could not delete weather info: " + ex.getMessage(),
                                LogType.LOG_TYPE_E);
                    }
                }
            }
            AlarmScheduler.scheduleDataFetcher(true);
        }

        return "";
    }

    protected void applyResult(String str) {
        // Runs on the main thread after computeWeather; forecast.visitor must have been set by
        // process, or this visit fails.
        forecast.setEnabled(true);
        forecast.visitor.visit(forecast);
    }
}
