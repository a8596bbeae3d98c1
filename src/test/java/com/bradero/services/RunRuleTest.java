/*
 * Checks the firing of saved rules under Robolectric with the shadow alarm manager, notification
 * manager and text-to-speech engine. Each test saves a daily rule with one action through save,
 * which also schedules it; fire finds the rule's alarm by its RUN_RULE_ID_ action, delivers it and
 * runs the CheckScheduledRules start it causes. The tests then run the TalkerService start, bring
 * up the speech engine and inspect speech, notifications and started services, all services being
 * run by hand from the shadow application's started-service queue.
 */
package com.bradero.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.speech.tts.TextToSpeech;

import com.bradero.main.App;
import com.bradero.model.Rule;
import com.bradero.model.actions.ActionAlarm;
import com.bradero.model.actions.ActionFixedMessage;
import com.bradero.model.conditions.ConditionTimeInterval;
import com.bradero.model.triggers.RepeatType;
import com.bradero.model.triggers.TriggerTime;
import com.bradero.model.triggers.WeekDaySet;
import com.bradero.services.talkerservice.TalkerService;

import org.joda.time.DateTime;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.util.Locale;

/**
 * A saved rule fires from its alarm (CheckScheduledRules -> BootReceiver.executeRule ->
 * TalkerService), its conditions decide, and TalkerService speaks and notifies.
 */
@RunWith(RobolectricTestRunner.class)
public class RunRuleTest {

