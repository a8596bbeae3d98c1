/*
 * Shows the alarm page inside the message screen and makes this fragment the screen's alarm
 * controller. onCreate registers it with the host and turns alarm mode on. The view shows the
 * current time and the alarm title, and wires the snooze and dismiss buttons; if the math puzzle
 * is chosen, it hides them and puts the puzzle in a child fragment. Snooze and dismiss send
 * broadcasts that are limited to this app's package and carry the alarm. A dismiss also turns
 * alarm mode off.
 */
package com.bradero.ui.fragments.messages;

import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bradero.alarm.AlarmUtils;
import com.bradero.main.LayoutIds;
import com.bradero.main.ViewIds;
import com.bradero.model.actions.ActionAlarm;
import com.bradero.ui.alarm.AlarmController;
import com.bradero.ui.alarm.MathPuzzleDismissSnoozeOption;
import com.bradero.ui.fragments.AbstractActionFragment;

/**
 * The alarm page. It puts the message screen in alarm mode, shows the time and label, and offers
 * snooze and dismiss through its buttons, or through the math puzzle when the preference
 * "dismiss_option" says "math_puzzle". Snooze and dismiss go out as the alarm broadcasts.
 */
public class ActionAlarmFragment extends AbstractActionFragment implements AlarmController {
    private View snoozeButton;
    private View snoozeNotAvailable;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Must run first, because the base class sets host and action, and both are used below.
        super.onCreate(savedInstanceState);
        host.setAlarmFragment(this);
        host.setAlarmMode(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(LayoutIds.fragment_message_alarm, container, false);
        ((TextView) rootView.findViewById(ViewIds.text_time)).setText(AlarmUtils.formatTime(getActivity(), System.currentTimeMillis()));
        ((TextView) rootView.findViewById(ViewIds.label)).setText(getAlarm().getTitle());
        snoozeNotAvailable = rootView.findViewById(ViewIds.snooze_not_available);
        snoozeButton = rootView.findViewById(ViewIds.snooze_button);
        snoozeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                snooze();
            }
        });
        View dismissButton = rootView.findViewById(ViewIds.dismiss_button);
        dismissButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Called only after both snooze views are found, since it changes the visibility of each.
        setSnoozeEnabled(getAlarm().canSnooze());
        // With no stored preference the default "buttons" keeps the plain buttons.
        if ("math_puzzle".equals(PreferenceManager.getDefaultSharedPreferences(getActivity()).getString("dismiss_option", "buttons"))) {
            snoozeButton.setVisibility(View.GONE);
            dismissButton.setVisibility(View.GONE);
            // As a child fragment, the puzzle takes this fragment as its controller through
            // getParentFragment when it attaches.
            getChildFragmentManager().beginTransaction().replace(ViewIds.snooze_dismiss_options, new MathPuzzleDismissSnoozeOption()).commit();
        }
        return rootView;
    }

    /**
     * The hardware-key preference "volume_button_setting": 0 nothing, 1 snooze, 2 dismiss.
     */
    public int getHardwareButtonAction() {
        // The value is stored as a string, so it is parsed here; a stored value that is not a
        // number makes parseInt throw.
        return Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(getActivity()).getString("volume_button_setting", "0"));
    }

    @Override
    public void snooze() {
        sendAlarmBroadcast("com.bradero.alarm.ALARM_SNOOZE");
    }

    @Override
    public void dismiss() {
        // A plain dismiss counts as not killed, so the dismiss broadcast is sent.
        dismiss(false, false);
    }

    /**
     * A killed alarm is only closed; otherwise the dismiss is broadcast. Either way the screen leaves
     * alarm mode.
     */
    public void dismiss(boolean killed, boolean replaced) {
        if (!killed) {
            sendAlarmBroadcast("com.bradero.alarm.ALARM_DISMISS");
        }
        // Runs whether or not a broadcast was sent, so the screen always leaves alarm mode.
        host.setAlarmMode(false);
    }

    private void sendAlarmBroadcast(String broadcast) {
        Intent intent = new Intent(broadcast);
        intent.putExtra("intent.extra.alarm", getAlarm());
        // Setting the package delivers the broadcast only to receivers in this app.
        intent.setPackage(host.getPackageName());
        host.sendBroadcast(intent);
    }

    @Override
    public ActionAlarm getAlarm() {
        // The cast holds only when the action found for this page is an alarm.
        return (ActionAlarm) action;
    }

    @Override
    public void setSnoozeEnabled(boolean enabled) {
        snoozeButton.setVisibility(enabled ? View.VISIBLE : View.GONE);
        snoozeNotAvailable.setVisibility(enabled ? View.GONE : View.VISIBLE);
    }

    @Override
    public void disableControls() {
        // host is set in onCreate, so a call made before then changes nothing.
        if (host != null) {
            host.setPrimaryControlEnabled(false);
            host.setSecondaryControlEnabled(false);
        }
    }
}
