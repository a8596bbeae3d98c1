package com.bradero.ui.alarm;

import android.app.Activity;
import android.support.v4.app.Fragment;

/**
 * A widget of the alarm page that lets the user snooze or dismiss the alarm. Its controller is the
 * fragment that hosts it: the parent fragment when it is a child fragment, else its target fragment.
 */
public abstract class DismissSnoozeOption extends Fragment {
    protected AlarmController controller;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        controller = (AlarmController) (getParentFragment() != null ? getParentFragment() : getTargetFragment());
    }
}
