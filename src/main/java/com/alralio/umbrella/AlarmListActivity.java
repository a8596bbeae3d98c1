/*
 * Adds to the rule list screen a menu item that starts the quick-rule wizard set up for
 * calendar-event alarms. Any other menu item falls through to the parent.
 */
package com.alralio.umbrella;

import android.content.Intent;
import android.view.Menu;

import com.actionbarsherlock.view.MenuItem;
import com.bradero.main.RuleListFragmentActivity;
import com.bradero.model.triggers.Trigger;
import com.bradero.model.triggers.TriggerCalendarEvent;
import com.bradero.wizards.NewQuickRuleWizard;

public class AlarmListActivity extends RuleListFragmentActivity {

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        // The parent's items are inflated first and the alarm_list items are added after them.
        // Returning true shows the menu.
        getMenuInflater().inflate(R.menu.alarm_list, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        if (item.getItemId() == R.id.menu_new_calendar_alarm) {
            Intent intent = new Intent(this, NewQuickRuleWizard.class);
            // The wizard is limited to the calendar-event trigger, and that same trigger is also
            // preselected.
            intent.putExtra("extra_allowed_triggers", new Trigger[] {
                    new TriggerCalendarEvent()
                    });
            intent.putExtra("extra_selected_trigger", new TriggerCalendarEvent());
            startActivity(intent);
        }
        else {
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }

}
