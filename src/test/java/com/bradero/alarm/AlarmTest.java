/*
 * Drives alarm rules end to end in Robolectric by playing the system's part by hand. It fires
 * scheduled alarms, takes started-service intents off the shadow queue and starts each service,
 * completes text-to-speech initialisation and sends notification action intents. The helpers share
 * the application, the shadow alarm manager and the notification manager held in fields. They also
 * share the order of the stopped-service records and started-service intents they consume, so each
 * check must come in the order the code under test produced them. After every test the speech
 * engine is shut down, because it outlives the test in a static field.
 */
package com.bradero.alarm;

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
import android.media.AudioManager;
import android.media.RingtoneManager;
import android.os.Bundle;
import android.os.Looper;
import android.os.Parcel;
import android.preference.PreferenceManager;
import android.speech.SpeechRecognizer;
import android.speech.tts.TextToSpeech;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.TextView;

import com.bradero.main.App;
import com.bradero.main.NotificationHelper;
import com.bradero.main.ShowTalkerMessageActivity;
import com.bradero.main.ViewIds;
import com.bradero.model.Action;
import com.bradero.model.MessageToTalk;
import com.bradero.model.Rule;
import com.bradero.model.actions.ActionAlarm;
import com.bradero.model.alert.AlertOption;
import com.bradero.model.triggers.RepeatType;
import com.bradero.model.triggers.TriggerTime;
import com.bradero.model.triggers.WeekDaySet;
import com.bradero.services.CheckScheduledRules;
import com.bradero.services.MessageToTalkService;
import com.bradero.services.SchedulerService;
import com.bradero.services.SpeechRecognizerService;
import com.bradero.services.talkerservice.TalkerService;

import org.junit.After;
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
import java.util.EnumSet;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * An alarm rule rings; snooze and dismiss work from its notification; auto-silence.
 */
@RunWith(RobolectricTestRunner.class)
public class AlarmTest {

