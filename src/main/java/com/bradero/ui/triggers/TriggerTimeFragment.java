package com.bradero.ui.triggers;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import co.juliansuarez.libwizardpager.wizard.model.Page;

import com.bradero.main.LayoutIds;

/**
 * Page of the time trigger: a TimeTriggerView showing the values stored under the item key and
 * reporting changes to the trigger listener.
 */
public class TriggerTimeFragment extends TriggerFragment {

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		TimeTriggerView view = (TimeTriggerView) inflater.inflate(LayoutIds.custom_item_trigger_time, container, false);
		view.setTriggerListener(listener);
		view.setValues(page.getData(), itemKey);
		return view;
	}
}
