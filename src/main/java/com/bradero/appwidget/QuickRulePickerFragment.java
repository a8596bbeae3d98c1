/*
 * Shows the saved rules by name in a single-choice list. A tap, or a matching id passed to
 * setSelectedRuleId, checks that row, stores its id and hands the Rule to the host activity. The
 * host activity must implement RuleEditListener. An id set before onCreateView is only stored,
 * then applied once the list exists.
 */
package com.bradero.appwidget;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.bradero.callbacks.RuleEditListener;
import com.bradero.main.App;
import com.bradero.model.Rule;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the saved rules to pick one; the pick goes to the host activity's RuleEditListener. A
 * rule id set before the list is built is kept and preselected (and reported) once it is.
 */
public class QuickRulePickerFragment extends Fragment {

    /**
     * Last picked or requested id, applied again when the view is created.
     */
    private long selectedRuleId = Rule.NO_RULE_ID;
    private ListView list;
    /**
     * Same order as the adapter's names, so a list position indexes straight into it.
     */
    private List<Rule> rules = new ArrayList<Rule>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        list = new ListView(getActivity());
        list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                pick(position);
            }
        });
        // Rules load on each view creation; positions refer to this snapshot.
        rules = App.getRuleStore().getRules();
        List<String> names = new ArrayList<String>();
        for (Rule rule : rules) {
            names.add(rule.getName());
        }
        list.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_single_choice, names));
        // Applies an id set before the view existed; this can call the host's setRule during view
        // creation.
        setSelectedRuleId(selectedRuleId);
        return list;
    }

    public void setSelectedRuleId(long ruleId) {
        selectedRuleId = ruleId;
        // While list is null only the id is stored. Each matching row is picked, so with duplicate
        // ids the last one stays checked.
        for (int i = 0; list != null && i < rules.size(); i++) {
            if (rules.get(i).getId() == ruleId) {
                pick(i);
            }
        }
    }

    private void pick(int position) {
        // Checking the row updates the single-choice display, matching a user tap.
        list.setItemChecked(position, true);
        selectedRuleId = rules.get(position).getId();
        ((RuleEditListener) getActivity()).setRule(rules.get(position));
    }
}