    /**
     * JUnit creates a new instance for each test, so these are looked up again every time against
     * the fresh application Robolectric provides.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private final ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
    private final NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

    @Test
    public void ringsSnoozesDismissesAndSilences() throws Exception {
        setUpMedia();
        ActionAlarm alarm = new ActionAlarm();
        alarm.label = "Feed the cat before the school run";
        Rule rule = new Rule(null);
        TriggerTime trigger = new TriggerTime();
        // Starting a minute ahead keeps the first ring in the future, so there is a scheduled
        // alarm for peekNextScheduledAlarm to return.
        trigger.setStartTime(System.currentTimeMillis() + 60000);
        trigger.setRepeat(RepeatType.EVERY_DAY, 1, new WeekDaySet(0x7F));
        rule.setTrigger(trigger);
        rule.setAction(alarm);
        App.getDatabase().saveRule(rule, null);
        // The rule is read back from the database after saving, so scheduling works from the
        // stored copy with its assigned id.
        SchedulerService.scheduleRule(app, App.getDatabase().getRule(rule.getId()));
        // The rule id, cast to int, is the notification id under which the ring is looked up.
        int id = (int) rule.getId();

        // The rule fires: TalkerService hands the alarm to MessageToTalkService, which rings.
        alarms.fireAlarm(alarms.peekNextScheduledAlarm());
        run(CheckScheduledRules.class);
        run(TalkerService.class);
        // The speech engine created by TalkerService reports success only here, before
        // MessageToTalkService runs.
        initTts();
        run(MessageToTalkService.class);
        Notification ringing = shadowOf(notifications).getNotification(id);
        assertEquals("Feed the cat before the school run Snooze Dismiss", shadowOf(ringing).getContentTitle() + " " + ringing.actions[0].title
                + " " + ringing.actions[1].title);
        // Android refuses PendingIntents with no mutability flag at the manifest's target SDK.
        assertTrue(ringing.contentIntent.isImmutable() && ringing.actions[0].actionIntent.isImmutable()
                && ringing.actions[1].actionIntent.isImmutable());
        ServiceController<? extends Service> klaxon = run(AlarmKlaxon.class);
        assertTrue(((AlarmKlaxon) klaxon.get()).mediaPlayer.isPlaying());

        // Snooze: the klaxon and notification go, and the alarm rings again after snooze_duration, its message on
        // the screen; each snooze is snooze_decrease minutes shorter, and dismiss starts the count again.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("snooze_duration", "7")
                .putString("snooze_decrease", "2").commit();
        // commit writes synchronously, so the next ring reads 7 and 2: the first snooze expects 7
        // minutes, the second 7 - 2 = 5.
        ScheduledAlarm snooze = snooze(ringing, id, 7);
        // Robolectric does not run onDestroy for a stopped service, so the controller destroys the
        // klaxon here.
        klaxon.destroy();
        ringing = shadowOf(notifications).getNotification(id);
        // The full-screen intent of the re-posted notification opens the message screen, which
        // must show the label exactly once.
        View screen = Robolectric.buildActivity(ShowTalkerMessageActivity.class, shadowOf(ringing.fullScreenIntent)
                .getSavedIntent()).setup().get().getWindow().getDecorView();
        ArrayList<View> labels = new ArrayList<View>();
        screen.findViewsWithText(labels, "Feed the cat before the school run", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, labels.size());
        snooze(ringing, id, 5);
        // The ring after the second snooze has started the klaxon; running it gives Dismiss below
        // a playing klaxon to stop.
        klaxon = run(AlarmKlaxon.class);

        // Dismiss: the klaxon and notification go; the next ring snoozes for the whole duration again.
        send(shadowOf(notifications).getNotification(id).actions[1]);
        assertKlaxonStopped();
        klaxon.destroy();
        assertNull(shadowOf(notifications).getNotification(id));
        // Re-sending the first snooze's stored intent makes the alarm ring again after the
        // dismiss, and the next snooze must be the full 7 minutes.
        snooze.operation.send();
        waitForReceiver();
        snooze(shadowOf(notifications).getNotification(id), id, 7);

        // A ring nobody answers: after auto_silence minutes the klaxon stops and the notification says so.
        run(AlarmKlaxon.class);
        // Ten minutes of main-looper time pass while the klaxon plays unanswered, so work delayed
        // by up to that span runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(10));
        waitForReceiver();
        assertTrue(shadowOf(shadowOf(notifications).getNotification(id)).getContentText().toString()
                .startsWith("Alarm silenced after"));
    }

    @Test
    public void voiceYesDismisses() throws Exception {
        setUpMedia();
        ActionAlarm alarm = new ActionAlarm();
        alarm.ringOptions.add(RingOptions.RING_OPTION_ASK_DISMISS);
        ring(alarm);

        // The klaxon asks by voice, TalkerService speaks the question and then listens.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        run(TalkerService.class);
        initTts();
        run(SpeechRecognizerService.class);
        Bundle heard = new Bundle();
        heard.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<String>(Arrays.asList("yes")));
        // triggerOnResults delivers the bundle to the recognition listener the service registered,
        // as a real recognizer would.
        shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).triggerOnResults(heard);
        waitForReceiver();

        assertKlaxonStopped();
    }

    @Test
    public void mathPuzzleDismissesOnTheRightAnswer() throws Exception {
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("dismiss_option", "math_puzzle").commit();
        ActionAlarm alarm = new ActionAlarm();
        // Rule id 7 becomes the notification id read back below.
        alarm.setRuleId(7L);
        NotificationHelper.showAlarmNotification(app, alarm, new MessageToTalk(
                Arrays.<Action>asList(alarm), EnumSet.noneOf(AlertOption.class)), false);
        View screen = Robolectric.buildActivity(ShowTalkerMessageActivity.class, shadowOf(shadowOf(notifications)
                .getNotification(7).contentIntent).getSavedIntent()).setup().get().getWindow().getDecorView();

        // The question is split on spaces and its first and third tokens are added, so "3 + 4"
        // gives "7". Only the first button showing that text is clicked; if none does, nothing is
        // clicked and the stop assertion fails.
        String[] question = ((TextView) screen.findViewById(ViewIds.math_question)).getText().toString().split(" ");
        String answer = String.valueOf(Integer.parseInt(question[0]) + Integer.parseInt(question[2]));
        for (int button : new int[]{ViewIds.answer_1, ViewIds.answer_2, ViewIds.answer_3, ViewIds.answer_4}) {
            if (answer.equals(((TextView) screen.findViewById(button)).getText().toString())) {
                screen.findViewById(button).performClick();
                break;
            }
        }
        waitForReceiver();

        assertKlaxonStopped();
    }

    @Test
    public void klaxonVolumeFollowsTheRingAndItsControls() {
        setUpMedia();
        // The bundled in-call ringtone plays too.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        ActionAlarm gentle = new ActionAlarm();
        gentle.ringOptions.add(RingOptions.RING_OPTION_GENTLE_RING);
        ServiceController<AlarmKlaxon> klaxon = ring(gentle);

        // A second alarm while the first rings starts its gentle ramp from silence again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        // Start id 2 delivers a second alarm to the same running service, as a new start would.
        klaxon.withIntent(new Intent(app, AlarmKlaxon.class).putExtra("intent.extra.alarm", gentle)).startCommand(0, 2);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The expected volume is 1 - ln 28 / ln 30, about 0.0203, within 0.001.
        assertEquals(1 - Math.log(28) / Math.log(30), volume(klaxon), 0.001);

        // Play on after the ramp has ended: full volume.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(40));
        // setPackage makes the broadcast explicit, so the app's own receivers get it; the idle
        // below delivers it.
        app.sendBroadcast(new Intent("com.bradero.alarm.CONTINUE_PLAY").setPackage(app.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, volume(klaxon), 0);

        // Silenced while the recognizer listens, the ring stays silent until it is restored.
        klaxon = ring(new ActionAlarm());
        app.sendBroadcast(new Intent("com.alralio.ACTION_SILENCE_ALARM").setPackage(app.getPackageName()));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(0, volume(klaxon), 0);
        app.sendBroadcast(new Intent("com.alralio.ACTION_RESTORE_ALARM").setPackage(app.getPackageName()));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(1, volume(klaxon), 0);

        // During a call the phone lying still keeps the low in-call volume.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
        klaxon = ring(new ActionAlarm());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(0.125f, volume(klaxon), 0);
    }

    /**
     * Creates a new klaxon for each ring, with rule id 7 and start id 1, passing the alarm in the
     * extra the service reads.
     */
    private ServiceController<AlarmKlaxon> ring(ActionAlarm alarm) {
        alarm.setRuleId(7L);
        return Robolectric.buildService(AlarmKlaxon.class, new Intent(app, AlarmKlaxon.class)
                .putExtra("intent.extra.alarm", alarm)).create().startCommand(0, 1);
    }

