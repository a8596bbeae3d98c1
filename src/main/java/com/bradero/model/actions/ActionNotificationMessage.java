/*
 * Wraps the text of a notification as an action that can be shown and spoken. setNotification
 * copies the text, an abbreviated form and the notification's speech texts, and process only hands
 * the action to the visitor. Only text and shortText are parceled; the NotificationData reference
 * is not, and nothing is written to or read from the database.
 */
package com.bradero.model.actions;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;

import co.juliansuarez.libwizardpager.wizard.model.ModelCallbacks;
import co.juliansuarez.libwizardpager.wizard.model.Page;

import com.bradero.model.Action;
import com.bradero.model.ActionCallback;
import com.bradero.model.ActionType;
import com.bradero.notifications.model.NotificationData;
import com.bradero.utils.StringUtils;

/**
 * An action containing a message derived from a notification.
 */
public class ActionNotificationMessage extends Action {
	/**
	 * Starts empty so getText returns "" before setNotification has run.
	 */
	private String text = "";
    private String shortText = "";
    private NotificationData notification;

	public ActionNotificationMessage() {
		super(ActionType.NOTIFICATION_MESSAGE);
	}

	@Override
	public Page[] createPages(ModelCallbacks callbacks) {
		return null;
	}

	@Override
	public void loadFromWizard(co.juliansuarez.libwizardpager.wizard.model.WizardModel wizardItem) {
	}

	@Override
	protected void fromParcel(Parcel in) {
		text = in.readString();
        shortText = in.readString();
	}

	@Override 
	public void toParcel(Parcel dest, int flags) {
		dest.writeString(text);
        dest.writeString(shortText);
	}

	@Override
	public String getDetails() {
		return null;
	}

	/**
	 * notification must be non-null; shortText is derived again from the new text with
	 * StringUtils.abbreviate and 5, and the speech texts are added to any already present.
	 */
	public void setNotification(NotificationData notification) {
        this.notification = notification;
        this.text = notification.getText();
        shortText = StringUtils.abbreviate(5, text);
        addAllTextToSpeak(notification.getTextsToSpeak());
    }

	@Override
	public String getText() {
		return text;
	}

	@Override
	public void process(ActionCallback visitor) {
        visitor.visit(this);
    }

    @Override
	public void fillContentValues(ContentValues values) {
	}

	@Override
	public void loadFromCursor(Cursor c) {
	}
}
