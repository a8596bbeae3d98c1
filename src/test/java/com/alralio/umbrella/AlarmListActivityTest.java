/*
 * Robolectric tests of AlarmListActivity against the process-wide rule store: rules are saved
 * directly, the activity is started with its looper idled, and rows are found after a forced
 * layout. They cover showing and deleting rules with undo, deletion taking effect on pause, the
 * undo bar keeping the newest token when shown again during its fade-out, disabling a rule, and
 * the menu entries starting the wizard.
 */
package com.alralio.umbrella;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.bradero.main.App;
import com.bradero.main.ViewIds;
import com.bradero.model.Rule;
import com.bradero.model.quick.RuleQuickUmbrella;
import com.bradero.ui.UndoBar;
import com.bradero.wizards.NewQuickRuleWizard;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The main screen: the rule list read from the rule store, its row actions and its menu.
 */
@RunWith(RobolectricTestRunner.class)
public class AlarmListActivityTest {

    /** App keeps one rule store for the process, so rules of earlier tests are dropped first. */
    @Before
    public void emptyStore() {
        for (Rule rule : App.getDatabase().getRules()) {
            App.getDatabase().deleteRule(rule.getId());
        }
    }

    private static Rule saveRule() {
        // A quick umbrella rule with default settings is enough for the row texts checked below.
        Rule rule = new RuleQuickUmbrella();
        App.getDatabase().saveRule(rule, App.getDataStoreSession());
        return rule;
    }

    private static ActivityController<AlarmListActivity> start() {
        ActivityController<AlarmListActivity> controller = Robolectric.buildActivity(AlarmListActivity.class).setup();
        // Idles so that the list is filled before rows are read.
        ShadowLooper.idleMainLooper();
        return controller;
    }

    /** The rule rows on screen (those with a delete button), after a layout pass. */
    private static List<View> ruleRows(AlarmListActivity activity) {
        ListView list = (ListView) activity.findViewById(ViewIds.list);
        // ListView creates its children only during layout, so it is measured and laid out at 480
        // by 5000 pixels, tall enough to hold every test row.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 5000);
        List<View> rows = new ArrayList<View>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Only rule rows carry a delete button, so other children of the list are left out.
            if (list.getChildAt(i).findViewById(ViewIds.text_delete) != null) {
                rows.add(list.getChildAt(i));
            }
        }
        return rows;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void savedRulesShowAndDeleteThenUndoKeepsTheRule() {
        Rule rule = saveRule();
        saveRule();
        AlarmListActivity activity = start().get();

        List<View> rows = ruleRows(activity);
        assertEquals(2, rows.size());
        for (View row : rows) {
            // Both rules are of the same kind, so each row's action text equals the first rule's.
            assertEquals(rule.getActionsText(), text(row, ViewIds.text_action));
            assertFalse(text(row, ViewIds.text_trigger).isEmpty());
            assertFalse(text(row, ViewIds.text_creation_date).isEmpty());
        }

        rows.get(0).findViewById(ViewIds.text_delete).performClick();
        // The row goes at once while the store still holds the rule; undo brings the row back.
        assertEquals(1, ruleRows(activity).size());
        activity.findViewById(ViewIds.undobar_button).performClick();

        assertEquals(2, ruleRows(activity).size());
        assertEquals(2, App.getDatabase().getRules().size());
    }

    @Test
    public void deleteWithoutUndoRemovesTheRuleWhenTheScreenIsLeft() {
        saveRule();
        ActivityController<AlarmListActivity> controller = start();
        ruleRows(controller.get()).get(0).findViewById(ViewIds.text_delete).performClick();
        // The delete only hides the row; the store keeps the rule until the screen pauses.
        assertEquals(1, App.getDatabase().getRules().size());

        controller.pause();

        assertEquals(0, App.getDatabase().getRules().size());
    }

    @Test
    public void undoBarShownAgainWhileFadingOutStaysWithItsToken() {
        View view = start().get().findViewById(ViewIds.undobar);
        // Frames then run only as the clock moves, so the fade-out is still running below.
        ShadowChoreographer.setPaused(true);
        // A second UndoBar bound to the same view, with no listener.
        UndoBar bar = new UndoBar(view, null);
        bar.show(true, "Rule deleted", new Bundle());
        // Starts hiding; with frames paused, the fade-out is still running 100 ms later.
        bar.hide(false, false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Bundle token = new Bundle();
        // Shown again mid-fade with a new token; a second later the bar must be visible, and
        // saving its state must give back this same token object.
        bar.show(false, "Rule deleted", token);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        Bundle state = new Bundle();
        bar.saveState(state);
        assertEquals(View.VISIBLE, view.getVisibility());
        assertSame(token, state.getBundle("undo_token"));
    }

    @Test
    public void cancelButtonDisablesTheStoredRule() {
        Rule rule = saveRule();
        AlarmListActivity activity = start().get();

        // Cancel disables the rule but keeps it, so one row still shows.
        ruleRows(activity).get(0).findViewById(ViewIds.text_cancel).performClick();

        assertFalse(App.getDatabase().getRule(rule.getId()).isEnabled());
        assertEquals(1, ruleRows(activity).size());
    }

    @Test
    public void menuOpensTheWizardAndTheCalendarAlarmWizard() {
        AlarmListActivity activity = start().get();

        shadowOf(activity).clickMenuItem(ViewIds.menu_new);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewQuickRuleWizard.class.getName(), intent.getComponent().getClassName());

        shadowOf(activity).clickMenuItem(R.id.menu_new_calendar_alarm);
        intent = shadowOf(activity).getNextStartedActivity();
        // The calendar alarm entry starts an intent with the allowed-triggers extra that
        // NewQuickRuleWizard reads.
        assertNotNull(intent.getParcelableArrayExtra("extra_allowed_triggers"));
    }
}
