package com.bradero.callbacks;

import com.bradero.model.Rule;

/**
 * Receives the rule the user picked.
 */
public interface RuleEditListener {
    void setRule(Rule rule);
}
