/*
 * Exercises three paths with Robolectric. The first picks a saved place in the quick-rule wizard's
 * place dialog and reads it back into a location trigger. The second reads calendar instances from
 * a test content provider into ActionCalendarEntries and into a hashtag-based calendar trigger.
 * The third renders the calendar block of a rule's list row. The find helper locates widgets by
 * type within a container rather than by id. CalendarProvider serves rows from its static events
 * array, which each calendar test replaces before registering the provider.
 */
package com.bradero.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.support.v4.app.Fragment;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.CalendarContract.Instances;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CursorAdapter;
import android.widget.TextView;

import co.juliansuarez.libwizardpager.wizard.model.Page;

import com.bradero.data.PlaceStore;
import com.bradero.main.ViewIds;
import com.bradero.model.ActionCallback;
import com.bradero.model.LocationResult;
import com.bradero.model.PlaceReference;
import com.bradero.model.Rule;
import com.bradero.model.RuleType;
import com.bradero.model.actions.ActionCalendarEntries;
import com.bradero.model.places.PlaceLocation;
import com.bradero.model.triggers.Trigger;
import com.bradero.model.triggers.TriggerAtLocation;
import com.bradero.model.triggers.TriggerCalendarEvent;
import com.bradero.services.location.Place;
import com.bradero.services.location.PlaceGroup;
import com.bradero.ui.fragments.TriggerOptionsWizardItemFragment;
import com.bradero.ui.rulelist.CalendarEntriesSubItem;
import com.bradero.ui.triggers.LocationTriggerView;
import com.bradero.wizards.NewQuickRuleWizard;

import org.joda.time.DateTime;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

/** Picking a place for a location trigger, and reading tagged calendar events. */
@RunWith(RobolectricTestRunner.class)
public class PlacesAndCalendarTest {

    @Test
    public void placePickedInDialogReachesTheLocationTrigger() {
        // Stores the place the dialog should suggest: its name Office matches the query Off below,
        // and its coordinates are checked on the trigger at the end.
        new PlaceStore().savePlace(new Place("Office", PlaceReference.fromString("1 Main St"), PlaceGroup.PLACE_USER_SAVED_ADDRESS,
                PlaceLocation.create("1 Main St", new LocationResult(40.0, -3.0))));
        // The wizard is limited to, and opened on, a location trigger, so the trigger options page
        // shows a LocationTriggerView.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewQuickRuleWizard.class)
                .putExtra("extra_allowed_triggers", new Trigger[]{new TriggerAtLocation()})
                .putExtra("extra_selected_trigger", new TriggerAtLocation());
        NewQuickRuleWizard wizard = Robolectric.buildActivity(NewQuickRuleWizard.class, intent).setup().get();
        // The first Button inside the LocationTriggerView opens the place picker; idling lets the
        // dialog fragment be shown before it is looked up.
        find(wizard.getWindow().getDecorView(), LocationTriggerView.class, Button.class).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // Scans the child fragments of every top-level fragment and keeps the last
        // TriggerOptionsWizardItemFragment seen. If there is none, item stays null and the picker
        // lookup fails with a NullPointerException.
        TriggerOptionsWizardItemFragment item = null;
        for (Fragment page : wizard.getSupportFragmentManager().getFragments()) {
            for (Fragment child : page.getChildFragmentManager().getFragments()) {
                item = child instanceof TriggerOptionsWizardItemFragment ? (TriggerOptionsWizardItemFragment) child : item;
            }
        }
        PickPlaceDialogFragment picker = (PickPlaceDialogFragment) item.getFragmentManager().findFragmentByTag("fragment_edit_name");
        AlertDialog dialog = (AlertDialog) picker.getDialog();
        // The places_autocomplete view is searched with no container, so it is returned itself if
        // it is an AutoCompleteTextView, otherwise its first such descendant.
        AutoCompleteTextView field = find(dialog.findViewById(ViewIds.places_autocomplete), null, AutoCompleteTextView.class);
        CursorAdapter suggestions = (CursorAdapter) field.getAdapter();
        // Runs the suggestion query for Off on the test thread and installs the cursor, rather
        // than waiting for the filter's background work. The item click then selects row 0, which
        // the test expects to be the saved Office place.
        suggestions.changeCursor(suggestions.runQueryOnBackgroundThread("Off"));
        field.getOnItemClickListener().onItemClick(null, null, 0, 0);
        // The positive button hands the picked place back to the wizard page; idling lets that
        // change be applied before the page data is read.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // Reads the trigger from the wizard page's stored data under the item's key, not from any
        // view, so the assertions show the pick reached the page.
        String key = item.getArguments().getString("item_key");
        TriggerAtLocation trigger = new TriggerAtLocation();
        trigger.readFromPage(key, wizard.onGetPage(key));
        assertEquals("Office", trigger.getPlace().getName());
        assertEquals(40.0, trigger.getPlace().getLocation().getLatitude(), 1e-9);
    }

