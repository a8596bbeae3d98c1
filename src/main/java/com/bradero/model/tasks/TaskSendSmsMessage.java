/*
 * Walks the user through a spoken SMS reply and then sends it to the number given by setArguments.
 * Step 0 asks whether to reply, and step 1 asks for the text after a yes. Step 2 takes the
 * recognised text and reads it back, and step 3 sends it after a yes or goes back to asking for
 * the text. Each prompting step attaches this task to a rule that waits for a response, so the
 * next spoken answer comes back into handleInput with the advanced step. step, phoneNumber and
 * messageBody are parceled so the dialogue can resume where it stopped.
 */
package com.bradero.model.tasks;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Parcel;
import android.telephony.SmsManager;
import android.text.TextUtils;
import android.widget.Toast;

import com.bradero.main.App;
import com.bradero.main.LogType;
import com.bradero.model.AlertFactory;
import com.bradero.model.Rule;
import com.bradero.model.actions.ActionCustomMessage;
import com.bradero.model.alert.AlertOption;
import com.bradero.receivers.BootReceiver;
import com.bradero.utils.AndroidVersion;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

public class TaskSendSmsMessage extends Task {
    private int step = 0;
    private String phoneNumber;
    private String messageBody;

    public TaskSendSmsMessage() {
        super(TaskType.TASK_SEND_SMS);
    }

    @Override
    public boolean handleInput(Boolean positive, List<String> resultList, TaskCallback callback) {

        this.callback = callback;

        Rule rule;
        ActionCustomMessage actionCustomMessage;
        switch (step) {
            case 0:
                App.log("TaskSendSms - STEP_CHECK_SEND", LogType.LOG_TYPE_D);
                // step advances before the prompt goes out, so the reply is handled as step 1.
                step = 1;
                actionCustomMessage = new ActionCustomMessage();
                actionCustomMessage.setMessage("Reply back?");
                rule = AlertFactory.create(
                        actionCustomMessage, EnumSet.of(AlertOption.ALERT_OPTION_SPEAK));
                rule.setImmediate(true);
                rule.setTask(this);
                rule.setWaitForResponse(true);
                BootReceiver.executeRule(App.getContext(), rule);
                break;
            case 1:
                App.log("TaskSendSms - STEP_REQUEST_MESSAGE", LogType.LOG_TYPE_D);
                // positive is unboxed here, so a null value throws NullPointerException.
                if (positive) {
                    step = 2;
                    actionCustomMessage = new ActionCustomMessage();
                    actionCustomMessage.setMessage("What is the message?");
                    rule = AlertFactory.create(
                            actionCustomMessage, EnumSet.of(AlertOption.ALERT_OPTION_SPEAK));
                    rule.setImmediate(true);
                    rule.setTask(this);
                    // Waiting for a response again sends the dictated text back as step 2.
                    rule.setWaitForResponse(true);
                    BootReceiver.executeRule(App.getContext(), rule);
                }
                break;
            case 2:
                App.log("TaskSendSms - STEP_CONFIRM_MESSAGE", LogType.LOG_TYPE_D);
                step = 3;
                // The first recognition result becomes the body, and the confirmation reads it
                // out; an empty list throws IndexOutOfBoundsException.
                messageBody = resultList.get(0);
                actionCustomMessage = new ActionCustomMessage();
                // Reading the text back lets the user reject a misheard message at step 3.
                actionCustomMessage.setMessage("Did you say? " + messageBody);
                rule = AlertFactory.create(
                        actionCustomMessage, EnumSet.of(AlertOption.ALERT_OPTION_SPEAK));
                rule.setImmediate(true);
                rule.setTask(this);
                rule.setWaitForResponse(true);
                BootReceiver.executeRule(App.getContext(), rule);
                break;
            case 3:
                App.log("TaskSendSms - STEP_SEND_SMS", LogType.LOG_TYPE_D);

                if (positive) {
                    actionCustomMessage = new ActionCustomMessage();
                    actionCustomMessage.setMessage("Sending message.");
                    rule = AlertFactory.create(
                            actionCustomMessage, EnumSet.of(AlertOption.ALERT_OPTION_SPEAK));
                    rule.setImmediate(true);
                    // No task and no waiting for a response, so this final announcement ends the
                    // dialogue.
                    rule.setTask(null);
                    rule.setWaitForResponse(false);
                    BootReceiver.executeRule(App.getContext(), rule);
                    // An empty or null number skips sending, but the "Sending message."
                    // announcement has already been handed to executeRule.
                    if (!TextUtils.isEmpty(phoneNumber)) {
                        App.log("TaskSendSmsMessage - Sending SMS message.", LogType.LOG_TYPE_V);
                        sendSms(phoneNumber, messageBody, App.getContext());
                        // Below KitKat, this code also writes the sent text into the sent-messages
                        // provider.
                        if (AndroidVersion.SDK_INT < android.os.Build.VERSION_CODES.KITKAT) {
                            App.log("TaskSendSms - Writing sent message to content provider.", LogType.LOG_TYPE_I);
                            saveSentSms(phoneNumber, messageBody, App.getContext());
                        }
                    } else {
                        App.log("TaskSendSmsMessage - Could not send SMS message. Phone number not found. Ignoring.", LogType.LOG_TYPE_W);
                    }
                } else {
                    // A rejected message restarts at step 1 with a forced positive answer, so the
                    // text is asked for again. The nested call runs the callback for this input.
                    step = 1;
                    return handleInput(true, new ArrayList<String>(), callback);
                }
                break;
        }

        if (this.callback != null) {
            this.callback.onStepCompleted();
        }
        return true;
    }

