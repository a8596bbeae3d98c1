/*
 * Builds the rule's pages in onCreate, adds one PageFragment per page to the pager container
 * tagged with the page key, and shows one page at a time by hiding the others. currentPage is the
 * state shared by showPage, updateButtons and both button listeners, and each page change or
 * onPageDataChanged call re-reads the current page's isCompleted to set the buttons. Each
 * PageFragment finds its Page through onGetPage with the key in its arguments, so the pages list
 * must be filled before any fragment view is created. finishWizard is reached only from Next on
 * the last page once that page is complete.
 */
package com.bradero.wizards;

import android.support.v4.app.FragmentTransaction;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import co.juliansuarez.libwizardpager.wizard.model.Page;
import co.juliansuarez.libwizardpager.wizard.model.ModelCallbacks;
import co.juliansuarez.libwizardpager.wizard.ui.PageFragmentCallbacks;

import com.bradero.main.App;
import com.bradero.main.LayoutIds;
import com.bradero.main.R;
import com.bradero.main.StringResources;
import com.bradero.main.ViewIds;
import com.bradero.model.BaseRule;
import com.bradero.model.Rule;
import com.bradero.model.triggers.Trigger;
import com.bradero.services.SchedulerService;
import com.bradero.ui.activity.MindMeActivity;
import com.bradero.ui.fragments.AbstractWizardItemFragment;
import com.bradero.ui.widgets.StepPagerStrip;
import com.bradero.utils.AlarmScheduler;
import com.bradero.wizards.items.WizardItem;
import com.bradero.wizards.pages.OptionsPage;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The quick-rule wizard: shows the pages of a new rule of the app's rule type (or of the saved rule
 * with long extra "extra_rule_id") one at a time. Next stays disabled while the page is incomplete;
 * Finish applies the pages to the rule, saves it and schedules it. The extras
 * "extra_allowed_triggers" (Trigger[]) and "extra_selected_trigger" limit and preselect the
 * triggers offered.
 */
public class NewQuickRuleWizard extends MindMeActivity implements ModelCallbacks, PageFragmentCallbacks {

