/*
 * Shows a dialog near the top of the window with a multiple-choice list. onCreate reads an int
 * array of selected calendar ids from the arguments. onCreateDialog inflates the list layout and
 * sets multiple choice, and its OK and Cancel buttons both close the dialog.
 */
package com.bradero.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import com.bradero.main.App;
import com.bradero.main.LayoutIds;
import com.bradero.main.StringResources;
import com.bradero.main.ViewIds;
import com.bradero.utils.AndroidVersion;

public class PickCalendarsDialogFragment extends DialogFragment {
    
    /**
     * Read in onCreate from the arguments key "curr_selected_calendats"; it is null when that key
     * is missing.
     */
    private int[] selectedCalendarIds;
    private ListView listView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The caller must set arguments before the fragment is created, because getArguments() is
		// dereferenced directly.
		selectedCalendarIds = getArguments().getIntArray("curr_selected_calendats");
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

        // Inflated with no parent because the AlertDialog hosts the view.
        final View dialogView = inflater.inflate(LayoutIds.fragment_item_picker, null, false);
        listView = (ListView) dialogView.findViewById(ViewIds.list);
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        
        final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());

        alertDialogBuilder.setView(dialogView);

        // The message text is the same string resource that the hashtag dialog uses.
        alertDialogBuilder.setMessage(App.getContext().getString(StringResources.pick_calendar_hashtag_title))
                .setPositiveButton(getActivity().getString(StringResources.basic_words_ok), null)
                .setNegativeButton(getActivity().getString(StringResources.cancel_button), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        PickCalendarsDialogFragment.this.getDialog().cancel();
                    }
                });

        final AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
			@Override
			public void onShow(DialogInterface dialog) {
				Button b = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
		        // Replaces the button's default handler; OK closes the dialog and passes nothing
		        // back.
		        b.setOnClickListener(new View.OnClickListener() {
		            @Override
		            public void onClick(View view) {
	            		alertDialog.dismiss();
	            		PickCalendarsDialogFragment.this.getDialog().cancel();
		            }
		        });
			}
        });
        return alertDialog;
    }
}
