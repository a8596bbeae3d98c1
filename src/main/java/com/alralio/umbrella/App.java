/*
 * Configures the shared base application for the umbrella variant. After the base onCreate, it
 * fills one AppSettings with a single quick rule type, icons and labels, feature switches, ad and
 * store identifiers, a support address, enabled sections and preferences to hide. The finished
 * object is then handed to setSettings.
 */
package com.alralio.umbrella;

import com.bradero.main.AppSettings;
import com.bradero.main.Section;
import com.bradero.model.RuleType;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class App extends com.bradero.main.App {

    @Override
    public void onCreate() {

        super.onCreate();

        AppSettings appSettings = new AppSettings("com.alralio.umbrella");
        appSettings.addRules(new RuleType[] { RuleType.QUICK_UMBRELLA });
        appSettings.setIcon(getAppContext().getResources().getDrawable(R.drawable.umbrella_small));
        appSettings.setLabel(getAppContext().getString(R.string.default_label));
        // The summary is the alarm_settings string lowercased with the device's default locale.
        appSettings.setSummary(getAppContext().getString(R.string.alarm_settings).toLowerCase(Locale.getDefault()));
        appSettings.setLogoResId(R.drawable.umbrella_icon_notification);
        appSettings.setFeatures(false, false, false);
        appSettings.enableFeatureNine(true);
        appSettings.setFeatureFour(false);
        appSettings.setFeatureFive(false);
        appSettings.setAdIds("AD_UNIT_ID_PLACEHOLDER_1", "AD_UNIT_ID_PLACEHOLDER_2");
        appSettings.setFeatureEight(false);
        // Threshold is set to 1 here.
        appSettings.setThreshold(1);
        appSettings.setFeatureSeven(false);
        appSettings.setPlayStoreProKeyUrl("https://play.google.com/store/apps/details?id=com.example.umbrellapro");
        appSettings.setPlayStoreUrl("https://play.google.com/store/apps/details?id=com.example.umbrella");
        appSettings.setSupportEmail("support@vendor.example");
        // Only the actions and triggers sections are enabled.
        appSettings.setEnabledTypes(EnumSet.of(Section.SECTION_ACTIONS, Section.SECTION_TRIGGERS));

        // These keys are hidden wherever they appear, not only within one category.
        Set<String> keys = new HashSet<String>();
        keys.add("pref_location_trigger");
        keys.add("pref_alarms");
        keys.add("useDarkTheme");
        appSettings.setHiddenPreferenceKeys(keys);

        // Maps a category key to the preference keys hidden only inside that category. For
        // example, adjustVolume is hidden under pref_audio.
        Map<String, String[]> hiddenByCategory = new HashMap<String, String[]>();
        hiddenByCategory.put("pref_voice_lang", new String[] { "prefAutodetectLanguage" });
        hiddenByCategory.put("pref_audio", new String[] { "adjustVolume" });
        hiddenByCategory.put("pref_display", new String[] { "displaySpokenText" });
        appSettings.setHiddenPreferencesByCategory(hiddenByCategory);

        // The settings are installed last, after every field above has been set.
        setSettings(appSettings);

    }

}