    /**
     * Either loaded from the database by id or newly created from the first entry of the app
     * config's rule list; finishWizard applies the pages to this same object.
     */
    private BaseRule rule;
    /**
     * Filled once in onCreate; its order is the page order, the strip's page count and the index
     * space of currentPage.
     */
    private final List<Page> pages = new ArrayList<Page>();
    /**
     * Index into pages of the shown page; it starts at 0 and only showPage changes it.
     */
    private int currentPage;
    private StepPagerStrip strip;
    private Button prevButton, nextButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activity_new_simple_rule);

        // Without the extra the id is NO_RULE_ID, which selects a new rule below; any other id is
        // looked up as a saved rule.
        long ruleId = getIntent().getLongExtra("extra_rule_id", Rule.NO_RULE_ID);
        rule = (BaseRule) (ruleId != Rule.NO_RULE_ID ? App.getDatabase().getRule(ruleId)
                : App.getAppConfig().getRules().get(0).createRule());
        Trigger[] triggers = null;
        Trigger selected = null;
        Parcelable[] allowed = getIntent().getParcelableArrayExtra("extra_allowed_triggers");
        if (allowed != null) {
            // A Parcelable[] from the intent can't be cast to Trigger[] directly, so Arrays.copyOf
            // builds a Trigger array with the same elements; an element that is not a Trigger
            // throws ArrayStoreException.
            triggers = Arrays.copyOf(allowed, allowed.length, Trigger[].class);
            // The preselected trigger is read only when a list of allowed triggers was passed.
            selected = getIntent().getParcelableExtra("extra_selected_trigger");
        } else if (ruleId != Rule.NO_RULE_ID && rule.hasTrigger()) {
            // An edit starts from the saved trigger's settings.
            selected = rule.getTrigger();
            triggers = new Trigger[]{selected};
        }
        // With neither extra nor a saved trigger, both triggers and selected stay null and are
        // passed to createPages as null.
        Collections.addAll(pages, rule.createPages(this, null, triggers, selected));

        strip = (StepPagerStrip) findViewById(ViewIds.strip);
        strip.setPageCount(pages.size());
        prevButton = (Button) findViewById(ViewIds.prev_button);
        nextButton = (Button) findViewById(ViewIds.next_button);
        prevButton.setText(StringResources.prev);
        prevButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps on the first page are ignored, matching the disabled state updateButtons
                // sets.
                if (currentPage > 0) showPage(currentPage - 1);
            }
        });
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Completion is checked again on each tap, so an incomplete page is never left
                // through this button.
                if (!pages.get(currentPage).isCompleted()) return;
                // On the last page Next acts as Finish; with 3 pages, index 2 finishes instead of
                // moving on.
                if (currentPage < pages.size() - 1) {
                    showPage(currentPage + 1);
                } else {
                    finishWizard();
                }
            }
        });

        // Only on a fresh start: after a restore the fragment manager already holds the fragments
        // under the same tags, and adding them again would duplicate them.
        if (savedInstanceState == null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            for (Page page : pages) {
                transaction.add(ViewIds.pager, PageFragment.create(page.getKey()), page.getKey());
            }
            transaction.commit();
            // Runs the adds now, so showPage(0) below can find each fragment by its tag.
            getSupportFragmentManager().executePendingTransactions();
        }
        showPage(0);
    }

    private void showPage(int index) {
        currentPage = index;
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < pages.size(); i++) {
            // Tags are the page keys set in onCreate, so page keys must be unique within pages.
            Fragment fragment = getSupportFragmentManager().findFragmentByTag(pages.get(i).getKey());
            if (i == index) {
                transaction.show(fragment);
            } else {
                transaction.hide(fragment);
            }
        }
        transaction.commit();
        strip.setCurrentPage(index);
        updateButtons();
    }

    private void updateButtons() {
        boolean last = currentPage == pages.size() - 1;
        prevButton.setEnabled(currentPage > 0);
        nextButton.setText(last ? getString(R.string.wizard_finish) : getString(StringResources.next));
        // Next is enabled only while the shown page is complete; onPageDataChanged re-runs this as
        // the user edits.
        nextButton.setEnabled(pages.get(currentPage).isCompleted());
    }

    /**
     * The rule's pages start the list, so the options page index the rule expects is -1.
     */
    private void finishWizard() {
        // Order matters: the pages are applied first, then the rule is saved, then the saved rule
        // is scheduled.
        rule.applyPages(pages, -1);
        App.getDataStore().saveRule(rule, App.getDataStoreSession());
        SchedulerService.scheduleRule(this, rule);
        AlarmScheduler.scheduleDataFetcher(false);
        // RESULT_OK tells the starting activity that a rule was saved.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onPageDataChanged(Page page) {
        // Any edit can change whether the page is complete, so the buttons are set again.
        updateButtons();
    }

    /**
     * The page with the given key, or the options page holding an item with that key.
     */
    @Override
    public Page onGetPage(String key) {
        for (Page page : pages) {
            // An item key also resolves to the OptionsPage holding that item, so an item fragment
            // can reach the page that stores its values; the first match in page order wins, and
            // null comes back when nothing matches.
            if (page.getKey().equals(key) || (page instanceof OptionsPage && ((OptionsPage) page).findItem(key) != null)) {
                return page;
            }
        }
        return null;
    }

    /**
     * One wizard page: its title and, for an options page, the fragment of each shown item.
     */
    public static class PageFragment extends Fragment {

        /**
         * The page key travels in the arguments, so a recreated fragment can find its Page again.
         */
        static PageFragment create(String pageKey) {
            PageFragment fragment = new PageFragment();
            Bundle args = new Bundle();
            args.putString("page_key", pageKey);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View view = inflater.inflate(LayoutIds.fragment_page, container, false);
            // The hosting activity must implement PageFragmentCallbacks; the key is resolved by
            // onGetPage.
            Page page = ((PageFragmentCallbacks) getActivity()).onGetPage(getArguments().getString("page_key"));
            ((TextView) view.findViewById(ViewIds.wizard_title)).setText(page.getTitle());
            // Item fragments are added only on first creation; on recreation the child fragment
            // manager restores them.
            if (savedInstanceState == null && page instanceof OptionsPage) {
                FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
                // Only visible items get a fragment, in the order they were added to the page.
                for (WizardItem item : ((OptionsPage) page).getVisibleItems()) {
                    AbstractWizardItemFragment fragment = item.createFragment();
                    // Items without an editor return null, as RingtoneItem does, and get no
                    // fragment.
                    if (fragment != null) {
                        // Relies on newInstance having set an arguments Bundle; the item key lets
                        // the fragment find the item it edits.
                        fragment.getArguments().putString("item_key", item.getKey());
                        transaction.add(ViewIds.layout_fragments, fragment);
                    }
                }
                transaction.commit();
            }
            return view;
        }
    }
}
