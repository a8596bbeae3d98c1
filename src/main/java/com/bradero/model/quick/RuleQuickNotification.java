/*
 * Builds and applies a quick rule that reacts to a notification arriving from chosen apps and runs
 * a notification message action. The rule can be narrowed by a place, a time interval and headset
 * or screen-state toggles. The constructor seeds one action, one trigger and two conditions into
 * the inherited lists and keeps typed references to them. createPages builds three wizard pages
 * prefilled from those objects, and applyPages later reads the same data keys back into them, so
 * both methods must agree on the keys and the page order. getSummary renders the chosen apps as a
 * label, and the setters rebind the typed fields when a stored rule is loaded.
 */
package com.bradero.model.quick;

import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import co.juliansuarez.libwizardpager.wizard.model.Choice;
import co.juliansuarez.libwizardpager.wizard.model.PageParent;
import co.juliansuarez.libwizardpager.wizard.model.ModelCallbacks;
import co.juliansuarez.libwizardpager.wizard.model.Page;

import com.bradero.alarm.AlarmPrefs;
import com.bradero.main.App;
import com.bradero.main.DrawableIds;
import com.bradero.main.LogType;
import com.bradero.main.StringResources;
import com.bradero.model.Action;
import com.bradero.model.ActionType;
import com.bradero.model.AlertFactory;
import com.bradero.model.BaseRule;
import com.bradero.model.Condition;
import com.bradero.model.ConditionType;
import com.bradero.model.RuleType;
import com.bradero.model.actions.ActionNotificationMessage;
import com.bradero.model.conditions.ConditionAtLocation;
import com.bradero.model.conditions.ConditionTimeInterval;
import com.bradero.model.triggers.Trigger;
import com.bradero.model.triggers.TriggerNotificationReceived;
import com.bradero.model.triggers.TriggerType;
import com.bradero.services.location.Place;
import com.bradero.services.location.PlaceGroup;
import com.bradero.utils.StringUtils;
import com.bradero.wizards.factories.BaseItemFactory;
import com.bradero.wizards.pages.AppSelectPage;
import com.bradero.wizards.pages.OptionsPage;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import org.joda.time.DateTime;

public class RuleQuickNotification extends BaseRule {

    /**
     * Condition types offered as toggles on the options page. applyPages removes every condition
     * of these types before re-adding the ticked ones, so this array is the set the page owns. The
     * place and time conditions are not in it and survive that pass.
     */
    ConditionType[] conditionTypes = {ConditionType.HEADSET, ConditionType.PHONE_SCREEN_STATE};

    /**
     * Typed references into ruleActions, ruleTriggers and ruleConditions. The setters below swap
     * both the list entry and the matching field, so the two keep pointing at the same object.
     */
    private ActionNotificationMessage notificationAction;
    private TriggerNotificationReceived notificationTrigger;
    private ConditionAtLocation locationCondition;
    private ConditionTimeInterval timeCondition;

    /**
     * Starts with an empty notification trigger and empty location and time conditions, so the
     * wizard pages have objects to read defaults from before any stored rule is applied.
     */
    public RuleQuickNotification() {
        super(RuleType.QUICK_NOTIFICATION_MESSAGE);

        notificationAction = new ActionNotificationMessage();
        notificationTrigger = new TriggerNotificationReceived();
        locationCondition = new ConditionAtLocation();
        timeCondition = new ConditionTimeInterval();

        ruleActions.add(notificationAction);
        ruleTriggers.add(notificationTrigger);
        ruleConditions.add(locationCondition);
        ruleConditions.add(timeCondition);
    }

