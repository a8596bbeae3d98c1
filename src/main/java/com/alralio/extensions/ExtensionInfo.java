package com.alralio.extensions;

import android.content.ComponentName;

/**
 * An installed extension (component, title, optional settings activity and its latest data), or an
 * entry of the install list (name, developer and store link).
 */
public class ExtensionInfo {

    public ComponentName componentName;
    public String title;
    public ComponentName settingsActivity;
    // Never null: an extension that has not sent anything yet has empty data.
    public ExtensionData data = new ExtensionData();

    private String name;
    private String developer;
    private String playStoreUrl;

    public ExtensionInfo(ComponentName componentName, String title, ComponentName settingsActivity) {
        this.componentName = componentName;
        this.title = title;
        this.settingsActivity = settingsActivity;
    }

    public ExtensionInfo(Object owner, String name, String developer, String playStoreUrl) {
        this.name = name;
        this.developer = developer;
        this.playStoreUrl = playStoreUrl;
    }

    public String getName() {
        return name;
    }

    public String getDeveloper() {
        return developer;
    }

    public String getPlayStoreUrl() {
        return playStoreUrl;
    }
}
