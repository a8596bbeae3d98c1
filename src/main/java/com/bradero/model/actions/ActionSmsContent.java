/*
 * Builds the spoken form of a received SMS from a sender and a body that reach it only through a
 * Parcel. Its row methods write and read nothing, so an instance loaded from a row has neither
 * field.
 */
package com.bradero.model.actions;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;
import android.text.TextUtils;

import co.juliansuarez.libwizardpager.wizard.model.ModelCallbacks;
import co.juliansuarez.libwizardpager.wizard.model.Page;

import com.bradero.main.App;
import com.bradero.main.StringResources;
import com.bradero.model.Action;
import com.bradero.model.ActionCallback;
import com.bradero.model.ActionType;

/**
 * Reads out a received SMS: "message from" the sender (or unknown sender), then the body.
 */
public class ActionSmsContent extends Action {

    private String sender;
    private String body;

    public ActionSmsContent() {
        super(ActionType.SMS_RECEIVED);
    }

    public String getSender() {
        return sender;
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
        sender = in.readString();
        body = in.readString();
    }

    @Override
    protected void toParcel(Parcel dest, int flags) {
        dest.writeString(sender);
        dest.writeString(body);
    }

    @Override
    public String getDetails() {
        return null;
    }

    @Override
    public void fillContentValues(ContentValues values) {
    }

    @Override
    public void loadFromCursor(Cursor c) {
    }

    @Override
    public String getText() {
        // Without a body there is nothing to read, so the text is empty even when a sender is
        // known.
        if (body == null) {
            return "";
        }
        // For sender 12345 and body "On my way", the text is the localized "message from", a
        // space, 12345, ". " and then the body; a null or empty sender is replaced by the
        // localized unknown-sender string.
        return App.getContext().getString(StringResources.sms_message_from) + " "
                + (TextUtils.isEmpty(sender) ? App.getContext().getString(StringResources.sms_unknown_sender) : sender)
                + ". " + body;
    }

    @Override
    public void process(ActionCallback visitor) {
        visitor.visit(this);
    }
}
