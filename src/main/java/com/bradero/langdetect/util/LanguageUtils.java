package com.bradero.langdetect.util;

import android.content.Context;

import com.bradero.main.App;
import com.bradero.main.StringResources;

import java.util.Locale;

/**
 * Texts in a given language: the string resource named key_lang (e.g. weather_today_en), falling
 * back to English, then to the plain key, when the language has none.
 */
public final class LanguageUtils {

    public static String getStringLocale(Context context, String key, String lang, String... args) {
        int id = 0;
        for (String name : new String[] { key + "_" + lang, key + "_en", key }) {
            id = id != 0 ? id : context.getResources().getIdentifier(name, "string", context.getPackageName());
        }
        return context.getString(id, (Object[]) args);
    }

    /**
     * What is said instead of a message whose language the engine can't speak.
     */
    public static String getLanguageNotAvailableText(Locale locale) {
        return App.getContext().getString(StringResources.tts_language_not_available, locale.getDisplayLanguage());
    }
}
