/*
 * Builds the weather message page from the inherited action, cast to ActionWeatherForecast. When
 * there is no forecast or no data, it shows a no-weather text and hides the info block. Otherwise
 * it fills the current and daily icons, temperature, texts, max/min and chance of rain from its
 * WeatherInfo, and adds one inflated row for each following day. disableControls turns off both
 * host controls whenever a host is set.
 */
package com.bradero.ui.fragments.messages;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bradero.alarm.DateFormatter;
import com.bradero.main.LayoutIds;
import com.bradero.main.StringResources;
import com.bradero.main.ViewIds;
import com.bradero.model.actions.ActionWeatherForecast;
import com.bradero.model.weather.TempMaxMinWeatherInfo;
import com.bradero.model.weather.WeatherInfo;
import com.bradero.ui.fragments.AbstractActionFragment;

import org.joda.time.DateTime;

/**
 * The weather page: now and today with their icons, min/max, chance of rain and the next days.
 */
public class ActionWeatherMessageFragment extends AbstractActionFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(LayoutIds.fragment_message_weather, container, false);
        // The cast holds only for weather forecast actions; any other non-null action type throws
        // ClassCastException here, while a null action passes through as null and is handled
        // below.
        ActionWeatherForecast forecast = (ActionWeatherForecast) action;
        TextView noWeather = (TextView) rootView.findViewById(ViewIds.text_no_weather);
        // A null action and a forecast without data share this path: the message is set, the info
        // layout is hidden, and the early return keeps every WeatherInfo getter below from being
        // reached.
        if (forecast == null || !forecast.isDataAvailable()) {
            noWeather.setText(StringResources.no_weather_available);
            rootView.findViewById(ViewIds.layout_weather_info).setVisibility(View.GONE);
            return rootView;
        }
        // From here data is available, so the no-weather text is hidden and the info block stays
        // as inflated.
        noWeather.setVisibility(View.GONE);
        WeatherInfo info = forecast.getWeatherInfo();
        ((ImageView) rootView.findViewById(ViewIds.weather_icon)).setImageResource(TempMaxMinWeatherInfo.getWeatherDrawableId(info.getIcon()));
        ((TextView) rootView.findViewById(ViewIds.main_temperature)).setText(info.getTemperature());
        ((TextView) rootView.findViewById(ViewIds.text_weather_description)).setText(forecast.getCurrentSummary());
        ((ImageView) rootView.findViewById(ViewIds.weather_day_icon)).setImageResource(TempMaxMinWeatherInfo.getWeatherDrawableId(info.getDayIcon()));
        ((TextView) rootView.findViewById(ViewIds.text_weather_day_description)).setText(forecast.getForecastText());
        ((TextView) rootView.findViewById(ViewIds.text_temp_max)).setText(info.getTempMax() + "°");
        ((TextView) rootView.findViewById(ViewIds.text_temp_min)).setText(info.getTempMin() + "°");
        ((TextView) rootView.findViewById(ViewIds.chance_of_rain)).setText(info.getChanceOfRain() + "%");

        // Next-day rows are appended to this group; a null day list leaves it as the layout
        // defines it.
        ViewGroup nextDays = (ViewGroup) rootView.findViewById(ViewIds.weather_next_days);
        if (info.getTempMaxMinWeatherInfo() != null) {
            for (TempMaxMinWeatherInfo day : info.getTempMaxMinWeatherInfo()) {
                // Each row is inflated with nextDays as parent only for layout parameters (attach
                // is false) and added at the end of the loop. The date comes from day.day as a
                // DateTime, and max/min are rounded; for example 21.6 and 12.4 show as "22° /
                // 12°".
                View dayView = inflater.inflate(LayoutIds.custom_view_weather_next_days, nextDays, false);
                ((TextView) dayView.findViewById(ViewIds.text_weather_day_date)).setText(DateFormatter.formatDay(getActivity(), new DateTime(day.day)));
                ((ImageView) dayView.findViewById(ViewIds.image_weather)).setImageResource(TempMaxMinWeatherInfo.getWeatherDrawableId(day.icon));
                ((TextView) dayView.findViewById(ViewIds.text_weather_day_temperature)).setText(Math.round(day.tempMax) + "° / " + Math.round(day.tempMin) + "°");
                nextDays.addView(dayView);
            }
        }
        return rootView;
    }

    @Override
    public void disableControls() {
        // Both controls are switched off together; with no host attached nothing is changed.
        if (host != null) {
            host.setPrimaryControlEnabled(false);
            host.setSecondaryControlEnabled(false);
        }
    }
}
