/*
 * A quick rule with a time trigger, one weather condition seeded at a chance of rain of 70, and
 * two ordered actions: a fixed message under the key high_chance_of_rain, then a weather forecast.
 * createPages builds one options page plus the base confirm page. The options page holds the
 * trigger schedule, the rain threshold and a notification toggle, or help steps during first-time
 * setup. applyPages reads the same keys back, rebuilds the time trigger and writes the threshold
 * and notification flag into the weather condition. The setters keep only the trigger and
 * condition types this rule uses and keep the typed fields pointing at the list entries.
 */
package com.bradero.model.quick;

import co.juliansuarez.libwizardpager.wizard.model.Choice;
import co.juliansuarez.libwizardpager.wizard.model.PageParent;
import co.juliansuarez.libwizardpager.wizard.model.ModelCallbacks;
import co.juliansuarez.libwizardpager.wizard.model.Page;

import com.bradero.main.App;
import com.bradero.main.DrawableIds;
import com.bradero.main.LogType;
import com.bradero.main.StringResources;
import com.bradero.model.Action;
import com.bradero.model.ActionType;
import com.bradero.model.BaseRule;
import com.bradero.model.Condition;
import com.bradero.model.ConditionType;
import com.bradero.model.RuleType;
import com.bradero.model.actions.ActionFixedMessage;
import com.bradero.model.actions.ActionWeatherForecast;
import com.bradero.model.conditions.ConditionWeather;
import com.bradero.model.triggers.RepeatType;
import com.bradero.model.triggers.Trigger;
import com.bradero.model.triggers.TriggerTime;
import com.bradero.model.triggers.TriggerType;
import com.bradero.wizards.items.ChoiceItem;
import com.bradero.wizards.items.ExtensionItem;
import com.bradero.wizards.items.SeekBarItem;
import com.bradero.wizards.items.TriggerOptionsItem;
import com.bradero.wizards.factories.BaseItemFactory;
import com.bradero.wizards.pages.OptionsPage;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class RuleQuickUmbrella extends BaseRule {

    /**
     * Typed references into ruleActions and ruleConditions. timeTrigger is an inherited field that
     * the trigger setters keep in step with ruleTriggers.
     */
    private ActionFixedMessage fixedMessageAction;
    private ActionWeatherForecast weatherForecastAction;
    private ConditionWeather weatherCondition;

    /**
     * The default rain threshold is 70. The message action gets order 1 and the forecast order 2.
     */
    public RuleQuickUmbrella() {
        super(RuleType.QUICK_UMBRELLA);
        weatherCondition = new ConditionWeather();
        weatherCondition.setChanceOfRain(70);

        ruleConditions.add(weatherCondition);

        timeTrigger = new TriggerTime();
        ruleTriggers.add(timeTrigger);

        fixedMessageAction = new ActionFixedMessage();
        fixedMessageAction.setMessageKey("high_chance_of_rain");
        fixedMessageAction.setOrder(1);

        weatherForecastAction = new ActionWeatherForecast();
        weatherForecastAction.setOrder(2);

        ruleActions.add(fixedMessageAction);
        ruleActions.add(weatherForecastAction);
    }

    /**
     * showConfirm switches between two layouts. When true, the rain slider and notification toggle
     * are visible and the toggle is preselected from the condition. When false, both are hidden,
     * the toggle is preselected on, and a two-step help item is added.
     */
    @Override
    public Page[] createPages(
            ModelCallbacks callbacks,
            PageParent parentKey,
            Boolean showConfirm,
            Trigger[] initialTriggers, Trigger initialTrigger) {

        String ruleTitle = App.getContext().getString(StringResources.wizard_umbrella_item_title);
        List<Page> pageList = new ArrayList<Page>();
        // The three recurrence labels offered by the trigger options item, in order: none, every
        // day, every week.
        String[] timeOptions =
                {App.getContext().getString(StringResources.time_no_recurrence),
                        App.getContext().getString(StringResources.time_every_day),
                        App.getContext().getString(StringResources.time_every_week)};

        OptionsPage umbrellaPage = new OptionsPage(callbacks, parentKey, ruleTitle);
        umbrellaPage.setRequired(true);
        umbrellaPage.setExpanded(Boolean.valueOf(true));
        umbrellaPage.setRuleTitle(ruleTitle);
        umbrellaPage.setShowTitle(true);

        Trigger[] triggerList = initialTriggers;
        Trigger selectedTrigger = initialTrigger;

        // With no trigger list passed in, a new time trigger titled from the reminder string
        // becomes both the only option and the selection.
        if (triggerList == null) {
            selectedTrigger = new TriggerTime(App.getContext().getString(StringResources.wizard_reminder_trigger_title));
            triggerList = new Trigger[]{selectedTrigger};
        }

        BaseItemFactory factory = new BaseItemFactory();
        String itemKey = "RuleQuickUmbrella:TRIGGER_OPTIONS";
        TriggerOptionsItem timeOptionsItem =
                factory.createTriggerOptionsItem(umbrellaPage, itemKey, triggerList, selectedTrigger, timeOptions);
        timeOptionsItem.setVisible(true);
        timeOptionsItem.setRequired(false);
        umbrellaPage.addItem(itemKey, timeOptionsItem);

        itemKey = "RuleQuickUmbrella:CHANCE_RAIN";
        // The slider starts at the condition's current chance of rain. applyPages reads it back as
        // an int under the item key plus "_".
        SeekBarItem seekBarItem =
                factory.createSeekBarItem(umbrellaPage,
                        itemKey,
                        App.getContext().getString(StringResources.weather_chance_of_rain),
                        0,
                        weatherCondition.getChanceOfRain());
        seekBarItem.setVisible(showConfirm);
        seekBarItem.setRequired(false);
        umbrellaPage.addItem(itemKey, seekBarItem);

        itemKey = "RuleQuickUmbrella:SHOW_NOTIFICATION";

        // applyPages turns the notification on when a selected choice's id is 1, which is the
        // value this choice is built with.
        Choice notificationChoice = new Choice(1, App.getContext().getString(StringResources.show_weather_notification_no_chance_rain));

        ExtensionItem extensionItem =
                factory.createMultiChoiceItem(
                        umbrellaPage,
                        itemKey,
                        "",
                        -1,
                        new Choice[]{notificationChoice},
                        showConfirm ? new Choice[]{weatherCondition.getNotificationChoice()}
                                : new Choice[]{notificationChoice});

        extensionItem.setVisible(showConfirm);
        umbrellaPage.addItem(itemKey, extensionItem);

        if (!showConfirm) {
            // The help item lists two icon-tagged steps and is shown only during first-time setup,
            // when the slider and toggle are hidden.
            itemKey = "RuleQuickUmbrella:HELP";

            Choice step1Choice = new Choice(1, App.getContext().getString(StringResources.help_umbrella_step1));
            step1Choice.setIcon(DrawableIds.ic_action_clock);

            Choice step2Choice = new Choice(2, App.getContext().getString(StringResources.help_umbrella_step2));
            step2Choice.setIcon(DrawableIds.ic_action_umbrella);

            ChoiceItem helpItem =
                    factory.createSingleChoiceItem(umbrellaPage, itemKey, App.getContext().getString(StringResources.how_it_works), 0,
                            new Choice[]{step1Choice, step2Choice});

            helpItem.setVisible(true);
            umbrellaPage.addItem(itemKey, helpItem);
        }

        // The options page is index 0 and the confirm page index 1 of the returned array.
        // applyPages reaches them as optionsPageIndex + 1 and + 2.
        pageList.add(umbrellaPage);

        pageList.add(super.createConfirmPage(callbacks, showConfirm, ruleTitle));

        return pageList.toArray(new Page[0]);
    }

    /**
     * Delegates with the confirm page shown, passing the given triggers through unchanged.
     */
    @Override
    public Page[] createPages(
            ModelCallbacks callbacks,
            PageParent parentKey,
            Trigger[] initialTriggers,
            Trigger initialTrigger) {

        return createPages(
                callbacks,
                parentKey,
                true,
                initialTriggers, initialTrigger);
    }

    @Override
    public void applyPagesDefault(List<Page> pageList, int optionsPageIndex) {
        applyPages(pageList, optionsPageIndex);
    }

    /**
     * Rebuilds the rule from the wizard. Triggers are cleared first, then a new trigger is created
     * from the id of the selected trigger choice, so the concrete trigger class follows that
     * choice.
     */
    @Override
    public void applyPages(List<Page> pageList, int optionsPageIndex) {
        int timePageIndex = optionsPageIndex + 1;

        ruleTriggers.clear();

        this.timeTrigger = Trigger.create(TriggerType.fromId(((Choice) pageList.get(timePageIndex).getData()
                .getParcelable("RuleQuickUmbrella:TRIGGER_OPTIONSchoice"))
                .getId()));

        // The slider value overwrites the threshold. A missing key reads as 0 from the bundle.
        int chanceOfRain = pageList.get(timePageIndex).getData().getInt("RuleQuickUmbrella:CHANCE_RAIN_");
        weatherCondition.setChanceOfRain(chanceOfRain);

        ArrayList<Choice> options =
                pageList.get(timePageIndex).getData().getParcelableArrayList("RuleQuickUmbrella:SHOW_NOTIFICATIONchoice");
        boolean showWeatherNotification = false;

        // Looks for a ticked choice with id 1. A null list, meaning nothing was stored, leaves the
        // notification off.
        if (options != null) {
            Iterator<Choice> iterator = options.iterator();

            while (iterator.hasNext()) {
                Choice choice = iterator.next();
                if (choice.getId() == 1) {
                    showWeatherNotification = true;
                    break;
                }
            }
        }

        weatherCondition.setShowNotification(showWeatherNotification);

        boolean isRepeating = pageList.get(timePageIndex).getData()
                .getBoolean("RuleQuickUmbrella:TRIGGER_OPTIONSisRepeating");

        // A trigger without recurrence is stored as repeating every day
        if (!isRepeating) {
            // These values are written into the page data before readFromPage, so the trigger
            // reads a daily repeat with count "1" just as if the user had chosen it.
            pageList.get(timePageIndex).getData()
                    .putString("RuleQuickUmbrella:TRIGGER_OPTIONStypeRepeat",
                            RepeatType.EVERY_DAY.getValue());
            pageList.get(timePageIndex).getData().putString("RuleQuickUmbrella:TRIGGER_OPTIONSnumRepeat", "1");
        }

        timeTrigger.readFromPage("RuleQuickUmbrella:TRIGGER_OPTIONS", pageList.get(timePageIndex));
        // setTrigger keeps the new trigger only if it is a TIME trigger, and then it becomes the
        // sole entry in ruleTriggers.
        setTrigger(timeTrigger);

        // The confirm page is this rule's second page, two past optionsPageIndex.
        super.applyConfirmPage(pageList.get(optionsPageIndex + 2));
    }

    @Override
    public String getDescription() {
        String description;

        // The fixed English text is used only under the package "com.bradero.main". Any other
        // package gets the superclass description.
        if ("com.bradero.main".equals(App.getSettings().getPackageName())) {
            description = "Remember the umbrella";
        } else {
            description = super.getDescription();
        }

        return description;
    }

    /**
     * Replaces the action list with every given action. Known types also rebind the typed fields,
     * and other types are still added.
     */
    @Override
    public void setActions(List<Action> actions) {
        ruleActions.clear();

        for (Action action : actions) {
            setAction(action);
        }
    }

    /**
     * Appends without clearing, so a direct call adds to the existing actions. setActions is the
     * one that clears first.
     */
    @Override
    public void setAction(Action action) {
        if (action.getType() == ActionType.FIXED_MESSAGE) {
            fixedMessageAction = (ActionFixedMessage) action;
        } else if (action.getType() == ActionType.WEATHER_FORECAST) {
            weatherForecastAction = (ActionWeatherForecast) action;
        }

        ruleActions.add(action);
    }

    /**
     * Keeps only TIME triggers. Each one is added to the list, and the last one seen ends up in
     * timeTrigger.
     */
    @Override
    public void setTriggers(List<Trigger> triggers) {
        ruleTriggers.clear();

        for (Trigger trigger : triggers) {
            if (trigger.getTriggerType() == TriggerType.TIME) {
                this.timeTrigger = trigger;
                ruleTriggers.add(trigger);
            }
        }
    }

    /**
     * A TIME trigger becomes the only trigger. Other types leave the rule unchanged.
     */
    @Override
    public void setTrigger(Trigger trigger) {
        if (trigger.getTriggerType() == TriggerType.TIME) {
            timeTrigger = trigger;
            ruleTriggers.clear();
            ruleTriggers.add(this.timeTrigger);
        }
    }

    /**
     * Keeps only WEATHER conditions. Each other type is logged as an error and dropped rather than
     * thrown.
     */
    @Override
    public void setConditions(List<Condition> conditions) {
        ruleConditions.clear();
        for (Condition condition : conditions) {
            if (condition.getConditionType() == ConditionType.WEATHER) {
                this.weatherCondition = (ConditionWeather) condition;
                ruleConditions.add(condition);
            } else {
                App.log("Wrong type of condition passed to this rule", LogType.LOG_TYPE_E);
            }
        }
    }

    /**
     * A WEATHER condition replaces the whole condition list. Other types are logged and ignored.
     */
    @Override
    public void setCondition(Condition condition) {
        if (condition.getConditionType() == ConditionType.WEATHER) {
            this.weatherCondition = (ConditionWeather) condition;
            ruleConditions.clear();
            ruleConditions.add(this.weatherCondition);
        } else {
            App.log("Wrong type of condition passed to this rule", LogType.LOG_TYPE_E);
        }
    }
}
