/*
 * Produces a spoken weather summary for the user's location. process picks a location: the
 * configured custom one, one stored earlier, or one requested from LastLocationFinderService and
 * delivered back by broadcast. It then starts WeatherForecastTask, which fills the package-private
 * fields here and later calls the stored visitor. When no location or data can be had,
 * showNoWeather sets a fixed text and calls the visitor too, so the caller is visited on success
 * and on failure alike.
 */
package com.bradero.model.actions;

import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.location.Location;
import android.os.Parcel;

import co.juliansuarez.libwizardpager.wizard.model.ModelCallbacks;
import co.juliansuarez.libwizardpager.wizard.model.Page;

import com.commonsware.cwac.wakeful.WakefulService;
import com.bradero.main.Alerts;
import com.bradero.main.App;
import com.bradero.main.LogType;
import com.bradero.main.StringResources;
import com.bradero.model.Action;
import com.bradero.model.ActionCallback;
import com.bradero.model.ActionType;
import com.bradero.model.LocationResult;
import com.bradero.model.weather.WeatherInfo;
import com.bradero.services.DataFetcherService;
import com.bradero.services.location.LastLocationFinderService;
import com.bradero.services.location.LocationFinder;
import com.bradero.ui.fragments.AbstractActionFragment;
import com.bradero.ui.fragments.messages.ActionWeatherMessageFragment;

import java.util.Locale;

import org.joda.time.DateTime;

/**
 * An action containing weather information to speak to the user.
 */
public class ActionWeatherForecast extends Action {

    /**
     * Written directly by WeatherForecastTask, which sets it true only when current data was
     * found; it is parceled as a single byte.
     */
    boolean dataAvailable = false;
    WeatherInfo weatherInfo;

    // a weather action must know which is the user's current location in order to fetch the current weather. This location
    // is included in the location attribute.
    private Location location;
    // after fetching the current weather at a given location, information related to the user's weather information is stored in the weatherInfo attribute.
    // Also, several attributes, like summary, currentSummary, forecastText and icon will be set to give a more specific description of the weather.

    String summary = "";
    String icon = "";
    String currentSummary = "";
    String forecastText = "";
    // the forecast date does not represent the current moment, but the date corresponding to the data shown from weather forecast.
    DateTime forecastDate = DateTime.now();

    /**
     * Kept because the visit happens after process returns, from the task, the broadcast receiver
     * or showNoWeather; process must set it before any of these run.
     */
    ActionCallback visitor;

    public ActionWeatherForecast() {
        super(ActionType.WEATHER_FORECAST);
    }

    @Override
    public Page[] createPages(ModelCallbacks callbacks) {
        return null;
    }

    @Override
    public void loadFromWizard(co.juliansuarez.libwizardpager.wizard.model.WizardModel wizardItem) {
    }

    @Override
    protected void fromParcel(Parcel in) {
        // Same order as toParcel. location, forecastDate and visitor are not parceled, so a copy
        // starts without a location and with the current time as its forecast date.
        summary = in.readString();
        icon = in.readString();
        weatherInfo = in.readParcelable(WeatherInfo.class.getClassLoader());
        dataAvailable = in.readByte() != 0;
        currentSummary = in.readString();
        forecastText = in.readString();
    }

    @Override
    protected void toParcel(Parcel dest, int flags) {
        dest.writeString(summary);
        dest.writeString(icon);
        dest.writeParcelable(weatherInfo, flags);
        dest.writeByte((byte) (dataAvailable ? 1 : 0));
        dest.writeString(currentSummary);
        dest.writeString(forecastText);
    }

    @Override
    public String getDetails() {
        return null;
    }

    @Override
    public void fillContentValues(ContentValues values) {
        // The enabled flag is stored as 1 or 0 in param_int_1, and loadFromCursor reads it back by
        // position from column 3.
        values.put("param_int_1", this.isEnabled()?1:0);
    }

    @Override
    public void loadFromCursor(Cursor c) {
        this.setEnabled(c.getInt(3) == 1);
    }

    @Override
    public String getText() {
        return summary;
    }

