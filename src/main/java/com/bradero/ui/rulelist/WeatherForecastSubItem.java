/*
 * Shows a weather forecast row for a rule's weather action. The row has an hourly line for the
 * trigger time and a day line with a summary and min/max temperatures. inflateView builds the
 * layout with "loading" texts and then calls bindForecast. bindForecast either uses cached
 * forecast data, starts a forecast request with a callback that holds this item, or hides the row.
 * bindWeather and showUnavailable write into the views that inflateView looks up, so they must not
 * run before it.
 */
package com.bradero.ui.rulelist;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bradero.alarm.DateFormatter;
import com.bradero.main.App;
import com.bradero.main.DrawableIds;
import com.bradero.main.LayoutIds;
import com.bradero.main.LogType;
import com.bradero.main.StringResources;
import com.bradero.main.ViewIds;
import com.bradero.model.Action;
import com.bradero.model.ActionType;
import com.bradero.model.Rule;
import com.bradero.model.actions.ActionWeatherForecast;
import com.bradero.model.conditions.ConditionTimeInterval;
import com.bradero.model.weather.TempMaxMinWeatherInfo;
import com.bradero.model.weather.WeatherInfo;
import com.bradero.utils.AndroidUtils;
import com.bradero.utils.StringUtils;

import org.joda.time.DateTime;

public class WeatherForecastSubItem extends RuleListItem {

    private TextView descriptionText;
    private TextView temperatureText;

    private ImageView weatherIcon;
    private ImageView dayIcon;

    private TextView dateText;

    private TextView dayDateText;
    private TextView dayDescriptionText;
    private TextView dayTemperatureText;
    
    
    /**
     * Container of the hourly line, hidden when only the day forecast can be shown.
     */
    private View hourItem;

    public WeatherForecastSubItem(Context context, Rule rule) {
        super(context, rule);
    }

    private View inflateView(LayoutInflater inflater) {
        View view = (LinearLayout) inflater.inflate(LayoutIds.list_subitem_weather, null);
        hourItem = view.findViewById(ViewIds.item_hour);
        
        weatherIcon = (ImageView) view.findViewById(ViewIds.weather_icon);
        dateText = (TextView) view.findViewById(ViewIds.text_weather_date);
        dateText.setText(App.getContext().getString(StringResources.weather_forecast));
        descriptionText = (TextView) view.findViewById(ViewIds.text_weather_description);
        descriptionText.setText(App.getContext().getString(StringResources.loading));
        temperatureText = (TextView) view.findViewById(ViewIds.text_weather_temperature);

        dayIcon = (ImageView) view.findViewById(ViewIds.weather_day_icon);
        dayDateText = (TextView) view.findViewById(ViewIds.text_weather_day_date);
        dayDateText.setText(App.getContext().getString(StringResources.weather_forecast));
        dayDescriptionText = (TextView) view.findViewById(ViewIds.text_weather_day_description);
        dayDescriptionText.setText(App.getContext().getString(StringResources.loading));
        dayTemperatureText = (TextView) view.findViewById(ViewIds.text_weather_day_temperature);
        if (App.isDarkTheme()) {
        	dateText.setTextColor(Color.WHITE);
        	temperatureText.setTextColor(Color.WHITE);
        	dayDateText.setTextColor(Color.WHITE);
        	dayTemperatureText.setTextColor(Color.WHITE);
        }
        // Binding happens during inflation, so the caller must set location before calling
        // getView.
        bindForecast(rule, view);

        return view;
    }

    /**
     * Hides the hourly line and shows reason in the day line, under the capitalised day of date.
     * Only the hourly weather icon is switched to the not-available image; the day icon is left as
     * it is.
     */
    private void showUnavailable(String reason, DateTime date) {
        hourItem.setVisibility(View.GONE);
        dayDateText.setText(StringUtils.capitalize(DateFormatter.formatDay(App.getContext(), date)));
        dayDescriptionText.setText(reason);
        weatherIcon.setImageResource(DrawableIds.ic_weather_na);
    }

