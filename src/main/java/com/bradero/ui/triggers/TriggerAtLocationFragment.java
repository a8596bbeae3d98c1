package com.bradero.ui.triggers;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import co.juliansuarez.libwizardpager.wizard.model.Page;

import com.bradero.main.LayoutIds;
import com.bradero.services.location.Place;

/**
 * Page of the location trigger: a LocationTriggerView with the place stored under the item key
 * plus "place_key".
 */
public class TriggerAtLocationFragment extends TriggerFragment {

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		LocationTriggerView view = (LocationTriggerView) inflater.inflate(LayoutIds.custom_item_trigger_location, container, false);
		view.setTriggerListener(listener);
		Place place = page.getData().getParcelable(itemKey + "place_key");
		if (place != null) {
			view.setPlace(place);
		}
		return view;
	}
}
