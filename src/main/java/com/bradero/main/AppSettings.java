/*
 * Holds one app configuration in a mutable object. It covers feature switches, ad unit ids, store
 * and support addresses, the logo, a rule list, hidden preference keys and a content URI matcher
 * built from the authority passed to the constructor. Callers set values through the setters and
 * read them back either through the matching getters or through the reader methods near the end,
 * which map the unnamed feature flags onto behaviours. Lists, sets and maps are held and returned
 * by reference, so a caller that changes one it was handed changes the settings. Two readers go
 * past the stored fields and ask App for the ad-free state and a stored weather address.
 */
package com.bradero.main;

import android.content.UriMatcher;
import android.graphics.drawable.Drawable;

import com.bradero.model.RuleType;
import com.bradero.ui.rulelist.RuleItemType;
import com.bradero.utils.AndroidVersion;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class AppSettings {
    /**
     * Starts with every Section constant. The field is public, so it can be replaced directly as
     * well as through setEnabledTypes.
     */
    public EnumSet<Section> enabledTypes = EnumSet.allOf(Section.class);
    /**
     * Any URI not registered in the constructor makes match() return UriMatcher.NO_MATCH.
     */
    private final UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
    private Drawable icon;
    /**
     * The default logo depends on AndroidVersion.isRecent, read once when the object is built.
     * setLogoResId overrides it, and getNotificationIcon returns the same value.
     */
    private int logoResId = AndroidVersion.isRecent ? DrawableIds.mindme_logo_white_flat_hdpi : DrawableIds.mindme_logo_white_flat_hdpi_small;
    private String adBannerId = "YOUR_BANNER_AD_UNIT_ID";
    private String adInterstitialId = "YOUR_INTERSTITIAL_AD_UNIT_ID";
    /**
     * Only Four, Six and Seven start true. setFeatures sets One to Three together, and Six has no
     * setter, so isCreationDateVisible always returns true.
     */
    private boolean featureOne = false, featureTwo = false, featureThree = false, featureFour = true, featureFive = false, featureSix = true, featureSeven = true, featureEight = false;
    private String playStoreProKeyUrl = "https://play.google.com/store/apps/details?id=com.bradero.talkerprokey";
    private String playStoreUrl = "https://play.google.com/store/apps/details?id=com.bradero.main";
    private String supportEmail = "support@app.example";
    private Set<String> hiddenPreferenceKeys = new HashSet<String>();
    private Map<String, String[]> hiddenPreferencesByCategory = new HashMap<String, String[]>();
    private Map<RuleItemType, Boolean> itemStates = new HashMap<RuleItemType, Boolean>();
    /**
     * Default 5. setThreshold accepts any int, negative or zero included, with no range check.
     */
    private int threshold = 5;
    /**
     * Only enableFeatureNine changes this, and only from false to true, so once on it stays on for
     * the life of the object.
     */
    private boolean featureNine = false;
    private String label, summary;
    private List<RuleType> rules = new ArrayList<RuleType>();
    private final String authority;

    public AppSettings(final String authority) {
        this.authority = authority;
        uriMatcher.addURI(this.authority, "alarm", 1);
        uriMatcher.addURI(this.authority, "alarm/#", 2);
    }

    /**
     * Returns the live list, so rules added later through addRules also appear in a list handed
     * out earlier.
     */
    public List<RuleType> getRules() {
        return rules;
    }

    /**
     * Appends in array order after any existing rules. Duplicates are kept, and a null array makes
     * the loop throw NullPointerException.
     */
    public void addRules(RuleType[] rules) {
        for (RuleType r : rules)
            this.rules.add(r);
    }

    public String getAuthority() {
        return authority;
    }

    public UriMatcher getUriMatcher() {
        return uriMatcher;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public Drawable getIcon() {
        return icon;
    }

    public void setLogoResId(int logoResId) {
        this.logoResId = logoResId;
    }

    public int getLogoResId() {
        return logoResId;
    }

    /**
     * Sets only flags One to Three; the other flags keep their values.
     */
    public void setFeatures(boolean feature1, boolean feature2,
                            boolean feature3) {
        this.featureOne = feature1;
        this.featureTwo = feature2;
        this.featureThree = feature3;
    }

    public boolean isFeatureOne() {
        return featureOne;
    }

    public boolean isFeatureTwo() {
        return featureTwo;
    }

    public boolean isFeatureThree() {
        return featureThree;
    }

    public String getAdBannerId() {
        return adBannerId;
    }

    public String getAdInterstitialId() {
        return adInterstitialId;
    }

    /**
     * Replaces both ids in one call; neither id has a setter of its own.
     */
    public void setAdIds(String adBannerId, String adInterstitialId) {
        this.adBannerId = adBannerId;
        this.adInterstitialId = adInterstitialId;
    }

    public void setFeatureFour(boolean featureFour) {
        this.featureFour = featureFour;
    }

    public boolean isFeatureFour() {
        return featureFour;
    }

    public boolean isFeatureFive() {
        return featureFive;
    }

    public void setFeatureFive(boolean featureFive) {
        this.featureFive = featureFive;
    }

    /**
     * The set is stored as passed, so later changes by the caller show through. Null is stored
     * too, and getHiddenPreferenceKeys then returns null.
     */
    public void setHiddenPreferenceKeys(Set<String> keys) {
        this.hiddenPreferenceKeys = keys;
    }

    public Set<String> getHiddenPreferenceKeys() {
        return hiddenPreferenceKeys;
    }

    /**
     * Stored as passed, like the key set above, so the map and the arrays inside it stay shared
     * with the caller.
     */
    public void setHiddenPreferencesByCategory(Map<String, String[]> hiddenPreferencesByCategory) {
        this.hiddenPreferencesByCategory = hiddenPreferencesByCategory;
    }

    public Map<String, String[]> getHiddenPreferencesByCategory() {
        return hiddenPreferencesByCategory;
    }

    /**
     * There is no setter, so callers fill or read this map in place. A type with no entry gets
     * null from get.
     */
    public Map<RuleItemType, Boolean> getItemStates() {
        return itemStates;
    }

    public void setFeatureEight(boolean featureEight) {
        this.featureEight = featureEight;
    }

    public boolean isFeatureEight() {
        return featureEight;
    }

    public void setPlayStoreProKeyUrl(String playStoreProKeyUrl) {
        this.playStoreProKeyUrl = playStoreProKeyUrl;
    }

    public String getPlayStoreProKeyUrl() {
        return playStoreProKeyUrl;
    }

    public void setSupportEmail(String supportEmail) {
        this.supportEmail = supportEmail;
    }

    public String getSupportEmail() {
        return supportEmail;
    }

    public String getPlayStoreUrl() {
        return playStoreUrl;
    }

    public void setPlayStoreUrl(String playStoreUrl) {
        this.playStoreUrl = playStoreUrl;
    }

    public void setThreshold(int threshold) {
        this.threshold = threshold;
    }

    public int getThreshold() {
        return threshold;
    }

    /**
     * Stored as passed and shared with the caller.
     */
    public void setEnabledTypes(EnumSet<Section> enabledTypes) {
        this.enabledTypes = enabledTypes;
    }

    public EnumSet<Section> getEnabledTypes() {
        return enabledTypes;
    }

    // the argument is ignored; the feature is always switched on
    public void enableFeatureNine(boolean b) {
        featureNine = true;
    }

    public boolean isFeatureNine() {
        return featureNine;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getSummary() {
        return summary;
    }

    public void setFeatureSeven(boolean featureSeven) {
        this.featureSeven = featureSeven;
    }

    public boolean isFeatureSeven() {
        return featureSeven;
    }

    // Readers of this configuration. The unnamed feature flags are the only settings the flavours
    // give for these switches; each reader takes the flag whose default and flavour value fit it.
    public int getNotificationIcon() {
        return logoResId;
    }

    public String getPackageName() {
        return authority;
    }

    public Drawable getActionBarBackground() {
        return null; // no flavour sets a background: the theme's one stays
    }

    public boolean dismissClosesActivity() {
        return featureNine;
    }

    public boolean isShareEnabled() {
        return featureFour;
    }

    public boolean isDismissAllEnabled() {
        return featureSeven;
    }

    public boolean showButtonHints() {
        return featureFive;
    }

    public boolean isCreationDateVisible() {
        return featureSix;
    }

    public boolean isSkipEnabled() {
        return featureEight;
    }

    /**
     * Asks App on every call instead of caching the result, so a change in the ad-free state shows
     * at once.
     */
    public boolean shouldDisplayAds() {
        return !App.isAdFree();
    }

    /**
     * Read from App.getPreferences on every call, with an empty string passed as the default for
     * an unset key.
     */
    public String getUserWeatherAddress() {
        return App.getPreferences().getString("userWeatherAddress", "");
    }

}
