/*
 * Runs a two-step spoken dialogue that asks whether to dismiss a ringing alarm and then acts on
 * the answer. Step 0 speaks a localized prompt through a rule that carries this task and waits for
 * a response, so the reply comes back to handleInput as step 1. Step 1 broadcasts a dismiss intent
 * for a positive answer and a snooze intent when a negative word was heard. Otherwise it reports
 * the input as invalid and stays at step 1. The alarm given to setAlarm rides in both broadcasts,
 * and step, savedText and alarm are parceled in one fixed order.
 */
package com.bradero.model.tasks;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import com.bradero.langdetect.util.LanguageUtils;
import com.bradero.main.App;
import com.bradero.main.LogType;
import com.bradero.model.AlertFactory;
import com.bradero.model.Rule;
import com.bradero.model.TtsTextToSpeak;
import com.bradero.model.actions.ActionAlarm;
import com.bradero.model.actions.ActionCustomMessage;
import com.bradero.model.alert.AlertOption;
import com.bradero.receivers.BootReceiver;

import java.util.EnumSet;
import java.util.List;

public class TaskDismissAlarm extends Task {
    private int step = 0;
    private ActionAlarm alarm;
    private String savedText;

    /**
     * Built once when the class loads, so localize needs App's context and TTS locale to be
     * available at that point.
     */
    public final static String[] positiveWords = {TaskDismissAlarm.localize("yes"), "yes", "stop", "cancel", "abort", "silence", "shut up"};
    public final static String[] negativeWords = {TaskDismissAlarm.localize("no"), "nope", "snooze", "noose", "não", "non"};

    public TaskDismissAlarm() {
        super(TaskType.TASK_DISMISS_ALARM);
    }

    private static String localize(String text) {
        return LanguageUtils.getStringLocale(App.getContext(), text, App.getTtsLocale().getLanguage());
    }

    /**
     * Returns false for an unrecognised answer or an unknown step, and then skips onStepCompleted.
     * Once finished is set, the call does nothing and returns true.
     */
    @Override
    public boolean handleInput(Boolean positive, List<String> resultList, TaskCallback callback) {
        boolean wasValidInput = true;
        if (!finished) {
            this.callback = callback;
            switch(step) {
                case 0:
                    App.log("TaskDismissAlarm - STEP_CHECK_DISMISS", LogType.LOG_TYPE_D);
                    step = 1;

                    ActionCustomMessage actionToExecute = new ActionCustomMessage();
                    actionToExecute.addTextToSpeak(new TtsTextToSpeak(LanguageUtils.getStringLocale(App.getContext(), "dismiss_alarm", App.getTtsLocale().getLanguage()), App.getTtsLocale()));

                    Rule rule = AlertFactory.create(
                            actionToExecute, EnumSet.of(AlertOption.ALERT_OPTION_SPEAK));
                    // The prompt is spoken at once and with high priority. setTask plus
                    // setWaitForResponse route the spoken reply back into this task.
                    rule.setImmediate(true);
                    rule.setHighPriority(true);
                    rule.setTask(this);
                    rule.setWaitForResponse(true);
                    BootReceiver.executeRule(App.getContext(), rule);
                    break;
                case 1:
                    App.log("TaskDismissAlarm - STEP_SEND_DISMISS_REQUEST", LogType.LOG_TYPE_D);

                    // create broadcast to snooze the alarm.
                    final Intent snoozeIntent = new Intent("com.bradero.alarm.ALARM_SNOOZE");
                    snoozeIntent.putExtra("intent.extra.alarm", alarm);
                    // Both intents are limited to this app's package, so only its own receivers
                    // get them.
                    snoozeIntent.setPackage(App.getContext().getPackageName());

                    // create broadcast to dismiss the alarm.
                    final Intent dismissIntent = new Intent("com.bradero.alarm.ALARM_DISMISS");
                    dismissIntent.putExtra("intent.extra.alarm", alarm);
                    dismissIntent.setPackage(App.getContext().getPackageName());

                    ActionCustomMessage actionCustomMessage = new ActionCustomMessage();

                    // positive is unboxed here, so a null value throws NullPointerException.
                    if (positive) {
                        actionCustomMessage.setMessage("Dismissing alarm.");
                        App.getContext().sendBroadcast(dismissIntent);
                    } else {
                        boolean handled = false;
                        // Each word is lowercased and must equal a whole entry of resultList. A
                        // result list of ["snooze"] snoozes, while ["snooze it"] does not.
                        for (String s : negativeWords) {
                            s = s.toLowerCase(App.getLocale());
                            if (resultList.contains(s)) {
                                actionCustomMessage.setMessage("Snoozing alarm.");
                                App.getContext().sendBroadcast(snoozeIntent);
                                handled = true;
                                break;
                            }
                        }

                        if (!handled) {
                            wasValidInput = false;
                            // Leaves the switch before any reply is spoken, with step still 1, so
                            // the next answer is judged again.
                            break;
                        }
                    }
                    rule = AlertFactory.create(
                            actionCustomMessage, EnumSet.of(AlertOption.ALERT_OPTION_SPEAK));
                    rule.setImmediate(true);
                    BootReceiver.executeRule(App.getContext(), rule);
                    break;
                default:
                    wasValidInput = false;
                    break;
            }

            if (this.callback != null) {
                if (wasValidInput) {
                    this.callback.onStepCompleted();
                }
            }
        }
        return wasValidInput;
    }

    public void setStep(int newStep) {
        step = newStep;
    }

    @Override
    public void setArguments(String[] arguments) {
        //ignore
    }

    /**
     * Only the first element is used. An empty array throws ArrayIndexOutOfBoundsException and a
     * non-ActionAlarm element throws ClassCastException.
     */
    public void setAlarm(Parcelable[] arguments) {
        alarm = (ActionAlarm) arguments[0];
    }

    @Override
    protected void readFromParcel(Parcel parcel) {
        // Field order here must match toParcel exactly.
        step = parcel.readInt();
        savedText = parcel.readString();
        alarm = parcel.readParcelable(ActionAlarm.class.getClassLoader());
    }

    @Override
    protected void toParcel(Parcel parcel, int flags) {
        parcel.writeInt(step);
        parcel.writeString(savedText);
        parcel.writeParcelable(alarm, flags);

    }

}
