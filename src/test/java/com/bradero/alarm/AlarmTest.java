package com.bradero.alarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.RingtoneManager;
import android.os.Bundle;
import android.os.Looper;
import android.speech.SpeechRecognizer;
import android.speech.tts.TextToSpeech;

import com.bradero.main.App;
import com.bradero.model.Rule;
import com.bradero.model.actions.ActionAlarm;
import com.bradero.model.triggers.RepeatType;
import com.bradero.model.triggers.TriggerTime;
import com.bradero.model.triggers.WeekDaySet;
import com.bradero.services.CheckScheduledRules;
import com.bradero.services.MessageToTalkService;
import com.bradero.services.SchedulerService;
import com.bradero.services.SpeechRecognizerService;
import com.bradero.services.talkerservice.TalkerService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowSpeechRecognizer;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Issue 10: an alarm rule rings; snooze and dismiss work from its notification; auto-silence.
 */
@RunWith(RobolectricTestRunner.class)
public class AlarmTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
    private final NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

    @Test
    public void ringsSnoozesDismissesAndSilences() throws Exception {
        setUpMedia();
        ActionAlarm alarm = new ActionAlarm();
        alarm.label = "Wake up";
        Rule rule = new Rule(null);
        TriggerTime trigger = new TriggerTime();
        trigger.setStartTime(System.currentTimeMillis() + 60000);
        trigger.setRepeat(RepeatType.EVERY_DAY, 1, new WeekDaySet(0x7F));
        rule.setTrigger(trigger);
        rule.setAction(alarm);
        App.getDatabase().saveRule(rule, null);
        SchedulerService.scheduleRule(app, App.getDatabase().getRule(rule.getId()));
        int id = (int) rule.getId();

        // The rule fires: TalkerService hands the alarm to MessageToTalkService, which rings.
        alarms.fireAlarm(alarms.peekNextScheduledAlarm());
        run(CheckScheduledRules.class);
        run(TalkerService.class);
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        shadowOf(Looper.getMainLooper()).idle();
        run(MessageToTalkService.class);
        Notification ringing = shadowOf(notifications).getNotification(id);
        assertEquals("Wake up", shadowOf(ringing).getContentTitle().toString());
        assertEquals("Snooze", ringing.actions[0].title.toString());
        assertEquals("Dismiss", ringing.actions[1].title.toString());
        ServiceController<? extends Service> klaxon = run(AlarmKlaxon.class);
        assertEquals(true, ((AlarmKlaxon) klaxon.get()).mediaPlayer.isPlaying());

        // Snooze: the klaxon and notification go, and the alarm rings again after snooze_duration.
        send(ringing.actions[0]);
        assertEquals(AlarmKlaxon.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        klaxon.destroy();
        assertNull(shadowOf(notifications).getNotification(id));
        ScheduledAlarm snooze = null;
        for (ScheduledAlarm scheduled : alarms.getScheduledAlarms()) {
            if ("com.bradero.alarm.ALARM_ALERT".equals(shadowOf(scheduled.operation).getSavedIntent().getAction())) {
                snooze = scheduled;
            }
        }
        assertEquals(System.currentTimeMillis() + 10 * 60000, snooze.getTriggerAtMs(), 2000);
        alarms.fireAlarm(snooze);
        waitForReceiver();
        ringing = shadowOf(notifications).getNotification(id);
        assertNotNull(ringing);
        klaxon = run(AlarmKlaxon.class);

        // Dismiss: the klaxon and notification go.
        send(ringing.actions[1]);
        assertEquals(AlarmKlaxon.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        klaxon.destroy();
        assertNull(shadowOf(notifications).getNotification(id));

        // A ring nobody answers: after auto_silence minutes the klaxon stops and the notification says so.
        snooze.operation.send();
        waitForReceiver();
        run(AlarmKlaxon.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(10));
        waitForReceiver();
        assertEquals(true, shadowOf(shadowOf(notifications).getNotification(id)).getContentText().toString()
                .startsWith("Alarm silenced after"));
    }

    @Test
    public void voiceYesDismisses() throws Exception {
        org.robolectric.shadows.ShadowLog.stream = System.out;
        setUpMedia();
        ActionAlarm alarm = new ActionAlarm();
        alarm.setRuleId(7L);
        alarm.ringOptions.add(RingOptions.RING_OPTION_ASK_DISMISS);
        Robolectric.buildService(AlarmKlaxon.class, new Intent(app, AlarmKlaxon.class)
                .putExtra("intent.extra.alarm", alarm)).create().startCommand(0, 1);

        // The klaxon asks by voice, TalkerService speaks the question and then listens.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        run(TalkerService.class);
        shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        shadowOf(Looper.getMainLooper()).idle();
        run(SpeechRecognizerService.class);
        Bundle heard = new Bundle();
        heard.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<String>(Arrays.asList("yes")));
        shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).triggerOnResults(heard);
        waitForReceiver();

        assertEquals(AlarmKlaxon.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }

    private void setUpMedia() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        ShadowTextToSpeech.addLanguageAvailability(Locale.getDefault());
        ((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).setStreamVolume(AudioManager.STREAM_ALARM, 5, 0);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, RingtoneManager.getDefaultUri(
                RingtoneManager.TYPE_ALARM)), new ShadowMediaPlayer.MediaInfo(60000, 0));
    }

    private void send(Notification.Action action) throws Exception {
        action.actionIntent.send();
        waitForReceiver();
    }

    /** Delivers pending broadcasts and waits for AlarmReceiver's background work. */
    private void waitForReceiver() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idle();
        CountDownLatch done = new CountDownLatch(1);
        BackgroundRunner.execute(done::countDown);
        done.await(5, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the next started service of this class, as the system would. */
    private ServiceController<? extends Service> run(Class<? extends Service> service) {
        Intent intent;
        while (!(intent = shadowOf(app).getNextStartedService()).getComponent().getClassName().equals(service.getName())) {
        }
        return Robolectric.buildService(service, intent).create().startCommand(0, 1);
    }
}
