/*
 * Opens a Bluetooth SCO link when a headset is present and tracks it through SCO state broadcasts.
 * connect registers this receiver and starts SCO; disconnect undoes both and resets the flags.
 * onReceive sets audioConnected when the audio link comes up and, on a later drop, calls the
 * stopper. The connected flag guards against registering twice and against unregistering when
 * nothing was registered.
 */
package com.bradero.services.talkerservice;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;
import android.os.Build;

/**
 * An SCO audio link to a connected Bluetooth headset, so speech is heard on it. While the link is up
 * speech goes to the voice call stream; when it drops the stopper is told.
 */
public class BluetoothConnection extends BroadcastReceiver {

	private final Context context;
	private final BluetoothStopper stopper;
	private final AudioManager audioManager;
	private boolean connected = false;
	private boolean audioConnected = false;

	public BluetoothConnection(Context context, BluetoothStopper stopper) {
		// The application context is kept so that registration in connect and unregistration in
		// disconnect use the same context, whichever context the caller passed.
		this.context = context.getApplicationContext();
		this.stopper = stopper;
		this.audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
	}

	/**
	 * Starts the link only when a headset is connected; otherwise nothing happens.
	 */
	public void connect() {
		// A second connect while already connected is a no-op, as is a device that cannot use SCO
		// outside a call or has no headset.
		if (connected || !audioManager.isBluetoothScoAvailableOffCall() || !hasHeadset()) {
			return;
		}
		IntentFilter filter = new IntentFilter(AudioManager.ACTION_SCO_AUDIO_STATE_UPDATED);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			// From API 33 the receiver is registered as not exported, so other apps cannot send it
			// this action.
			context.registerReceiver(this, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			context.registerReceiver(this, filter);
		}
		audioManager.startBluetoothSco();
		// Set only after SCO is started, so disconnect knows there is something to undo.
		connected = true;
	}

	public void disconnect() {
		if (connected) {
			try {
				// unregisterReceiver throws IllegalArgumentException when the receiver is not
				// registered; that case is ignored so SCO is still stopped.
				context.unregisterReceiver(this);
			} catch (IllegalArgumentException e) {
			}
			audioManager.stopBluetoothSco();
		}
		// Both flags are reset even when no link was open.
		connected = false;
		audioConnected = false;
	}

	public boolean isConnected() {
		return connected;
	}

	public boolean isVoiceCallActive() {
		return audioConnected;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// -1 is used when the extra is missing, which matches neither state below.
		int state = intent.getIntExtra(AudioManager.EXTRA_SCO_AUDIO_STATE, -1);
		if (state == AudioManager.SCO_AUDIO_STATE_CONNECTED) {
			audioConnected = true;
		} else if (state == AudioManager.SCO_AUDIO_STATE_DISCONNECTED && audioConnected) {
			audioConnected = false;
			stopper.stopBluetooth();
		}
	}

	private boolean hasHeadset() {
		// From API 23 a headset means an SCO output device; earlier versions ask the default
		// adapter for a connected headset profile.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			for (AudioDeviceInfo device : audioManager.getDevices(AudioManager.GET_DEVICES_OUTPUTS)) {
				if (device.getType() == AudioDeviceInfo.TYPE_BLUETOOTH_SCO) {
					return true;
				}
			}
			return false;
		}
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		return adapter != null && adapter.getProfileConnectionState(BluetoothProfile.HEADSET)
				== BluetoothProfile.STATE_CONNECTED;
	}
}
