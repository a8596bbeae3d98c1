/*
 * Shows the rules as list rows and turns row button presses into rule changes. The host activity
 * passes the rules in through onRulesLoaded, and refresh rebuilds the rows that the adapter reads
 * from them. Each change saves the rule and calls back into the activity's loadRules, which hands
 * fresh rules back to onRulesLoaded. Two ids shape the rows: pendingDeleteId hides one rule while
 * its undo bar is up, and playingRuleId marks the rule being spoken until the speech broadcast
 * clears it.
 */
package com.bradero.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.bradero.db.RulesHeaderCursorListener;
import com.bradero.model.ActionType;
import com.bradero.model.Rule;
import com.bradero.receivers.BootReceiver;
import com.bradero.services.CheckScheduledRules;
import com.bradero.ui.UndoBar;
import com.bradero.ui.UndoBarListener;
import com.bradero.ui.rulelist.RuleItemType;
import com.bradero.ui.rulelist.RuleListItem;
import com.bradero.utils.AlarmScheduler;
import com.bradero.utils.AndroidUtils;
import com.bradero.wizards.NewQuickRuleWizard;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * One tab of the main screen: a row per rule, with information rows around them. The row buttons
 * enable or disable, skip, play, edit and delete the rule. A deleted rule leaves the list at once
 * but is removed from the store only when its undo bar goes away without an undo.
 */
public class RuleListFragment extends Fragment implements RulesHeaderCursorListener, UndoBarListener, View.OnClickListener {
    /**
     * getView looks up each of these ids in every rule row and tags it with the row's rule, so
     * onClick can tell which rule was pressed.
     */
    private static final int[] ROW_BUTTONS = { ViewIds.text_cancel, ViewIds.text_skip, ViewIds.text_play,
            ViewIds.text_edit, ViewIds.text_delete };

    /**
     * onRulesLoaded replaces this list with the caller's list; refresh reads it.
     */
    private List<Rule> rules = new ArrayList<Rule>();
    /**
     * Only refresh fills these rows; the adapter reads them.
     */
    private final List<RuleListItem> items = new ArrayList<RuleListItem>();
    /**
     * At most one rule is pending delete at a time; NO_RULE_ID means no rule is hidden.
     */
    private long pendingDeleteId = Rule.NO_RULE_ID;
    /**
     * Cleared by a second press of play on the same rule or by the utterance_complete broadcast.
     */
    private long playingRuleId = Rule.NO_RULE_ID;
    private UndoBar undoBar;
    private LayoutInflater inflater;

