/*
 * Holds what one extension published: a title, a description, an icon given as a resource id or a
 * URI with a size, RemoteViews, and speech text with its locale. fromBundle builds an instance
 * from the extras under the KEY_ names, and the getters only read it back. A missing string key
 * leaves its field null.
 */
package com.alralio.extensions;

import android.net.Uri;
import android.os.Bundle;
import android.widget.RemoteViews;

import java.util.Locale;

/**
 * What an extension publishes: a title, a description, an icon, RemoteViews for the message page
 * and a text to speak in a given language. An extension sends it as the extras named below.
 */
public class ExtensionData {

    /**
     * Extra keys an extension uses; fromBundle reads each one from the bundle.
     */
    public static final String KEY_TITLE = "title";
    public static final String KEY_DESCRIPTION = "description";
    public static final String KEY_ICON_ID = "icon_id";
    public static final String KEY_ICON_URI = "icon_uri";
    public static final String KEY_ICON_SIZE = "icon_size";
    public static final String KEY_REMOTE_VIEWS = "remote_views";
    public static final String KEY_SPEECH_TEXT = "speech_text";
    public static final String KEY_SPEECH_LOCALE = "speech_locale";

    private String title;
    private String description;
    private int iconId;
    private Uri iconUri;
    /**
     * -1 means no size was sent; fromBundle keeps that default when the key is absent.
     */
    private int iconSize = -1;
    private RemoteViews remoteViews;
    private String speechText;
    private Locale speechLocale;

    public static ExtensionData fromBundle(Bundle b) {
        ExtensionData data = new ExtensionData();
        data.title = b.getString(KEY_TITLE);
        data.description = b.getString(KEY_DESCRIPTION);
        // 0 when the key is absent.
        data.iconId = b.getInt(KEY_ICON_ID);
        String uri = b.getString(KEY_ICON_URI);
        // A missing icon URI stays null instead of being parsed.
        data.iconUri = uri == null ? null : Uri.parse(uri);
        data.iconSize = b.getInt(KEY_ICON_SIZE, -1);
        // Null when the extension sent no RemoteViews.
        data.remoteViews = b.getParcelable(KEY_REMOTE_VIEWS);
        data.speechText = b.getString(KEY_SPEECH_TEXT);
        // A language tag such as "en-GB".
        String locale = b.getString(KEY_SPEECH_LOCALE);
        // Locale.forLanguageTag turns "en-GB" into English, United Kingdom; a missing tag leaves
        // the locale null.
        data.speechLocale = locale == null ? null : Locale.forLanguageTag(locale);
        return data;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public int getIconId() {
        return iconId;
    }

    public Uri getIconUri() {
        return iconUri;
    }

    public int getIconSize() {
        return iconSize;
    }

    public RemoteViews getRemoteViews() {
        return remoteViews;
    }

    public String getSpeechText() {
        return speechText;
    }

    public Locale getSpeechLocale() {
        return speechLocale;
    }
}
