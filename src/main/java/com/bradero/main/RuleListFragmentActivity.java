package com.bradero.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.widget.TabHost;

import com.actionbarsherlock.view.MenuItem;
import com.bradero.db.RulesHeaderCursorListener;
import com.bradero.model.Rule;
import com.bradero.ui.activity.AdMindMeActivity;
import com.bradero.utils.AlarmScheduler;
import com.bradero.services.talkerservice.TalkerService;
import com.bradero.wizards.NewQuickRuleWizard;

import java.util.List;

/**
 * The main screen: tabs over a pager of rule lists, and the menu to add rules and open the
 * settings and extensions. The rules are read from the store on every resume and after each change,
 * and handed to every tab.
 */
public class RuleListFragmentActivity extends AdMindMeActivity {
    TabHost tabHost;
    RuleListFragment firstFragment;
    private RuleListPagerAdapter pagerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.fragment_tabs_pager);
        tabHost = (TabHost) findViewById(android.R.id.tabhost);
        tabHost.setup();
        final ViewPager viewPager = (ViewPager) findViewById(ViewIds.pager);
        pagerAdapter = new RuleListPagerAdapter(this, getSupportFragmentManager(), this);
        pagerAdapter.addTab(new RuleListFragment(), tabHost.newTabSpec("rules").setIndicator(getString(StringResources.rules_label)));
        viewPager.setAdapter(pagerAdapter);
        tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
            @Override
            public void onTabChanged(String tabId) {
                viewPager.setCurrentItem(tabHost.getCurrentTab());
            }
        });
        configureAds(App.getAppConfig().getAdBannerId(), ColorResources.transparent, ViewIds.layout_ads);
        // The speech service stores the engine list that the settings screen shows once its engine is up.
        startService(new Intent(this, TalkerService.class).setAction("load_tts"));
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadRules();
    }

    void loadRules() {
        List<Rule> rules = App.getDatabase().getRules();
        for (int i = 0; i < pagerAdapter.getCount(); i++) {
            RulesHeaderCursorListener tab = pagerAdapter.getFragment(i);
            tab.onRulesLoaded(rules);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.rule_list, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == ViewIds.menu_new) {
            startActivity(new Intent(this, NewQuickRuleWizard.class));
        } else if (item.getItemId() == ViewIds.menu_settings) {
            AlarmScheduler.openPreferences(this);
        } else if (item.getItemId() == ViewIds.menu_manage_extensions) {
            AlarmScheduler.openExtensionConfig(this);
        } else {
            return super.onOptionsItemSelected(item);
        }
        return true;
    }
}
