/*
 * Read-only wizard page that shows help: a heading from the item title, then one text line per
 * choice, with the choice icon on the start side. onCreate copies the choices out of the
 * ChoiceItem, and onCreateView turns each one into a TextView in that order. The code here writes
 * nothing to the model. onAttach requires the host activity to implement PageFragmentCallbacks.
 */
package com.bradero.ui.fragments;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import co.juliansuarez.libwizardpager.wizard.model.Choice;
import co.juliansuarez.libwizardpager.wizard.ui.PageFragmentCallbacks;

import com.bradero.main.ColorResources;
import com.bradero.main.LayoutIds;
import com.bradero.main.ViewIds;
import com.bradero.utils.AndroidUtils;
import com.bradero.utils.AndroidVersion;
import com.bradero.utils.ViewUtils;
import com.bradero.wizards.items.ChoiceItem;

import java.util.ArrayList;
import java.util.List;

public class HelpWizardItemFragment extends AbstractWizardItemFragment {

    protected ChoiceItem helpPage;
    protected List <Choice> choices;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // item must be a ChoiceItem, or this cast throws.
        helpPage = (ChoiceItem) item;

        // Initialize and populate choice list
        choices = new ArrayList<Choice>();
        // Entries are copied by index, so the help lines appear in choice-index order.
        for (int i = 0; i < helpPage.getChoiceCount(); i++) {
            choices.add(helpPage.getChoice(i));
        }
    }

    @Override
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        ViewGroup rootView = (ViewGroup) inflater.inflate(LayoutIds.fragment_wizard_template_item, container, false);

        // Clears the template's background so the help text sits directly on the page.
        AndroidVersion.setBackground(rootView, null);

        // Remove auxiliary text view
        rootView.findViewById(ViewIds.title).setVisibility(View.GONE);

        // Create the main wizard text view
        int textColor = getResources().getColor(ColorResources.darker_grey);

        // The heading is inserted at index 0 so that it comes before every other child of the
        // template, including the hidden title and the custom group.
        TextView text = ViewUtils.createTextView(getActivity(), item.getTitle());
        text.setTextColor(textColor);
        // setTextSize with a plain float uses sp units, so the heading is 20sp and each entry
        // 16sp.
        text.setTextSize(20);
        rootView.addView(text, 0);

        // Get the custom fragment view group
        ViewGroup customFragmentGroup = (ViewGroup) rootView.findViewById(ViewIds.custom_fragment);

        // Add the help contents to the custom fragment view group
        TextView textView;
        for (Choice choice : choices) {
            textView = ViewUtils.createTextView(getActivity(), choice.getLabel());
            textView.setTextSize(16);
            textView.setTextColor(textColor);
            // 5dp is converted to pixels and rounded. For example, at a density of 2.0 this is
            // 10px between the icon and the text.
            textView.setCompoundDrawablePadding(Math.round(AndroidUtils.dpToPx(5, getActivity())));
            ViewUtils.setMargins(getActivity(), textView, 0, 10, 0, 0, null);

            // Icon on the start side. choice.getIcon() must name a drawable resource.
            AndroidVersion.setCompoundDrawablesRelative(textView, getResources().getDrawable(choice.getIcon()), null, null, null);
            // Each entry is added after the previous one, which keeps the copied choice order on
            // screen.
            customFragmentGroup.addView(textView);
        }

        return rootView;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Verify that the host activity implements the callback interface
        if (!(activity instanceof PageFragmentCallbacks)) {
            // Attaching to a host that lacks the interface fails right away, not later on use.
            throw new ClassCastException("Activity must implement PageFragmentCallbacks");
        }

        callbacks = (PageFragmentCallbacks) activity;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clears the reference so the detached fragment no longer points at the activity.
        callbacks = null;
    }

}
