// Stand-in for ActionBarSherlock's ActionBar: hands on to the platform android.app.ActionBar, which may be
// absent (no-title themes); a(Drawable) = setBackgroundDrawable.
package com.actionbarsherlock.app;

import android.graphics.drawable.Drawable;

public class ActionBar {
    private final android.app.ActionBar bar;

    ActionBar(android.app.ActionBar bar) {
        this.bar = bar;
    }

    /** setBackgroundDrawable */
    public void a(Drawable d) {
        if (bar != null) {
            bar.setBackgroundDrawable(d);
        }
    }
}
