package com.bradero.main;

import android.view.View;
import android.widget.TabHost;

/**
 * Tab content for the rule-list tabs: an empty view, since the pager shows the tab's fragment.
 */
public class RuleListTabContentFactory implements TabHost.TabContentFactory {
    private final RuleListFragmentActivity activity;

    public RuleListTabContentFactory(RuleListPagerAdapter adapter, RuleListFragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public View createTabContent(String tag) {
        return new View(activity);
    }
}
