/*
 * Finds installed extensions by querying the package manager for services that handle
 * ACTION_EXTENSION. The user's active set is stored as a comma-joined list of flattened component
 * names in default shared preferences. The latest ExtensionData per component is kept in memory
 * and copied onto each ExtensionInfo that getAvailableExtensions builds. The active list is
 * filtered against the installed components on every read, so an uninstalled extension drops out
 * without any cleanup step.
 */
package com.alralio.extensions;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Finds the installed extensions (services with the ACTION_EXTENSION filter), keeps the list the
 * user switched on and the latest data each extension published.
 */
public class ExtensionsManager {

    /** Intent action an extension service handles; it is also how the app asks it for fresh data. */
    public static final String ACTION_EXTENSION = "com.alralio.extensions.Extension";
    /** Optional meta-data of the extension service: class name of its settings activity. */
    public static final String META_SETTINGS_ACTIVITY = "settingsActivity";
    /**
     * Preference key for the comma-separated flattened component names.
     */
    private static final String PREF_ACTIVE_EXTENSIONS = "active_extensions";

    /**
     * Process-wide singleton, created by the first getInstance call.
     */
    private static ExtensionsManager instance;

    private final Context context;
    /**
     * Held in memory only, so it is empty again in a new process until extensions publish. Guarded
     * by the synchronized methods below.
     */
    private final Map<ComponentName, ExtensionData> latestData = new HashMap<ComponentName, ExtensionData>();

    private ExtensionsManager(Context context) {
        this.context = context;
    }

    /**
     * Keeps the application context, so an activity passed in is not held by the singleton.
     */
    public static synchronized ExtensionsManager getInstance(Context context) {
        if (instance == null) {
            instance = new ExtensionsManager(context.getApplicationContext());
        }
        return instance;
    }

    public List<ExtensionInfo> getAvailableExtensions() {
        List<ExtensionInfo> extensions = new ArrayList<ExtensionInfo>();
        PackageManager pm = context.getPackageManager();
        // GET_META_DATA is needed, otherwise serviceInfo.metaData would be null and no settings
        // activity would be found.
        for (ResolveInfo ri : pm.queryIntentServices(new Intent(ACTION_EXTENSION), PackageManager.GET_META_DATA)) {
            ComponentName cn = new ComponentName(ri.serviceInfo.packageName, ri.serviceInfo.name);
            Bundle meta = ri.serviceInfo.metaData;
            String settings = meta == null ? null : meta.getString(META_SETTINGS_ACTIVITY);
            // The settings activity is resolved inside the extension's own package; an empty or
            // missing value means no settings button.
            ExtensionInfo info = new ExtensionInfo(cn, ri.loadLabel(pm).toString(),
                    TextUtils.isEmpty(settings) ? null : new ComponentName(cn.getPackageName(), settings));
            // Shares the stored data object, which is empty until the extension first publishes.
            info.data = getExtension(cn).data;
            extensions.add(info);
        }
        return extensions;
    }

    /**
     * Runs a full package query on each call.
     */
    public List<ComponentName> getExtensionComponents() {
        List<ComponentName> components = new ArrayList<ComponentName>();
        for (ExtensionInfo info : getAvailableExtensions()) {
            components.add(info.componentName);
        }
        return components;
    }

    /** The extensions the user switched on that are still installed. */
    public List<ComponentName> getActiveExtensions() {
        List<ComponentName> active = new ArrayList<ComponentName>();
        List<ComponentName> installed = getExtensionComponents();
        // An empty preference splits into one empty string. unflattenFromString returns null for
        // it, so the result is an empty list.
        for (String s : getPreferences().getString(PREF_ACTIVE_EXTENSIONS, "").split(",")) {
            ComponentName cn = ComponentName.unflattenFromString(s);
            // Components no longer installed are skipped but stay in the preference until the next
            // write.
            if (cn != null && installed.contains(cn)) {
                active.add(cn);
            }
        }
        return active;
    }

    /**
     * Overwrites the stored list with exactly the given components, in the given order.
     */
    public void setActiveExtensions(List<ComponentName> active) {
        List<String> names = new ArrayList<String>();
        for (ComponentName cn : active) {
            names.add(cn.flattenToString());
        }
        // commit writes synchronously, so a following getActiveExtensions sees the new value.
        getPreferences().edit().putString(PREF_ACTIVE_EXTENSIONS, TextUtils.join(",", names)).commit();
    }

    /** The extension with its latest data; data is empty, never null, before the first update. */
    public synchronized ExtensionInfo getExtension(ComponentName component) {
        // Title and settings activity are null here; only component and data are set.
        ExtensionInfo info = new ExtensionInfo(component, null, null);
        ExtensionData data = latestData.get(component);
        if (data != null) {
            info.data = data;
        }
        return info;
    }

    public synchronized void updateExtensionData(ComponentName component, ExtensionData data) {
        // Replaces any earlier data of the component.
        latestData.put(component, data);
    }

    private SharedPreferences getPreferences() {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }
}