    /** The first view of the type inside a view of the container type (or inside root when none is given). */
    private static <T extends View> T find(View root, Class<?> container, Class<T> type) {
        // A view is tested against the type only once no container is still required, so matches
        // outside the container are passed over.
        if (container == null && type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                // On entering a view of the container type, container is cleared for that view's
                // children, so the type check applies only inside that subtree. For example,
                // find(decor, LocationTriggerView.class, Button.class) skips Buttons elsewhere in
                // the window. It returns the first Button below a LocationTriggerView in
                // depth-first child order.
                T found = find(((ViewGroup) root).getChildAt(i), container != null && container.isInstance(root) ? null : container, type);
                if (found != null) {
                    return found;
                }
            }
        }
        // Null means nothing in this subtree matched, so the caller's loop moves on to the next
        // sibling.
        return null;
    }

    /** Stand-in calendar provider: the rows of Instances, in the columns asked for, unsorted. */
    public static class CalendarProvider extends ContentProvider {
        /**
         * Fixed column order of every row in events; query maps each requested projection column
         * to its index here.
         */
        static final String[] COLUMNS = {Instances.EVENT_ID, Instances.BEGIN, Instances.END, Instances.TITLE, Instances.RRULE,
                Instances.EVENT_TIMEZONE, Instances.CALENDAR_ID, Instances.DESCRIPTION};
        /**
         * Rows returned by query, one Object[] per instance in COLUMNS order. The array is static
         * and shared by every test in the class, so each calendar test sets it before creating the
         * provider.
         */
        static Object[][] events = new Object[0][];

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // The cursor has only the projection's columns, in the projection's order. Selection,
            // arguments and sort order are not used, so every row comes back in array order. A
            // projection column that is not in COLUMNS gives index -1 and throws
            // ArrayIndexOutOfBoundsException.
            MatrixCursor cursor = new MatrixCursor(projection);
            for (Object[] event : events) {
                Object[] row = new Object[projection.length];
                for (int i = 0; i < projection.length; i++) {
                    row[i] = event[Arrays.asList(COLUMNS).indexOf(projection[i])];
                }
                cursor.addRow(row);
            }
            return cursor;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // The provider is read-only: insert gives no URI and delete and update report zero
            // rows.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void calendarEventsReadInOrderAndTaggedEventTriggersMinutesBefore() {
        // Builds 09:00 tomorrow in the default time zone, so both events lie in the future
        // whatever time the test runs.
        DateTime tomorrow = DateTime.now().plusDays(1);
        long nine = new DateTime(tomorrow.getYear(), tomorrow.getMonthOfYear(), tomorrow.getDayOfMonth(), 9, 0).getMillis();
        // Breakfast starts an hour earlier, at 08:00, and lasts 30 minutes (1800000 ms); Gym runs
        // from 09:00 to 10:00.
        long eight = nine - 3600000L;
        // Gym is listed first and the provider does not sort, so the order check below relies on
        // ActionCalendarEntries ordering events by start itself.
        CalendarProvider.events = new Object[][]{
                {2L, nine, nine + 3600000L, "Gym", null, "UTC", 1, "Leg day #gym"},
                {1L, eight, eight + 1800000L, "Breakfast", null, "UTC", 1, ""}};
        // Registers the provider under com.android.calendar, the authority of CalendarContract's
        // URIs, so the calendar queries reach it.
        Robolectric.buildContentProvider(CalendarProvider.class).create("com.android.calendar");

        ActionCalendarEntries entries = new ActionCalendarEntries();
        // Sets the date to one minute before Breakfast and processes with an empty callback; both
        // of the day's events are expected, Breakfast first.
        entries.setDate(new DateTime(eight - 60000L));
        entries.process(new ActionCallback() {
        });
        assertEquals(2, entries.getEventCount());
        List<String> titles = Arrays.asList(entries.getAppointments().get(0).title, entries.getAppointments().get(1).title);
        assertEquals(Arrays.asList("Breakfast", "Gym"), titles);

        final String key = "Calendar:TRIGGER";
        // An anonymous page with no model callbacks holds the trigger's options. The keys are made
        // with buildKey from the page key and a field suffix, which readFromPage expects.
        Page page = new Page(null, "trigger") {
        };
        // The underscore field holds the hashtag #gym, which only Gym's description contains;
        // Breakfast's description is empty.
        page.getData().putString(TriggerCalendarEvent.buildKey(key, "_"), "#gym");
        page.getData().putString(TriggerCalendarEvent.buildKey(key, "minutes_interval"), "15");
        TriggerCalendarEvent trigger = new TriggerCalendarEvent();
        trigger.readFromPage(key, page);
        // Gym starts at 09:00, so 15 minutes before gives 08:45 tomorrow, which is nine minus
        // 900000 ms.
        assertEquals(nine - 15 * 60000L, trigger.getNextTime().getMillis());
    }

    @Test
    public void calendarBlockOfARuleWithNoNextDateShowsTodaysEvents() {
        // Both events start within two minutes of now, so they fall on today for a rule whose
        // trigger gives no next date.
        long soon = System.currentTimeMillis() + 1000L;
        CalendarProvider.events = new Object[][]{
                {3L, soon, soon + 60000L, "Dentist", null, "UTC", 1, ""},
                {4L, soon + 60000L, soon + 120000L, "Lunch", null, "UTC", 1, ""}};
        // Creating the provider again registers it with this test's events in place of the
        // previous test's rows.
        Robolectric.buildContentProvider(CalendarProvider.class).create("com.android.calendar");
        Rule rule = new Rule(RuleType.QUICK_UMBRELLA);
        rule.setAction(new ActionCalendarEntries());

        // The row is built with no parent view, and its calendar title is expected to end with the
        // earliest event's title, Dentist.
        View view = new CalendarEntriesSubItem(RuntimeEnvironment.getApplication(), rule)
                .getView(LayoutInflater.from(RuntimeEnvironment.getApplication()), null);

        assertTrue(((TextView) view.findViewById(ViewIds.text_calendar_title)).getText().toString().endsWith("Dentist"));
    }
}
