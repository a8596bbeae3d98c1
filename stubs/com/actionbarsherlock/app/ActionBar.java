// Stand-in for ActionBarSherlock's ActionBar: hands on to the platform android.app.ActionBar, which may be
// absent (no-title themes).
package com.actionbarsherlock.app;

import android.graphics.drawable.Drawable;

public class ActionBar {
    private final android.app.ActionBar bar;

    ActionBar(android.app.ActionBar bar) {
        this.bar = bar;
    }

    public void setBackgroundDrawable(Drawable d) {
        if (bar != null) {
            bar.setBackgroundDrawable(d);
        }
    }
}