    private static final long MINUTE = 60000L;
    private Application app;
    private ShadowAlarmManager alarms;
    private NotificationManager notifications;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // AsyncTasks run inline so the work they start is finished before the next call.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // The default locale is marked available so the shadow engine accepts speech in it.
        ShadowTextToSpeech.addLanguageAvailability(Locale.getDefault());
    }

    @After
    public void shutdownTts() {
        // TalkerService keeps its engine in a static field; drop it so each test builds a new one.
        run(TalkerService.class, new Intent(app, TalkerService.class).setAction("shutdown_tts"));
    }

    @Test
    public void firesAtItsAlarmSpeaksAndNotifies() {
        ActionFixedMessage message = new ActionFixedMessage();
        message.setMessageKey("high_chance_of_rain");
        // A daily rule due in one minute with no condition.
        Rule rule = save(message, null, System.currentTimeMillis() + MINUTE);

        fire(rule);
        startTalker();

        String spoken = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText();
        // Compared trimmed, since joined speech parts end with a space.
        assertEquals(message.getText().trim(), spoken.trim());
        // The notification under id 101 must show the same text that was spoken.
        Notification talk = shadowOf(notifications).getNotification(101);
        assertNotNull(talk);
        assertEquals(spoken, shadowOf(talk).getContentText().toString());
        // An activity is started as well; only its presence is checked.
        assertNotNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void speaksAfterTheBluetoothConnectionWasStopped() {
        ActionFixedMessage message = new ActionFixedMessage();
        message.setMessageKey("high_chance_of_rain");
        fire(save(message, null, System.currentTimeMillis() + MINUTE));
        // TalkerService is started without bringing the engine up first.
        run(TalkerService.class, next(TalkerService.class));
        // stop_bluetooth arrives before engine init; the speech must still go out once init
        // succeeds.
        run(TalkerService.class, new Intent(app, TalkerService.class).setAction("stop_bluetooth"));
        shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        shadowOf(Looper.getMainLooper()).idle();

        String spoken = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText();
        assertEquals(message.getText().trim(), spoken.trim());
    }

    @Test
    public void unmetConditionSpeaksNothingAndKeepsTheSchedule() {
        ConditionTimeInterval later = new ConditionTimeInterval();
        long now = System.currentTimeMillis();
        // The interval runs from two to three hours ahead while the rule fires in one minute, so
        // the condition is unmet at firing time.
        later.setInterval(new DateTime(now + 120 * MINUTE), new DateTime(now + 180 * MINUTE));
        ActionFixedMessage message = new ActionFixedMessage();
        message.setMessageKey("high_chance_of_rain");
        Rule rule = save(message, later, now + MINUTE);

        fire(rule);

        // No TalkerService start and no notification: the rule stops at its condition check.
        assertNull(next(TalkerService.class));
        assertNull(shadowOf(notifications).getNotification(101));
        // The rule's alarm stays scheduled for its next run.
        assertNotNull(alarmOf(rule));
    }

    @Test
    public void earlyNoticeDismissNowSkipsTheComingAlarm() {
        long time = System.currentTimeMillis() + 10 * MINUTE;
        Rule rule = save(new ActionAlarm(), null, time);
        // verify_schedule runs before early_notification; the notice is then found under the rule
        // id cast to int.
        run(CheckScheduledRules.class, new Intent(app, CheckScheduledRules.class).setAction("verify_schedule"));
        run(CheckScheduledRules.class, new Intent(app, CheckScheduledRules.class).setAction("early_notification"));
        Notification notice = shadowOf(notifications).getNotification((int) rule.getId());
        assertNotNull(notice);

        // Runs the saved intent behind the notice's first action button, the dismiss-now choice.
        run(CheckScheduledRules.class, shadowOf(notice.actions[0].actionIntent).getSavedIntent());

        assertNull(next(TalkerService.class));
        assertNull(shadowOf(notifications).getNotification((int) rule.getId()));
        // The alarm moves on by a day: time plus 1440 minutes, that is 86,400,000 ms, within one
        // second.
        assertEquals(time + 24 * 60 * MINUTE, alarmOf(rule).getTriggerAtMs(), 1000);
    }

    @Test
    public void alarmRuleRingsInsteadOfSpeaking() {
        ActionAlarm alarm = new ActionAlarm();
        alarm.label = "Wake up";
        Rule rule = save(alarm, null, System.currentTimeMillis() + MINUTE);

        fire(rule);
        startTalker();
        // The talker passes the alarm action to MessageToTalkService; running that start leads to
        // the klaxon start.
        run(MessageToTalkService.class, next(MessageToTalkService.class));

        // Nothing is spoken, a notification appears under the rule's id, and the next started
        // service is the klaxon.
        assertNull(shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText());
        assertNotNull(shadowOf(notifications).getNotification((int) rule.getId()));
        Intent klaxon = shadowOf(app).getNextStartedService();
        assertTrue(klaxon.getComponent().getClassName().endsWith("AlarmKlaxon"));
    }

    /** A daily rule with one action (and condition), saved and scheduled as the app does. */
    private Rule save(com.bradero.model.Action action, ConditionTimeInterval condition, long time) {
        Rule rule = new Rule(null);
        TriggerTime trigger = new TriggerTime();
        trigger.setStartTime(time);
        trigger.setRepeat(RepeatType.EVERY_DAY, 1, new WeekDaySet(0x7F));
        rule.setTrigger(trigger);
        rule.setAction(action);
        if (condition != null) {
            rule.setCondition(condition);
        }
        // Scheduling uses the copy read back by id, so the alarm comes from stored state rather
        // than the rule in memory.
        App.getDatabase().saveRule(rule, null);
        SchedulerService.scheduleRule(app, App.getDatabase().getRule(rule.getId()));
        return rule;
    }

    private ScheduledAlarm alarmOf(Rule rule) {
        for (ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            // An alarm belongs to the rule when its PendingIntent's saved intent has the action
            // RUN_RULE_ID_ followed by the rule id; null when none matches.
            if (("RUN_RULE_ID_" + rule.getId()).equals(shadowOf(alarm.operation).getSavedIntent().getAction())) {
                return alarm;
            }
        }
        return null;
    }

    /** Delivers the rule's alarm and runs the service it starts. */
    private void fire(Rule rule) {
        alarms.fireAlarm(alarmOf(rule));
        // Delivering the alarm queues a CheckScheduledRules start, which next pops from the queue.
        run(CheckScheduledRules.class, next(CheckScheduledRules.class));
    }

    /** Runs the TalkerService start of the rule and lets the speech engine come up. */
    private void startTalker() {
        run(TalkerService.class, next(TalkerService.class));
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        // Reports a successful engine start and idles the looper so queued speech is spoken.
        shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Intent next(Class<? extends Service> service) {
        Intent intent;
        // Pops started-service intents, dropping starts of other services, and returns the first
        // for the given class, or null once the queue is empty.
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            if (intent.getComponent().getClassName().equals(service.getName())) {
                return intent;
            }
        }
        return null;
    }

    private void run(Class<? extends Service> service, Intent intent) {
        // Builds a new service instance each call, with create() and one startCommand.
        Robolectric.buildService(service, intent).create().startCommand(0, 1);
    }
}
