/*
 * Gives the project's boolean resources fixed names in com.bradero.main: each field holds the
 * matching R.bool id, not the boolean itself, so the value must still be resolved through
 * Resources.getBoolean for the current configuration.
 */
package com.bradero.main;

/**
 * Boolean resource ids of this project.
 */
public final class ResourceIds {

    public static final int isTablet = R.bool.isTablet;
    public static final int abs__action_bar_embed_tabs = R.bool.abs__action_bar_embed_tabs;
    public static final int abs__action_bar_expanded_action_views_exclusive = R.bool.abs__action_bar_expanded_action_views_exclusive;
    public static final int abs__split_action_bar_is_narrow = R.bool.abs__split_action_bar_is_narrow;
    public static final int abs__config_showMenuShortcutsWhenKeyboardPresent = R.bool.abs__config_showMenuShortcutsWhenKeyboardPresent;
    public static final int abs__config_actionMenuItemAllCaps = R.bool.abs__config_actionMenuItemAllCaps;
    public static final int abs__config_allowActionMenuItemTextWithIcon = R.bool.abs__config_allowActionMenuItemTextWithIcon;
}
