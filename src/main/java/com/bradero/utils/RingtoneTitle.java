/*
 * Looks up a display title for a sound Uri once, at construction, and holds it for getTitle.
 */
package com.bradero.utils;

import android.annotation.TargetApi;
import android.content.Context;
import android.database.Cursor;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.bradero.main.App;
import com.bradero.main.LogType;

public class RingtoneTitle {

	private final Context context;
	private final Uri uri;

	/**
	 * Stays null until a source yields a title, so getTitle may return null.
	 */
	private String title;

	/**
	 * Context and uri are assigned before any lookup because loadTitleFromCursor reads both
	 * fields.
	 */
	@TargetApi(Build.VERSION_CODES.KITKAT)
	public RingtoneTitle(Context context, Uri uri, int ringtoneSource) {
		this.context = context;
		this.uri = uri;
		// When ringtoneSource is 0 the title comes straight from Ringtone. Otherwise the MediaStore
		// query is tried first and Ringtone is the fallback on any exception. The title stays null
		// if neither gives one.
		if (ringtoneSource == 0) {
			Ringtone ringtoneSample = RingtoneManager.getRingtone(context, uri);
			if (ringtoneSample != null) {
				title = ringtoneSample.getTitle(context);
			}
		} else {
			try {
				loadTitleFromCursor();
			} catch (Exception e) {
				Ringtone ringtoneSample = RingtoneManager.getRingtone(context, uri);
				if (ringtoneSample != null) {
					title = ringtoneSample.getTitle(context);
				}
				App.log("RingtoneUtils - Error setting ringtone: "
								+ e.getMessage(),
						LogType.LOG_TYPE_E);
			}
		}
	}

	/**
	 * Reads TITLE, falling back to DISPLAY_NAME when TITLE is null or empty. With no rows the
	 * title stays as it was. Exceptions, including one from a null cursor, propagate to the
	 * constructor's Ringtone fallback.
	 */
	private void loadTitleFromCursor() {
		String[] projection = new String[]{MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media
				.DISPLAY_NAME};

		Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null);

		if (cursor.moveToFirst()) {
			if (TextUtils.isEmpty(cursor.getString(0))) {
				title = cursor.getString(1);
			} else {
				title = cursor.getString(0);
			}
		}
		cursor.close();
	}

	public String getTitle() {
		return title;
	}

}
