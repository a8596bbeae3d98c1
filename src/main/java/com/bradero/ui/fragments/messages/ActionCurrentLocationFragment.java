/*
 * Shows a current-location action: a "near" label and body text built in onCreateView, then a
 * MapFragment placed in map_wrapper once the activity exists. The map fragment is registered under
 * fragmentTag, so a map left over from an earlier creation is cleared and replaced instead of
 * being added twice.
 */
package com.bradero.ui.fragments.messages;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bradero.main.LayoutIds;
import com.bradero.main.StringResources;
import com.bradero.main.ViewIds;
import com.bradero.model.actions.ActionCurrentLocation;
import com.bradero.ui.fragments.AbstractActionFragment;
import com.bradero.ui.fragments.MapFragment;
import com.bradero.utils.StringUtils;

public class ActionCurrentLocationFragment extends AbstractActionFragment {

    private MapFragment mapFragment;
    private ActionCurrentLocation currentLocation;

    /**
     * Stays empty when there is no action.
     */
    private String nearPlaceText = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (action != null) {
            currentLocation = (ActionCurrentLocation) action;
            nearPlaceText = currentLocation.getPlaceText();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedState) {
        View rootView = inflater.inflate(LayoutIds.fragment_message_current_location, container, false);

        if (currentLocation != null) {
            TextView nearPlace = (TextView) rootView.findViewById(ViewIds.message_near_place);
            // The label is the capitalized "near" string followed by the place name passed through
            // StringUtils.ellipsize.
            nearPlace.setText(StringUtils.capitalize(getString(StringResources.near)) + " " + StringUtils.ellipsize(4, currentLocation.getPlace().getName(), "..."));

            TextView msgBody = (TextView) rootView.findViewById(ViewIds.message_body);
            msgBody.setText(nearPlaceText);
        }

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedState) {
        super.onActivityCreated(savedState);

        if (currentLocation != null) {
            mapFragment = MapFragment.newInstance(fragmentTag, currentLocation.getLocation(), currentLocation.getPlace(), currentLocation.getZoom());
            FragmentManager fm = getFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();

            // Looks for an earlier map under the same tag so that the wrapper never holds two
            // maps.
            MapFragment oldMapFragment = (MapFragment) fm.findFragmentByTag(fragmentTag);
            if (oldMapFragment != null) {
                oldMapFragment.clearMap();
                ft.replace(ViewIds.map_wrapper, mapFragment, fragmentTag);
            } else {
                ft.add(ViewIds.map_wrapper, mapFragment, fragmentTag);
            }

            ft.commit();
        }
    }

    @Override
    public void disableControls() {
        if (host != null) {
            host.setPrimaryControlEnabled(false);
            host.setSecondaryControlEnabled(false);
        }
    }

}
