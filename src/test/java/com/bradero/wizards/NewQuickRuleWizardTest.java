/*
 * Runs NewQuickRuleWizard in Robolectric the way a user would and checks the rule it writes to the
 * app database. The inputs are spinners, text fields, a time picker, a seek bar and the next
 * button. emptyStore clears the database before each test, start builds the wizard and idles the
 * main looper, and next clicks the next button and idles again. onlyRule asserts that the wizard
 * finished and left exactly one rule. The tests cover a repeating umbrella rule shown in the alarm
 * list, a calendar alarm from the list's menu, the trigger spinner, an optional single-choice
 * item, and editing a saved rule.
 */
package com.bradero.wizards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import co.juliansuarez.libwizardpager.wizard.model.Choice;
import co.juliansuarez.libwizardpager.wizard.model.Page;

import com.alralio.umbrella.AlarmListActivity;
import com.bradero.main.App;
import com.bradero.main.R;
import com.bradero.main.ViewIds;
import com.bradero.model.Rule;
import com.bradero.model.RuleType;
import com.bradero.model.actions.ActionFixedMessage;
import com.bradero.model.actions.ActionWeatherForecast;
import com.bradero.model.conditions.ConditionWeather;
import com.bradero.model.quick.RuleQuickUmbrella;
import com.bradero.model.triggers.RepeatType;
import com.bradero.model.triggers.Trigger;
import com.bradero.model.triggers.TriggerCalendarEvent;
import com.bradero.model.triggers.TriggerTime;
import com.bradero.model.triggers.WeekDaySet;
import com.bradero.wizards.factories.BaseItemFactory;
import com.bradero.wizards.items.SingleChoiceItem;
import com.bradero.wizards.pages.OptionsPage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/**
 * The quick-rule wizard, driven through its pages as a user does, ending in the rule store.
 */
@RunWith(RobolectricTestRunner.class)
public class NewQuickRuleWizardTest {

    /**
     * Set by start, so every test calls start before using next, onlyRule or the wizard's views.
     */
    private NewQuickRuleWizard wizard;

    @Before
    public void emptyStore() {
        // Deletes every stored rule so that onlyRule's count of one reflects only what the current
        // test's wizard saved.
        for (Rule rule : App.getDatabase().getRules()) {
            App.getDatabase().deleteRule(rule.getId());
        }
    }

