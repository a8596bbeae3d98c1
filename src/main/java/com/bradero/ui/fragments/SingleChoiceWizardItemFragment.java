/*
 * Shows one wizard page as a radio-style list with at most one checked row, one row per choice of
 * the item. A tap clears every row, checks the tapped one, and stores it as a one-element label
 * list under key plus "_" and a one-element Choice list under key plus "choice", then saves the
 * model. After the view is built, a posted task reads the stored Choice list back, checks the row
 * whose label matches its first entry, and hands the list to the item through setChoices.
 */
package com.bradero.ui.fragments;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import co.juliansuarez.libwizardpager.wizard.ui.PageFragmentCallbacks;

import com.bradero.main.LayoutIds;
import com.bradero.main.ViewIds;
import com.bradero.utils.ViewUtils;
import com.bradero.wizards.items.Choice;
import com.bradero.wizards.items.SingleChoiceItem;

import java.util.ArrayList;
import java.util.List;

public class SingleChoiceWizardItemFragment extends AbstractWizardItemFragment {

    protected List<String> labels;
    protected SingleChoiceItem choiceItem;

    protected CheckedTextView[] radioButtons;

    protected ChoiceTarget choiceTarget;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        choiceItem = (SingleChoiceItem) this.item;
        this.labels = new ArrayList<>();
        for (int i = 0; i < choiceItem.getChoiceCount(); i++) {
            this.labels.add(choiceItem.getChoice(i).getLabel());
        }
    }


    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = ViewUtils.inflateWizardTemplateItem(getActivity(), inflater, container, 0, this.item.getTitle(), this.item.getIcon());
        ViewGroup vg = (ViewGroup) rootView.findViewById(ViewIds.custom_fragment);
        radioButtons = new CheckedTextView[labels.size()];
        for (int i = 0; i < this.labels.size(); i++) {
            radioButtons[i] = (CheckedTextView) inflater.inflate(LayoutIds.custom_item_radiobutton, vg, false);
            radioButtons[i].setText(this.labels.get(i));
            radioButtons[i].setChecked(false);

            final int index = i;
            radioButtons[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                        v.setLayoutDirection(View.LAYOUT_DIRECTION_LTR); // reset the layout direction to left-to-right
                    }
                    // Clearing comes before checking. In the reverse order the tapped row would be
                    // cleared again and nothing would stay checked.
                    uncheckAll();
                    radioButtons[index].setChecked(true);
                    saveChoices(labels.get(index));
                }
            });
            vg.addView(radioButtons[i]);
        }

        Handler handler = new Handler();
        // Restore reads the stored Choice list, not the label list. It runs from the main thread's
        // queue after onCreateView returns.
        handler.post(new Runnable() {
            @Override
            public void run() {
                ArrayList<Choice> storedChoices = wizardModel.getData().getParcelableArrayList(item.getKey() + "choice");
                if (storedChoices != null && storedChoices.size() > 0) {
                    // Rows are cleared only when stored data exists. With no stored choice, the
                    // page keeps the unchecked state set while building the rows.
                    uncheckAll();
                    Choice choice = storedChoices.get(0);
                    if(choice != null) {
                        // Looked up by label, so with duplicate labels the first matching row is
                        // the one checked, and a label that no row has leaves every row unchecked.
                        int indexOf = labels.indexOf(choice.getLabel());
                        if (indexOf != -1) {
                            radioButtons[indexOf].setChecked(true);
                        }
                        // The stored list is written back into the item even when no row label
                        // matched.
                        item.setChoices(storedChoices);
                    }
                }
            }
        });
        return rootView;
    }

    /**
     * Builds one-element lists, so each tap replaces whatever choice was stored before.
     */
    private void saveChoices(String labelSelected) {
        ArrayList<String> checkedLabels = new ArrayList<>();
        checkedLabels.add(labelSelected);
        ArrayList<Choice> checkedChoices = new ArrayList<>();

        assert item != null;
        // checkedLabels always holds exactly one label here.
        for (int i = 0; i < checkedLabels.size(); i++) {
            String choice = checkedLabels.get(i);
            checkedChoices.add(item.findChoice(choice));
        }

        wizardModel.getData().putParcelableArrayList(item.getKey() + "choice", checkedChoices);
        wizardModel.getData().putStringArrayList(item.getKey() + "_", checkedLabels);

        wizardModel.save();
    }

    /**
     * Depends on radioButtons from onCreateView, so it can only run once the view has been built.
     */
    private void uncheckAll() {
        for (CheckedTextView radioButton : radioButtons) {
            radioButton.setChecked(false);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The activity must implement PageFragmentCallbacks or attaching throws. This keeps
        // callbacks non-null from onAttach until onDetach clears it.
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
}
