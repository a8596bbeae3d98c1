package com.bradero.ui.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import co.juliansuarez.libwizardpager.wizard.model.Page;
import co.juliansuarez.libwizardpager.wizard.ui.PageFragmentCallbacks;

import com.bradero.main.App;
import com.bradero.main.LogType;
import com.bradero.wizards.items.WizardItem;
import com.bradero.wizards.pages.OptionsPage;

/**
 * Base of the fragments that edit one wizard item. The item key travels in the arguments
 * ("item_key"); on attach the host activity gives the page that holds the item, so a re-created
 * fragment finds its item again.
 */
public abstract class AbstractWizardItemFragment extends Fragment {

    protected WizardItem item;
    /** The item key, prefix of every value the fragment stores. */
    protected String key;
    protected String itemKey;
    /** The item's page, under the three names the fragments use. */
    protected Page storage, model, wizardModel;
    protected PageFragmentCallbacks callbacks;

    public static AbstractWizardItemFragment newInstance(String title, String description,
                                                         Class<? extends AbstractWizardItemFragment> fragmentClass) {
        AbstractWizardItemFragment fragment = null;
        try {
            fragment = fragmentClass.newInstance();
        } catch (Exception e) {
            App.log("AbstractWizardItemFragment - Could not instantiate " + fragmentClass.getName(), LogType.LOG_TYPE_E);
        }
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("description", description);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        itemKey = getArguments().getString("item_key");
        OptionsPage page = (OptionsPage) ((PageFragmentCallbacks) activity).onGetPage(itemKey);
        item = page.findItem(itemKey);
        key = item.getKey();
        storage = model = wizardModel = item.getPage();
        super.onAttach(activity);
    }

    public void launchAction(Intent intent) {
        startActivity(intent);
    }
}
