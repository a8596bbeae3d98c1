/*
 * Replaces the dialog's own EditText with an AutoCompleteTextView in the same parent. The stored
 * text is copied into that field when the dialog binds and read back from it when the dialog
 * closes with OK. Suggestions come from AddressAdapter, whose filter asks the platform geocoder
 * for up to five matches once three characters are typed. After a value is saved, an optional
 * Listener is handed the field.
 */
package com.bradero.ui.widgets;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.preference.EditTextPreference;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.Filter;

import com.bradero.main.App;

import java.util.ArrayList;
import java.util.List;

/**
 * The weather address: a text preference whose dialog suggests addresses from the geocoder while
 * typing. The text is stored as written or picked.
 */
public class LocationAutoCompleteEditTextPreference extends EditTextPreference {

    public interface Listener {
        void onLocationSelected(AutoCompleteTextView textView);
    }

    /**
     * One field serves for the life of the preference and is moved into each new dialog.
     */
    private final AutoCompleteTextView textView;
    private Listener listener;

    public LocationAutoCompleteEditTextPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        textView = new AutoCompleteTextView(context);
        textView.setSingleLine();
        textView.setThreshold(3);
        textView.setAdapter(new AddressAdapter(context));
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    protected void onBindDialogView(View view) {
        super.onBindDialogView(view);
        // Loads the saved text each time the dialog opens, so edits dropped with Cancel do not
        // carry over.
        textView.setText(getText());
    }

    // The plain field stays in the dialog, hidden, since the platform's showDialog focuses it.
    @Override
    protected void onAddEditTextToDialogView(View dialogView, EditText editText) {
        super.onAddEditTextToDialogView(dialogView, editText);
        editText.setVisibility(View.GONE);
        // A view can have only one parent. When the dialog is rebuilt, the field still sits in the
        // old dialog and must be detached first, or addView would throw.
        if (textView.getParent() != null) {
            ((ViewGroup) textView.getParent()).removeView(textView);
        }
        ((ViewGroup) editText.getParent()).addView(textView);
    }

    @Override
    protected void onDialogClosed(boolean positiveResult) {
        // Cancel or dismiss saves nothing. On OK a change listener may still veto the value, and
        // then neither setText nor the Listener runs.
        if (positiveResult) {
            String value = textView.getText().toString();
            if (callChangeListener(value)) {
                setText(value);
                if (listener != null) listener.onLocationSelected(textView);
            }
        }
    }

    /**
     * Suggestions: the geocoder's addresses for the typed text, found off the main thread.
     */
    private static class AddressAdapter extends ArrayAdapter<String> {

        AddressAdapter(Context context) {
            super(context, android.R.layout.simple_dropdown_item_1line, new ArrayList<String>());
        }

        @Override
        public Filter getFilter() {
            return new Filter() {
                @Override
                protected FilterResults performFiltering(CharSequence constraint) {
                    // Filter runs this on a worker thread, so the blocking geocoder lookup stays
                    // off the UI thread.
                    List<String> found = new ArrayList<String>();
                    if (constraint != null && Geocoder.isPresent()) {
                        try {
                            for (Address a : new Geocoder(getContext()).getFromLocationName(constraint.toString(), 5)) {
                                List<String> lines = new ArrayList<String>();
                                // Address lines run from 0 to getMaxAddressLineIndex inclusive; an
                                // address whose index is -1 adds an empty entry.
                                for (int i = 0; i <= a.getMaxAddressLineIndex(); i++) lines.add(a.getAddressLine(i));
                                found.add(android.text.TextUtils.join(", ", lines));
                            }
                        } catch (Exception e) {
                            // A failed lookup is logged, and any entries gathered before the
                            // failure are still returned.
                            App.log("LocationAutoCompleteEditTextPreference - geocoder failed", e);
                        }
                    }
                    FilterResults results = new FilterResults();
                    results.values = found;
                    results.count = found.size();
                    return results;
                }

                @Override
                @SuppressWarnings("unchecked")
                protected void publishResults(CharSequence constraint, FilterResults results) {
                    // Back on the UI thread, the old suggestions are replaced in full by the new
                    // list.
                    clear();
                    if (results.values != null) addAll((List<String>) results.values);
                    notifyDataSetChanged();
                }
            };
        }
    }
}
