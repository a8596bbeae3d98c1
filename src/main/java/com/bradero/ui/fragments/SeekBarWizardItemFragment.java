/*
 * Builds a wizard item view holding a percentage label and a seek bar from 0 to 100. The bar
 * starts at the value stored in the wizard page's data under the item key plus "_". Each move of
 * the bar updates the label, writes the new value back under the same key and notifies the page.
 */
package com.bradero.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bradero.main.R;
import com.bradero.main.ViewIds;
import com.bradero.utils.WizardViewUtils;

/**
 * Wizard item for a percentage (0-100), stored as an int under the item key plus "_".
 */
public class SeekBarWizardItemFragment extends AbstractWizardItemFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = WizardViewUtils.inflateWizardTemplateItem(getActivity(), inflater, container, 0, item.getTitle(), item.getIcon());
        ViewGroup vg = (ViewGroup) rootView.findViewById(ViewIds.custom_fragment);

        final TextView valueText = new TextView(getActivity());
        SeekBar seekBar = new SeekBar(getActivity());
        // A fixed id lets the framework save and restore the bar's state with the view hierarchy.
        seekBar.setId(R.id.wizard_seek_bar);
        seekBar.setMax(100);
        // A missing value reads as 0, so a new item starts at 0 %.
        int value = wizardModel.getData().getInt(key + "_");
        seekBar.setProgress(value);
        valueText.setText(value + " %");
        // The listener is attached after the initial setProgress, so showing the stored value does
        // not write it back or notify the page.
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                valueText.setText(progress + " %");
                wizardModel.getData().putInt(key + "_", progress);
                // Notifies the page after each write so that anything watching the page sees the
                // new value.
                wizardModel.notifyDataChanged();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        vg.addView(valueText);
        vg.addView(seekBar);
        return rootView;
    }
}
