/*
 * Exercises app paths that go through Android framework calls under Robolectric, with receiver
 * export-flag checking switched on by a system property that is set before and cleared after each
 * test. One test saves a notification quick rule for an installed package, reopens it in the
 * quick-rule wizard by id, ticks the headset condition, pages to the end and reads the stored rule
 * back. Another drives the SMS reply task through its spoken dialogue, hands the last prompt to
 * the speech recognizer service and checks the sent message and its report receivers. The third
 * builds one action of every type and waits for the spoken message to assemble.
 */
package com.bradero.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.os.Parcelable;
import android.speech.SpeechRecognizer;
import android.telephony.SmsManager;
import android.view.View;

import com.bradero.main.App;
import com.bradero.main.ViewIds;
import com.bradero.model.actions.ActionNotificationMessage;
import com.bradero.model.alert.AlertOption;
import com.bradero.model.quick.RuleQuickNotification;
import com.bradero.model.tasks.TaskCallback;
import com.bradero.model.tasks.TaskSendSmsMessage;
import com.bradero.model.triggers.TriggerNotificationReceived;
import com.bradero.notifications.model.NotificationData;
import com.bradero.services.SpeechRecognizerService;
import com.bradero.services.location.LastLocationFinderService;
import com.bradero.wizards.NewQuickRuleWizard;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowSpeechRecognizer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.List;
import java.util.Locale;

/** Framework calls the app does not switch on; receivers are checked as on targetSdk 34. */
@RunWith(RobolectricTestRunner.class)
public class FrameworkCallsTest {

    /**
     * Robolectric reads this key when receivers are registered; it is set per test rather than for
     * the whole run.
     */
    private static final String FLAGS = "robolectric.validateReceiverExportFlags";
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void checkReceiverFlags() {
        System.setProperty(FLAGS, "true");
    }

    @After
    public void uncheck() {
        // Cleared after each test so the check does not carry over into other test classes in the
        // same JVM.
        System.clearProperty(FLAGS);
    }

    /**
     * Returns a mutable ArrayList copy, because setPackageNames and execute are called with
     * ArrayList, which the fixed-size list from Arrays.asList is not.
     */
    private static ArrayList<String> list(String... values) {
        return new ArrayList<String>(Arrays.asList(values));
    }

    @Test
    public void notificationRuleEditedInTheWizardKeepsItsAppAndAddsTheCondition() {
        // Installs a package labelled "Chat" in the shadow package manager so the rule summary can
        // turn the package name into that label.
        PackageInfo chat = new PackageInfo();
        chat.applicationInfo = new ApplicationInfo();
        chat.applicationInfo.packageName = chat.packageName = "org.example.chat";
        chat.applicationInfo.nonLocalizedLabel = "Chat";
        shadowOf(app.getPackageManager()).installPackage(chat);
        RuleQuickNotification saved = new RuleQuickNotification();
        ((TriggerNotificationReceived) saved.getTrigger()).setPackageNames(list(chat.packageName));
        // Saved first so the wizard can load the rule by its id.
        App.getDatabase().saveRule(saved, App.getDataStoreSession());

        // setup() takes the activity through create, start and resume, with the saved rule's id as
        // the extra.
        NewQuickRuleWizard wizard = Robolectric.buildActivity(NewQuickRuleWizard.class,
                new Intent().putExtra("extra_rule_id", saved.getId())).setup().get();
        // Runs main-looper work the wizard posted during setup before its views are searched.
        shadowOf(Looper.getMainLooper()).idle();
        ArrayList<View> headset = new ArrayList<View>();
        // Collects views showing the headset condition's label; clicking the first one selects
        // that condition.
        wizard.getWindow().getDecorView().findViewsWithText(headset, ConditionType.HEADSET.getLabel(), View.FIND_VIEWS_WITH_TEXT);
        headset.get(0).performClick();
        // Three Next presses, idling the looper after each, walk the wizard to its end; the rule
        // read back afterwards must carry the edit.
        for (int page = 0; page < 3; page++) {
            wizard.findViewById(ViewIds.next_button).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }

        Rule rule = App.getDatabase().getRule(saved.getId());
        assertEquals(list(chat.packageName), ((TriggerNotificationReceived) rule.getTrigger()).getPackageNames());
        String summary = rule.getSummary();
        // The summary is the assertion message, so a failure shows the whole text.
        assertTrue(summary, summary.startsWith("From Chat, ") && summary.endsWith(", " + ConditionType.HEADSET.getLabel()));
        // An app that is not installed drops the names for the count.
        ((TriggerNotificationReceived) rule.getTrigger()).setPackageNames(list(chat.packageName, "org.example.gone"));
        // The change is made only on the rule in memory; the summary is recomputed from the
        // trigger's current names, two of them here.
        assertTrue(rule.getSummary().startsWith("2 apps selected, "));
    }

