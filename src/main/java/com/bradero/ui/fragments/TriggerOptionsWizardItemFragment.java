/*
 * Wizard page that shows a spinner of trigger choices and hosts the configuration fragment of the
 * page's first trigger. The user's options go into the shared wizard storage under keys that start
 * with `key`. The trigger fragment reports changes through triggerCallbacks, which keep dateMillis
 * and the storage in step. The date, time and place pickers receive this fragment as their
 * listener and report back through onDateSelected and onPlacePicked. onCreate must run before
 * onCreateView because it sets page and dateMillis. onCreateView builds its views only once and
 * caches them in rootView.
 */
package com.bradero.ui.fragments;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v4.widget.SimpleCursorAdapter;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import co.juliansuarez.libwizardpager.wizard.model.Choice;
import co.juliansuarez.libwizardpager.wizard.model.DataSourceListener;
import co.juliansuarez.libwizardpager.wizard.model.DaysOfWeek;
import co.juliansuarez.libwizardpager.wizard.ui.PageFragmentCallbacks;

import com.bradero.main.LayoutIds;
import com.bradero.main.TimeSlots;
import com.bradero.main.ViewIds;
import com.bradero.model.triggers.Trigger;
import com.bradero.services.location.Place;
import com.bradero.ui.DateSelectionListener;
import com.bradero.ui.PickPlaceDialogFragment;
import com.bradero.ui.PlacePickListener;
import com.bradero.ui.triggers.LocationTriggerView;
import com.bradero.ui.triggers.TimeTriggerView;
import com.bradero.ui.triggers.TriggerFragment;
import com.bradero.ui.triggers.TriggerListener;
import com.bradero.utils.AndroidUtils;
import com.bradero.utils.AndroidVersion;
import com.bradero.utils.WizardViewUtils;
import com.bradero.wizards.items.TriggerOptionsItem;

import org.joda.time.DateTime;
import org.joda.time.LocalTime;

import java.util.Calendar;
import java.util.Date;

/**
 * Wizard step that lets the user pick a trigger and configure its options.
 */
public class TriggerOptionsWizardItemFragment extends AbstractWizardItemFragment implements DataSourceListener, DateSelectionListener, PlacePickListener {

	/**
	 * Given to the trigger fragment in onCreateView. Each callback writes under key plus a fixed
	 * suffix. Only the two repeat callbacks call notifyDataChanged; the others write to storage
	 * without notifying.
	 */
	private TriggerListener triggerCallbacks = new TriggerListener() {

		//
		// Triggers listener
		//
		@Override
		public void onRepeatChanged(Boolean repeat, String value) {
			// The repeat flag and the repeat type are written together, so listeners are notified
			// once with both values in place.
			storage.getData().putBoolean(key + "isRepeating", repeat);
			storage.getData().putString(key + "typeRepeat", value);

			storage.notifyDataChanged();
		}

		@Override
		public void onRepeatCountChanged(Editable numberRepeat) {
			// A null Editable stores a null string under the key; the key is still written.
			storage.getData().putString(key + "numRepeat", (numberRepeat != null ? numberRepeat.toString() : null));
			storage.notifyDataChanged();
		}

		@Override
		public void onDaysOfWeekChanged(DaysOfWeek daysOfWeek) {
			// Stores the set of days as the single int returned by getCoded.
			storage.getData().putInt(key + "daysOfWeek", daysOfWeek.getCoded());
		}

		@Override
		public void onTimeOptionSelected(int position, final TextView timeTextView) {
			LocalTime timeSlot;
			// Position 4 lets the user pick a specific time
			if (position == 4) {
				timeView = timeTextView;
				AndroidVersion version = new AndroidVersion(getActivity());
				version.showTimePicker(new DateTime(dateMillis), getFragmentManager(), TriggerOptionsWizardItemFragment.this);
			} else {
				DateTime storedDate = new DateTime(dateMillis);

				// Positions 0 to 3 select preset slots. Any other position except 4 falls back to
				// MORNING.
				switch (position) {
					case 0:
						timeSlot = TimeSlots.MORNING;
						break;
					case 1:
						timeSlot = TimeSlots.AFTERNOON;
						break;
					case 2:
						timeSlot = TimeSlots.EVENING;
						break;
					case 3:
						timeSlot = TimeSlots.NIGHT;
						break;
					default:
						timeSlot = TimeSlots.MORNING;
						break;
				}


				// Keeps the stored calendar day and takes only the hour and minute from the slot;
				// seconds and milliseconds become zero. For example, a stored 14:30:45 with
				// position 0 becomes the same day at MORNING's hour and minute, with :00 seconds.
				DateTime finalDate = new DateTime(storedDate.getYear(), storedDate.getMonthOfYear(), storedDate.getDayOfMonth(), timeSlot.getHourOfDay(), timeSlot.getMinuteOfHour());

				dateMillis = finalDate.getMillis();
				// Only the date key changes here; notifyDataChanged is not called.
				storage.getData().putLong(key + "date", dateMillis);
			}
		}

		@Override
		public void onDateOptionSelected(int position, TextView dateTextView) {
			// Position 3 lets the user pick a specific date
			if (position == 3) {
				dateView = dateTextView;
				AndroidVersion version = new AndroidVersion(getActivity());
				version.showDatePicker(new DateTime(dateMillis), getFragmentManager(), TriggerOptionsWizardItemFragment.this);
			} else {
				// Read before the switch so the time of day already chosen survives a change of
				// day.
				DateTime storedDate = new DateTime(dateMillis);

				DateTime baseDate = DateTime.now();

				// Position 0 and any unlisted position keep baseDate as DateTime.now() returned it.
				// Position 3 is handled above.
				switch (position) {
					case 0:
						break;
					case 1:
						// One day after now.
						baseDate = baseDate.plusDays(1);
						break;
					case 2:
						// The same weekday one week from now.
						baseDate = baseDate.plusWeeks(1);
						break;
				}

				// Takes the day from baseDate and the hour, minute and second from the stored
				// value; milliseconds become zero. For example, a stored 18:05:30 with position 1
				// gives tomorrow at 18:05:30.
				DateTime finalDate = new DateTime(baseDate.getYear(), baseDate.getMonthOfYear(), baseDate.getDayOfMonth(), storedDate.getHourOfDay(), storedDate.getMinuteOfHour(), storedDate.getSecondOfMinute());
				dateMillis = finalDate.getMillis();
				storage.getData().putLong(key + "date", dateMillis);
			}
		}

		@Override
		public void onPlaceClicked() {
			showPlacePicker();
		}

		@Override
		public void onDayTimeChanged(Boolean enabled, int position, long value) {
			if (enabled) {
				storage.getData().putLong(key + "key_day_time_value", dateMillis);
				storage.getData().putInt(key + "key_day_time_position", position);
			} else {
				storage.getData().putLong(key + "key_day_time_value", -1L);
				storage.getData().putInt(key + "key_day_time_position", -1);
			}
		}

	};
	/**
	 * Set in onCreate by casting item; null until then.
	 */
	TriggerOptionsItem page;
	// Wrapping views
	private View rootView;
	/**
	 * Spinner that holds the trigger choices
	 */
	Spinner spinner;
	/**
	 * Spinner adapter, used for fill the choices selector
	 */
	SimpleCursorAdapter adapter;

