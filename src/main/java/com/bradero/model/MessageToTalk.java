/*
 * Gathers a rule's actions into one message to speak and show. attachCallback sets the
 * MessageCallback and asks every action to process itself; each action reports back through
 * onActionProcessed, and once all have done so their text is merged into spokenText and into
 * speech parts grouped by language, copied to the leading summary message and any alarm action,
 * and handed to onMessageReady. The summary ActionCustomMessage is placed first in the action list
 * by both the constructor and setActions. Being Parcelable lets lists of messages travel in the
 * intents that open the message screen.
 */
package com.bradero.model;

import android.content.Context;
import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.bradero.main.App;
import com.bradero.main.DrawableIds;
import com.bradero.main.LogType;
import com.bradero.main.NotificationHelper;
import com.bradero.main.ShowTalkerMessageFragment;
import com.bradero.model.alert.AlertOption;
import com.bradero.model.actions.ActionAlarm;
import com.bradero.model.actions.ActionCustomMessage;
import com.bradero.model.comparator.ActionPriorityComparator;
import com.bradero.model.tasks.Task;
import com.bradero.utils.ListUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.EnumSet;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

public class MessageToTalk implements Parcelable, ActionCallback {

    public static final Parcelable.Creator<MessageToTalk> CREATOR = new Parcelable.Creator<MessageToTalk>() {
        public MessageToTalk createFromParcel(Parcel in) {
            return new MessageToTalk(in);
        }

        public MessageToTalk[] newArray(int size) {
            return new MessageToTalk[size];
        }
    };
    /**
     * Unmodifiable list; index 0 holds customMessage.
     */
    private List<Action> actions;
    private final List<TtsTextToSpeak> ttsParts;
    private final String uuid;
    private final EnumSet<AlertOption> options;
    /**
     * Summary action that receives the merged text, speech parts and spoken actions.
     */
    private final ActionCustomMessage customMessage;
    private final org.joda.time.DateTime createdAt;
    private MessageCallback callback;
    private String spokenText;
    /**
     * Callbacks counted since the last completed round; reset to 0 when the message becomes ready.
     */
    private int pendingCount = 0;
    private Task task;
    private Boolean finished;

    public MessageToTalk(List<Action> actionList, final EnumSet<AlertOption> options) {
        uuid = UUID.randomUUID().toString();
        ttsParts = new ArrayList<TtsTextToSpeak>();
        // A copy, so inserting the summary never changes the caller's list.
        List<Action> aux = new ArrayList<Action>(actionList);
        Boolean anyActionEnabled = false;
        for (Action action : actionList) {
            if (action.isEnabled()) {
                anyActionEnabled = true;
                break;
            }
        }
        customMessage = new ActionCustomMessage();
        // If no passed action is enabled the summary message is enabled, otherwise it is disabled;
        // for example [off, off] enables it and [off, on] does not.
        customMessage.setEnabled(!anyActionEnabled);
        aux.add(0, customMessage);
        // the add operation is not supported by Collections.unmodifiableList
        actions = Collections.unmodifiableList(aux);
        this.options = options;
        createdAt = org.joda.time.DateTime.now();
    }

    /**
     * Reads fields in the order writeToParcel writes them; callback, pendingCount, task and
     * finished are not parcelled and come back as null, 0, null and null.
     */
    public MessageToTalk(Parcel in) {
        uuid = in.readString();
        createdAt = new org.joda.time.DateTime(in.readLong());
        spokenText = in.readString();
        List<Action> parcelledCopy = in.readArrayList(Action.class.getClassLoader());
        actions = ListUtils.castList(Action.class, parcelledCopy);
        customMessage = in.readParcelable(Action.class.getClassLoader());
        List<TtsTextToSpeak> parcelledParts = in.readArrayList(TtsTextToSpeak.class.getClassLoader());
        this.ttsParts = ListUtils.castList(TtsTextToSpeak.class, parcelledParts);
        options = AlertOption.fromFlags(in.readInt());
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel out, int flags) {
        out.writeString(uuid);
        out.writeLong(createdAt.getMillis());
        out.writeString(spokenText);
        out.writeList(actions);
        out.writeParcelable(customMessage, flags);
        out.writeList(ttsParts);
        out.writeInt(AlertOption.toFlags(options));
    }

