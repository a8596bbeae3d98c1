/*
 * Checks the stored daily forecast for the user's location against a chance-of-rain threshold. The
 * location is the custom one when the app uses it, otherwise the last known fix. The day is looked
 * up in WeatherStore; when nothing is stored, a data fetch is scheduled and the condition fails.
 * Threshold and notification flag go to param_int_1 and param_int_2 of a row, are read back from
 * positions 3 and 4, and also travel through a Parcel.
 */
package com.bradero.model.conditions;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.location.Location;
import android.os.Parcel;

import co.juliansuarez.libwizardpager.wizard.model.Choice;

import com.bradero.data.WeatherStore;
import com.bradero.main.App;
import com.bradero.main.NotificationHelper;
import com.bradero.main.StringResources;
import com.bradero.model.Condition;
import com.bradero.model.ConditionType;
import com.bradero.model.weather.Data;
import com.bradero.model.weather.TempMaxMinWeatherInfo;
import com.bradero.services.location.LastLocationFinderService;
import com.bradero.services.location.LocationFinder;
import com.bradero.utils.AlarmScheduler;

import org.joda.time.DateTime;

/**
 * Met when the stored forecast's chance of rain for the spoken day (today, or tomorrow after
 * 17:00, as the forecast action reads it) is at least the threshold. When it is not met and the
 * notification is on, the forecast is posted as a notification instead.
 */
public class ConditionWeather extends Condition {

    /**
     * Percent chance of rain at or above which the condition is met; it is 70 unless changed.
     */
    private int chanceOfRain = 70;
    private boolean showNotification = false;

    public ConditionWeather() {
        super(ConditionType.WEATHER);
    }

    @Override
    public boolean isMet(Context context) {
        // The maximum age passed for the last fix is 21600000 ms, which is six hours.
        Location location = App.useCustomLocation() ? LocationFinder.getCustomLocation(App.getSettings()).getLocation()
                : LastLocationFinderService.getLastLocation(context, 21600000L);
        Data day = null;
        if (location != null) {
            DateTime date = DateTime.now();
            // hour > 17 switches to tomorrow from 18:00 on, while at 17:59 today is still used;
            // the lookup returns a pair whose second element is the day's data.
            day = new WeatherStore().getDayData(location.getLatitude(), location.getLongitude(),
                    date.getHourOfDay() > 17 ? date.plusDays(1) : date).second;
        }
        // Covers both no location and no stored day: a data fetch is scheduled and the condition
        // reports not met, with no notification.
        if (day == null) {
            AlarmScheduler.scheduleDataFetcher(true);
            return false;
        }
        // With the default of 70, a probability of 70 is met and 69 is not.
        boolean met = day.getPrecipProbability() >= chanceOfRain;
        // The notification shows the day's summary, its chance of rain and a matching weather
        // icon, and appears only when rain is below the threshold.
        if (!met && showNotification) {
            NotificationHelper.showSimpleNotification(context, day.getSummary(App.getCurrentLocale().getLanguage()),
                    context.getString(StringResources.weather_chance_of_rain) + ": " + day.getPrecipProbability() + "%",
                    TempMaxMinWeatherInfo.getWeatherDrawableId(day.getIcon()), null);
        }
        return met;
    }

    public int getChanceOfRain() {
        return chanceOfRain;
    }

    public void setChanceOfRain(int chanceOfRain) {
        this.chanceOfRain = chanceOfRain;
    }

    public boolean isShowNotification() {
        return showNotification;
    }

    public void setShowNotification(boolean showNotification) {
        this.showNotification = showNotification;
    }

    /** The wizard's notification choice when the notification is on, else null. */
    public Choice getNotificationChoice() {
        return showNotification
                ? new Choice(1, App.getContext().getString(StringResources.show_weather_notification_no_chance_rain)) : null;
    }

    @Override
    public String getSummary() {
        return App.getContext().getString(StringResources.weather_chance_of_rain) + " ≥ " + chanceOfRain + "%";
    }

    @Override
    public void saveToValues(ContentValues values) {
        values.put("param_int_1", chanceOfRain);
        values.put("param_int_2", showNotification ? 1 : 0);
    }

    @Override
    public void loadFromCursor(Cursor cursor) {
        chanceOfRain = cursor.getInt(3);
        showNotification = cursor.getInt(4) == 1;
    }

    @Override
    protected void toParcel(Parcel dest, int flags) {
        dest.writeInt(chanceOfRain);
        dest.writeByte((byte) (showNotification ? 1 : 0));
    }

    @Override
    protected void fromParcel(Parcel in) {
        chanceOfRain = in.readInt();
        showNotification = in.readByte() != 0;
    }
}
