/*
 * Shows a place's name and, when a location is given, its coordinates as centred text. newInstance
 * packs its inputs into the arguments, and onCreateView reads the place and location back from
 * them. clearMap blanks the text once the view exists.
 */
package com.bradero.ui.fragments;

import android.location.Location;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bradero.services.location.Place;

import java.util.Locale;

/**
 * Stand-in for the map page (a map renderer can't be had here): a plain view that shows the place
 * and its coordinates.
 */
public class MapFragment extends Fragment {

    /**
     * Kept so clearMap can reach the view; it is null until onCreateView runs, so an earlier
     * clearMap does nothing.
     */
    private TextView view;

    public static MapFragment newInstance(String tag, Location location, Place place, int zoom) {
        MapFragment fragment = new MapFragment();
        Bundle args = new Bundle();
        args.putString("tag", tag);
        args.putParcelable("location", location);
        args.putParcelable("place", place);
        args.putInt("zoom", zoom);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = new TextView(getActivity());
        view.setGravity(Gravity.CENTER);
        Place place = getArguments().getParcelable("place");
        Location location = getArguments().getParcelable("location");
        // Without a place the name line is empty, so the text starts with the newline before the
        // coordinates.
        String text = place == null ? "" : place.getName();
        if (location != null) {
            // Locale.US keeps a decimal point whatever the device locale; five decimals give, for
            // example, 52.520008 as "52.52001".
            text += String.format(Locale.US, "\n%.5f, %.5f", location.getLatitude(), location.getLongitude());
        }
        view.setText(text);
        return view;
    }

    public void clearMap() {
        if (view != null) {
            view.setText("");
        }
    }
}