    /**
     * The left channel is read from the shadow of the klaxon's media player and stands for the
     * ring's volume.
     */
    private static float volume(ServiceController<AlarmKlaxon> klaxon) {
        return shadowOf(klaxon.get().mediaPlayer).getLeftVolume();
    }

    @After
    public void shutdownTts() {
        // TalkerService keeps its engine in a static field: the next test needs a new one.
        Robolectric.buildService(TalkerService.class, new Intent(app, TalkerService.class).setAction("shutdown_tts"))
                .create().startCommand(0, 1);
    }

    private void setUpMedia() {
        // AsyncTasks then run at once on the calling thread, so their results exist when execute
        // returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Marks the default locale as available to every shadow TextToSpeech.
        ShadowTextToSpeech.addLanguageAvailability(Locale.getDefault());
        ((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).setStreamVolume(AudioManager.STREAM_ALARM, 5, 0);
        // The default alarm ringtone gets a 60-second track with no preparation delay, so a
        // MediaPlayer on it can prepare and play.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, RingtoneManager.getDefaultUri(
                RingtoneManager.TYPE_ALARM)), new ShadowMediaPlayer.MediaInfo(60000, 0));
    }

    private void initTts() {
        // Completes initialisation of the most recently created engine, then idles so that work
        // queued on the main looper in response runs.
        shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void assertKlaxonStopped() {
        // Each call consumes the next stopped-service record, so it checks stops in the order they
        // happened and must be made once per stop.
        assertEquals(AlarmKlaxon.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }

    /** Snoozes from the ringing notification: it goes, and the alarm rings again after the given minutes. */
    private ScheduledAlarm snooze(Notification ringing, int id, int minutes) throws Exception {
        send(ringing.actions[0]);
        assertKlaxonStopped();
        assertNull(shadowOf(notifications).getNotification(id));
        // The snooze alarm is the first scheduled alarm whose stored intent has the ALARM_ALERT
        // action; other scheduled alarms are ignored.
        ScheduledAlarm snooze = alarms.getScheduledAlarms().stream().filter(a -> "com.bradero.alarm.ALARM_ALERT"
                .equals(shadowOf(a.operation).getSavedIntent().getAction())).findFirst().get();
        // For 7 minutes the trigger must be within 2 seconds of now plus 420000 ms.
        assertEquals(System.currentTimeMillis() + minutes * 60000, snooze.getTriggerAtMs(), 2000);
        // Firing it and waiting must re-post the notification under the same id.
        alarms.fireAlarm(snooze);
        waitForReceiver();
        assertNotNull(shadowOf(notifications).getNotification(id));
        return snooze;
    }

    private void send(Notification.Action action) throws Exception {
        // send runs the action's PendingIntent; the wait then lets the broadcast and its
        // background work finish.
        action.actionIntent.send();
        waitForReceiver();
    }

    /** Delivers pending broadcasts and waits for AlarmReceiver's background work. */
    private void waitForReceiver() throws InterruptedException {
        // The first idle delivers pending broadcasts to receivers on the main looper.
        shadowOf(Looper.getMainLooper()).idle();
        CountDownLatch done = new CountDownLatch(1);
        // The countdown runs on BackgroundRunner, so the wait ends once that runner reaches this
        // task; a timeout after 5 seconds does not fail here.
        BackgroundRunner.execute(done::countDown);
        done.await(5, TimeUnit.SECONDS);
        // The second idle runs anything the background work posted back to the main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the next started service of this class, as the system would. */
    private ServiceController<? extends Service> run(Class<? extends Service> service) {
        Intent intent;
        // Started-service intents for other classes are taken off the queue and dropped until one
        // for this class appears.
        while (!(intent = shadowOf(app).getNextStartedService()).getComponent().getClassName().equals(service.getName())) {
        }
        // The system hands the service a parcelled copy of the intent.
        Parcel parcel = Parcel.obtain();
        intent.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        intent = Intent.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        return Robolectric.buildService(service, intent).create().startCommand(0, 1);
    }
}
