package com.bradero.ui.triggers;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bradero.main.StringResources;

/**
 * Page of the notification-received trigger; its apps are chosen on the rule's app select page,
 * so it only says so.
 */
public class TriggerNotificationReceivedFragment extends TriggerFragment {

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		TextView text = new TextView(getActivity());
		text.setText(StringResources.trigger_notification_received);
		return text;
	}
}
