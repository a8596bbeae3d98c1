/*
 * Sets the music stream, which carries speech, to its maximum volume on a background thread.
 */
package com.bradero.services.talkerservice;

import android.content.Context;
import android.media.AudioManager;
import android.os.AsyncTask;

/**
 * Raises the speech (music) stream to its maximum, for the adjustVolume preference.
 */
public class AdjustVolumeTask extends AsyncTask<Void, Void, Void> {

	private final TalkerService service;

	public AdjustVolumeTask(TalkerService service) {
		this.service = service;
	}

	@Override
	protected Void doInBackground(Void... params) {
		AudioManager audioManager = (AudioManager) service.getSystemService(Context.AUDIO_SERVICE);
		// Flags 0 changes the volume without showing the system volume panel or playing a sound.
		audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
				audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC), 0);
		return null;
	}
}