    public void bindForecast(Rule rule, View view) {
        ActionWeatherForecast actionForecastWeather = (ActionWeatherForecast) rule.getAction(ActionType.WEATHER_FORECAST);

        // New data is requested only when the action has no data and the rule's trigger is active.
        // With no data and an inactive trigger, control falls through to hiding the row. A rule
        // with this action must have a trigger, because getTrigger() is used without a null check.
        if (actionForecastWeather != null &&
                (!actionForecastWeather.isDataAvailable()) && 
                rule.getTrigger().isActive(context)) {

        	App.log("WeatherRuleListSubItem - No weather info available. Requesting it for rule id: " + 
                    this.rule.getId(), LogType.LOG_TYPE_V);
            DateTime date = rule.getTrigger().getNextDate();
            // True when the next date is less than four days from now. A trigger two days ahead
            // minus four days lies in the past, so a request is sent. A trigger six days ahead
            // still lands two days ahead, so the unavailable text is shown instead.
            boolean realForecast = date.minusDays(4).isBeforeNow();
            if ( realForecast ) {
                // The forecast is requested for one hour after the trigger time.
                actionForecastWeather.setForecastDate(date.plusHours(1));
                actionForecastWeather.setLocation(location);
                actionForecastWeather.process(new WeatherForecastSubItemCallback(this, date));
            } else {
                // Weather for this data is not available at all yet
                showUnavailable(App.getContext().getString(StringResources.weather_not_available_for_this_date), date);
            }
        } else if (actionForecastWeather != null && actionForecastWeather.isDataAvailable()) {
        	App.log("WeatherRuleListSubItem - Using cached weather info for rule id: " + this.rule.getId(),
                    LogType.LOG_TYPE_V);
            DateTime date = rule.getTrigger().getNextDate();

            bindWeather(actionForecastWeather, date);
        } else {
            // Reached when there is no weather action, or no data and an inactive trigger; the
            // whole sub-item is hidden.
            view.setVisibility(View.GONE);
        }
    }

    void bindWeather(Action action, DateTime date) {
        // A null action and an action without weather info both show the no-weather text.
        if (action == null || ((ActionWeatherForecast)action).getWeatherInfo() == null) {
            showUnavailable(App.getContext().getString(StringResources.no_weather_available), date);
            return;
        }
        WeatherInfo forecast = (((ActionWeatherForecast)action)).getWeatherInfo();

        dateText.setText(StringUtils.capitalize(App.getContext().getString(StringResources.at) +
                " " + AndroidUtils.getTimeFormat(App.getContext()).format(date.toDate())));
        weatherIcon.setImageResource(TempMaxMinWeatherInfo.getWeatherDrawableId(forecast.getIcon()));
        dayIcon.setImageResource(TempMaxMinWeatherInfo.getWeatherDrawableId(forecast.getDayIcon()));
        // The hourly line is filled only when the converted trigger date is less than a day away
        // and the action still reports data. For example, a trigger 10 hours ahead shows the line,
        // and one 30 hours ahead hides it.
        if (ConditionTimeInterval.dateConverter.convert(date).minusDays(1).isBeforeNow() && ((ActionWeatherForecast)action).isDataAvailable()) {
            descriptionText.setText(forecast.getSummary(App.getLocale().getLanguage()));
            temperatureText.setText(forecast.getTemperature());
        } else {
        	hourItem.setVisibility(View.GONE);
        }

        dayDateText.setText(StringUtils.capitalize(DateFormatter.formatDay(App.getContext(), date)));
        dayDescriptionText.setText(forecast.getDaySummary(App.getLocale().getLanguage()));
        // Minimum and maximum temperatures are joined with a slash, minimum first.
        dayTemperatureText.setText(forecast.getTempMin() + "/" + forecast.getTempMax());
    }

    @Override
    public View getView(LayoutInflater inflater, View rowView) {
        // The list view and the detail view are built the same way.
        return inflateView(inflater);
    }

    @Override
    public View getDetailView(LayoutInflater inflater, View rowView) {
        return inflateView(inflater);
    }
}