    @Override
    public String getSubtitle() {
        return icon;
    }

    public void setForecastDate(DateTime forecastDate) {
        this.forecastDate = forecastDate;
    }

    @Override
    public void process(ActionCallback visitor) {
        this.visitor = visitor;
        // While a fetch is in progress, no lookup is made and the no-weather text is shown without
        // an alert.
        if(DataFetcherService.fetchInProgress) {
            showNoWeather(false);
        } else if(App.useCustomLocation()) {
            // An invalid custom location both shows the no-weather text and raises an alert naming
            // the location problem, instead of falling back to the device location.
            LocationResult locationResult = LocationFinder.getCustomLocation(App.getSettings());
            if(locationResult.isInvalid()) {
                showNoWeather(false);
                Alerts.show(App.getContext().getString(StringResources.alert_weather_location_invalid), true);
            } else {
                App.executeTask(new WeatherForecastTask(this), new Location[]{locationResult.getLocation()});
            }
        } else if(location != null) {
            // A location stored earlier, for example by the receiver below, skips the location
            // request.
            LocationResult locationResult = new LocationResult(location);
            App.executeTask(new WeatherForecastTask(this), new Location[]{locationResult.getLocation()});
        } else {
            // The receiver is registered before the request is sent, so the reply cannot arrive
            // before anyone is listening; RECEIVER_NOT_EXPORTED keeps broadcasts from other apps
            // out. 21600000 ms, six hours, is sent as max_time_cache.
            IntentFilter filter = new IntentFilter("com.bradero.SINGLE_LOCATION_UPDATE_ACTION");
            App.getContext().registerReceiver(locationReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
            Intent intent = new Intent(App.getContext(), LastLocationFinderService.class);
            intent.setAction("com.bradero.SINGLE_LOCATION_UPDATE_ACTION");
            intent.putExtra("max_time_cache", 21600000L);
            WakefulService.sendWakefulWork(App.getContext(), intent);
        }
    }

    @Override
    public AbstractActionFragment createFragment(String key) {
        return ActionWeatherMessageFragment.newInstance(getKey(), key, ActionWeatherMessageFragment.class);
    }

    protected BroadcastReceiver locationReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                // Unregisters first so the receiver handles a single reply; if it is already
                // unregistered, the IllegalArgumentException is ignored.
                App.getContext().unregisterReceiver(locationReceiver);
            } catch (IllegalArgumentException ex) {
            }

            String key = LastLocationFinderService.LAST_LOCATION;
            if(intent.hasExtra(key)) {
                Location location = (Location)intent.getExtras().get(key);
                if (location != null) {
                    // Storing the location lets later process calls go straight to the task
                    // without another request.
                    setLocation(location);
                    App.executeTask(new WeatherForecastTask(ActionWeatherForecast.this), new Location[]{location});
                } else {
                    // Both failure branches pass true, so a missing location in the reply also
                    // raises the location-not-available alert.
                    showNoWeather(true);
                }
            } else {
                showNoWeather(true);
            }
        }
    };

    protected void showNoWeather(boolean alert) {
        // Enabled so the action still appears with its fallback text; this needs visitor to have
        // been set by process.
        setEnabled(true);
        App.log("ActionWeatherForecast - Could not get user's location.", LogType.LOG_TYPE_W);
        if(alert) {
            Alerts.show(App.getContext().getString(StringResources.alert_location_not_available), false);
        }
        // Fixed English text, unlike the localized no_weather_available text that
        // WeatherForecastTask uses when data is missing.
        summary = "No weather information available at this moment.";
        visitor.visit(this);
    }

    public WeatherInfo getWeatherInfo() {
        return weatherInfo;
    }

    public boolean isDataAvailable() {
        return dataAvailable;
    }

    @Override
    public Locale getLocale() {
        return App.getCurrentLocale();
    }

    public String getCurrentSummary() {
        return currentSummary;
    }

    public String getForecastText() {
        return forecastText;
    }

    public void setLocation(Location location) {
        this.location = location;
    }
}
