/*
 * Holds its items in a map keyed by item key, in insertion order; both the list of shown items and
 * the page's completeness are derived from each item's visible flag. The wizard's onGetPage uses
 * findItem to map an item key back to this page, and PageFragment creates one fragment per visible
 * item.
 */
package com.bradero.wizards.pages;

import co.juliansuarez.libwizardpager.wizard.model.PageParent;
import co.juliansuarez.libwizardpager.wizard.model.ModelCallbacks;
import co.juliansuarez.libwizardpager.wizard.model.Page;

import com.bradero.wizards.items.WizardItem;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Wizard page holding a list of items; all of them keep their values in this page's Bundle.
 */
public class OptionsPage extends Page {

    /**
     * LinkedHashMap keeps insertion order for display; putting an existing key replaces the item
     * but keeps its original position.
     */
    private final LinkedHashMap<String, WizardItem> items = new LinkedHashMap<String, WizardItem>();
    private String ruleTitle;
    private boolean showTitle;
    /**
     * Boxed, so setExpanded can also store null.
     */
    private Boolean expanded = Boolean.FALSE;

    public OptionsPage(ModelCallbacks callbacks, PageParent parentKey, String title) {
        super(callbacks, title);
        setParentKey(parentKey);
    }

    public OptionsPage(ModelCallbacks callbacks, String title) {
        super(callbacks, title);
    }

    public void addItem(String key, WizardItem item) {
        items.put(key, item);
    }

    public WizardItem findItem(String key) {
        return items.get(key);
    }

    /** The items shown, in the order they were added. */
    public List<WizardItem> getVisibleItems() {
        // A new list is built on each call, so callers can change it without touching the map.
        List<WizardItem> visible = new ArrayList<WizardItem>();
        for (WizardItem item : items.values()) {
            if (item.isVisible()) {
                visible.add(item);
            }
        }
        return visible;
    }

    /** Complete when every shown item is. */
    @Override
    public boolean isCompleted() {
        // Hidden items never block completion; with no visible items the page counts as complete.
        for (WizardItem item : getVisibleItems()) {
            if (!item.isComplete()) {
                return false;
            }
        }
        return true;
    }

    public void setRuleTitle(String ruleTitle) {
        this.ruleTitle = ruleTitle;
    }

    public void setShowTitle(boolean showTitle) {
        this.showTitle = showTitle;
    }


    public void setExpanded(Boolean expanded) {
        this.expanded = expanded;
    }
}
