package com.bradero.ui.fragments;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ComponentName;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.TextView;

import co.juliansuarez.libwizardpager.wizard.ui.PageFragmentCallbacks;

import com.alralio.extensions.ExtensionsManager;
import com.bradero.main.LayoutIds;
import com.bradero.main.ViewIds;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/**
 * Multiple-choice page whose options are the installed extension components, labelled by their
 * short flattened names.
 */
public class ExtensionsMultipleChoiceWizardItemFragment extends MultipleChoiceWizardItemFragment {

	private ExtensionsManager extensionsManager;
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Added after whatever choices the superclass set up, in the order the manager returns
        // them.
        extensionsManager = ExtensionsManager.getInstance(getActivity());
        
        for (ComponentName cn : extensionsManager.getExtensionComponents()) {
        	// This string is both the label and the saved value. A component whose name changes no
        	// longer matches an earlier selection.
        	choices.add(cn.flattenToShortString());
        }
    }
    
    @Override
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        View view = inflater.inflate(LayoutIds.fragment_wizard_template_item, container, false);

        // Configure auxiliary text view
        titleView = (TextView) view.findViewById(ViewIds.title);
        // The title is shown only for a non-empty item.getTitle(), with item.getIcon() as its start-side icon.
        // The relative variant needs API 17 and mirrors for right-to-left layouts.
        if (!TextUtils.isEmpty(item.getTitle())) {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(item.getTitle());

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                titleView.setCompoundDrawablesRelativeWithIntrinsicBounds(item.getIcon(), 0, 0, 0);
            } else {
                titleView.setCompoundDrawablesWithIntrinsicBounds(item.getIcon(), 0, 0, 0);
            }
        } else {
            titleView.setVisibility(View.GONE);
        }

        // Get the custom fragment view group
        ViewGroup customFragmentGroup = (ViewGroup) view.findViewById(ViewIds.custom_fragment);

        // Create and attach each one of the choices
        checkedTextViews = new CheckedTextView[choices.size()];
        // Array index equals choice index. saveChoices and the restore code below both rely on
        // this.
        for (int i = 0; i < choices.size(); i++) {

            final int index = i;

            // Create one checked text view for each option using inflater
            checkedTextViews[i] = (CheckedTextView) inflater.inflate(LayoutIds.custom_item_checkbox, customFragmentGroup, false);

            checkedTextViews[i].setText(choices.get(i));
            checkedTextViews[i].setChecked(false);
            // Toggle, then save, then notify, so listeners see the already-stored selection.
            checkedTextViews[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    checkedTextViews[index].toggle();
                    saveChoices();
                    if (listener != null) {
                        listener.onChoicesChanged();
                    }
                }
            });

            // Add to the view group
            customFragmentGroup.addView(checkedTextViews[i]);
        }

        // Run code in UI once fragment is finished creating
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                // Restores from the list stored under item.getKey() + "_". A missing or empty list
                // leaves every box unchecked and skips the listener.
                ArrayList choiceList = model.getData().getStringArrayList(item.getKey() + "_");

                if (choiceList == null || choiceList.size() == 0) {
                    // No choices selected, nothing else to do
                    return;
                }

                // Convert to set for fast lookup
                Set <String> choiceSet = new HashSet<String>(choiceList);

                // Match the choices and show matched options
                for (int i = 0; i < choices.size(); i++) {
                    if (choiceSet.contains(choices.get(i))) {
                        checkedTextViews[i].setChecked(true);
                    } else {
                        checkedTextViews[i].setChecked(false);
                    }
                }

                // Notify change complete
                if (listener != null) {
                    listener.onChoicesChanged();
                }
            }
        });

        return view;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Verify that the host activity implements the callback interface
        if (!(activity instanceof PageFragmentCallbacks)) {
            throw new ClassCastException("Activity must implement PageFragmentCallbacks");
        }

        callbacks = (PageFragmentCallbacks) activity;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared on detach so the fragment no longer refers to the activity.
        callbacks = null;
    }

    /**
     * Rebuilds two parallel lists in choice order from the checked boxes: the names under item.getKey()
     * + "_", and item.findChoice(name) for each under item.getKey() + "choice". Unchecked entries therefore
     * disappear.
     */
    private void saveChoices() {

        ArrayList <String> choiceList = new ArrayList<String>();
        ArrayList checkedChoices = new ArrayList();

        for (int i = 0; i < choices.size(); i++) {
            if (!checkedTextViews[i].isChecked()) {
                continue;
            }
            String label = choices.get(i);

            choiceList.add(label);
            checkedChoices.add(item.findChoice(label));
        }

        model.getData().putParcelableArrayList(item.getKey() + "choice", checkedChoices);
        model.getData().putStringArrayList(item.getKey() + "_", choiceList);

        // Update this wizard page and all dependant pages
        model.notifyDataChanged();
    }
}