    @Test
    public void smsReplySendsTheConfirmedTextWhenYesIsHeard() {
        TaskSendSmsMessage task = new TaskSendSmsMessage();
        // The single argument is the destination number, as the sent message's address shows
        // below.
        task.setArguments(new String[]{"5551234"});
        // One-element array so the lambda can count; four execute calls giving four callbacks
        // means each step calls back once.
        int[] steps = {0};
        TaskCallback callback = () -> steps[0]++;
        task.execute(false, list(), callback);                // "Reply back?"
        task.execute(true, list("yes"), callback);           // "What is the message?"
        task.execute(false, list("see you soon", "see you son"), callback); // "Did you say? ..."
        task.execute(false, list("no"), callback);           // rejected: "What is the message?" once more
        // The rejected transcription loops back to asking for the message instead of ending the
        // task.
        assertEquals(4, steps[0]);
        // Second try at the message; only the first alternative appears in the confirmation
        // prompt.
        task.execute(false, list("see you soon", "see you son"), callback);
        Intent talk = null;
        // Drains the started-service queue and keeps the last intent, which carries the latest
        // prompt and the task to resume.
        for (Intent next; (next = shadowOf(app).getNextStartedService()) != null; ) {
            talk = next;
        }
        // The prompt's actions travel under the "actionId" extra; the first action's text is the
        // confirmation question.
        List<Action> prompt = talk.getParcelableArrayListExtra("actionId");
        assertEquals("Did you say? see you soon", prompt.get(0).getText());

        // Starts the recognizer service with the task taken from the prompt intent, so the
        // recognized answer goes back into that same task.
        Robolectric.buildService(SpeechRecognizerService.class, new Intent()
                .putExtra("task_to_run", (Parcelable) talk.getParcelableExtra("task_to_run"))).create().startCommand(0, 1);
        Bundle heard = new Bundle();
        heard.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, list("Yes"));
        // The answer arrives capitalised, so the check on it must accept "Yes" as well as the
        // lowercase "yes" given earlier.
        shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).triggerOnResults(heard);

        // The shadow SmsManager's last send holds the first alternative of the confirmed
        // transcription.
        ShadowSmsManager.TextSmsParams sms = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
        assertEquals("5551234: see you soon", sms.getDestinationAddress() + ": " + sms.getText());
        // The sent-report PendingIntent must be created immutable.
        assertTrue(shadowOf(sms.getSentIntent()).isImmutable());
        // The sent and delivery reports each reach one receiver, which then goes.
        app.sendBroadcast(new Intent("SMS_SENT"));
        app.sendBroadcast(new Intent("SMS_DELIVERED"));
        shadowOf(Looper.getMainLooper()).idle();
        // A sum of zero means each report receiver unregistered itself after its broadcast.
        assertEquals(0, shadowOf(app).getReceiversForIntent(new Intent("SMS_SENT")).size()
                + shadowOf(app).getReceiversForIntent(new Intent("SMS_DELIVERED")).size());
    }

    @Test
    public void everyActionTypeProcessesIntoOneMessage() {
        LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // Both providers are disabled, so no live fix is available; the message is still expected
        // to complete.
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        List<Action> actions = new ArrayList<Action>();
        // One action per ActionType in ordinal order, so a list index equals the type's ordinal in
        // the lookups below.
        for (ActionType type : ActionType.values()) {
            actions.add(Action.createAction(type));
        }
        ((ActionNotificationMessage) actions.get(ActionType.NOTIFICATION_MESSAGE.ordinal()))
                .setNotification(new NotificationData("org.example.chat", "Lunch at noon?", Locale.UK));
        // One-element holder the ready callback writes into.
        final MessageToTalk[] ready = {null};
        MessageToTalk message = new MessageToTalk(actions, EnumSet.of(AlertOption.ALERT_OPTION_SPEAK));
        message.attachCallback(m -> ready[0] = m);
        // The weather action waits for the location service's reply.
        Robolectric.buildService(LastLocationFinderService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        // Runs queued main-looper callbacks so the message can finish assembling.
        shadowOf(Looper.getMainLooper()).idle();

        assertNotNull(ready[0]);
        String spoken = message.getSpokenText();
        // The random phrase must have at least five space-separated words.
        assertTrue(spoken, actions.get(ActionType.RANDOM_PHRASE.ordinal()).getText().split(" ").length >= 5);
        for (Action action : actions) {
            // Every action's non-null text must appear in the spoken text; actions with null text
            // are skipped.
            assertTrue(action.getType() + " in " + spoken, action.getText() == null || spoken.contains(action.getText()));
        }
    }
}
