/*
 * Holds one forecast day's day value, lowest and highest temperature, and icon name, and maps icon
 * names to drawables. The parcel carries the four fields in declaration order, and the creator
 * reads them back in that order through the constructor.
 */
package com.bradero.model.weather;

import android.os.Parcel;
import android.os.Parcelable;

import com.bradero.main.DrawableIds;

/**
 * Minimum and maximum of one coming day, for the next-days view.
 */
public class TempMaxMinWeatherInfo implements Parcelable {

    public final long day;
    public final double tempMin;
    public final double tempMax;
    public final String icon;

    public TempMaxMinWeatherInfo(long day, double tempMin, double tempMax, String icon) {
        this.day = day;
        this.tempMin = tempMin;
        this.tempMax = tempMax;
        this.icon = icon;
    }

    /** Maps a forecast icon name to its drawable; unknown names give the not-available icon. */
    public static int getWeatherDrawableId(String icon) {
        // Comparing from the literal side lets a null icon fall through to the not-available
        // drawable instead of throwing.
        if ("clear_day".equals(icon)) return DrawableIds.ic_weather_sun;
        if ("clear_night".equals(icon)) return DrawableIds.ic_weather_moon;
        if ("rain".equals(icon)) return DrawableIds.ic_weather_rain;
        // Snow and sleet share one drawable.
        if ("snow".equals(icon) || "sleet".equals(icon)) return DrawableIds.ic_weather_snow;
        if ("wind".equals(icon)) return DrawableIds.ic_weather_wind;
        if ("fog".equals(icon)) return DrawableIds.ic_weather_fog;
        if ("cloudy".equals(icon)) return DrawableIds.ic_weather_cloudy;
        if ("partly_cloudy_day".equals(icon)) return DrawableIds.ic_weather_partly_cloudy_day;
        if ("partly_cloudy_night".equals(icon)) return DrawableIds.ic_weather_partly_cloudy_night;
        return DrawableIds.ic_weather_na;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here must match the argument order in createFromParcel: day, min, max, icon.
        dest.writeLong(day);
        dest.writeDouble(tempMin);
        dest.writeDouble(tempMax);
        dest.writeString(icon);
    }

    public static final Parcelable.Creator<TempMaxMinWeatherInfo> CREATOR = new Parcelable.Creator<TempMaxMinWeatherInfo>() {
        public TempMaxMinWeatherInfo createFromParcel(Parcel in) {
            // Java evaluates arguments left to right, so the reads happen in the order the fields
            // were written.
            return new TempMaxMinWeatherInfo(in.readLong(), in.readDouble(), in.readDouble(), in.readString());
        }

        public TempMaxMinWeatherInfo[] newArray(int size) {
            return new TempMaxMinWeatherInfo[size];
        }
    };
}
