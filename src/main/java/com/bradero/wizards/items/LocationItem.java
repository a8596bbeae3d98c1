/*
 * Carries the place groups the pick-place fragment offers, and creates that fragment from the
 * item's title and description.
 */
package com.bradero.wizards.items;

import co.juliansuarez.libwizardpager.wizard.model.Page;

import com.bradero.services.location.PlaceGroup;
import com.bradero.ui.fragments.AbstractWizardItemFragment;
import com.bradero.ui.fragments.PickPlaceWizardItemFragment;

/**
 * Item picking one place from the given groups; the Place is stored under key + "_".
 */
public class LocationItem extends WizardItem {

    /**
     * Returned as given, not copied, so later changes to the array show through getLocationType.
     */
    private PlaceGroup[] placeGroups;

    public LocationItem(Page wizardModel, String key, String title, int resIcon, PlaceGroup[] placeGroups) {
        super(wizardModel, key, title, resIcon);
        this.placeGroups = placeGroups;
    }

    @Override
    public AbstractWizardItemFragment createFragment() {
        return AbstractWizardItemFragment.newInstance(getTitle(), getDescription(), PickPlaceWizardItemFragment.class);
    }

    public PlaceGroup[] getLocationType() {
        return placeGroups;
    }
}
