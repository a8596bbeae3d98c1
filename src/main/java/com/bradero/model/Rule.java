/*
 * Holds a rule's actions, triggers and conditions in three lists and answers questions about them
 * for display and scheduling. The setters fill the lists one item at a time, and adding a TIME
 * trigger also remembers it as the rule's schedule. That trigger is then preferred whenever a
 * single trigger is asked for. Conditions are checked in list order, and text summaries join the
 * parts' own summaries. The remaining flags and the task are plain state that other code reads.
 */
package com.bradero.model;

import android.content.Context;
import android.text.TextUtils;

import com.bradero.main.App;
import com.bradero.model.alert.AlertOption;
import com.bradero.model.tasks.Task;
import com.bradero.model.triggers.Trigger;
import com.bradero.model.triggers.TriggerType;

import java.util.ArrayList;
import java.util.Date;
import java.util.EnumSet;
import java.util.List;

/**
 * A rule: what starts it (triggers), when it may speak (conditions) and what it says (actions).
 * Stored rules are made by their RuleType; AlertFactory makes one-off rules whose flags steer the
 * speech service (immediate, wait for a spoken answer, task hand-off, hidden).
 */
public class Rule {

    /**
     * Id of a rule not yet given one; new rules start with it until setId is called.
     */
    public static final long NO_RULE_ID = -1;

    protected List<Action> ruleActions = new ArrayList<Action>();
    protected List<Trigger> ruleTriggers = new ArrayList<Trigger>();
    protected List<Condition> ruleConditions = new ArrayList<Condition>();
    /**
     * The last TIME trigger passed to setTrigger; getTrigger and hasSchedule look here first.
     */
    protected Trigger timeTrigger;

    private final RuleType type;
    private long id = NO_RULE_ID;
    private String name;
    private boolean enabled = true;
    private Date creationDate = new Date();
    /**
     * New rules both speak and display by default.
     */
    private EnumSet<AlertOption> alertOptions = EnumSet.of(AlertOption.ALERT_OPTION_SPEAK,
            AlertOption.ALERT_OPTION_DISPLAY);
    private boolean immediate, highPriority, waitForResponse, temporary, hidden, interactive;
    private Task task;

    public Rule(RuleType type) {
        this.type = type;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public RuleType getType() {
        return type;
    }

    public String getName() {
        // An unset or empty name falls back to the type's title, and to "" when the type is null.
        return TextUtils.isEmpty(name) ? getDescription() : name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return type == null ? "" : App.getContext().getString(type.getTitleId());
    }

    /**
     * The conditions as one line; quick rules put it after their own summary.
     */
    public String getSummary() {
        return getConditionsText();
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public Date getCreationDate() {
        return creationDate;
    }

    public void setCreationDate(Date creationDate) {
        this.creationDate = creationDate;
    }

    public EnumSet<AlertOption> getAlertOptions() {
        return alertOptions;
    }

    public void setAlertOptions(EnumSet<AlertOption> alertOptions) {
        this.alertOptions = alertOptions;
    }

    public List<Action> getActions() {
        return ruleActions;
    }

    public List<Trigger> getTriggers() {
        return ruleTriggers;
    }

    public List<Condition> getConditions() {
        return ruleConditions;
    }

    public void setActions(List<Action> actions) {
        // The list is cleared before the loop reads the argument, so the argument must be a
        // different list from the one getActions returns, or the rule ends up with no actions.
        ruleActions.clear();
        for (Action action : actions) {
            setAction(action);
        }
    }

    public void setAction(Action action) {
        ruleActions.add(action);
    }

    public void setTriggers(List<Trigger> triggers) {
        // Only ruleTriggers is cleared; timeTrigger keeps its earlier value unless the new list
        // holds a TIME trigger.
        ruleTriggers.clear();
        for (Trigger trigger : triggers) {
            setTrigger(trigger);
        }
    }

    public void setTrigger(Trigger trigger) {
        // With several TIME triggers, the last one added becomes timeTrigger.
        if (trigger.getTriggerType() == TriggerType.TIME) {
            timeTrigger = trigger;
        }
        ruleTriggers.add(trigger);
    }

    public void setConditions(List<Condition> conditions) {
        ruleConditions.clear();
        for (Condition condition : conditions) {
            setCondition(condition);
        }
    }

    public void setCondition(Condition condition) {
        ruleConditions.add(condition);
    }

    public boolean hasAction(ActionType actionType) {
        return getAction(actionType) != null;
    }

    public Action getAction(ActionType actionType) {
        return AlertFactory.findByType(actionType, ruleActions);
    }

    public boolean hasTrigger() {
        return getTrigger() != null;
    }

    /**
     * The time trigger if there is one, else the first trigger.
     */
    public Trigger getTrigger() {
        // With triggers [location, time], this returns the time trigger; with [location] alone it
        // returns location; with none it returns null.
        return timeTrigger != null ? timeTrigger : (ruleTriggers.isEmpty() ? null : ruleTriggers.get(0));
    }

    public Trigger getTrigger(TriggerType triggerType) {
        return AlertFactory.findTrigger(triggerType, ruleTriggers);
    }

    public Trigger getTimeTrigger() {
        return timeTrigger;
    }

    public boolean hasSchedule() {
        return timeTrigger != null;
    }

    public Trigger getSchedule() {
        return timeTrigger;
    }

    /**
     * True when every condition holds now.
     */
    public boolean checkConditions(Context context) {
        // Stops at the first failing condition, so later conditions are not evaluated; a rule with
        // no conditions always passes.
        for (Condition condition : ruleConditions) {
            if (!condition.isMet(context)) {
                return false;
            }
        }
        return true;
    }

    public String getActionsText() {
        List<String> texts = new ArrayList<String>();
        for (Action action : ruleActions) {
            texts.add(action.getTypeName());
        }
        return TextUtils.join(", ", texts);
    }

    public String getTriggerText() {
        Trigger trigger = getTrigger();
        if (trigger == null) {
            return "";
        }
        String summary = trigger.getSummary();
        // An empty trigger summary falls back to the trigger's title.
        return TextUtils.isEmpty(summary) ? trigger.getTitle() : summary;
    }

    public String getConditionsText() {
        StringBuilder text = new StringBuilder();
        for (Condition condition : ruleConditions) {
            String summary = condition.getSummary();
            if (!TextUtils.isEmpty(summary)) {
                // Conditions with an empty summary are skipped, and a separator is added only
                // between non-empty ones, e.g. "Rain, 8:00-9:00".
                text.append(text.length() > 0 ? ", " : "").append(summary);
            }
        }
        return text.toString();
    }

    public boolean isImmediate() {
        return immediate;
    }

    public void setImmediate(boolean immediate) {
        this.immediate = immediate;
    }

    public boolean isHighPriority() {
        return highPriority;
    }

    public void setHighPriority(boolean highPriority) {
        this.highPriority = highPriority;
    }

    public Task getTask() {
        return task;
    }

    public void setTask(Task task) {
        this.task = task;
    }

    public void addTask(Task task) {
        // Replaces any task already set; a rule holds at most one task.
        setTask(task);
    }

    public boolean isWaitForResponse() {
        return waitForResponse;
    }

    public void setWaitForResponse(boolean waitForResponse) {
        this.waitForResponse = waitForResponse;
    }

    public void setTemporary(boolean temporary) {
        this.temporary = temporary;
    }

    public boolean isHidden() {
        return hidden;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    public boolean isInteractive() {
        return interactive;
    }

    public void setInteractive(boolean interactive) {
        this.interactive = interactive;
    }
}
