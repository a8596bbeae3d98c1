package com.bradero.utils;

import android.app.Activity;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Toast;

/**
 * One-time hints on the buttons of a screen: each title is shown once, after its delay, and
 * remembered in the preferences.
 */
public class ShowcaseHelper {

    private final Activity activity;

    public ShowcaseHelper(Activity activity) {
        this.activity = activity;
    }

    public void addHint(final View view, final String title, int delayMs) {
        final SharedPreferences prefs = activity.getPreferences(Activity.MODE_PRIVATE);
        final String key = "showcase_" + title;
        if (view == null || prefs.getBoolean(key, false)) return;
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (activity.isFinishing() || view.getVisibility() != View.VISIBLE) return;
                prefs.edit().putBoolean(key, true).apply();
                Toast.makeText(activity, title, Toast.LENGTH_SHORT).show();
            }
        }, delayMs);
    }
}
