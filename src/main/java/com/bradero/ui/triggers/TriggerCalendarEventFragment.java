/*
 * Builds the page in code as a vertical LinearLayout of two EditText fields, one free text and one
 * numeric. Each field is loaded from the page's Bundle under its own key. Every edit writes the
 * field's full text back as a string and notifies the page, so the minutes are stored as a string
 * as well.
 */
package com.bradero.ui.triggers;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import co.juliansuarez.libwizardpager.wizard.model.Page;

import com.bradero.main.R;
import com.bradero.main.StringResources;
import com.bradero.model.triggers.TriggerCalendarEvent;

/**
 * Page of the calendar-event trigger: the hashtag that marks the events and the minutes before
 * them, stored under TriggerCalendarEvent.buildKey(itemKey, "_") and (itemKey, "minutes_interval").
 */
public class TriggerCalendarEventFragment extends TriggerFragment {

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		LinearLayout layout = new LinearLayout(getActivity());
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.addView(createField(R.id.trigger_calendar_hashtag, StringResources.pick_calendar_hint,
				InputType.TYPE_CLASS_TEXT, TriggerCalendarEvent.buildKey(itemKey, "_")));
		layout.addView(createField(R.id.trigger_calendar_minutes, StringResources.minutes,
				InputType.TYPE_CLASS_NUMBER, TriggerCalendarEvent.buildKey(itemKey, "minutes_interval")));
		return layout;
	}

	/**
	 * The stored value is set before the watcher is added, so loading it neither writes back nor
	 * notifies the page.
	 */
	private EditText createField(final int id, final int hint, final int inputType, final String dataKey) {
		// The page is held in a final local for the anonymous watcher below.
		final Page data = page;
		EditText editText = new EditText(getActivity());
		// Fixed ids let the platform save and restore each field's text when the view is
		// recreated.
		editText.setId(id);
		editText.setHint(hint);
		// A number input type limits the keyboard to digits; the value is still kept as text.
		editText.setInputType(inputType);
		editText.setText(data.getData().getString(dataKey));
		editText.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable text) {
				// Every keystroke overwrites the stored string and calls notifyDataChanged, so the
				// page always holds the field's latest text.
				data.getData().putString(dataKey, text.toString());
				data.notifyDataChanged();
			}
		});
		return editText;
	}
}