    /**
     * Runs the tasks posted to the main looper by view and fragment changes, so the assertions see
     * their effects.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void start(Intent intent) {
        wizard = Robolectric.buildActivity(NewQuickRuleWizard.class, intent).setup().get();
        idle();
    }

    private Rule onlyRule() {
        // Saving is expected to have finished the wizard and left exactly one rule, which
        // emptyStore makes the one this test saved.
        assertTrue(wizard.isFinishing());
        List<Rule> rules = App.getDatabase().getRules();
        assertEquals(1, rules.size());
        return rules.get(0);
    }

    private void next() {
        wizard.findViewById(ViewIds.next_button).performClick();
        idle();
    }

    @Test
    public void every2DaysAt2110With60PercentSavesTheUmbrellaRuleAndTheListShowsIt() {
        start(null);
        ((Spinner) wizard.findViewById(ViewIds.spinnerTypeRepeat)).setSelection(1);
        // Spinner position 1 is the repeat choice that, with the count below, is saved as
        // EVERY_DAY with an interval of 2.
        idle();
        EditText count = (EditText) wizard.findViewById(ViewIds.editTextNumRepeat);
        // An empty repeat count must disable next, and clicking it anyway must leave the wizard on
        // the same page, as the still-visible repeat spinner shows.
        count.setText("");
        idle();
        assertFalse(wizard.findViewById(ViewIds.next_button).isEnabled());
        next();
        assertTrue(wizard.findViewById(ViewIds.spinnerTypeRepeat).isShown());
        // A valid count of 2 becomes the repeat interval that the alarm list shows as every 2
        // days.
        count.setText("2");
        wizard.findViewById(ViewIds.button_pick_time).performClick();
        // The time picker opened by the button is the most recent dialog. Setting 21:10 and
        // confirming gives the trigger's start hour and minute.
        TimePickerDialog dialog = (TimePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateTime(21, 10);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        ((SeekBar) wizard.findViewById(R.id.wizard_seek_bar)).setProgress(60);
        // The seek bar value of 60 is stored as the weather condition's chance of rain; these two
        // next clicks finish the flow and save the rule.
        next();
        next();

        Rule rule = onlyRule();
        assertEquals(RuleType.QUICK_UMBRELLA, rule.getType());
        TriggerTime trigger = (TriggerTime) rule.getTrigger();
        assertEquals(RepeatType.EVERY_DAY, trigger.getRepeatType());
        // The start time is read in the default time zone, the zone in which the picked 21:10 is
        // expected to be kept.
        Calendar start = Calendar.getInstance();
        start.setTimeInMillis(trigger.getStartTime().getMillis());
        assertEquals(21, start.get(Calendar.HOUR_OF_DAY));
        assertEquals(10, start.get(Calendar.MINUTE));
        assertEquals(60, ((ConditionWeather) rule.getConditions().get(0)).getChanceOfRain());
        // A quick umbrella rule is saved with two actions, in order: a fixed message, then the
        // weather forecast.
        assertEquals(2, rule.getActions().size());
        assertTrue(rule.getActions().get(0) instanceof ActionFixedMessage);
        assertTrue(rule.getActions().get(1) instanceof ActionWeatherForecast);

        ListView list = (ListView) Robolectric.buildActivity(AlarmListActivity.class).setup().get().findViewById(ViewIds.list);
        // Measuring and laying out the list at 480 by 5000 pixels makes it create its row views,
        // so findViewById can reach the trigger text.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 5000);
        // The row text combines the 12-hour start time with the repeat interval.
        assertEquals("9:10 PM, every 2 days", ((TextView) list.findViewById(ViewIds.text_trigger)).getText().toString());
    }

    @Test
    public void calendarAlarmFromTheMenuKeepsItsCalendarTrigger() {
        AlarmListActivity list = Robolectric.buildActivity(AlarmListActivity.class).setup().get();
        // The menu item starts the wizard, and the intent it started with is replayed to build the
        // wizard under test.
        shadowOf(list).clickMenuItem(R.id.menu_new_calendar_alarm);
        start(shadowOf(list).getNextStartedActivity());
        // Next stays disabled until the hashtag and minutes fields are filled in.
        assertFalse(wizard.findViewById(ViewIds.next_button).isEnabled());
        ((EditText) wizard.findViewById(R.id.trigger_calendar_hashtag)).setText("#gym");
        ((EditText) wizard.findViewById(R.id.trigger_calendar_minutes)).setText("15");
        next();
        next();

        // The saved trigger keeps the typed hashtag and the minutes text parsed as the number 15.
        TriggerCalendarEvent trigger = (TriggerCalendarEvent) onlyRule().getTrigger();
        assertEquals("#gym", trigger.getHashtag());
        assertEquals(15, trigger.getMinutesBefore());
    }

    @Test
    public void triggerPickedInTheSpinnerIsStoredByItsTitle() {
        // The spinner lists the allowed triggers in the order given, so position 1 is the calendar
        // trigger.
        TriggerTime time = new TriggerTime("At a time");
        start(new Intent().putExtra("extra_allowed_triggers", new Trigger[]{time, new TriggerCalendarEvent()})
                .putExtra("extra_selected_trigger", time));
        ((Spinner) wizard.findViewById(ViewIds.spinner)).setSelection(1);
        idle();

        // The chosen trigger is kept on the options page under the page key plus an underscore,
        // stored as the trigger's title.
        String key = "RuleQuickUmbrella:TRIGGER_OPTIONS";
        assertEquals(new TriggerCalendarEvent().getTitle(), (wizard.onGetPage(key)).getData().getString(key + "_"));
    }

    @Test
    public void optionalSingleChoiceWithNothingPickedIsIncompleteAndAStaleChoiceChecksNoRow() {
        start(null);
        // Uses the chance-of-rain page as the host for an extra optional single-choice item keyed
        // SIZE.
        OptionsPage page = (OptionsPage) wizard.onGetPage("RuleQuickUmbrella:CHANCE_RAIN");
        SingleChoiceItem item = new BaseItemFactory().createOptionalChoiceItem(page, "SIZE", "Size", 0,
                new Choice[]{new Choice(1, "Small"), new Choice(2, "Large")}, null);
        item.setRequired(false);
        page.addItem("SIZE", item);
        // With nothing stored for the item it must report incomplete, even though it is not
        // required.
        assertFalse(item.isComplete());

        // Stores a previous choice, Medium with id 3, that matches neither of the item's choices,
        // Small (1) and Large (2).
        page.getData().putParcelableArrayList("SIZEchoice", new ArrayList<Choice>(Arrays.asList(new Choice(3, "Medium"))));
        Fragment fragment = item.createFragment();
        // The item_key argument tells the fragment which item to show; adding it into the pager
        // container gives it a view once the looper idles.
        fragment.getArguments().putString("item_key", "SIZE");
        wizard.getSupportFragmentManager().beginTransaction().add(ViewIds.pager, fragment).commit();
        idle();

        ViewGroup rows = (ViewGroup) fragment.getView().findViewById(ViewIds.custom_fragment);
        // Both choices are shown as rows, and the unknown stored choice must leave both unchecked.
        assertEquals(2, rows.getChildCount());
        assertFalse(((CheckedTextView) rows.getChildAt(0)).isChecked() || ((CheckedTextView) rows.getChildAt(1)).isChecked());
    }

    @Test
    public void editingASavedRuleShowsItsValuesAndSavesOverIt() {
        // The rule is saved with a chance of rain of 40 and a weekly repeat every 2 weeks; the
        // week-day set value is passed through as given.
        RuleQuickUmbrella saved = new RuleQuickUmbrella();
        ((ConditionWeather) saved.getConditions().get(0)).setChanceOfRain(40);
        ((TriggerTime) saved.getTrigger()).setRepeat(RepeatType.EVERY_WEEK, 2, new WeekDaySet(0x7F));
        App.getDatabase().saveRule(saved, App.getDataStoreSession());
        // The rule id extra makes the wizard load that rule, so the seek bar starts at the stored
        // 40.
        start(new Intent().putExtra("extra_rule_id", saved.getId()));
        assertEquals(40, ((SeekBar) wizard.findViewById(R.id.wizard_seek_bar)).getProgress());
        // Paging through without changes must save over the same rule, keeping its id, chance of
        // rain, repeat type and interval.
        next();
        next();

        Rule rule = onlyRule();
        assertEquals(saved.getId(), rule.getId());
        assertEquals(40, ((ConditionWeather) rule.getConditions().get(0)).getChanceOfRain());
        assertEquals(RepeatType.EVERY_WEEK, ((TriggerTime) rule.getTrigger()).getRepeatType());
        assertEquals(2, ((TriggerTime) rule.getTrigger()).getNumRepeat());
    }
}
