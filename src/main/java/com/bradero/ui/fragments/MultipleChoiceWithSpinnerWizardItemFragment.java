/*
 * Multiple-choice wizard item with an extra spinner that offers "always" or a conditional option,
 * shown above the checkboxes. The fragment is its own ChoiceChangeListener. Every checkbox change
 * or spinner pick calls onChoicesChanged, which recomputes the text colours and selects the
 * spinner entry that matches the boxes. As a result, the spinner mirrors whether any box is
 * checked: "always" when none are, conditional otherwise.
 */
package com.bradero.ui.fragments;

import android.annotation.TargetApi;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.bradero.main.LayoutIds;
import com.bradero.main.StringResources;
import com.bradero.utils.ViewUtils;

public class MultipleChoiceWithSpinnerWizardItemFragment extends MultipleChoiceWizardItemFragment implements ChoiceChangeListener {

    /**
     * Positions in the spinner adapter. They must match the order of the array in onCreateView.
     */
    public static int alwaysOption = 0;
    /**
     * Index 1 in the adapter array is the conditional entry.
     */
    public static int conditionalOption = 1;

    /**
     * Created in onCreateView, so updateTextColors and selectSpinnerOption need the view to exist.
     */
    Spinner spinner;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Setting itself as the listener sends the base class's choice-change callbacks to
        // onChoicesChanged here.
        this.listener = this;
    }

    @Override
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The superclass builds the title and the checkboxes. The title is hidden because the
        // spinner row carries the item's icon.
        ViewGroup rootView = (ViewGroup) super.onCreateView(inflater, container, savedInstanceState);

        titleView.setVisibility(View.GONE);

        // Add the spinner
        Pair pair = ViewUtils.createSpinnerWithIcon(getActivity(), inflater, rootView, false, item.getIcon());
        // pair.second is the spinner, and pair.first is the row that holds it, which is added at
        // the top below.
        spinner = (Spinner) pair.second;

        // Set on item selected listener
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Notify change complete
                if (listener != null) {
                    // A spinner pick also goes through onChoicesChanged. If the pick does not
                    // match the boxes, for example "always" while a box is checked, the selection
                    // is switched back.
                    listener.onChoicesChanged();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // The order of this array has to match alwaysOption and conditionalOption.
        ArrayAdapter spinnerAdapter = new ArrayAdapter<CharSequence>(getActivity(),
                LayoutIds.custom_item_spinner_item_wizard,
                new CharSequence[] { getString(StringResources.wizard_item_talk_if_options_always), getString(StringResources.wizard_item_talk_if_options)});
        spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        // Apply the adapter to the spinner
        spinner.setAdapter(spinnerAdapter);
        // Index 0 places the spinner row above the checkboxes.
        rootView.addView((View) pair.first, 0);

        return rootView;
    }

    /**
     * Returns true only when no box is checked. Boxes turn gray only when nothing is checked and
     * the spinner is on "always". For example, with three unchecked boxes and position 0 all three
     * go gray and true is returned, while one checked box makes all of them black and returns
     * false.
     */
    final boolean updateTextColors() {

        boolean always = true;

        for (int i = 0; i < checkedTextViews.length; i++) {
            if (checkedTextViews[i].isChecked()) {
                always = false;
                break;
            }
        }

        // With no boxes at all, always stays true and there is nothing to recolour.
        for (int i = 0; i < checkedTextViews.length; i++) {
            if (always && spinner.getSelectedItemPosition() == alwaysOption) {
                checkedTextViews[i].setTextColor(Color.GRAY);
            } else {
                checkedTextViews[i].setTextColor(Color.BLACK);
            }
        }

        return always;
    }

    /**
     * setSelection with a changed position fires onItemSelected again. That pass reaches the same
     * answer and reselects the same position, so the cycle stops.
     */
    private void selectSpinnerOption(boolean always) {
        if (always) {
            spinner.setSelection(alwaysOption);
        } else {
            spinner.setSelection(conditionalOption);
        }
    }

    @Override
    public void onChoicesChanged() {
        // Colours are updated first, and their result then drives the spinner, so the spinner
        // entry follows the checkboxes.
        selectSpinnerOption(updateTextColors());
    }

}