    private void addTtsPart(TtsTextToSpeak ttsTextToSpeak) {
        ttsParts.add(ttsTextToSpeak);
    }

    public List<TtsTextToSpeak> getTtsParts() {
        return ttsParts;
    }

    public Boolean hasTtsParts() {
        return ttsParts.size() > 0 ? true : false;
    }

    public Boolean hasAlarm() {
        return AlertFactory.findByType(ActionType.ALARM, actions) != null ? true
                : false;
    }

    public String getSpokenText() {
        return spokenText;
    }

    public String toString() {
        return "MessageToTalk[textToSpeak=" + spokenText + " actions={" + actions.toString() + "}]";
    }

    public String getUuid() {
        return uuid;
    }

    public org.joda.time.DateTime getCreatedAt() {
        return createdAt;
    }

    public ShowTalkerMessageFragment getFragment() {
        return ShowTalkerMessageFragment.forMessage(getUuid());
    }

    /**
     * The callback is stored before any action runs, so an action that reports back synchronously
     * from process already finds it.
     */
    public void attachCallback(MessageCallback callback) {
        this.callback = callback;
        for (Action action : actions) {
            action.process(this);
        }
    }

    public List<Action> getActions() {
        return actions;
    }

    @Override
    public void onActionProcessed(Action actionResult) {
        pendingCount++;
        // Completion needs one callback per action, the summary included; with three passed
        // actions that is four calls.
        if (pendingCount == actions.size()) {
            List<TtsTextToSpeak> ttsPartsToSpeak = new ArrayList<TtsTextToSpeak>();
            List<Action> actionsToSpeak = new ArrayList<Action>();

            // Sorting works on an array copy because actions is unmodifiable and keeps its own
            // order.
            Action[] actionArray = actions.toArray(new Action[0]);
            Arrays.sort(actionArray, new ActionPriorityComparator());

            for (Action action : actionArray) {
                String actionText = "";
                String text = action.getText();

                // Trimming decides whether the text counts as empty: "  " trims to "" and adds no
                // speech part.
                if (!TextUtils.isEmpty(text)) {
                    text = text.trim();
                }

                // An action without speech parts of its own contributes its normalized text as one
                // part in its locale; otherwise its parts are used as given and its getText is not
                // spoken.
                if (action.getTextToSpeak().size() == 0
                        && !TextUtils.isEmpty(text)) {
                    actionText = action.getText();
                    ttsPartsToSpeak.add(new TtsTextToSpeak(ListUtils
                            .normalizeText(action.getText()), action
                            .getLocale()));
                } else {
                    for (TtsTextToSpeak textToSpeak : action.getTextToSpeak()) {
                        actionText += textToSpeak.getOriginalText();
                        ttsPartsToSpeak.add(textToSpeak);
                    }
                }

                // Only actions that produced text are passed on as spoken actions.
                if (!TextUtils.isEmpty(actionText)) {
                    actionsToSpeak.add(action);
                }
            }

            // Join ttsParts which have the same language
            StringBuilder ttsPartText = new StringBuilder();
            StringBuilder text = new StringBuilder();
            // Consecutive parts are joined while their language matches, country ignored, and a
            // change closes the run; for example en, en, fr, en gives three parts: en (first two),
            // fr, en. Each run keeps the lowest priority of its members, starting from 1.
            if (ttsPartsToSpeak.size() > 0) {
                Locale locale = ttsPartsToSpeak.get(0).getTextLocale();
                float priority = 1;
                for (TtsTextToSpeak ttsPart : ttsPartsToSpeak) {
                    boolean sameLanguage = ttsPart.getTextLocale().getLanguage()
                            .equals(locale.getLanguage());
                    if (sameLanguage) {
                        ttsPartText.append(ttsPart.getSpeechText());
                        text.append(ttsPart.getSpeechText());
                        if (ttsPart.getPriority() < priority) {
                            priority = ttsPart.getPriority();
                        }
                    } else {
                        App.log("MessageToTalk - Language change, adding new TtsTextToSpeak.", LogType.LOG_TYPE_D);
                        addTtsPart(new TtsTextToSpeak(ttsPartText.toString(), locale, priority));
                        locale = ttsPart.getTextLocale();
                        ttsPartText.setLength(0);
                        ttsPartText.append(ttsPart.getSpeechText());
                        priority = ttsPart.getPriority();
                        text.append(ttsPart.getSpeechText());
                    }
                }
                // The last run is only added here, after the loop.
                addTtsPart(new TtsTextToSpeak(ttsPartText.toString(), locale, priority));
            }
            // spokenText joins every part's speech text in order, across language changes.
            spokenText = text.toString();
            customMessage.setText(spokenText);
            customMessage.addAllTextToSpeak(ttsParts);
            customMessage.setSpokenActions(actionsToSpeak);

            // Any alarm action gets the same text, speech parts and spoken actions as the summary.
            ActionAlarm alarmAction = (ActionAlarm) AlertFactory.findByType
                    (ActionType.ALARM, actions);
            if (alarmAction != null) {
                alarmAction.setText(spokenText);
                alarmAction.addAllTextToSpeak(ttsParts);
                alarmAction.setSpokenActions(actionsToSpeak);
            }

            // Secondary text and subtitle come from the last action of the unsorted list and are
            // copied only when non-empty.
            String secondaryText = actions.get(actions.size() - 1).getSecondaryText();
            if (!TextUtils.isEmpty(secondaryText)) {
                customMessage.setSecondaryText(secondaryText);
            }
            String subTitle = actions.get(actions.size() - 1).getSubtitle();
            if (!TextUtils.isEmpty(subTitle)) {
                customMessage.setSubtitle(subTitle);
            }

            // Resetting before the callback lets a later round of callbacks complete the message
            // again.
            pendingCount = 0;
            callback.onMessageReady(this);
        }
    }

