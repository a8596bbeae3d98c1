/*
 * Shows one wizard page as a list of checkable rows, one row per choice of the page's item, where
 * a row may carry a settings button that launches that choice's action. onCreate collects the
 * labels and notes whether any choice has an action, and onCreateView uses both to build the rows.
 * After the view is built, a posted task re-checks the rows whose labels are stored under the item
 * key plus "_". Each tap toggles a row, tells the listener, rewrites the stored label and Choice
 * lists in the wizard model, and saves the model.
 */
package com.bradero.ui.fragments;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.ImageButton;
import android.widget.TextView;

import co.juliansuarez.libwizardpager.wizard.ui.PageFragmentCallbacks;

import com.bradero.main.DrawableIds;
import com.bradero.main.LayoutIds;
import com.bradero.main.ViewIds;
import com.bradero.utils.ViewUtils;
import com.bradero.wizards.items.Choice;
import com.bradero.wizards.items.ExtensionItem;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class MultipleChoiceWizardItemFragment extends AbstractWizardItemFragment {

    protected List<String> choices;
    protected ExtensionItem wizardItem;

    protected CheckedTextView[] checkedTextViews;
    protected ChoiceListener listener;
    protected TextView titleView;

    /**
     * Set during onCreate once any choice has a non-null action. onCreateView reads it to decide
     * whether rows without an action keep an empty slot for the button or drop the button
     * entirely.
     */
    private boolean anyItemHasAction = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        wizardItem = (ExtensionItem) this.item;
        this.choices = new ArrayList<>();
        for (int i = 0; i < wizardItem.getChoiceCount(); i++) {
            this.choices.add(wizardItem.getChoice(i).getLabel());
            // The flag test comes first, so once it is true the action lookup is skipped for later
            // choices.
            if (!anyItemHasAction && wizardItem.getChoice(i).getAction() != null) {
                anyItemHasAction = true;
            }
        }
    }


    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = ViewUtils.inflateWizardTemplateItem(getActivity(), inflater, container, 0, this.item.getTitle(), this.item.getIcon());
        titleView = (TextView) rootView.findViewById(ViewIds.title);
        ViewGroup vg = (ViewGroup) rootView.findViewById(ViewIds.custom_fragment);
        // Both arrays share the row index with choices, so row i always shows label i. saveChoices
        // relies on this to map checked rows back to labels.
        checkedTextViews = new CheckedTextView[choices.size()];
        ImageButton[] imageButtons = new ImageButton[choices.size()];
        for (int i = 0; i < this.choices.size(); i++) {
            // The click listeners are anonymous classes and can only capture a final copy of the
            // loop index.
            final int index = i;
            View checkItem = inflater.inflate(LayoutIds.custom_item_checkbox_with_image_button, vg, false);
            checkedTextViews[i] = (CheckedTextView) checkItem.findViewById(ViewIds.checked_textview);
            checkedTextViews[i].setText(this.choices.get(i));
            checkedTextViews[i].setChecked(false);
            checkedTextViews[i].setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    checkedTextViews[index].toggle(); //checked state has not changed yet, toggle needed
                    if (listener != null) {
                        listener.onChanged();
                    }
                    // Saving runs after the toggle, so the stored lists already include this tap.
                    saveChoices();
                }

            });

            imageButtons[i] = (ImageButton) checkItem.findViewById(ViewIds.image_button);
            Drawable settingsIcon = ViewUtils.getTintedDrawable(getActivity(), DrawableIds.ic_action_settings);
            imageButtons[i].setImageDrawable(settingsIcon);
            if (wizardItem.getChoice(i).getAction() == null) {
                // INVISIBLE keeps the button's space, so labels stay aligned with rows that show a
                // button. When no choice has an action, GONE removes the space from every row.
                if (anyItemHasAction) {
                    imageButtons[i].setVisibility(View.INVISIBLE);
                    imageButtons[i].setEnabled(false);
                } else {
                    imageButtons[i].setVisibility(View.GONE);
                }
            } else {
                imageButtons[i].setVisibility(View.VISIBLE);
                imageButtons[i].setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            // A missing handler or a denied permission is caught and ignored, so
                            // the tap changes nothing on the page.
                            launchAction(wizardItem.getChoice(index).getAction());
                        } catch (ActivityNotFoundException | SecurityException e) {
                        }
                    }
                });
            }

            vg.addView(checkItem);
        }

        // A Handler made without a Looper posts to the current thread's queue. The restore
        // therefore runs after onCreateView has returned.
        Handler handler = new Handler();
        handler.post(new Runnable() {
            @Override
            public void run() {
                ArrayList<String> checkedLabels = wizardModel.getData().getStringArrayList(item.getKey() + "_");
                // A missing or empty stored list leaves every row unchecked and does not notify
                // the listener.
                if (checkedLabels != null && checkedLabels.size() != 0) {
                    // Matching is by label, so two rows with the same label are checked or cleared
                    // together.
                    Set<String> checkedLabelSet = new HashSet<>(checkedLabels);
                    for (int i = 0; i < choices.size(); i++) {
                        if (checkedLabelSet.contains(choices.get(i))) {
                            checkedTextViews[i].setChecked(true);
                        } else {
                            checkedTextViews[i].setChecked(false);
                        }
                    }
                    if (listener != null) {
                        listener.onChanged();
                    }
                }
            }
        });


        return rootView;
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (!(activity instanceof PageFragmentCallbacks)) {
            throw new ClassCastException("Activity must implement PageFragmentCallbacks");
        }

        callbacks = (PageFragmentCallbacks) activity;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        callbacks = null;
    }

    /**
     * Save the chosen items in the wizard model
     */
    private void saveChoices() {
        // Both lists are rebuilt from scratch in row order. For rows "A","B","C" with A and C
        // checked, the result is labels [A, C] and their two Choices.
        ArrayList<String> checkedLabels = new ArrayList<>();
        ArrayList<Choice> checkedChoices = new ArrayList<>();

        for (int i = 0; i < choices.size(); i++) {
            if (checkedTextViews[i].isChecked()) {
                String choice = choices.get(i);
                checkedLabels.add(choice);
                checkedChoices.add(item.findChoice(choice));
            }
        }
        // The Choice list goes under key plus "choice". The label list goes under key plus "_",
        // and only that list is read back by the restore in onCreateView.
        wizardModel.getData().putParcelableArrayList(item.getKey() + "choice", checkedChoices);
        wizardModel.getData().putStringArrayList(item.getKey() + "_", checkedLabels);
        wizardModel.save();
    }

}