    /**
     * Builds the options, app-picker and confirm pages, each prefilled from the current trigger
     * and conditions. The fixed three-slot order is what applyPages relies on through its index
     * offsets.
     */
    @Override
    public Page[] createPages(
            ModelCallbacks callbacks,
            PageParent parentKey,
            Boolean showConfirm,
            Trigger[] otherTriggers, Trigger initialTrigger) {
        String ruleTitle = App.getContext().getString(StringResources.wizard_notification_item_title);
        Page[] pages = new Page[3];

        OptionsPage notificationOrLocationOptionsPage =
                new OptionsPage(callbacks, App.getContext().getString(StringResources.wizard_notification_item_title));
        notificationOrLocationOptionsPage.setRuleTitle(ruleTitle);
        notificationOrLocationOptionsPage.setShowTitle(true);
        BaseItemFactory factory = new BaseItemFactory();

        String itemKey = "NOTIFICATION_OPTIONS";
        // Each item is stored under its item key. applyPages reads the results back under keys
        // formed from these same strings plus a suffix, e.g. NOTIFICATION_OPTIONS plus "choice",
        // so renaming a key here needs the matching change there.
        notificationOrLocationOptionsPage.addItem(itemKey, factory.createMultiChoiceItem(
                notificationOrLocationOptionsPage,
                itemKey,
                App.getContext().getString(StringResources.wizard_item_talk_if_options),
                DrawableIds.ic_action_options,
                conditionTypes,
                AlertFactory.toSelection(ruleConditions)));

        itemKey = "NOTIFICATION_LOCATION_OPTIONS";
        // Only public addresses and the user's saved places can be picked, and the place already
        // held by locationCondition is the initial value.
        notificationOrLocationOptionsPage.addItem(itemKey,
                factory.createPlaceItem(notificationOrLocationOptionsPage,
                        itemKey,
                        App.getContext().getString(StringResources.wizard_item_location_options),
                        DrawableIds.ic_action_location,
                        locationCondition.getPlace(),
                        new PlaceGroup[]{PlaceGroup.PLACE_PUBLIC_ADDRESS, PlaceGroup.PLACE_USER_SAVED_ADDRESS}));

        itemKey = "NOTIFICATION_TIME_INTERVAL";
        // The interval starts from timeCondition's current bounds. applyPages reads it back as two
        // longs under the item key plus "initial_time" and "end_time".
        notificationOrLocationOptionsPage.addItem(itemKey,
                factory.createIntervalItem(
                        notificationOrLocationOptionsPage,
                        itemKey,
                        App.getContext().getString(StringResources.wizard_item_time_interval_options),
                        DrawableIds.ic_action_clock_small,
                        timeCondition.getStartTime(),
                        timeCondition.getEndTime()));

        pages[0] = notificationOrLocationOptionsPage;

        AppSelectPage appPickerPage = new AppSelectPage(callbacks, App.getContext().getString(StringResources.wizard_notification_item_app_select_title));
        appPickerPage.setRuleTitle(ruleTitle);
        appPickerPage.setRequired(true);

        // The app picker keeps the selected package names under the "_" key
        if (notificationTrigger.getPackageNames() != null) {
            // Copying the package names preselects the current apps. With null package names, the picker
            // opens with nothing preselected.
            ArrayList<String> packages = new ArrayList<String>(notificationTrigger.getPackageNames());
            appPickerPage.getData().putStringArrayList("_", packages);
        }

        pages[1] = appPickerPage;

        // The base class builds the confirm page. It sits at index 2, which applyPages reaches as
        // optionsPageIndex + 3.
        pages[2] = super.createConfirmPage(callbacks, showConfirm, ruleTitle);

        return pages;
    }

    /**
     * Overload used when no confirmation flag is given. It always shows the confirm page and
     * passes no triggers.
     */
    @Override
    public Page[] createPages(
            ModelCallbacks callbacks,
            PageParent parentKey,
            Trigger[] otherTriggers,
            Trigger initialTrigger) {

        return createPages(callbacks, parentKey, true, null, null);
    }

    /**
     * For this rule, applying defaults is the same as a normal apply.
     */
    @Override
    public void applyPagesDefault(List<Page> currentPageList, int optionsPageIndex) {
        applyPages(currentPageList, optionsPageIndex);
    }

