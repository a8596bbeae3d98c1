/*
 * Checks the umbrella flavour's settings screen: which preferences it removes, how the snooze
 * summaries follow stored and edited values, what choosing a gentle ring stores, and where Up
 * goes. A fake text-to-speech engine is registered with the package manager, and the speech
 * service is brought up before the screen opens, so the engine list has an entry. The subclass
 * records the Up intent, and taps go through the screen's own list adapter, as a user's would.
 */
package com.bradero.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.preference.DialogPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.speech.tts.TextToSpeech;
import android.widget.NumberPicker;

import com.alralio.umbrella.AlarmListActivity;
import com.bradero.services.talkerservice.TalkerService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowTextToSpeech;

/**
 * The settings screen of the umbrella flavour, opened with stored snooze settings.
 */
@RunWith(RobolectricTestRunner.class)
public class TalkerPreferencesActivityTest {

    /** The settings screen, keeping the intent that Up hands to the system, which Robolectric does not follow. */
    public static class UpRecordingPreferences extends TalkerPreferencesActivity {
        /**
         * Holds the last intent passed to navigateUpTo; it stays null until Up is used.
         */
        Intent upIntent;

        @Override
        public boolean navigateUpTo(Intent upIntent) {
            this.upIntent = upIntent;
            // Returning true reports the navigation as handled without starting anything.
            return true;
        }
    }

    /** Taps a preference in the screen's list, as the user does. */
    private static void tap(PreferenceScreen root, Preference preference) {
        // Matches by identity against the root adapter's items and clicks each matching position,
        // passing the position as the id too; a preference not in the list gets no click.
        for (int i = 0; i < root.getRootAdapter().getCount(); i++) {
            if (root.getRootAdapter().getItem(i) == preference) {
                root.onItemClick(null, null, i, i);
            }
        }
        // Idling lets the dialog the click opens come up before the caller reads it.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void hiddenKeysAreGoneSnoozeSummariesFollowTheValuesAndUpReturnsToTheList() {
        PreferenceManager.getDefaultSharedPreferences(App.getContext()).edit().putString("snooze_duration", "15")
                .putString("auto_silence", "30").putString("snooze_decrease", "2").commit();
        // The app starts with a speech engine installed; its speech service comes up and lists the engine.
        ComponentName engine = new ComponentName("com.example.tts", "com.example.tts.Engine");
        // The engine is a service that answers the text-to-speech intent with the default
        // category, labelled Example TTS, which the engine list must show.
        shadowOf(App.getContext().getPackageManager()).addServiceIfNotPresent(engine).nonLocalizedLabel = "Example TTS";
        IntentFilter filter = new IntentFilter(TextToSpeech.Engine.INTENT_ACTION_TTS_SERVICE);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(App.getContext().getPackageManager()).addIntentFilterForService(engine, filter);
        // Opening the list screen starts TalkerService; the service is created from that start
        // intent and its engine initialisation is completed before the settings open.
        Robolectric.buildActivity(AlarmListActivity.class).setup();
        Robolectric.buildService(TalkerService.class, shadowOf((Application) App.getContext()).getNextStartedService())
                .create().startCommand(0, 1);
        shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        UpRecordingPreferences activity = Robolectric.buildActivity(UpRecordingPreferences.class).setup().get();

        ListPreference engines = (ListPreference) activity.findPreference("speech_engine");
        assertTrue(engines.isEnabled());
        assertEquals("Example TTS", engines.getEntry().toString());

        for (String key : new String[] {"pref_location_trigger", "pref_alarms", "useDarkTheme",
                "prefAutodetectLanguage", "adjustVolume", "displaySpokenText"}) {
            // The key is the assertion message, so a failure names the preference still present.
            assertNull(key, activity.findPreference(key));
        }
        assertNotNull(activity.findPreference("respectSilentMode"));
        assertNotNull(activity.findPreference("automaticDismissDisplay"));

        Preference snooze = activity.findPreference("snooze_duration");
        Preference decrease = activity.findPreference("snooze_decrease");
        assertEquals("15 minutes", snooze.getSummary().toString());
        assertEquals("30 minutes", activity.findPreference("auto_silence").getSummary().toString());
        // The counts match a list of the positive snooze lengths: 15, 13, 11, 9, 7, 5, 3, 1 gives
        // 8, and after the change 5, 3, 1 gives 3.
        assertEquals("Each snooze is 2 minutes shorter (8 snoozes)", decrease.getSummary().toString());

        // The user picks 5 minutes in the snooze length dialog.
        tap(activity.getPreferenceScreen(), snooze);
        AlertDialog dialog = (AlertDialog) ((DialogPreference) snooze).getDialog();
        ((NumberPicker) dialog.findViewById(ViewIds.minutes_picker)).setValue(5);
        // The positive button saves the picker's value; the summaries then update and the stored
        // string is "5".
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();

        assertEquals("5 minutes", snooze.getSummary().toString());
        assertEquals("Each snooze is 2 minutes shorter (3 snoozes)", decrease.getSummary().toString());
        assertEquals("5", PreferenceManager.getDefaultSharedPreferences(App.getContext()).getString("snooze_duration", null));

        // A gentle ring of 60 seconds turns the gentle volume on and the incremental volume off.
        Preference gentle = activity.findPreference("gentle_volume_duration");
        // Choosing list position 3 in its dialog must set useGentleVolume and clear
        // IncrementalVolume.
        tap(activity.getPreferenceScreen(), gentle);
        ((AlertDialog) ((DialogPreference) gentle).getDialog()).getListView().performItemClick(null, 3, 3);
        ShadowLooper.idleMainLooper();
        assertTrue(PreferenceManager.getDefaultSharedPreferences(App.getContext()).getBoolean("useGentleVolume", false));
        assertFalse(PreferenceManager.getDefaultSharedPreferences(App.getContext()).getBoolean("IncrementalVolume", true));

        // Clicking home as a menu item triggers Up, which the subclass records instead of
        // navigating.
        shadowOf(activity).clickMenuItem(android.R.id.home);

        assertEquals(RuleListFragmentActivity.class.getName(), activity.upIntent.getComponent().getClassName());
    }
}
