package com.bradero.ui.rulelist;

/**
 * Row kinds of the rule list: rule rows and the information rows around them.
 */
public enum RuleItemType {
    QUICK_RULE, CUSTOM_RULE, QUICK_RULE_ALARM, SETUP_LANGUAGE, EMPTY, ADD_BUTTON, NO_INTERNET, IMPROVE_LOCATION
}