    /**
     * Copies wizard results into the rule. The pages must follow optionsPageIndex in createPages
     * order. For example, with optionsPageIndex 4, the options page is at 5, the app picker at 6
     * and the confirm page at 7.
     */
    @Override
    public void applyPages(List<Page> currentPageList, int optionsPageIndex) {
        int notificationOrLocationOptionsPageIndex = optionsPageIndex + 1;
        int notificationAppPickerPageIndex = optionsPageIndex + 2;
        int confirmPageIndex = optionsPageIndex + 3;

        // Headset and screen-state conditions are dropped first so that unticked toggles
        // disappear. Without this step, re-applying would keep stale conditions and would
        // duplicate any that are ticked again.
        Iterator<Condition> it = ruleConditions.iterator();
        while (it.hasNext()) {
            Condition condition = it.next();
            if (Arrays.asList(conditionTypes).contains(condition.getConditionType())) {
                it.remove();
            }
        }

        ArrayList<Choice> notificationOptionsChoices =
                currentPageList.get(notificationOrLocationOptionsPageIndex).getData()
                        .getParcelableArrayList("NOTIFICATION_OPTIONSchoice");

        if (notificationOptionsChoices != null) {
            for (Choice choice : notificationOptionsChoices) {

                // Each ticked choice's id is mapped back to a ConditionType, and a new condition
                // of that type is appended.
                Condition condition = Condition.create(ConditionType.fromId(choice.getId()));
                ruleConditions.add(condition);
            }
        }

        // The place and time interval update the existing condition objects in place rather than
        // replacing them, so those objects keep their slots in ruleConditions.
        Place place = currentPageList.get(notificationOrLocationOptionsPageIndex).getData().getParcelable("NOTIFICATION_LOCATION_OPTIONS_");
        locationCondition.setPlace(place, true);

        // A missing long key reads as 0 from the bundle, which becomes a DateTime at the epoch.
        DateTime initialTime = new DateTime(currentPageList.get(notificationOrLocationOptionsPageIndex).getData().getLong("NOTIFICATION_TIME_INTERVALinitial_time"));
        DateTime endTime = new DateTime(currentPageList.get(notificationOrLocationOptionsPageIndex).getData().getLong("NOTIFICATION_TIME_INTERVALend_time"));
        timeCondition.setInterval(initialTime, endTime);

        // This is the same "_" key createPages used to preselect apps, so the picker's current
        // selection becomes the trigger's package list.
        ArrayList<String> selectedApps = currentPageList.get(notificationAppPickerPageIndex).getData().getStringArrayList("_");
        notificationTrigger.setPackageNames(selectedApps);

        boolean rememberSelection = currentPageList.get(notificationAppPickerPageIndex).getData().getBoolean("remember_selection_key", false);

        // When the user asks to remember the choice, the selected apps are also saved to
        // preferences as a set, which drops duplicates and order. apply() writes the change
        // asynchronously.
        if (rememberSelection) {
            SharedPreferences.Editor editor = App.getPreferences().edit();
            AlarmPrefs.putStringSet(editor, "remember_app_filter_list", new HashSet<String>(selectedApps));
            editor.apply();
        }

        super.applyConfirmPage(currentPageList.get(confirmPageIndex));
    }