	// Triggers fragments
	private TriggerFragment[] triggerFragments;

	/**
	 * Selected date and time in milliseconds
	 */
	long dateMillis;
	/**
	 * For updating the text after the date or time picking
	 */
	TextView dateView, timeView;
	// Triggers views
	private TimeTriggerView timeTriggerView;
	private LocationTriggerView locationTriggerView;
	/**
	 * The selected place (if any)
	 */
	private Place place;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// item comes from the superclass and must be a TriggerOptionsItem, otherwise the cast
		// throws.
		page = (TriggerOptionsItem) item;
		// Falls back to the current time when no date has been stored yet.
		dateMillis = storage.getData().getLong(key + "date", System.currentTimeMillis());
	}

	@SuppressWarnings("deprecation")
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Later calls return the cached view, so the spinner and the trigger fragment are not
		// created or added again.
		if (rootView == null) {

			rootView = WizardViewUtils.inflateWizardTemplateItem(getActivity(), inflater, container, 15, "", 0);

			// Clears any view with the spinner id from the container before a spinner may be added
			// further down.
			if (container != null && container.findViewById(ViewIds.spinner) != null)
				container.removeView(container.findViewById(ViewIds.spinner));

			/**
			 * Group for store the trigger title
			 */
			ViewGroup descGroup = WizardViewUtils.inflateWizardTitle(inflater, container, page.getTriggers().get(0).getTitle());
			// Uses the icon of choice 0 for the title, which matches the first trigger's title
			// shown above it.
			AndroidVersion.setTitleDrawables(descGroup, page.getChoice(0).getIcon(), 0, 0, 0);

			/*
			 * Spinner for display the items
			 */
			spinner = (Spinner) inflater.inflate(LayoutIds.custom_item_spinner, container, false);
			// Writes the title of the selected cursor row under item.getKey() + "_", and the
			// page's choice at the same position under item.getKey() + "choice". This assumes the
			// cursor rows and the page's choices are in the same order.
			spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
				@Override
				public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
					Cursor row = (Cursor) adapter.getItem(position);
					String title = row.getString(row.getColumnIndex("title"));
					storage.getData().putString(item.getKey() + "_", title);
					Choice choice = page.getChoice(position);
					if (choice != null)
						storage.getData().putParcelable(item.getKey() + "choice", choice);
				}

				@Override
				public void onNothingSelected(AdapterView<?> adapterView) {
				}
			});

			// Must run after the spinner exists, since onDataSourceChanged() attaches the adapter to it.
			onDataSourceChanged();

			// The spinner is added only when the page has other than exactly one trigger and a
			// container is given.
			if (container != null && page.getTriggers().size() != 1) {
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				params.topMargin = 25;
				container.addView(spinner, params);
			}

			// The array is sized for every trigger, but only index 0 is filled. onDateSelected and
			// onPlacePicked both read that slot.
			triggerFragments = new TriggerFragment[page.getTriggers().size()];
			FragmentTransaction transaction = getFragmentManager().beginTransaction();
			Trigger t = page.getTriggers().get(0);
			triggerFragments[0] = t.createFragment(key, itemKey);
			triggerFragments[0].setTriggerListener(triggerCallbacks);
			transaction.add(ViewIds.custom_fragment, triggerFragments[0]);
			// commit runs asynchronously, so the trigger fragment's view exists only after the
			// transaction executes.
			transaction.commit();
		}

		return rootView;
	}

	public void showPlacePicker() {
		FragmentManager fm = getFragmentManager();
		PickPlaceDialogFragment pickDialog = PickPlaceDialogFragment.newInstance(place, this);
		pickDialog.show(fm, "fragment_edit_name");
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		// The host activity must implement PageFragmentCallbacks; any other activity fails at
		// attach time.
		if (!(activity instanceof PageFragmentCallbacks)) {
			throw new ClassCastException("Activity must implement PageFragmentCallbacks");
		}

		callbacks = (PageFragmentCallbacks) activity;
	}

	@Override
	public void onDetach() {
		super.onDetach();
		callbacks = null;
	}

	private void postAdapterRefresh() {
		// The Handler uses the calling thread's looper, so the restart runs after the current call
		// returns, for example after onCreateView finishes.
		new Handler().post(new Runnable() {
			@Override
			public void run() {
				// The loader id comes from item.getKey(), so repeated refreshes restart the same
				// loader.
				getLoaderManager().restartLoader(item.getKey().hashCode(), null, new LoaderManager.LoaderCallbacks<Cursor>() {
					@Override
					public Loader<Cursor> onCreateLoader(int id, Bundle args) {
						return page.getCursor(id, args);
					}

					@Override
					public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
						// A null or empty result leaves the adapter's current cursor in place.
						if (data == null || data.getCount() == 0) return;

						adapter.swapCursor(data);
					}

					@Override
					public void onLoaderReset(Loader<Cursor> loader) {
						// Drops the adapter's reference to the cursor that the loader is
						// releasing.
						adapter.swapCursor(null);
					}
				});
			}
		});
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onDataSourceChanged() {
		// The adapter is created once and maps the "title" column to text1. Later calls only swap
		// in a fresh cursor from the page.
		if (adapter == null) {
			adapter = new SimpleCursorAdapter(
					getActivity(), LayoutIds.custom_item_spinner_item_wizard, page.getCursor(),
					new String[]{"title"}, new int[]{android.R.id.text1},
					0 /* flags */) {
				@Override
				public View newView(Context context, Cursor cursor, ViewGroup parent) {
					return super.newView(context, cursor, parent);
				}
			};
			adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		} else {
			adapter.swapCursor(page.getCursor());
		}

		spinner.setAdapter(adapter);

		// Starts a background reload after the adapter has been given the page's current cursor.
		postAdapterRefresh();
	}

	/**
	 * Stores the selected date and shows it in the date and time views
	 */
	@Override
	public void onDateSelected(Date date) {
		// A past date is moved forward one day; if it is still in the past, it becomes now. For
		// example, at 10:00 a pick of 09:00 today becomes 09:00 tomorrow, while 09:00 two days ago
		// becomes the current time.
		Date now = new Date(System.currentTimeMillis());
		if (date.before(now)) {
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(date);
			calendar.add(Calendar.DATE, 1);

			date = calendar.getTime();
			if (date.before(now)) date = new Date(System.currentTimeMillis());
		}

		dateMillis = date.getTime();

		// Each view is set only if a picker was opened from it earlier; both views show the same
		// instant in different formats.
		if (dateView != null) {
			java.text.DateFormat df = AndroidUtils.getDateFormat(getActivity());
			dateView.setText(df.format(dateMillis));
		}

		if (timeView != null) {
			java.text.DateFormat df = AndroidUtils.getTimeFormat(getActivity());
			timeView.setText(df.format(dateMillis));
		}

		storage.getData().putLong(key + "date", date.getTime());
		// The first trigger fragment's view must contain a TimeTriggerView with this id; otherwise
		// the lookup returns null or the cast throws.
		timeTriggerView = (TimeTriggerView) triggerFragments[0].getView().findViewById(ViewIds.time_trigger_view1);
		timeTriggerView.setDateTime(dateMillis, false);
	}

	@Override
	public void onPlacePicked(Place p) {
		// A null result is ignored and the previous place is kept.
		if (p != null) {
			place = p;
			storage.getData().putParcelable(key + "place_key", place);
			// The first trigger fragment's view must contain a LocationTriggerView with this id.
			locationTriggerView = (LocationTriggerView) triggerFragments[0].getView().findViewById(ViewIds.location_trigger_view1);
			locationTriggerView.setPlace(place);
			storage.notifyDataChanged();
		}
	}
}
