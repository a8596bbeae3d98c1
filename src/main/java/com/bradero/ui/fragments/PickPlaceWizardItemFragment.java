/*
 * Shows one wizard page holding a place-picking widget and keeps the picked place in the wizard
 * model under the item key plus "_". The widget starts from any Place already stored there and
 * gets this fragment as its listener, so each pick returns through onPlacePicked.
 */
package com.bradero.ui.fragments;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bradero.main.LayoutIds;
import com.bradero.main.ViewIds;
import com.bradero.model.PlaceType;
import com.bradero.services.location.Place;
import com.bradero.ui.PlacePickListener;
import com.bradero.ui.widgets.PickPlaceTextView;
import com.bradero.utils.ViewUtils;
import com.bradero.wizards.items.LocationItem;

public class PickPlaceWizardItemFragment extends AbstractWizardItemFragment implements PlacePickListener {

    private PickPlaceTextView placeView;
    private LocationItem placeItem;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        placeItem = (LocationItem) this.item;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = ViewUtils.inflateWizardTemplateItem(getActivity(), inflater, container, 0, this.item.getTitle(), this.item.getIcon());

        ViewGroup vg = (ViewGroup) rootView.findViewById(ViewIds.custom_fragment);
        placeView = (PickPlaceTextView) inflater.inflate(LayoutIds.custom_item_pick_place_button, vg, false);
        // If nothing is stored under the key, getParcelable returns null and the widget starts
        // with no place selected.
        placeView.initialize(getFragmentManager(), (Place)wizardModel.getData().getParcelable(item.getKey() + "_"), placeItem.getLocationType(), this);
        vg.addView(placeView);
        return rootView;
    }


    /**
     * Unlike the other wizard pages, this one makes no PageFragmentCallbacks check and does not
     * set callbacks.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }


    @Override
    public void onPlacePicked(Place place) {
        // A null place, or one of type PLACE_TYPE_NULL, is ignored, so the earlier stored place
        // and the shown selection both stay.
        if(place != null && place.getType() != PlaceType.PLACE_TYPE_NULL) {
            wizardModel.getData().putParcelable(item.getKey() + "_", place);
            placeView.setSelectedPlace(place);
        }
    }
}