    /**
     * Builds a short label. A single app gives the capitalized "from" string plus that app's
     * label. Up to four apps with an empty base-class summary give their labels joined by ", ", so
     * apps A, B and C give "From-string A, B, C". Any other case, or a lookup that throws
     * NameNotFoundException, leaves the summary empty. An empty summary then falls back to the app
     * count plus the "apps selected" text. A non-empty base summary is appended after a comma.
     */
    @Override
    public String getSummary() {
        String additionalConditionsSummary = super.getSummary().trim();
        String summary = "";

        // App labels come from the package manager's application info for each stored package
        // name.
        PackageManager pm = App.getContext().getPackageManager();

        try {

            if (notificationTrigger.getPackageNames().size() == 1) {

                summary = new StringBuilder(StringUtils.capitalize(App.getContext().getString(StringResources.from)))
                        .append(" ")
                        .append(pm.getApplicationInfo(notificationTrigger.getPackageNames().get(0), PackageManager.GET_META_DATA).loadLabel(pm).toString())
                        .toString();
            }

            else if (notificationTrigger.getPackageNames().size() <= 4 && TextUtils.isEmpty(additionalConditionsSummary)) {

                List<String> applist = new ArrayList<String>();

                for (String packageName : notificationTrigger.getPackageNames()) {
                    applist.add(pm.getApplicationInfo(packageName, PackageManager.GET_META_DATA).loadLabel(pm).toString());
                }

                summary = new StringBuilder(StringUtils.capitalize(App.getContext().getString(StringResources.from)))
                        .append(" ")
                        .append(StringUtils.join(applist, ", "))
                        .toString();
            }

            else {

                summary = "";
            }
        } catch (PackageManager.NameNotFoundException e) {

            App.log("RuleQuickNotification - Could not find package name", LogType.LOG_TYPE_E);
            summary = "";
        }

        // Reached after the catch, after the final else, or after any branch that produced an
        // empty string.
        if (TextUtils.isEmpty(summary)) {
            summary = new StringBuilder(String.valueOf(notificationTrigger.getPackageNames().size()))
                    .append(" ")
                    .append(App.getContext().getString(StringResources.trigger_notification_received_apps_selected))
                    .toString();
        }

        summary = new StringBuilder(summary)
                .append(TextUtils.isEmpty(additionalConditionsSummary) ? "" : ", " + additionalConditionsSummary)
                .toString();

        return summary;
    }

    @Override
    public String getDescription() {
        return App.getContext().getString(StringResources.quick_rule_notification_description);
    }

    /**
     * Only a NOTIFICATION_MESSAGE action from the list is used. If none is found, the current
     * action stays in place.
     */
    @Override
    public void setActions(List<Action> actions) {
        Action action = AlertFactory.findAction(ActionType.NOTIFICATION_MESSAGE, actions);

        if (action != null) {
            setAction(action);
        }
    }

    /**
     * Any other action type is ignored. A matching action replaces the whole action list, so the
     * rule always holds just this one action afterwards.
     */
    @Override
    public void setAction(Action action) {
        if (action.getType() == ActionType.NOTIFICATION_MESSAGE) {
            ruleActions.clear();
            ruleActions.add(action);
            this.notificationAction = (ActionNotificationMessage) action;
        }
    }

    /**
     * Works like setActions for triggers: only a NOTIFICATION_RECEIVED trigger found in the list
     * replaces the current one.
     */
    @Override
    public void setTriggers(List<Trigger> triggers) {
        Trigger trigger = AlertFactory.findTrigger(TriggerType.NOTIFICATION_RECEIVED, triggers);

        if (trigger != null) {
            setTrigger(trigger);
        }
    }

    /**
     * A matching trigger becomes the only entry in ruleTriggers and the field that createPages and
     * applyPages use. Other types are ignored.
     */
    @Override
    public void setTrigger(Trigger trigger) {
        if (trigger.getTriggerType() == TriggerType.NOTIFICATION_RECEIVED) {
            ruleTriggers.clear();
            ruleTriggers.add(trigger);
            notificationTrigger = (TriggerNotificationReceived) trigger;
        }
    }

    /**
     * Rebuilds the condition list from scratch through setCondition, which also rebinds the
     * location and time fields when those types appear.
     */
    @Override
    public void setConditions(List<Condition> conditions) {
        ruleConditions.clear();

        for (Condition condition : conditions) {
            setCondition(condition);
        }
    }

    /**
     * Appends a condition of any type. Only AT_LOCATION and TIME_INTERVAL conditions also become
     * the typed fields that applyPages updates in place.
     */
    @Override
    public void setCondition(Condition condition) {
        ruleConditions.add(condition);

        if (condition.getConditionType() == ConditionType.AT_LOCATION) {
            locationCondition = (ConditionAtLocation) condition;
        } else if (condition.getConditionType() == ConditionType.TIME_INTERVAL) {
            timeCondition = (ConditionTimeInterval) condition;
        }
    }
}
