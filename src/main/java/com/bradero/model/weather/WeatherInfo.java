/*
 * Collects the current-hour and whole-day forecast of one location into a flat object that can
 * cross a parcel. The constructor copies icon, text and temperature from the current Data, and
 * icon, text, minimum, maximum and rain chance from the day's Data. The coming days' list is
 * filled later through setTempMaxMinWeatherInfo. Temperature getters round to whole degrees and
 * return text, and summaries are localized through Data.getSummary.
 */
package com.bradero.model.weather;

import android.location.Location;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * The stored forecast of one place: the current hour, the day, and the coming days' minimum and
 * maximum. Temperatures are given as rounded text.
 */
public class WeatherInfo implements Parcelable {

    /**
     * writeToParcel unboxes this with writeLong, so a null id throws NullPointerException there.
     */
    private final Long id;
    private final Location location;
    private final String icon, summary, dayIcon, daySummary;
    private final double temperature, tempMin, tempMax;
    private final int chanceOfRain;
    private List<TempMaxMinWeatherInfo> tempMaxMinList = new ArrayList<TempMaxMinWeatherInfo>();

    public WeatherInfo(Long id, Data now, Data today, Location location) {
        this.id = id;
        this.location = location;
        icon = now.getIcon();
        summary = now.getSummary();
        // Unboxes the Double, so the current Data must carry a temperature, or this throws
        // NullPointerException.
        temperature = now.getTemperature();
        dayIcon = today.getIcon();
        daySummary = today.getSummary();
        // The day's Data must carry both a minimum and a maximum, since a null here throws
        // NullPointerException on unboxing.
        tempMin = today.getTemperatureMin();
        tempMax = today.getTemperatureMax();
        chanceOfRain = today.getPrecipProbability();
    }

    private WeatherInfo(Parcel in) {
        id = in.readLong();
        location = in.readParcelable(Location.class.getClassLoader());
        icon = in.readString();
        summary = in.readString();
        dayIcon = in.readString();
        daySummary = in.readString();
        temperature = in.readDouble();
        tempMin = in.readDouble();
        tempMax = in.readDouble();
        chanceOfRain = in.readInt();
        // readTypedList fills the existing list, which the field initializer has already created
        // before this constructor body runs.
        in.readTypedList(tempMaxMinList, TempMaxMinWeatherInfo.CREATOR);
    }

    public void setTempMaxMinWeatherInfo(List<TempMaxMinWeatherInfo> list) {
        // Replaces the list reference rather than copying the given list.
        tempMaxMinList = list;
    }

    public List<TempMaxMinWeatherInfo> getTempMaxMinWeatherInfo() {
        return tempMaxMinList;
    }

    public String getIcon() {
        return icon;
    }

    public String getDayIcon() {
        return dayIcon;
    }

    public String getSummary(String lang) {
        return Data.getSummary(icon, summary, lang);
    }

    public String getDaySummary(String lang) {
        return Data.getSummary(dayIcon, daySummary, lang);
    }

    public String getTemperature() {
        // Math.round on a double returns a long: 21.5 gives "22°" and -0.5 gives "0°".
        return Math.round(temperature) + "°";
    }

    public String getTempMin() {
        // Bare number, with no degree sign, unlike getTemperature.
        return Long.toString(Math.round(tempMin));
    }

    public String getTempMax() {
        return Long.toString(Math.round(tempMax));
    }

    public int getChanceOfRain() {
        return chanceOfRain;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeParcelable(location, flags);
        dest.writeString(icon);
        dest.writeString(summary);
        dest.writeString(dayIcon);
        dest.writeString(daySummary);
        dest.writeDouble(temperature);
        dest.writeDouble(tempMin);
        dest.writeDouble(tempMax);
        dest.writeInt(chanceOfRain);
        // Written last, matching the last read in the parcel constructor, whose whole field order
        // must mirror this method.
        dest.writeTypedList(tempMaxMinList);
    }

    public static final Parcelable.Creator<WeatherInfo> CREATOR = new Parcelable.Creator<WeatherInfo>() {
        public WeatherInfo createFromParcel(Parcel in) {
            return new WeatherInfo(in);
        }

        public WeatherInfo[] newArray(int size) {
            return new WeatherInfo[size];
        }
    };
}
