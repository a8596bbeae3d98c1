package com.bradero.db;

import com.bradero.model.Rule;

import java.util.List;

/**
 * A rule-list tab. The list activity reads the rules from the rule store and hands them to each
 * tab whenever it (re)loads them.
 */
public interface RulesHeaderCursorListener {
    void onRulesLoaded(List<Rule> rules);
}
