/*
 * Shows a dialog near the top of the window for choosing a Place, with autocomplete limited to a
 * set of PlaceGroups. newInstance stores the current place and the groups in the arguments, the
 * groups as strings, and onCreate converts them back. onCreateDialog gives the field that filter,
 * a matching hint and a message built from the groups. OK reports a place to the target's
 * PlacePickListener only once one is selected; otherwise the dialog stays open.
 */
package com.bradero.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.bradero.main.LayoutIds;
import com.bradero.main.StringResources;
import com.bradero.main.ViewIds;
import com.bradero.services.location.Place;
import com.bradero.services.location.PlaceGroup;
import com.bradero.ui.widgets.PlacesAutoCompleteEditText;
import com.bradero.utils.AndroidVersion;
import com.bradero.utils.StringUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PickPlaceDialogFragment extends DialogFragment {

    /**
     * Groups travel through the Bundle as strings; the target is cast to Fragment, so it must be
     * one.
     */
    public static PickPlaceDialogFragment newInstance(final Place place, PlacePickListener targetFragment, final PlaceGroup[] filteredPlaceGroups) {
    	PickPlaceDialogFragment fragment = new PickPlaceDialogFragment();
        Bundle args = new Bundle();
        args.putParcelable("curr_place", place);
        args.putStringArray("place_groups", PlaceGroup.toStringArray(filteredPlaceGroups));
        fragment.setArguments(args);
        fragment.setTargetFragment((Fragment) targetFragment, 0);
        return fragment;
    }
    
    /**
     * Offers every PlaceGroup value.
     */
    public static PickPlaceDialogFragment newInstance(final Place place, PlacePickListener targetFragment) {
    	return newInstance(place, targetFragment, PlaceGroup.values());
    }
    
    private Place selectedPlace;
    private PlaceGroup[] placeGroups;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		selectedPlace = getArguments().getParcelable("curr_place");
		placeGroups = PlaceGroup.fromStringArray(getArguments().getStringArray("place_groups"));
	}

    @Override
    public View onCreateView(LayoutInflater inflater, 
    		ViewGroup container, Bundle savedInstanceState) {

        // Place the dialog at the top of the window
        getDialog().getWindow().setGravity(Gravity.TOP);
        if (!AndroidVersion.isHoneycombMr1OrLater) {
        	getDialog().getWindow().getAttributes().gravity = Gravity.TOP;
        }
        	
        return super.onCreateView(inflater, container, savedInstanceState);
        
    }
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final LayoutInflater inflater = getActivity().getLayoutInflater();

        final View dialogView = inflater.inflate(LayoutIds.dialog_pick_place, null);
        final PlacesAutoCompleteEditText autoCompleteEditText = 
        		(PlacesAutoCompleteEditText) dialogView.findViewById(ViewIds.places_autocomplete);
        // The filter and the hint both come from the same groups read in onCreate.
        autoCompleteEditText.setFilteredPlaceGroups(placeGroups);
        autoCompleteEditText.setHint(hintText(placeGroups));
        if (selectedPlace != null) {
        	autoCompleteEditText.setSelectedPlace(selectedPlace);
        }
        
        final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());

        alertDialogBuilder.setView(dialogView);

        alertDialogBuilder.setMessage(messageText(placeGroups))
                .setPositiveButton(getActivity().getString(StringResources.basic_words_ok), null)
                .setNegativeButton(getActivity().getString(StringResources.cancel_button), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        PickPlaceDialogFragment.this.getDialog().cancel();
                    }
                });

        final AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
			@Override
			public void onShow(DialogInterface dialog) {
				Button b = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
		        b.setOnClickListener(new View.OnClickListener() {
		            @Override
		            public void onClick(View view) {
		            	// A null place means nothing was picked, so the dialog stays open.
		            	final Place place = autoCompleteEditText.getSelectedPlace();
		            	if (place != null) {
		            		PlacePickListener listener = (PlacePickListener) getTargetFragment();
		            		listener.onPlacePickedTune(place);
		            		alertDialog.dismiss();
		            		PickPlaceDialogFragment.this.getDialog().cancel();
		                }
		            }
		        });
			}
        });
        return alertDialog;
    }

	/**
	 * Both address groups give the combined hint and either one alone gives its own hint; a set
	 * with neither group, such as only user-saved places, gives an empty hint.
	 */
	private String hintText(final PlaceGroup[] placeGroups) {
		String hint = "";
		if (Arrays.asList(placeGroups).contains(PlaceGroup.PLACE_ADDRESS_TYPE)
        		&& Arrays.asList(placeGroups).contains(PlaceGroup.PLACE_PUBLIC_ADDRESS)) {
        	hint = getString(StringResources.pick_place_edittext_hint_both);
        } else if (Arrays.asList(placeGroups).contains(PlaceGroup.PLACE_ADDRESS_TYPE)) {
        	hint = getString(StringResources.pick_place_edittext_hint_place_type);
        } else if (Arrays.asList(placeGroups).contains(PlaceGroup.PLACE_PUBLIC_ADDRESS)) {
        	hint = getString(StringResources.pick_place_edittext_hint_address);
        }
		return hint;
	}

	/**
	 * For example, address-type and public-address groups give the enter text with "place type or
	 * address", and a user-saved group adds " or " plus the select text; user-saved alone gives
	 * the select text capitalized, and none of the three gives "".
	 */
	private String messageText(final PlaceGroup[] placeGroups) {
		List<CharSequence> placeKinds = new ArrayList<CharSequence>();
        if (Arrays.asList(placeGroups).contains(PlaceGroup.PLACE_ADDRESS_TYPE)) {
        	placeKinds.add(getString(StringResources.pick_place_dialog_place_type));
        }
        
        if (Arrays.asList(placeGroups).contains(PlaceGroup.PLACE_PUBLIC_ADDRESS)) {
        	placeKinds.add(getString(StringResources.pick_place_dialog_address));
        }
        // Joins the kinds with the localized word for "or" between spaces.
        String placeKindsText = StringUtils.join(placeKinds, " " + getString(StringResources.or) +" ");
		String message = "";
		
        if (!TextUtils.isEmpty(placeKindsText)) {
        	message = getString(StringResources.pick_place_dialog_enter, placeKindsText);
        }
        
        if (Arrays.asList(placeGroups).contains(PlaceGroup.PLACE_USER_SAVED_ADDRESS)) {
	        if (!TextUtils.isEmpty(placeKindsText)) {
	        	message +=  " " + getString(StringResources.or) + " " + getString(StringResources.pick_place_dialog_select_place);
	        } else {
	        	message = getString(StringResources.pick_place_dialog_select_place);
	        	// Capitalized because it now begins the message instead of following "or".
	        	message = StringUtils.capitalize(message);
	        }
        }
        return message;
	}
}
