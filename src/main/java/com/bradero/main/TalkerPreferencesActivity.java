/*
 * Builds the app's single preference screen and adapts it at runtime. It hides options the app
 * configuration lists, fills the speech engine list from stored engine labels, and disables or
 * removes options the device or licence does not support. Clicks and changes on several entries
 * broadcast requests to the speech side or adjust related settings. The snooze and auto-silence
 * summaries are rebuilt on every resume and on every change reported to this activity's own
 * onPreferenceChange, so their text always reflects the current or pending values.
 */
package com.bradero.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.Preference.OnPreferenceChangeListener;
import android.preference.Preference.OnPreferenceClickListener;
import android.preference.PreferenceCategory;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.support.v4.app.NavUtils;
import android.widget.AutoCompleteTextView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockPreferenceActivity;
import com.actionbarsherlock.view.MenuItem;
import com.bradero.alarm.AlarmPrefs;
import com.bradero.ui.StatusBarTinter;
import com.bradero.ui.widgets.LocationAutoCompleteEditTextPreference;
import com.bradero.ui.widgets.SnoozeLengthDialog;
import com.bradero.utils.AndroidVersion;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class TalkerPreferencesActivity extends SherlockPreferenceActivity implements OnPreferenceChangeListener {

	/**
	 * Writes the boolean to the default preferences, then shows a notice for enabling or a message
	 * for disabling. Both are keyed by the preference key.
	 */
	public void setBooleanPreference(String key, boolean shouldEnable) {
		PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean(key, shouldEnable).apply();
		if (shouldEnable) {
			Alerts.showNotice(key, this);
		} else {
			Alerts.showMessage(key, this);
		}
	}

	private BroadcastReceiver receiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// A "toast_message" broadcast is shown as a long toast carrying its
			// EXTRA_TOAST_MESSAGE text.
			if ("toast_message".equals(action)) {
				String message = intent.getStringExtra("EXTRA_TOAST_MESSAGE"); 
				Toast.makeText(context, message, Toast.LENGTH_LONG).show();
			}
		}
	};

	@Override
	protected void onDestroy() {
		try {
			unregisterReceiver(receiver);
		} catch (Exception e) {
			App.log("TalkerPreferencesActivity - Could not unregister receiver: " + e.getMessage());
		}
		super.onDestroy();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		// The dark theme is applied before super.onCreate so the preference views are built with
		// it.
		if (App.useDarkTheme()) {
			setTheme(Styles.Theme_Dark_NoTitleBar_Workaround);
		}

		super.onCreate(savedInstanceState);

		setContentView(LayoutIds.preference_layout);
		getActionBar().setDisplayHomeAsUpEnabled(true);

		IntentFilter filter = new IntentFilter("action_error_messages");
		filter.addAction("toast_message");
		registerReceiver(receiver, filter, RECEIVER_NOT_EXPORTED);

		if (App.getAppConfig().getActionBarBackground() != null) {
			getSupportActionBar().setBackgroundDrawable(App.getAppConfig().getActionBarBackground());
		}

		if (AndroidVersion.SUPPORTS_TRANSLUCENT_BARS) {
			StatusBarTinter tint = new StatusBarTinter(this);
			tint.setTintEnabled(true);
			tint.setTintColor(getResources().getColor(ColorResources.blue_mindme_logo));
		}

		addPreferencesFromResource(Xml.pref_one_screen);
		PreferenceScreen root = getPreferenceScreen();

		// Keys listed as hidden are removed from the root screen. Options nested in categories are
		// handled in the next loop, where missing categories or options are skipped.
		for (String singleOption : App.getAppConfig().getHiddenPreferenceKeys()) {
			Preference preference = findPreference(singleOption);
			root.removePreference(preference);
		}

		// Hide single options inside their categories
		for (String category : App.getAppConfig().getHiddenPreferencesByCategory().keySet()) {
			PreferenceCategory preferenceCategory = (PreferenceCategory) findPreference(category);
			if (preferenceCategory != null) {
				String[] singleOptions = (String[]) App.getAppConfig().getHiddenPreferencesByCategory().get(category);
				for (String option : singleOptions) {
					Preference preference = findPreference(option);
					if (preference != null) preferenceCategory.removePreference(preference); 
				}
			}
		}

		ListPreference ttsEnginePref = (ListPreference) findPreference("speech_engine");
		// Engines are read from a string set in the app's own preferences, with an empty set as
		// the default. Sorting the whole strings orders engines by the text before their first
		// comma.
		Set<String>engineSet = AlarmPrefs.getStringSet(App.getContext().getSharedPreferences("TALKER_PREFERENCES", MODE_PRIVATE), "engineLabelList", 
				new HashSet<String>());
		String[] engineList = engineSet.toArray(new String[0]);
		Arrays.sort(engineList);
		String[] entries = new String[engineList.length];
		String[] entryValues = new String[engineList.length];
		int counter = 0;
		for (String engine : engineList) {
			// Each stored entry is comma-separated. Field 1 becomes the shown label and field 2
			// the stored value, so an entry with fewer than three fields would not fit this
			// layout.
			String[] engineAttributes = engine.split(",");
			entries[counter] = engineAttributes[1];
			entryValues[counter] = engineAttributes[2];
			counter++;
		}

		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(App.getContext());
		if (entryValues != null && entryValues.length > 0) {
			// When no engine was chosen before, the first engine in sorted order becomes the
			// selected value.
			String engine = pref.getString("speech_engine", entryValues[0]);
			ttsEnginePref.setEntries(entries);
			ttsEnginePref.setEntryValues(entryValues);
			ttsEnginePref.setValue(engine);
			ttsEnginePref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {

				@Override
				public boolean onPreferenceChange(Preference preference, Object newValue) {
					App.log("TalkerPreferencesActivity - engine changed to " + newValue, LogType.LOG_TYPE_D);

					// The chosen engine is sent to the speech side by broadcast. Returning true
					// lets the list store the new value.
					Intent changeEngineIntent = new Intent("change_tts_engine");
					changeEngineIntent.putExtra("PARAM_ENGINE_NAME", (String) newValue);
					sendBroadcast(changeEngineIntent);
					return true;
				}
			});
		} else {
			// With no engines recorded, the list is disabled and the user is told that none were
			// detected.
			ttsEnginePref.setEnabled(false);
			Alerts.showMessage(getString(StringResources.alert_tts_engine_list_not_detected), this);
		}

		Preference button = findPreference("test_engine");
		button.setOnPreferenceClickListener(new OnPreferenceClickListener() {

			@Override
			public boolean onPreferenceClick(Preference preference) {
				sendBroadcast(new Intent("test_tts_engine"));
				return true;
			}
		});

		button = findPreference("send_location_log");
		if (button != null) {
			button.setOnPreferenceClickListener(new OnPreferenceClickListener() {

				@Override
				public boolean onPreferenceClick(Preference preference) {
					Intent sendLogIntent = new Intent("send_distance_log");
					sendLogIntent.putExtra("EMAIL", "developer@example.com");
					sendBroadcast(sendLogIntent);
					return true;
				}
			});
		}

		button = (CheckBoxPreference)findPreference("create_alarm_from_calendar");
		if (button != null) {
			button.setOnPreferenceChangeListener(new OnPreferenceChangeListener() {

				@Override
				public boolean onPreferenceChange(Preference preference, Object newValue) {
					App.log("TalkerPreferencesActivity - Create alarm from calendar changing to " + newValue, LogType.LOG_TYPE_D);
					return true;
				}
			});
		}

		button = (CheckBoxPreference)findPreference("useDarkTheme");
		if (button != null) {
			button.setOnPreferenceChangeListener(new OnPreferenceChangeListener() {

				@Override
				public boolean onPreferenceChange(Preference preference,
						Object newValue) {
					if (newValue instanceof Boolean) {
						boolean result = (Boolean)newValue;
						App.log("TalkerPreferencesActivity - DarkTheme changing to " + result, LogType.LOG_TYPE_D );
					}
					return true;
				}
			});
		}

		ListPreference listPreference = (ListPreference) findPreference("gentle_volume_duration");
		if (listPreference != null) {
			listPreference.setOnPreferenceChangeListener(new OnPreferenceChangeListener() {

				@Override
				public boolean onPreferenceChange(Preference preference,
						Object newValue) {
					if (newValue instanceof String) {
						String stringResult = (String) newValue;
						// The duration arrives as a string from the list. Any positive value
						// switches gentle volume on and incremental volume off, each with its
						// notice or message. A value of 0 or less changes neither.
						int newDuration = Integer.parseInt(stringResult);
						if (newDuration > 0) {
							setBooleanPreference("useGentleVolume", true);
							setBooleanPreference("IncrementalVolume", false);
						}
					}
					return true;
				}
			});
		}


		PreferenceCategory pf = (PreferenceCategory) findPreference("pref_alarms");
		CheckBoxPreference cb = (CheckBoxPreference) findPreference("enable_advanced_mode");
		if (pf != null && cb != null) {
			// The advanced mode checkbox is removed from the alarm category on versions that lack
			// advanced alarm support.
			if (!AndroidVersion.SUPPORTS_ADVANCED_ALARMS) {
				pf.removePreference(cb);
			}
		}

	
		final LocationAutoCompleteEditTextPreference address = (LocationAutoCompleteEditTextPreference) findPreference("userWeatherAddress");
		// The summary starts as the stored address text and follows each location the user picks
		// from the suggestions.
		address.setSummary(address.getText());
		address.setListener(new LocationAutoCompleteEditTextPreference.Listener() {
			
			@Override
			public void onLocationSelected(AutoCompleteTextView textView) {
				address.setSummary(textView.getText());
			}
		});

		listPreference = (ListPreference) findPreference("prefWeatherUnit");
		listPreference.setOnPreferenceChangeListener(new OnPreferenceChangeListener() {

			@Override
			public boolean onPreferenceChange(Preference preference, Object newValue) {
				App.log("TalkerPreferencesActivity - Temperature unit changing to " + newValue, LogType.LOG_TYPE_D);
				return true;
			}
		});

		// For non-pro users the language autodetect option stays visible but disabled, with the
		// pro-only text appended to its title and a lock icon.
		if (!App.isPro()) {
			Preference autodetectLanguage = findPreference("prefAutodetectLanguage");
			if (autodetectLanguage != null) {
				autodetectLanguage.setEnabled(false);
				String newTitle = getString(StringResources.pref_autodetect_language_title) + " " + getString(StringResources.pro_only);
				autodetectLanguage.setTitle(newTitle);
				AndroidVersion.setPreferenceIcon(autodetectLanguage, getResources().getDrawable(DrawableIds.ic_action_lock_closed)); 
			}
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Rebuilds the snooze and auto-silence summaries each time the screen returns, so values
		// changed elsewhere are shown.
		syncSnoozeSummaries();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			// Home navigates up to the rule list screen.
			Intent upIntent = new Intent(this, RuleListFragmentActivity.class);
			NavUtils.navigateUpTo(this, upIntent);
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	private void setAutoSilenceSummary(ListPreference pref, String value) {
		int valueInMinutes = Integer.parseInt(value);
		// A stored value of -1 means the alarm never auto-silences. Any other value is shown as a
		// number of minutes.
		if(valueInMinutes == -1) {
			pref.setSummary(StringResources.never);
		} else {
			pref.setSummary(getString(StringResources.minutes,valueInMinutes));
		}
	}

	private void setSnoozeDecreaseSummary(ListPreference pref, int value, int snooze) {
		if (value == -1) {
			pref.setSummary(StringResources.snooze_decrease_summary);
		} else {
			// Counts how many times the snooze can shrink by `value` minutes. The division is
			// integer division: snooze 10 and value 3 give 9/3=3, so 4 times; snooze 10 and value
			// 4 give 9/4=2, so 3 times.
			int times = Math.round(( (snooze - 1) / (value))) + 1;	
			if (times == 1) {
				pref.setSummary(getString(StringResources.snooze_descrease_set_summary_singular, value, 1));
			} else {
				pref.setSummary(getString(StringResources.snooze_descrease_set_summary_plural, value, times));
			}				
		}
	}

	private void syncSnoozeSummaries() {
		ListPreference autoSilence = (ListPreference) findPreference("auto_silence");
		if (autoSilence == null) return;
		String value = autoSilence.getValue();
		// This activity is registered as the change listener for the three snooze-related entries,
		// so its onPreferenceChange keeps their summaries current.
		autoSilence.setOnPreferenceChangeListener(this);
		SnoozeLengthDialog snoozeDuration = (SnoozeLengthDialog)findPreference("snooze_duration");
		snoozeDuration.setOnPreferenceChangeListener(this);
		ListPreference snoozeDecrease =((ListPreference)findPreference("snooze_decrease")); 
		snoozeDecrease.setOnPreferenceChangeListener(this);
		String decreaseValue = snoozeDecrease.getValue();

		setAutoSilenceSummary(autoSilence, value);
		snoozeDuration.updateSummary();
		setSnoozeDecreaseSummary(snoozeDecrease, Integer.parseInt(decreaseValue), snoozeDuration.getSnoozeMinutes());
	}

	@Override
	public boolean onPreferenceChange(Preference preference,
			Object newValue) {

		// The stored values are read first, because the listener runs before the new value is
		// saved. The value of the entry being changed is then replaced with newValue, so the
		// decrease summary is computed from what the user just chose.
		int snoozeMinutes = ((SnoozeLengthDialog)findPreference("snooze_duration")).getSnoozeMinutes();
		ListPreference snoozeDecreasePref =((ListPreference)findPreference("snooze_decrease")); 
		String snoozeDecreaseValue = snoozeDecreasePref.getValue();

		if ("auto_silence".equals(preference.getKey())) {
			setAutoSilenceSummary((ListPreference) preference, (String)newValue);
		} else if ("snooze_duration".equals(preference.getKey())) {
			// The snooze length dialog reports its new value as an Integer, while the two list
			// entries report strings.
			snoozeMinutes = (Integer) newValue;
		} else if ("snooze_decrease".equals(preference.getKey())) {
			snoozeDecreaseValue = (String) newValue;
		}
		setSnoozeDecreaseSummary(snoozeDecreasePref, Integer.parseInt(snoozeDecreaseValue), snoozeMinutes);

		return true;
	}

}
