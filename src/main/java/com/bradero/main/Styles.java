package com.bradero.main;

/**
 * Style resource ids of this project.
 */
public final class Styles {
    public static final int AlarmAlertFullScreenThemeTransparent = R.style.AlarmAlertFullScreenThemeTransparent;
    public static final int Theme_Dark_NoTitleBar_Workaround = R.style.Theme_Dark_NoTitleBar_Workaround;
}
