package com.bradero.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Locale;

/**
 * One chunk of speech in one language. The float is the chunk's priority, which the speech service
 * uses as its volume (1 = full).
 */
public class TtsTextToSpeak implements Parcelable {

    public static final Parcelable.Creator<TtsTextToSpeak> CREATOR = new Parcelable.Creator<TtsTextToSpeak>() {
        public TtsTextToSpeak createFromParcel(Parcel in) {
            return new TtsTextToSpeak(in.readString(), (Locale) in.readSerializable(), in.readFloat());
        }

        public TtsTextToSpeak[] newArray(int size) {
            return new TtsTextToSpeak[size];
        }
    };
    private final String text;
    private final Locale locale;
    private final float priority;

    public TtsTextToSpeak(String text, Locale locale) {
        this(text, locale, 1);
    }

    public TtsTextToSpeak(String text, Locale locale, float priority) {
        this.text = text;
        this.locale = locale;
        this.priority = priority;
    }

    public String getText() {
        return text;
    }

    /**
     * The text as it is joined with the next part: ending in a space, so sentences stay apart.
     */
    public String getSpeechText() {
        return text == null || text.endsWith(" ") ? text : text + " ";
    }

    public String getOriginalText() {
        return text;
    }

    public Locale getTextLocale() {
        return locale;
    }

    public Locale getLocale() {
        return locale;
    }

    public float getPriority() {
        return priority;
    }

    public float getVolume() {
        return priority;
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(text);
        dest.writeSerializable(locale);
        dest.writeFloat(priority);
    }

    public String toString() {
        return text;
    }
}
