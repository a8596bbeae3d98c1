/*
 * Colours an activity's status bar, but only after tinting has been enabled; the setStatusBar*
 * methods are aliases of the shorter ones.
 */
package com.bradero.ui;

import android.app.Activity;
import android.view.WindowManager;

/**
 * Colours the status bar of an activity.
 */
public class StatusBarTinter {

    private final Activity activity;
    /**
     * False by default, so setTintColor does nothing until tinting is enabled.
     */
    private boolean enabled;

    public StatusBarTinter(Activity activity) {
        this.activity = activity;
    }

    public void setTintEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setStatusBarTintEnabled(boolean enabled) {
        setTintEnabled(enabled);
    }

    public void setTintColor(int color) {
        if (enabled) {
            // The window must draw the system bar backgrounds for setStatusBarColor to take
            // effect.
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            activity.getWindow().setStatusBarColor(color);
        }
    }

    public void setStatusBarTintColor(int color) {
        setTintColor(color);
    }
}