    private boolean saveSentSms(String phoneNumber, String message, Context context) {
        try {
            ContentValues values = new ContentValues();
            values.put("address", phoneNumber);
            values.put("body", message);
            context.getContentResolver().insert(Uri.parse("content://sms/sent"), values);
            return true;
        } catch (Exception ex) {
            App.log("TaskSendSmsMessage - Could not write to content provider: " + ex.getMessage(), LogType.LOG_TYPE_E);
        }

        return false;
    }

    @Override
    public void setArguments(String[] arguments) {
        // The first argument is taken as the recipient. An empty array throws
        // ArrayIndexOutOfBoundsException.
        this.phoneNumber = arguments[0];
    }

    @Override
    protected void readFromParcel(Parcel parcel) {
        // Reads in the same order toParcel writes: step, number, body.
        step = parcel.readInt();
        phoneNumber = parcel.readString();
        messageBody = parcel.readString();
    }

    @Override
    protected void toParcel(Parcel parcel, int flags) {
        parcel.writeInt(step);
        parcel.writeString(phoneNumber);
        parcel.writeString(messageBody);
    }

    /**
     * Sends one text message and reports the outcome through two broadcasts: sentPI fires once
     * sending is attempted and deliveredPI when a delivery report arrives. Each PendingIntent
     * carries a fixed action. A matching receiver registered just before the send logs the result
     * code and shows a toast on failure.
     */
    public void sendSms(String toPhoneNumber, String message, Context context) {
        // These action strings link each PendingIntent to the receiver registered for it below.
        String SENT = "SMS_SENT";
        String DELIVERED = "SMS_DELIVERED";

        // Request code 0, so an equal Intent gets the same PendingIntent each time.
        PendingIntent sentPI = PendingIntent.getBroadcast(context, 0,
                new Intent(SENT), PendingIntent.FLAG_IMMUTABLE);

        // Same request code as sentPI, but the different action keeps the two PendingIntents
        // apart.
        PendingIntent deliveredPI = PendingIntent.getBroadcast(context, 0,
                new Intent(DELIVERED), PendingIntent.FLAG_IMMUTABLE);

        //---when the SMS has been sent---
        context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context receiverContext, Intent intent) {
                context.unregisterReceiver(this);
                // Result codes not listed here are ignored, with no log or toast.
                switch (getResultCode()) {
                    case Activity.RESULT_OK:
                        App.log("TaskSendSmd - SMS Sent.", LogType.LOG_TYPE_V);
                        break;
                    case SmsManager.RESULT_ERROR_GENERIC_FAILURE:
                        App.log("TaskSendSmsMessage - Failed to send SMS message. Generic failure to " + phoneNumber, LogType.LOG_TYPE_E);
                        Toast.makeText(context, "SMS generic failure.",
                                Toast.LENGTH_SHORT).show();
                        break;
                    case SmsManager.RESULT_ERROR_NO_SERVICE:
                        App.log("TaskSendSMS - Failed to send SMS message. No service to " + phoneNumber, LogType.LOG_TYPE_E);
                        Toast.makeText(context, "SMS failed, no service.",
                                Toast.LENGTH_SHORT).show();
                        break;
                    case SmsManager.RESULT_ERROR_NULL_PDU:
                        App.log("TaskSendSms - Failed to send SMS message. Null PDU " + phoneNumber, LogType.LOG_TYPE_E);
                        Toast.makeText(context, "SMS failed, null PDU.",
                                Toast.LENGTH_SHORT).show();
                        break;
                    case SmsManager.RESULT_ERROR_RADIO_OFF:
                        App.log("TaskSendSmsMessage - Failed to send SMS message. Radio off to " + phoneNumber, LogType.LOG_TYPE_E);
                        Toast.makeText(context, "SMS failed, radio off.",
                                Toast.LENGTH_SHORT).show();
                        break;
                }
            }
        }, new IntentFilter(SENT), Context.RECEIVER_NOT_EXPORTED);

        //---when the SMS has been delivered---
        context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context receiverContext, Intent intent) {
                context.unregisterReceiver(this);
                // Only success and RESULT_CANCELED are handled; any other delivery code is
                // ignored.
                switch (getResultCode()) {
                    case Activity.RESULT_OK:
                        App.log("TaskSendSmsMessage - SMS delivered.", LogType.LOG_TYPE_V);
                        break;
                    case Activity.RESULT_CANCELED:
                        App.log("TaskSendSmsMessage - Failed to send SMS message. SMS not delivered to " + phoneNumber, LogType.LOG_TYPE_E);
                        Toast.makeText(context, "SMS not delivered",
                                Toast.LENGTH_SHORT).show();
                        break;
                }
            }
        }, new IntentFilter(DELIVERED), Context.RECEIVER_NOT_EXPORTED);

        // getDefault returns the SmsManager for the default subscription.
        SmsManager sms = SmsManager.getDefault();

        try {
            // The null argument leaves the service centre to the device default.
            sms.sendTextMessage(toPhoneNumber, null, message, sentPI, deliveredPI);
        } catch (Exception ex) {
            App.log("TaskSendSmsMessage - Could not send message to " + toPhoneNumber, LogType.LOG_TYPE_E);
            Toast.makeText(context, "Could not send message to " + toPhoneNumber, Toast.LENGTH_SHORT).show();
        }
    }

}
