package com.bradero.model.weather;

import com.bradero.langdetect.util.LanguageUtils;
import com.bradero.main.App;

/**
 * One stored forecast point: a whole day (with minimum and maximum) or one hour. The summary in
 * a language is the localized text of the icon name, or the server's text when there is none.
 */
public class Data {

    private final long time;
    private final String icon;
    private final String summary;
    private final Double temperature;
    private final Double temperatureMin;
    private final Double temperatureMax;
    private final int precipProbability;

    public Data(long time, String icon, String summary, Double temperature, Double temperatureMin,
                Double temperatureMax, int precipProbability) {
        this.time = time;
        this.icon = icon;
        this.summary = summary;
        this.temperature = temperature;
        this.temperatureMin = temperatureMin;
        this.temperatureMax = temperatureMax;
        this.precipProbability = precipProbability;
    }

    public static String getSummary(String icon, String summary, String lang) {
        try {
            String text = LanguageUtils.getStringLocale(App.getContext(), icon, lang);
            if (text != null && text.length() > 0) {
                return text;
            }
        } catch (Exception ex) {
            // no localized text for this icon
        }
        return summary;
    }

    public String getSummary(String lang) {
        return getSummary(icon, summary, lang);
    }

    public String getSummary() {
        return summary;
    }

    public long getTime() {
        return time;
    }

    public String getIcon() {
        return icon;
    }

    public Double getTemperature() {
        return temperature;
    }

    public Double getTemperatureMin() {
        return temperatureMin;
    }

    public Double getTemperatureMax() {
        return temperatureMax;
    }

    /** Chance of rain in percent. */
    public int getPrecipProbability() {
        return precipProbability;
    }
}
