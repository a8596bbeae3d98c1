/*
 * Shows a dialog near the top of the window where the user enters a calendar hashtag, with
 * autocomplete. newInstance stores the current hashtag in the arguments and sets the caller as
 * target fragment, and onCreate reads the hashtag back. onCreateDialog builds an AlertDialog whose
 * OK button is rewired once the dialog is shown. The dialog therefore stays open on blank input
 * and otherwise hands the hashtag to the target's HashtagPickListener.
 */
package com.bradero.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.bradero.main.App;
import com.bradero.main.LayoutIds;
import com.bradero.main.StringResources;
import com.bradero.main.ViewIds;
import com.bradero.ui.widgets.CalendarHashtagAutoCompleteEditText;
import com.bradero.utils.AndroidVersion;

public class PickCalendarHashtagDialogFragment extends DialogFragment {

    /**
     * The listener is cast to Fragment, so it must be a Fragment as well as a HashtagPickListener;
     * the request code is 0.
     */
    public static PickCalendarHashtagDialogFragment newInstance(final String currentCalendarHashtag, HashtagPickListener targetFragment) {
    	PickCalendarHashtagDialogFragment fragment = new PickCalendarHashtagDialogFragment();
        Bundle args = new Bundle();
        args.putString("curr_hashtag", currentCalendarHashtag);
        fragment.setArguments(args);
        fragment.setTargetFragment((Fragment) targetFragment, 0);
        return fragment;
    }
    
    /**
     * May be null when no current hashtag was passed, and then the field starts empty.
     */
    private String selectedHashtag;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		selectedHashtag = getArguments().getString("curr_hashtag");
	}

    @Override
    public View onCreateView(LayoutInflater inflater, 
    		ViewGroup container, Bundle savedInstanceState) {

        // Place the dialog at the top of the window
        getDialog().getWindow().setGravity(Gravity.TOP);
        if (!AndroidVersion.isHoneycombMr1OrLater) {
        	getDialog().getWindow().getAttributes().gravity = Gravity.TOP;
        }
        	
        // getDialog() is non-null here because DialogFragment builds the dialog through
        // onCreateDialog before it calls onCreateView.
        return super.onCreateView(inflater, container, savedInstanceState);
        
    }
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final LayoutInflater inflater = getActivity().getLayoutInflater();

        final View dialogView = inflater.inflate(LayoutIds.dialog_pick_calendar_hashtag, null);
        final CalendarHashtagAutoCompleteEditText autoCompleteEditText = 
        		(CalendarHashtagAutoCompleteEditText) dialogView.findViewById(ViewIds.hashtag_autocomplete);
        autoCompleteEditText.setHint(App.getContext().getString(StringResources.pick_calendar_hint));
        if (selectedHashtag != null) {
        	autoCompleteEditText.setSelectedHashtag(selectedHashtag);
        }
        
        final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());

        alertDialogBuilder.setView(dialogView);

        // OK gets a null listener here because its real handler is set in onShow; Cancel cancels
        // the dialog.
        alertDialogBuilder.setMessage(App.getContext().getString(StringResources.pick_calendar_hashtag_title))
                .setPositiveButton(getActivity().getString(StringResources.basic_words_ok), null)
                .setNegativeButton(getActivity().getString(StringResources.cancel_button), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        PickCalendarHashtagDialogFragment.this.getDialog().cancel();
                    }
                });

        final AlertDialog alertDialog = alertDialogBuilder.create();
        // The positive button exists only once the dialog is shown, and setting its own click
        // listener replaces the default one that would close the dialog on every press.
        alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
			@Override
			public void onShow(DialogInterface dialog) {
				Button b = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
		        b.setOnClickListener(new View.OnClickListener() {
		            @Override
		            public void onClick(View view) {
		            	final String hashtag = autoCompleteEditText.getHashtag();
		            	// Blank or whitespace-only input leaves the dialog open; a non-blank
		            	// hashtag is passed on without trimming.
		            	if (!"".equals(hashtag.trim())) {
		            		HashtagPickListener listener = (HashtagPickListener) getTargetFragment();
		            		listener.onHashtagPicked(hashtag);
		            		alertDialog.dismiss();
		            		// Both calls close the same dialog, since it is the one getDialog
		            		// returns.
		            		PickCalendarHashtagDialogFragment.this.getDialog().cancel();
		                }
		            }
		        });
			}
        });
        return alertDialog;
    }
}
