/*
 * Lets the user pick a start time and an end time for a wizard page through two buttons that open
 * a picker. The times are kept as epoch milliseconds under key plus "initial_time" and key plus
 * "end_time". pickMode records which button opened the picker, so onDatePicked sends the result to
 * setInitialTime or setEndTime. Each setter refuses a value that would put the start after the
 * end, or that falls on its barred minute, and shows an alert instead. An accepted value is stored
 * and both button labels are redrawn.
 */
package com.bradero.ui.fragments;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.bradero.main.App;
import com.bradero.main.Alerts;
import com.bradero.main.LayoutIds;
import com.bradero.main.StringResources;
import com.bradero.main.ViewIds;
import com.bradero.ui.DatePickListener;
import com.bradero.utils.AndroidUtils;
import com.bradero.utils.AndroidVersion;

import java.util.Date;

import org.joda.time.DateTime;

public class TimeIntervalWizardItemFragment extends AbstractWizardItemFragment implements DatePickListener{
    /**
     * Stays null until a button is tapped, and onDatePicked ignores any date that arrives while it
     * is null.
     */
    PickMode pickMode;
    DateTime initialTime, endTime;
    private Button initialTimeButton;
    private Button endTimeButton;

    public TimeIntervalWizardItemFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(
                LayoutIds.fragment_wizard_template_item, container, false /* attachToRoot */);

        TextView title = (TextView) rootView.findViewById(ViewIds.title);
        title.setText(this.item.getTitle());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            title.setCompoundDrawablesRelativeWithIntrinsicBounds(this.item.getIcon(), 0, 0, 0);
        } else {
            title.setCompoundDrawablesWithIntrinsicBounds(this.item.getIcon(), 0, 0, 0);
        }

        ViewGroup vg = (ViewGroup) rootView.findViewById(ViewIds.custom_fragment);

        View timeIntervalView = inflater.inflate(LayoutIds.custom_item_time_interval_edit_text, vg, false);
        this.initialTimeButton = (Button) timeIntervalView.findViewById(ViewIds.button_pick_initial_time);
        this.initialTimeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The mode is set before the picker opens, because the picked date only comes back
                // later through onDatePicked.
                TimeIntervalWizardItemFragment.this.pickMode = PickMode.INITIAL;
                new AndroidVersion(getActivity()).showPicker(TimeIntervalWizardItemFragment.this.initialTime, TimeIntervalWizardItemFragment.this.getFragmentManager(), TimeIntervalWizardItemFragment.this);
            }
        });

        this.endTimeButton = (Button) timeIntervalView.findViewById(ViewIds.button_pick_end_time);
        this.endTimeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TimeIntervalWizardItemFragment.this.pickMode = PickMode.END;
                new AndroidVersion(getActivity()).showPicker(TimeIntervalWizardItemFragment.this.endTime, TimeIntervalWizardItemFragment.this.getFragmentManager(), TimeIntervalWizardItemFragment.this);
            }
        });

        vg.addView(timeIntervalView);

        // A missing key reads as 0, so a fresh page builds both times from new DateTime(0).
        this.initialTime = new DateTime(wizardModel.getData().getLong(this.key + "initial_time"));
        this.endTime = new DateTime(wizardModel.getData().getLong(this.key + "end_time"));
        // Runs after both buttons are found, since updateLabels writes to them.
        updateLabels(this.initialTime.getMillis(), this.endTime.getMillis());

        return rootView;
    }



    public void setInitialTime(Date initialTime) {
        // The hour and minute checked below come from DateTime's default time zone.
        DateTime candidateTime = new DateTime(initialTime);

        // isAfter is strict, so a start equal to the end is accepted. On a fresh page the end is
        // epoch 0, so any start later than that is refused until an end time is set.
        if(!candidateTime.isAfter(this.endTime)) {
            if(candidateTime.getHourOfDay() != 23 || candidateTime.getMinuteOfHour() != 59) { // 23:59 is not accepted as an initial time
                this.initialTime = new DateTime(initialTime);
                wizardModel.getData().putLong(this.key + "initial_time", initialTime.getTime());
                updateLabels(candidateTime.getMillis(), this.endTime.getMillis());
            } else {
                Alerts.show(getString(StringResources.alert_initial_time_after_end_time), getActivity());
            }
        } else {
            Alerts.show(getString(StringResources.alert_initial_time_after_end_time), getActivity());
        }
    }

    public void setEndTime(Date endTime) {
        DateTime candidateTime = new DateTime(endTime);

        // isBefore is strict, so an end equal to the start is accepted. For example, start 09:00
        // accepts an end of 09:00 and refuses 08:59.
        if(!candidateTime.isBefore(this.initialTime)) {
            if(candidateTime.getHourOfDay() != 0 || candidateTime.getMinuteOfHour() != 0) { // 00:00 is not accepted as an end time
                this.endTime = new DateTime(endTime);
                wizardModel.getData().putLong(this.key + "end_time", endTime.getTime());
                updateLabels(this.initialTime.getMillis(), candidateTime.getMillis());
            } else {
                Alerts.show(getString(StringResources.alert_end_time_before_initial_time), getActivity());
            }
        } else {
            Alerts.show(getString(StringResources.alert_end_time_before_initial_time), getActivity());
        }

    }

    @Override
    public void onDatePicked(Date date) {
        // The mode stays as set, so later picks keep going to the same setter until the other
        // button is tapped.
        if(pickMode == PickMode.INITIAL) {
            setInitialTime(date);
        } else if(pickMode == PickMode.END) {
            setEndTime(date);
        }
    }

    /**
     * Both buttons are redrawn on every call. The setters pass the candidate millis, which equal
     * the field just assigned.
     */
    private void updateLabels(long initialTime, long endTime) {
        this.initialTimeButton.setText(AndroidUtils.getTimeFormat(App.getContext()).format(initialTime));
        this.endTimeButton.setText(AndroidUtils.getTimeFormat(App.getContext()).format(endTime));
    }

}