    private final BaseAdapter adapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position serves as the id, because refresh rebuilds the rows each time.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            RuleListItem item = items.get(position);
            Rule rule = item.getRule();
            // Enabled rules show the cancel icon; disabled ones the detail form with the enable icon.
            View view = rule == null || rule.isEnabled() ? item.getView(inflater, convertView) : item.getDetailView(inflater, convertView);
            // Information rows have no rule, so they get no listeners. A rule row must contain all
            // five button ids, or findViewById returns null and setTag throws.
            for (int id : rule == null ? new int[0] : ROW_BUTTONS) {
                View button = view.findViewById(id);
                button.setTag(rule);
                button.setOnClickListener(RuleListFragment.this);
            }
            return view;
        }
    };

    private final BroadcastReceiver speechReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Any completed utterance clears the mark, whichever rule spoke.
            playingRuleId = Rule.NO_RULE_ID;
            refresh();
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Kept so that getView can inflate rows later.
        this.inflater = inflater;
        View view = inflater.inflate(LayoutIds.fragment_main_rule_list, container, false);
        ((ListView) view.findViewById(ViewIds.list)).setAdapter(adapter);
        // refresh does nothing while undoBar is null, so the first rows are built here.
        undoBar = new UndoBar(view.findViewById(ViewIds.undobar), this);
        refresh();
        return view;
    }

    @Override
    public void onRulesLoaded(List<Rule> rules) {
        this.rules = rules;
        refresh();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The receiver is registered only between onResume and onPause. If speech finishes while
        // the screen is paused, the playing mark stays set.
        IntentFilter filter = new IntentFilter("utterance_complete");
        // From Android 13 onward the flag keeps the receiver from taking broadcasts sent by other
        // apps.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            getActivity().registerReceiver(speechReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            getActivity().registerReceiver(speechReceiver, filter);
        }
    }

    @Override
    public void onPause() {
        getActivity().unregisterReceiver(speechReceiver);
        // Leaving the screen makes a pending delete final.
        undoBar.hide(true, false);
        super.onPause();
    }

    /**
     * Rebuilds the rows from the last rules handed in. Does nothing before the view exists.
     */
    private void refresh() {
        Context context = getActivity();
        // undoBar is set only in onCreateView, so null means there is no view yet. A null context
        // means the fragment is detached.
        if (undoBar == null || context == null) {
            return;
        }
        items.clear();
        boolean needsWeather = false;
        for (Rule rule : rules) {
            // Skipping the pending rule makes it disappear before the store deletes it.
            if (rule.getId() != pendingDeleteId) {
                // Rules with weather or calendar actions get the QUICK_RULE_ALARM row type; all
                // others get QUICK_RULE.
                boolean subItems = rule.hasAction(ActionType.WEATHER_FORECAST) || rule.hasAction(ActionType.CALENDAR_ENTRIES);
                needsWeather |= rule.hasAction(ActionType.WEATHER_FORECAST);
                RuleListItem item = RuleListItem.create(context, rule, subItems ? RuleItemType.QUICK_RULE_ALARM : RuleItemType.QUICK_RULE);
                item.setPlaying(rule.getId() == playingRuleId);
                items.add(item);
            }
        }
        // Exactly one of the empty row or the add row goes last. Notices are then inserted at 0,
        // so the last one added ends up on top: language, then location, then internet, then the
        // rules.
        if (items.isEmpty()) {
            items.add(RuleListItem.create(context, null, RuleItemType.EMPTY));
        } else {
            items.add(RuleListItem.create(context, null, RuleItemType.ADD_BUTTON));
        }
        if (!AndroidUtils.isNetworkConnected(context)) {
            items.add(0, RuleListItem.create(context, null, RuleItemType.NO_INTERNET));
        }
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // This notice appears only when some listed rule has a weather action, no custom location
        // is set, and the network location provider is off.
        if (needsWeather && !App.useCustomLocation() && !locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            items.add(0, RuleListItem.create(context, null, RuleItemType.IMPROVE_LOCATION));
        }
        // Speech fell back to English on a device set to another language.
        if ("en".equals(App.getTtsLocale().getLanguage()) && !"en".equals(Locale.getDefault().getLanguage())) {
            items.add(0, RuleListItem.create(context, null, RuleItemType.SETUP_LANGUAGE));
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        // Only the tagged row buttons have this listener, so the tag is the row's rule.
        Rule rule = (Rule) v.getTag();
        int id = v.getId();
        if (id == ViewIds.text_cancel) {
            // This toggles the enabled state. The row's form changes after save reloads the rules.
            rule.setEnabled(!rule.isEnabled());
            save(rule);
        } else if (id == ViewIds.text_skip) {
            // Saving after the skip re-arms the alarms through rulesChanged.
            rule.getTrigger().skipNext();
            save(rule);
        } else if (id == ViewIds.text_play) {
            // A second press on the playing rule stops the speech; a press on any other rule makes
            // that rule the playing one.
            if (rule.getId() == playingRuleId) {
                playingRuleId = Rule.NO_RULE_ID;
                AlarmScheduler.broadcastStopTts(getActivity());
            } else {
                playingRuleId = rule.getId();
                // Played now, whatever its conditions say.
                rule.setImmediate(true);
                BootReceiver.executeRule(getActivity(), rule);
            }
            // This only redraws the play state; nothing is read from the store.
            refresh();
        } else if (id == ViewIds.text_edit) {
            Intent intent = new Intent(getActivity(), NewQuickRuleWizard.class);
            // The wizard gets the rule id under extra_rule_id.
            intent.putExtra("extra_rule_id", rule.getId());
            startActivity(intent);
        } else if (id == ViewIds.text_delete) {
            // Hiding the previous bar makes its delete final before this one starts.
            undoBar.hide(true, false);
            // From here the row is hidden. The token carries the id, so onUndoDismissed deletes
            // the rule this bar was shown for.
            pendingDeleteId = rule.getId();
            Bundle token = new Bundle();
            token.putLong("rule_id", rule.getId());
            undoBar.show(false, getString(R.string.rule_deleted), token);
            refresh();
        }
    }

    @Override
    public void onUndo(Bundle token) {
        // Undo only brings the row back, since the store was never changed.
        pendingDeleteId = Rule.NO_RULE_ID;
        refresh();
    }

    @Override
    public void onUndoDismissed(Bundle token) {
        pendingDeleteId = Rule.NO_RULE_ID;
        // The only place where the store deletes the rule; the reload then drops it from rules as
        // well.
        App.getDatabase().deleteRule(token.getLong("rule_id"));
        rulesChanged();
    }

    private void save(Rule rule) {
        App.getDatabase().saveRule(rule, App.getDataStoreSession());
        rulesChanged();
    }

    /**
     * Re-arms the rule alarms and reloads every tab from the store.
     */
    private void rulesChanged() {
        // Asks CheckScheduledRules to verify the schedule, then reloads every tab. The cast
        // requires the host to be RuleListFragmentActivity.
        Intent intent = new Intent(getActivity(), CheckScheduledRules.class);
        intent.setAction("verify_schedule");
        getActivity().startService(intent);
        ((RuleListFragmentActivity) getActivity()).loadRules();
    }
}
