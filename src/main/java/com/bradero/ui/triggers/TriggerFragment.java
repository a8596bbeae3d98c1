/*
 * Base fragment for a trigger options screen in a wizard page flow. create builds a subclass by
 * reflection and stores the page and item keys in its arguments. The host activity must implement
 * PageFragmentCallbacks; it is captured in onAttach. onCreate then uses it to look up the page
 * and, from that page, the trigger options item. The results are left in package-visible fields
 * together with the listener that callers set through setTriggerListener.
 */
package com.bradero.ui.triggers;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import co.juliansuarez.libwizardpager.wizard.model.Page;
import co.juliansuarez.libwizardpager.wizard.ui.PageFragmentCallbacks;

import com.bradero.main.App;
import com.bradero.main.LogType;
import com.bradero.wizards.items.TriggerOptionsItem;
import com.bradero.wizards.pages.OptionsPage;

public abstract class TriggerFragment extends Fragment {
	String pageKey;
	String itemKey;
	Page page;
	TriggerOptionsItem item;

	PageFragmentCallbacks callbacks;
	TriggerListener listener;

	public static TriggerFragment create(final String pageKey, final String itemKey, final Class<? extends TriggerFragment> triggerFragmentClass) {
		TriggerFragment fragment = null;
		try {
			// newInstance needs an accessible no-argument constructor in the subclass. A failure
			// here is only logged.
			fragment = triggerFragmentClass.newInstance();
		} catch (final Exception e) {
			App.log("TriggerFragment - Error: Could not instantiate " + triggerFragmentClass.getName()
					+ ": " + e.getMessage(), LogType.LOG_TYPE_E);
		}
		// The keys travel in the arguments Bundle, which the framework keeps when the fragment is
		// recreated, and onCreate reads them back under the same names.
		Bundle args = new Bundle();
		args.putString("item_key", itemKey);
		args.putString("page_key", pageKey);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		pageKey = getArguments().getString("page_key");
		itemKey = getArguments().getString("item_key");

		// callbacks is set in onAttach, which the fragment lifecycle runs before onCreate.
		page = callbacks.onGetPage(pageKey);
		if (page != null) {
			// The page is cast to OptionsPage and the item to TriggerOptionsItem, so a key that
			// names another page or item type throws ClassCastException. If no page is found, item
			// stays null.
			item = (TriggerOptionsItem) ((OptionsPage) page).findItem(itemKey);
		}
	}

	public void setTriggerListener(final TriggerListener listener) {
		this.listener = listener;
	}

	@Override
	public void onAttach(final Activity activity) {
		super.onAttach(activity);

		// Fails at attach time when the host activity cannot supply pages.
		if (!(activity instanceof PageFragmentCallbacks)) {
			throw new ClassCastException("Activity must implement PageFragmentCallbacks");
		}

		callbacks = (PageFragmentCallbacks) activity;
	}

}
