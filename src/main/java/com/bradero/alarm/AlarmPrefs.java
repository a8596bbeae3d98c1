/*
 * Thin static pass-throughs to SharedPreferences string-set reads and Editor writes; the editor
 * still needs apply or commit to save the value.
 */
package com.bradero.alarm;

import android.content.SharedPreferences;

import java.util.Set;

/**
 * String-set preferences.
 */
public final class AlarmPrefs {

    public static Set<String> getStringSet(SharedPreferences prefs, String key, Set<String> defValues) {
        return prefs.getStringSet(key, defValues);
    }

    public static void putStringSet(SharedPreferences.Editor editor, String key, Set<String> values) {
        editor.putStringSet(key, values);
    }
}
