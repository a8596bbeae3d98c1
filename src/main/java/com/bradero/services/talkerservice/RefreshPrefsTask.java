package com.bradero.services.talkerservice;

import android.os.AsyncTask;
import android.preference.PreferenceManager;

/**
 * Loads the preferences off the main thread, then lets the service speak the queued messages.
 */
public class RefreshPrefsTask extends AsyncTask<Void, Void, Void> {

	private final TalkerService service;

	public RefreshPrefsTask(TalkerService service) {
		this.service = service;
	}

	@Override
	protected Void doInBackground(Void... params) {
		PreferenceManager.getDefaultSharedPreferences(service).getAll();
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		service.processQueue();
	}
}
