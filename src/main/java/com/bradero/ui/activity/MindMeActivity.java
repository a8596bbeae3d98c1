/*
 * Base activity that applies the app's look when it is created: it uses the dark theme when the
 * app asks for it, a custom action bar background if one is set, and a blue status bar tint on
 * versions that support tinting.
 */
package com.bradero.ui.activity;

import android.os.Bundle;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.bradero.main.App;
import com.bradero.main.ColorResources;
import com.bradero.main.Styles;
import com.bradero.ui.StatusBarTinter;
import com.bradero.utils.AndroidVersion;

public class MindMeActivity extends SherlockFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        if (App.useDarkTheme()) {
            // setTheme has to run before super.onCreate, so that the views and action bar created
            // there pick up the dark theme.
            setTheme(Styles.Theme_Dark_NoTitleBar_Workaround);
        }

        super.onCreate(savedInstanceState);

        // With no background in the settings, the action bar keeps the theme's default.
        if (App.getSettings().getActionBarBackground() != null) {
            getSupportActionBar().setBackgroundDrawable(App.getSettings().getActionBarBackground());
        }

        if (AndroidVersion.supportsStatusBarTint)  {
            StatusBarTinter tinter = new StatusBarTinter(this);
            tinter.setStatusBarTintEnabled(true);
            tinter.setStatusBarTintColor(getResources().getColor(ColorResources.blue_mindme_logo));
        }
    }
}
