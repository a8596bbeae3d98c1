/*
 * Holds a plain text with an optional second text and subtitle, plus the list of actions spoken
 * together with it. Only the main text is stored in the database. All of the fields travel through
 * the Parcel. The message screen opens one of the spoken actions through openAction.
 */
package com.bradero.model.actions;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.Parcel;

import co.juliansuarez.libwizardpager.wizard.model.ModelCallbacks;
import co.juliansuarez.libwizardpager.wizard.model.Page;

import com.bradero.main.ShowTalkerMessageActivity;
import com.bradero.model.Action;
import com.bradero.model.ActionCallback;
import com.bradero.model.ActionType;
import com.bradero.ui.fragments.AbstractActionFragment;
import com.bradero.ui.fragments.messages.ActionCustomMessageWithActionsFragment;
import com.bradero.utils.ListUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * A given text. Every MessageToTalk starts with one that sums up the spoken actions; one-off
 * prompts (task dialogs, alarm label) are one too. The text is stored in param_str_1.
 */
public class ActionCustomMessage extends Action {

    private String text;
    private String secondaryText;
    private String subtitle;
    private List<Action> spokenActions = new ArrayList<Action>();

    public ActionCustomMessage() {
        super(ActionType.CUSTOM_MESSAGE);
    }

    public void setMessage(String message) {
        this.text = message;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setSecondaryText(String secondaryText) {
        this.secondaryText = secondaryText;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setSpokenActions(List<Action> actions) {
        // The caller's list is kept as given, not copied, so later changes to it show here.
        spokenActions = actions;
    }

    public List<Action> getActions() {
        return spokenActions;
    }

    /**
     * Shows the position-th enabled spoken action (1-based) in the message screen.
     */
    public void openAction(int position, ShowTalkerMessageActivity host, Context context) {
        // With no host nothing happens; the context argument is not used.
        if (host != null) {
            host.showActionPage(position);
        }
    }

    @Override
    public AbstractActionFragment createFragment(String tag) {
        return ActionCustomMessageWithActionsFragment.newInstance(getKey(), tag, ActionCustomMessageWithActionsFragment.class);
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
        // Reads fields in exactly the order toParcel writes them; the two methods must change
        // together.
        text = in.readString();
        secondaryText = in.readString();
        subtitle = in.readString();
        spokenActions = ListUtils.castList(Action.class, in.readArrayList(Action.class.getClassLoader()));
    }

    @Override
    protected void toParcel(Parcel dest, int flags) {
        dest.writeString(text);
        dest.writeString(secondaryText);
        dest.writeString(subtitle);
        dest.writeList(spokenActions);
    }

    @Override
    public String getDetails() {
        return null;
    }

    @Override
    public void fillContentValues(ContentValues values) {
        // Only the main text is stored; the secondary text, subtitle and spoken actions exist only
        // in memory and in the Parcel.
        values.put("param_str_1", text);
    }

    @Override
    public void loadFromCursor(Cursor c) {
        // Column 8, the same column the other actions read param_str_1 from.
        text = c.getString(8);
    }

    @Override
    public String getText() {
        return text;
    }

    @Override
    public String getSecondaryText() {
        return secondaryText;
    }

    @Override
    public String getSubtitle() {
        return subtitle;
    }

    @Override
    public void process(ActionCallback visitor) {
        visitor.visit(this);
    }
}
