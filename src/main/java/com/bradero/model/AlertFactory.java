/*
 * Builds one-off rules and searches lists of rule parts. create wraps a single action in a rule
 * with a null type and the given alert options. The finder methods scan a list in order and return
 * the first match or null. Several methods are only second names that forward to create,
 * findByType or toSelection.
 */
package com.bradero.model;

import co.juliansuarez.libwizardpager.wizard.model.Selectable;

import com.bradero.model.alert.AlertOption;
import com.bradero.model.triggers.Trigger;
import com.bradero.model.triggers.TriggerType;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

/**
 * Builds one-off rules and finds actions, triggers and condition types in lists.
 */
public class AlertFactory {

    /**
     * A rule that runs the single action with the given alert options.
     */
    public static Rule create(Action action, EnumSet<AlertOption> options) {
        // The rule is built with a null rule type.
        Rule rule = new Rule(null);
        rule.setAction(action);
        rule.setAlertOptions(options);
        return rule;
    }

    public static Rule createRule(Action action, EnumSet<AlertOption> options) {
        return create(action, options);
    }

    /**
     * The first action of the type, or null.
     */
    public static Action findByType(ActionType type, List<Action> actions) {
        // A null list gives null, and null entries in the list are skipped.
        if (actions != null) {
            for (Action action : actions) {
                if (action != null && action.getType() == type) {
                    return action;
                }
            }
        }
        return null;
    }

    public static Action findAction(ActionType type, List<Action> actions) {
        return findByType(type, actions);
    }

    public static Action findActionOfType(ActionType type, List<Action> actions) {
        return findByType(type, actions);
    }

    public static Trigger findTrigger(TriggerType type, List<Trigger> triggers) {
        if (triggers != null) {
            for (Trigger trigger : triggers) {
                // A trigger matches when either getType or getTriggerType equals the type asked
                // for.
                if (trigger.getType() == type || trigger.getTriggerType() == type) {
                    return trigger;
                }
            }
        }
        return null;
    }

    /**
     * The types of the conditions, as wizard choices.
     */
    public static Selectable[] toSelection(List<Condition> conditions) {
        List<ConditionType> types = new ArrayList<ConditionType>();
        for (Condition condition : conditions) {
            // Each type is kept once, in order of first appearance; WEATHER, HEADSET, WEATHER
            // gives WEATHER, HEADSET.
            if (!types.contains(condition.getConditionType())) {
                types.add(condition.getConditionType());
            }
        }
        // This compiles only because ConditionType is a Selectable, so the result can be returned
        // as a Selectable array.
        return types.toArray(new ConditionType[0]);
    }

    public static Selectable[] getConditionTypes(List<Condition> conditions) {
        return toSelection(conditions);
    }
}
