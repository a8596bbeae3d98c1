/*
 * Drives the plug-in edit screen end to end with Robolectric. saveRule writes rules straight into
 * the app's data store, and open starts EditActivity with the host's edit-setting intent, with or
 * without a saved bundle. rules pulls the rule ListView out of the picker fragment, and save
 * clicks the save menu item and returns the host's result. The test picks an alarm rule and the
 * run option and checks the returned bundle and blurb. It then passes that bundle to a fresh
 * activity and checks that the same choices come back and save the same values again.
 */
package com.bradero.tasker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RadioGroup;

import com.bradero.main.App;
import com.bradero.main.IntegerRes;
import com.bradero.main.StringResources;
import com.bradero.main.ViewIds;
import com.bradero.model.Rule;
import com.bradero.model.actions.ActionAlarm;
import com.bradero.model.triggers.TriggerTime;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * The plug-in edit screen, started by an automation host with its edit intent.
 */
@RunWith(RobolectricTestRunner.class)
public class EditActivityTest {

    /**
     * Expected back as the alarm label in the returned bundle, and again after the reopened screen
     * saves.
     */
    private static final String LABEL = "Wake up early for the train to the airport, bags are by the door";

    /**
     * Gives the rule a time trigger one hour (3600000 ms) from now. When alarm is true it also
     * adds an alarm action carrying LABEL. The rule is stored through the shared data store and
     * session so the edit screen's list can show it, and the returned rule's id is what the bundle
     * is later checked against.
     */
    private static Rule saveRule(String name, boolean alarm) {
        Rule rule = new Rule(null);
        rule.setName(name);
        TriggerTime trigger = new TriggerTime();
        trigger.setStartTime(System.currentTimeMillis() + 3600000);
        rule.setTrigger(trigger);
        if (alarm) {
            ActionAlarm action = new ActionAlarm();
            action.label = LABEL;
            rule.setAction(action);
        }
        App.getDataStore().saveRule(rule, App.getDataStoreSession());
        return rule;
    }

    /**
     * Without a bundle the screen opens with nothing chosen; with one, the screen is expected to
     * restore the saved rule and action. setup() drives the lifecycle through resume, and idling
     * the main looper runs work posted during startup before the caller inspects views.
     */
    private static EditActivity open(Bundle bundle) {
        Intent intent = new Intent("com.twofortyfouram.locale.intent.action.EDIT_SETTING");
        intent.putExtra("com.twofortyfouram.locale.intent.extra.BREADCRUMB", "Tasker");
        if (bundle != null) {
            intent.putExtra("com.twofortyfouram.locale.intent.extra.BUNDLE", bundle);
        }
        EditActivity activity = Robolectric.buildActivity(EditActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    private static ListView rules(EditActivity activity) {
        // Takes the rule list to be the first child of the picker fragment's root view; another
        // root layout would break this cast.
        return (ListView) ((ViewGroup) activity.getSupportFragmentManager().findFragmentById(ViewIds.pick_rule_fragment).getView()).getChildAt(0);
    }

    /** Saves through the menu and returns the host's result. */
    private static Intent save(EditActivity activity) {
        shadowOf(activity).clickMenuItem(ViewIds.twofortyfouram_locale_menu_save);
        // A successful save must both finish the screen and set RESULT_OK; the caller then reads
        // the bundle and blurb from the result intent.
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        return shadowOf(activity).getResultIntent();
    }

    @Test
    public void pickingAnAlarmRuleAndRunReturnsItsBundleAndReopeningShowsIt() {
        // A second rule without an alarm is stored first so the list has more than one row and the
        // position lookup below is meaningful.
        saveRule("Other", false);
        Rule rule = saveRule("Morning", true);
        EditActivity activity = open(null);
        ListView list = rules(activity);
        // List items compare equal to rule names as strings. If no row matches, position stays -1
        // and the later click and checked-position assertion cannot line up.
        int position = -1;
        for (int i = 0; i < list.getCount(); i++) {
            if ("Morning".equals(list.getItemAtPosition(i))) {
                position = i;
            }
        }
        // Clicking with a null view still runs the list's item-click handling, selecting the row
        // as a user tap would.
        list.performItemClick(null, position, position);
        // Picks the run option in the action radio group; the test expects this choice to be saved
        // as 3 under EXTRA_ACTION.
        activity.findViewById(ViewIds.radioRun).performClick();

        Intent result = save(activity);
        Bundle bundle = result.getBundleExtra("com.twofortyfouram.locale.intent.extra.BUNDLE");
        // The bundle must pass BundleBuilder's validity check and carry the picked rule's id, the
        // chosen action and that rule's alarm label.
        assertTrue(BundleBuilder.isValidBundle(bundle));
        assertEquals(rule.getId(), bundle.getLong(BundleBuilder.EXTRA_RULE_ID));
        assertEquals(3, bundle.getInt(BundleBuilder.EXTRA_ACTION));
        assertEquals(LABEL, bundle.getString(BundleBuilder.EXTRA_ALARM_LABEL));
        String blurb = result.getStringExtra("com.twofortyfouram.locale.intent.extra.BLURB");
        // The blurb must be exactly as long as the maximum blurb length resource allows, and it
        // must begin with the run string followed by a colon and a space.
        assertEquals(activity.getResources().getInteger(IntegerRes.twofortyfouram_locale_maximum_blurb_length), blurb.length());
        assertTrue(blurb, blurb.startsWith(activity.getString(StringResources.tasker_rule_run) + ": "));

        // Round trip: with the saved bundle, the same row must come back checked and the run
        // button selected. Saving again without any change must yield the same id, action and
        // label.
        EditActivity reopened = open(bundle);

        assertEquals(position, rules(reopened).getCheckedItemPosition());
        assertEquals(ViewIds.radioRun, ((RadioGroup) reopened.findViewById(ViewIds.radioAction)).getCheckedRadioButtonId());
        Bundle again = save(reopened).getBundleExtra("com.twofortyfouram.locale.intent.extra.BUNDLE");
        assertEquals(rule.getId(), again.getLong(BundleBuilder.EXTRA_RULE_ID));
        assertEquals(3, again.getInt(BundleBuilder.EXTRA_ACTION));
        assertEquals(LABEL, again.getString(BundleBuilder.EXTRA_ALARM_LABEL));
    }
}