    public int getIconResource() {
        return DrawableIds.ic_message_to_show_white;
    }

    public void setTask(Task task) {
        this.task = task;
    }

    public Task getTask() {
        return task;
    }

    public void setFinished(Boolean finished) {
        this.finished = finished;
    }

    public Boolean isFinished() {
        return finished;
    }

    public EnumSet<AlertOption> getOptions() {
        return options;
    }

    /**
     * Returns null when no ALARM action is present; dismissDisplayNotification checks hasAlarm
     * before calling this.
     */
    public ActionAlarm getAlarm() {
        return (ActionAlarm) AlertFactory.findByType(ActionType.ALARM, actions);
    }

    /**
     * Messages live only in the speech service and its intents; nothing is written to storage.
     */
    public void save(Context context) {
    }

    /**
     * Replaces the actions, keeping the summary message first.
     */
    public void setActions(List<Action> actionList) {
        // The summary's enabled state is not recalculated for the new list.
        List<Action> aux = new ArrayList<Action>(actionList);
        aux.add(0, customMessage);
        actions = Collections.unmodifiableList(aux);
    }

    /**
     * Hands the spoken text and the spoken actions on to the alarm, if the message has one.
     */
    public void updateAlarm() {
        ActionAlarm alarmAction = getAlarm();
        if (alarmAction != null) {
            alarmAction.setText(spokenText);
            alarmAction.setSpokenActions(customMessage.getActions());
        }
    }

    /**
     * The intent that shows this message on the message screen.
     */
    public Intent getIntent(List<Action> actionList) {
        // Wraps this message in a one-element ArrayList, which createMessageIntent's cast
        // requires, with automatic dismissal off.
        return NotificationHelper.createMessageIntent(App.getContext(),
                new ArrayList<MessageToTalk>(Collections.singletonList(this)), false);
    }
}
