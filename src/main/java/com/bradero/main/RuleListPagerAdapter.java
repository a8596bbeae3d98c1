/*
 * Feeds a ViewPager with RuleListFragment pages and keeps each page paired with a tab in the
 * activity's tabHost, page i with tab i. addTab appends the fragment and its tab together and
 * refreshes the pager. instantiateItem swaps in the instance the FragmentManager returns and
 * records page 0 in activity.firstFragment. setPrimaryItem moves the tab selection to the page
 * being shown.
 */
package com.bradero.main;

import android.support.v4.app.Fragment;
import android.view.ViewGroup;
import android.widget.TabHost;

import com.bradero.db.RulesHeaderCursorListener;

import java.util.ArrayList;

public class RuleListPagerAdapter extends android.support.v4.app.FragmentPagerAdapter {
    private ArrayList<RuleListFragment> fragments = new ArrayList<RuleListFragment>();

    @Override
	public Fragment getItem(int position) {
		return getFragment(position);
	}

	final RuleListFragmentActivity activity;
	
	public RuleListPagerAdapter(RuleListFragmentActivity activity, android.support.v4.app.FragmentManager fm, RuleListFragmentActivity act) {
		super(fm);
		this.activity = activity;
	}

	public void addTab(RuleListFragment fragment, TabHost.TabSpec tabSpec) {
		// The type is checked before anything is added, so a rejected fragment leaves both the
		// list and the tabs unchanged.
		if (!(fragment instanceof RulesHeaderCursorListener))
			throw new ClassCastException("Fragment must implement DatabaseHandler.RulesHeaderCursorListener");
		fragments.add(fragment);
		tabSpec.setContent(new RuleListTabContentFactory(this, activity));
		
		activity.tabHost.addTab(tabSpec);
		
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return fragments.size();
	}
	
	public RuleListFragment getFragment(int position) {
		if (position == 0)
			activity.firstFragment = fragments.get(position);
		return fragments.get(position);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// The manager can return an existing fragment without calling getItem, so this instance
		// may differ from the stored one.
		RuleListFragment fragment = (RuleListFragment) super.instantiateItem(container, position);
		
		// keep the list in sync with the instance the pager actually uses
		fragments.set(position, fragment);
		
		if (position == 0)
			activity.firstFragment = fragment;
		
		return fragment;
	}
	
	@Override
	public void setPrimaryItem(ViewGroup container, int position, Object object) {
		// Runs each time the pager sets its primary page, so the selected tab follows swipes.
		activity.tabHost.setCurrentTab(position);
        super.setPrimaryItem(container, position, object);
	}
}
