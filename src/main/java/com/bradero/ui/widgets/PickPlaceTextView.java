/*
 * Shows the current place on a clickable label and, on click, opens PickPlaceDialogFragment with
 * that place, the allowed groups and the listener. initialize must be called before the first
 * click, since it supplies the FragmentManager. The label changes only when setSelectedPlace is
 * called, not through the dialog itself.
 */
package com.bradero.ui.widgets;

import android.support.v4.app.FragmentManager;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.bradero.main.StringResources;
import com.bradero.services.location.Place;
import com.bradero.services.location.PlaceGroup;
import com.bradero.ui.PickPlaceDialogFragment;
import com.bradero.ui.PlacePickListener;

/**
 * Shows the chosen place's name, or a "pick place" hint; a click opens PickPlaceDialogFragment,
 * which answers the listener.
 */
public class PickPlaceTextView extends TextView implements View.OnClickListener {

    private FragmentManager fragmentManager;
    private Place place;
    private PlaceGroup[] placeGroups;
    private PlacePickListener listener;

    public PickPlaceTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(this);
    }

    public void initialize(FragmentManager fm, Place current, PlaceGroup[] groups, PlacePickListener listener) {
        this.fragmentManager = fm;
        // A null groups array means every PlaceGroup is offered.
        this.placeGroups = groups == null ? PlaceGroup.values() : groups;
        this.listener = listener;
        setSelectedPlace(current);
    }

    /**
     * Null clears the place and shows the hint; the stored place is what the next click passes to
     * the dialog as the current one.
     */
    public void setSelectedPlace(Place place) {
        this.place = place;
        setText(place == null ? getContext().getString(StringResources.trigger_location_label_pick_location) : place.getName());
    }

    @Override
    public void onClick(View v) {
        PickPlaceDialogFragment.newInstance(place, listener, placeGroups).show(fragmentManager, "pick_place");
    }
}
