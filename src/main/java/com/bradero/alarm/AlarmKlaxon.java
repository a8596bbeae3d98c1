/*
 * Runs a ringing alarm as a started service. onStartCommand reads the ActionAlarm extra, and
 * startPlaying opens a looping MediaPlayer on the alarm stream, starts vibration, schedules
 * repeated spoken prompts and arms a delayed auto-snooze message. While the alarm rings,
 * main-thread Handler loops raise the volume step by step for gentle ring and lower it when
 * phone-mode checks report movement. These loops share the gentleStep, phoneMoving and monitoring
 * fields. Control broadcasts let the alarm finish its current sound, stop, go silent or be
 * restored, and a call-state listener or the auto-snooze timeout ends it early with a killed
 * broadcast. onDestroy releases the player, removes the speech, volume and motion callbacks,
 * announces completion and drops the CPU wake lock taken in onCreate.
 */
package com.bradero.alarm;

import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnErrorListener;
import android.media.MediaPlayer.OnSeekCompleteListener;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Parcelable;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.bradero.langdetect.util.LanguageUtils;
import com.bradero.main.App;
import com.bradero.main.NotificationHelper;
import com.bradero.main.RawResources;
import com.bradero.model.AlertFactory;
import com.bradero.model.PhoneModeCallback;
import com.bradero.model.Rule;
import com.bradero.model.TtsTextToSpeak;
import com.bradero.model.actions.ActionAlarm;
import com.bradero.model.actions.ActionCustomMessage;
import com.bradero.model.alert.AlertOption;
import com.bradero.model.conditions.ConditionLevel;
import com.bradero.model.conditions.ConditionPhoneMode;
import com.bradero.model.tasks.TaskDismissAlarm;
import com.bradero.receivers.BootReceiver;
import com.bradero.utils.ListUtils;

import java.io.IOException;
import java.util.EnumSet;
import java.util.concurrent.CountDownLatch;

import static com.bradero.main.LogType.LOG_TYPE_D;
import static com.bradero.main.LogType.LOG_TYPE_E;
import static com.bradero.main.LogType.LOG_TYPE_V;

/**
 * Manages playing alarm audio and vibrating the device
 */
public class AlarmKlaxon extends Service {
    /**
     * Volume factor of one eighth used while a phone call is active, both for the in-call sound
     * and when the still-phone check restores the volume of a non-gentle alarm.
     */
    private static final float IN_CALL_VOLUME = 0.125f;

    static CountDownLatch latch;

    /**
     * Waits 500 ms, then vibrates 500 ms; it is passed with repeat index 0, so the pattern loops
     * until the vibrator is cancelled.
     */
    private static final long[] vibratePattern = new long[]{500, 500};

    /**
     * Current player, or null when the alarm is silent, after stopAlarm, or after the error
     * listener released it; the callbacks check it for null before use.
     */
    MediaPlayer mediaPlayer;
    private TelephonyManager telephonyManager;
    /**
     * Call state captured when the alarm starts, so a call already in progress at that moment does
     * not kill the alarm.
     */
    private int initialCallState;

    Vibrator vibrator;
    /**
     * True from the end of startPlaying until stopAlarm, which releases the player and vibration
     * only while this is set.
     */
    boolean playing = false;
    /**
     * Set when speech recognition is stopped by broadcast, so later speech runs no longer add the
     * dismiss prompt and task.
     */
    boolean speechStopped = false;
    /**
     * Set once the user chose to let the sound finish; it keeps a restore from restarting
     * vibration and motion monitoring, and makes onDestroy cancel the player notification.
     */
    boolean resumed = false;
    /**
     * Length of the gentle ramp in one-second steps; playAudio replaces it from the
     * gentle_volume_duration preference each time gentle audio starts.
     */
    int gentleDuration = 30;
    private boolean speakOnStart = false;

    /**
     * Receives the delayed auto-snooze message; msg.obj carries the alarm that was ringing when
     * the timeout was scheduled.
     */
    private Handler killerHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case KILLER: {

                    App.log("*********** Alarm killer triggered ***********", LOG_TYPE_V);

                    // Reported with replaced false, which separates a timeout from a newer alarm
                    // taking over.
                    broadcastAlarmKilled((ActionAlarm) msg.obj, false);

                    // Stopping the service runs onDestroy, which does the actual teardown.
                    AlarmKlaxon.this.stopSelf();
                    break;
                }
            }
        }
    };

    /**
     * Wall-clock time when playback started; broadcastAlarmKilled turns the elapsed time into
     * whole minutes.
     */
    private long alertStartTime;

    // Internal messages
    static final int KILLER = 1000;
    IntentFilter actionFilter;
    ActionAlarm alarm;

    /**
     * Handles the five control actions registered in onStartCommand. It is registered only after
     * an alarm has been assigned, so alarm is non-null here.
     */
    private final BroadcastReceiver controlReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && "com.bradero.alarm.CONTINUE_PLAY".equals(intent.getAction())) {
                Log.d("BradeRo", "AlarmKlaxon - Continuing to play");

                // Continue-play mode stops vibration, the auto-snooze timer and movement-based
                // volume changes, then lets the current clip play to its end.
                resumed = true;

                vibrator.cancel();
                cancelAutoSnooze();
                monitoring = false;
                phoneMoving = false;
                volumeHandler.removeCallbacks(motionRunnable);

                // Let the current sound play to its end, or stop if nothing is playing
                if (mediaPlayer != null && playing) {
                    // Gentle alarms keep their current ramp level, because getGentleVolume returns
                    // 1 once the ramp is done; other alarms go to full volume.
                    if (alarm.ringOptions.contains(RingOptions.RING_OPTION_GENTLE_RING)) {
                        float volume = getGentleVolume();
                        Log.d("BradeRo", "Setting gentle volume to " + volume);
                        mediaPlayer.setVolume(volume, volume);
                    } else {
                        Log.d("BradeRo", "Setting full volume");
                        mediaPlayer.setVolume(1, 1);
                    }
                    // With looping off, the clip ends by itself, which fires the completion
                    // listener below.
                    mediaPlayer.setLooping(false);
                    // Restarts playback after any seek on the current player; the identity check
                    // ignores callbacks from a player that has since been replaced.
                    mediaPlayer.setOnSeekCompleteListener(new OnSeekCompleteListener() {
                        @Override
                        public void onSeekComplete(MediaPlayer mp) {
                            if (mp == mediaPlayer) {
                                mp.start();
                            }
                        }
                    });
                    // When the clip ends the service stops itself; callbacks from a replaced
                    // player are ignored.
                    mediaPlayer.setOnCompletionListener(new OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            if (mp == mediaPlayer) {
                                cancelAutoSnooze();
                                AlarmKlaxon.this.stopSelf();
                            }
                        }
                    });

                    NotificationHelper.showAlarmPlayerNotification(AlarmKlaxon.this, alarm);
                } else {
                    Log.d("BradeRo", "AlarmKlaxon - No media, stopping.");
                    stopSelf();
                }
            } else if (intent != null && "com.bradero.alarm.CANCEL_PLAY".equals(intent.getAction())) {
                // Cancel ends the alarm at once; onDestroy does the cleanup.
                stopSelf();
            } else if (intent != null && "com.alralio.ACTION_STOP_SPEECH_RECOGNIZER".equals(intent.getAction())) {
                // Stops the repeating speech loop; the flag also keeps any later run from adding
                // the dismiss prompt.
                speakHandler.removeCallbacks(speakRunnable);
                speechStopped = true;
            } else if (intent != null && "com.alralio.ACTION_SILENCE_ALARM".equals(intent.getAction())) {
                // Silence audio and vibration.
                if (mediaPlayer != null) {
                    // Silencing keeps the player running at zero volume so a restore can bring it
                    // back. The gentle ramp and motion loop are stopped so they do not raise the
                    // volume again.
                    volumeHandler.removeCallbacks(gentleVolumeRunnable);
                    monitoring = false;
                    volumeHandler.removeCallbacks(motionRunnable);
                    mediaPlayer.setVolume(0, 0);
                }
                if (vibrator != null) {
                    vibrator.cancel();
                }
            } else if (intent != null && "com.alralio.ACTION_RESTORE_ALARM".equals(intent.getAction())) {
                // Restore volume and vibration.
                float gentleVolume = getGentleVolume();

                if (mediaPlayer != null) {
                    // Restore uses the current gentle ramp level, or full volume when gentle ring
                    // is off or its ramp has finished.
                    mediaPlayer.setVolume(gentleVolume, gentleVolume);

                    if (alarm.ringOptions.contains(RingOptions.RING_OPTION_GENTLE_RING)) {
                        volumeHandler.post(gentleVolumeRunnable);
                    }
                    // Motion monitoring, and vibration below, restart only when the user has not
                    // chosen to let the sound finish.
                    if (!resumed) {
                        monitoring = true;
                        volumeHandler.post(motionRunnable);
                    }
                }

                if (vibrator != null && alarm.ringOptions.contains(RingOptions.RING_OPTION_VIBRATE) && !resumed) {
                    vibrator.vibrate(vibratePattern, 0);
                }
            }
        }
    };
    /**
     * Ends the alarm when the call state becomes non-idle and differs from the state at start. For
     * example, starting idle and then ringing kills it, while staying off-hook from the start does
     * not.
     */
    private PhoneStateListener phoneListener = new PhoneStateListener() {
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            // Kill the alarm when the call state turns non-idle and differs from the state
            // the alarm started in.
            if (state != TelephonyManager.CALL_STATE_IDLE && state != initialCallState) {
                broadcastAlarmKilled(alarm, false);
                stopSelf();
            }
        }
    };

    int gentleStep = 1;

    /**
     * Delay before the first spoken prompt; -1 means it has not been computed yet (see
     * getSpeakDelay).
     */
    private int speakDelay = -1;
    Handler speakHandler = new Handler();
    /**
     * Speaks the alarm label through a temporary hidden rule and then reposts itself, so it
     * repeats until its callbacks are removed. With ask-dismiss on and speech not stopped, the
     * rule also speaks the formatted label and a localized dismiss question at the gentle volume,
     * and it carries an interactive TaskDismissAlarm for this alarm.
     */
    Runnable speakRunnable = new Runnable() {
        @Override
        public void run() {
            boolean askDismiss = AlarmKlaxon.this.alarm.ringOptions.contains(RingOptions.RING_OPTION_ASK_DISMISS);

            ActionCustomMessage message = new ActionCustomMessage();
            message.setMessage(AlarmKlaxon.this.alarm.label);
            Rule rule = AlertFactory.createRule(message, EnumSet.of(AlertOption.ALERT_OPTION_SPEAK));

            rule.setTemporary(true);
            rule.setHidden(true);

            if (askDismiss && !speechStopped) {
                if (!TextUtils.isEmpty(AlarmKlaxon.this.alarm.label)) {
                    message.addTextToSpeak(new TtsTextToSpeak(
                            ListUtils.format(AlarmKlaxon.this.alarm.label),
                            App.getLabelLocale()));
                }

                message.addTextToSpeak(new TtsTextToSpeak(
                        LanguageUtils.getStringLocale(
                                App.getContext(), "dismiss_alarm", App.getAppLocale().getLanguage()),
                        App.getAppLocale(),
                        getGentleVolume()));

                TaskDismissAlarm task = new TaskDismissAlarm();
                task.setStep(1);
                task.setAlarm(new Parcelable[]{AlarmKlaxon.this.alarm});
                rule.addTask(task);
                rule.setInteractive(true);
            }
            BootReceiver.executeRule(AlarmKlaxon.this, rule);

            int labelLength;
            labelLength = !TextUtils.isEmpty(AlarmKlaxon.this.alarm.label) ? AlarmKlaxon.this.alarm.label.length() : 0;

            int pause = askDismiss ? 20000 : 5 * 1000;

            // The next run comes after the pause plus one second per full 20 label characters. A
            // 45-character label gives 20000 + 2*1000 = 22000 ms with ask-dismiss, or 7000 ms
            // without. The division is integer, so Math.round receives a whole number.
            speakHandler.postDelayed(this, pause + Math.round(labelLength / 20) * 1000);
        }
    };

    Handler volumeHandler = new Handler();
    /**
     * Gentle ramp: every second it advances gentleStep and applies getGentleVolume, and it stops
     * rescheduling once gentleStep reaches gentleDuration. With the default of 30 that is 29 steps
     * after the first run.
     */
    Runnable gentleVolumeRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                // Raise the volume one step per second until it is full
                if (mediaPlayer != null && gentleStep < gentleDuration) {
                    gentleStep++;
                    // While the phone is moving the motion loop controls the volume, so the step
                    // still advances but its level is not applied.
                    if (!phoneMoving) {
                        float volume = getGentleVolume();
                        mediaPlayer.setVolume(volume, volume);
                    }
                    volumeHandler.postDelayed(gentleVolumeRunnable, 1000);
                }
            } catch (Exception e) {
                App.log("AlarmKlaxon - Could not update volume: " + e.getMessage(), LOG_TYPE_E);
            }
        }
    };

    /**
     * Both are shared with the control receiver. monitoring must be false to end the motion loop,
     * and phoneMoving tells the ramp to leave the volume alone.
     */
    boolean monitoring = true;
    boolean phoneMoving = false;
    /**
     * Movement-based volume loop. Each run asks ConditionPhoneMode whether the phone is still and
     * adjusts the volume in the callback. It checks again after 10 ms when the phone is still and
     * after 15 s when it is moving, as long as monitoring stays true and a player exists.
     */
    Runnable motionRunnable = new Runnable() {
        // Vibration level measured while the phone is still, passed to the next check as its
        // baseline and kept at 1 or more; it persists across runs of this runnable.
        int vibrationBaseline = 0;

        @Override
        public void run() {
            try {
                final ConditionPhoneMode mode = new ConditionPhoneMode(ConditionLevel.LOW);
                mode.setup(alarm.ringOptions.contains(RingOptions.RING_OPTION_VIBRATE), vibrationBaseline);
                mode.check(new PhoneModeCallback() {

                    @Override
                    public void onModeChecked() {
                        if (mediaPlayer != null && monitoring) {
                            if (mode.isStill()) {
                                Log.d("BradeRo", "Phone is still");
                                vibrationBaseline = Math.max(mode.getVibrationLevel(), 1);
                                Log.d("BradeRo", "Vibration baseline set to " + vibrationBaseline);
                                phoneMoving = false;
                                if (!alarm.ringOptions.contains(RingOptions.RING_OPTION_GENTLE_RING)) {
                                    // Non-gentle alarms return to full volume, or to the in-call
                                    // level during a call.
                                    float volume = telephonyManager.getCallState() != TelephonyManager.CALL_STATE_IDLE
                                            ? IN_CALL_VOLUME : 1;
                                    mediaPlayer.setVolume(volume, volume);
                                }
                            } else {
                                Log.d("BradeRo", "Phone is moving");
                                phoneMoving = true;
                                if (alarm.ringOptions.contains(RingOptions.RING_OPTION_GENTLE_RING)) {
                                    // Movement caps the volume at 0.08, and the gentle level 1 -
                                    // ln(d - s)/ln(d) is used when it is lower: about 0.010 at
                                    // step 1 of 30, while at step 15 (0.204) the cap applies. Once
                                    // the ramp ends, ln(0) is negative infinity, so 1 - volume is
                                    // infinite and the cap applies.
                                    float volume = (float) (Math.log(gentleDuration - gentleStep) / Math.log(gentleDuration));
                                    mediaPlayer.setVolume(Math.min(1 - volume, 0.08f), Math.min(1 - volume, 0.08f));
                                } else {
                                    mediaPlayer.setVolume(0.08f, 0.08f);
                                }
                            }
                            if (monitoring) {
                                volumeHandler.postDelayed(motionRunnable, phoneMoving ? 1000 * 15 : 10);
                            }
                        }
                    }
                });
            } catch (Exception e) {
                App.log("AlarmKlaxon - Could not update volume: " + e.getMessage(), LOG_TYPE_E);
            }
        }
    };


    /**
     * Takes the vibrator and telephony services, plus a CPU wake lock held until onDestroy
     * releases it.
     */
    @Override
    public void onCreate() {
        vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        // Listen for incoming calls to kill the alarm.
        telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        telephonyManager.listen(phoneListener, PhoneStateListener.LISTEN_CALL_STATE);

        WakeLockManager.acquireCpuWakeLock(this);
    }


    @Override
    public void onDestroy() {
        // stopAlarm releases the player and vibration and cancels the auto-snooze message.
        stopAlarm();

        // Stop listening for control broadcasts.
        try {
            // Unregistering throws if the receiver was never registered, for example when a start
            // stopped early on a missing alarm; that exception is ignored.
            unregisterReceiver(controlReceiver);
        } catch (Exception ignored) {
        }

        // Remove the player notification shown after resuming
        if (resumed) {
            ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).cancel(alarm.getId().intValue());
        }

        // Send an "ALARM_DONE" broadcast so listeners know the alarm has finished.
        sendBroadcast(new Intent("com.bradero.alarm.ALARM_DONE"));

        // Removing the callbacks and clearing monitoring keep the self-reposting loops from
        // running after the service is gone.
        speakHandler.removeCallbacks(speakRunnable);
        volumeHandler.removeCallbacks(gentleVolumeRunnable);
        monitoring = false;
        volumeHandler.removeCallbacks(motionRunnable);

        telephonyManager.listen(phoneListener, PhoneStateListener.LISTEN_NONE);

        // Release WakeLock
        WakeLockManager.releaseCpuWakeLock();
    }


    /**
     * Binding is not supported; the service is only started.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        App.log("Starting AlarmKlaxon", LOG_TYPE_V);

        // No intent, tell the system not to restart us.
        if (intent == null) {
            // A null intent, as delivered on a sticky restart, has no alarm to play, so the
            // service stops and asks not to be restarted.
            stopSelf();
            return START_NOT_STICKY;
        }

        final ActionAlarm alarm = (ActionAlarm) intent.getParcelableExtra("intent.extra.alarm");
        if (alarm == null) {
            App.log("AlarmKlaxon failed to parse the alarm from the intent", LOG_TYPE_V);
            stopSelf();
            return START_NOT_STICKY;
        }

        // A new start while an alarm is already set reports the old alarm with replaced true
        // before startPlaying stops its audio.
        if (this.alarm != null) {
            // Report the previous alarm as replaced
            broadcastAlarmKilled(this.alarm, true);
        }

        startPlaying(alarm);
        // The field is set after startPlaying; the runnables posted there read this.alarm only
        // when they run later on the handler.
        this.alarm = alarm;
        // Captured for the call-state listener once playback has started.
        this.initialCallState = telephonyManager.getCallState();

        // Register to receive control broadcasts
        actionFilter = new IntentFilter("com.bradero.alarm.CONTINUE_PLAY");
        actionFilter.addAction("com.bradero.alarm.CANCEL_PLAY");
        actionFilter.addAction("com.alralio.ACTION_STOP_SPEECH_RECOGNIZER");
        actionFilter.addAction("com.alralio.ACTION_SILENCE_ALARM");
        actionFilter.addAction("com.alralio.ACTION_RESTORE_ALARM");
        // From API 33 the receiver is registered as not exported, so only this app's broadcasts
        // reach it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(controlReceiver, actionFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(controlReceiver, actionFilter);
        }

        // Sticky, so the system may restart the service after killing it; that restart arrives
        // with a null intent and is handled above.
        return START_STICKY;
    }

    /**
     * Sends an alarm_killed broadcast limited to this package, carrying the alarm, the minutes it
     * rang and whether a newer alarm replaced it.
     */
    private void broadcastAlarmKilled(ActionAlarm alarm, boolean replaced) {
        // Minutes since playback started, rounded to the nearest whole minute: 90 s gives 1.5,
        // which rounds to 2.
        int timeout = (int) Math.round((System.currentTimeMillis() - alertStartTime) / (1000.0 * 60));
        Intent intent = new Intent("alarm_killed");
        intent.setPackage(getPackageName());
        intent.putExtra("intent.extra.alarm", alarm);
        intent.putExtra("alarm_killed_timeout", timeout);
        intent.putExtra("alarm_replaced", replaced);
        sendBroadcast(intent);
    }

    /**
     * Starts audio, speech, vibration and the auto-snooze for one alarm after clearing the
     * previous alarm's player and loops. gentleStep returns to 1 so a new ramp starts from the
     * bottom.
     */
    private void startPlaying(ActionAlarm alarm) {
        // Stop the previous alarm and its loops to avoid buildup of threads
        stopAlarm();
        speakHandler.removeCallbacks(speakRunnable);
        volumeHandler.removeCallbacks(gentleVolumeRunnable);
        volumeHandler.removeCallbacks(motionRunnable);
        gentleStep = 1;

        App.log("AlarmKlaxon.play() " + alarm.getId() + " alert " + alarm.alert, LOG_TYPE_V);

        // Silent alarms skip audio entirely and leave no player, but they still speak, vibrate and
        // auto-snooze.
        if (!alarm.silent) {
            Uri alertUri = alarm.alert;
            // With no alert URI, the system default alarm sound is used.
            if (alertUri == null) {
                alertUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM);
                App.log("Using default alarm: " + alertUri.toString(), LOG_TYPE_V);
            }

            mediaPlayer = new MediaPlayer();
            // On a playback error the player is released and the field cleared so later code skips
            // it; returning true marks the error as handled.
            mediaPlayer.setOnErrorListener(new OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    App.log("AlarmKlaxon - Error occurred while playing audio.", LOG_TYPE_E);
                    mp.stop();
                    mp.release();
                    mediaPlayer = null;
                    return true;
                }
            });

            try {
                // Check if we are in a call. If we are, use the in-call alarm
                // resource at a low volume to not disrupt the call.
                if (telephonyManager.getCallState() != TelephonyManager.CALL_STATE_IDLE) {
                    App.log("Using the in-call alarm", LOG_TYPE_V);
                    // During a call a bundled in-call sound plays at IN_CALL_VOLUME instead of the
                    // chosen alert.
                    mediaPlayer.setVolume(IN_CALL_VOLUME, IN_CALL_VOLUME);
                    setRawSource(getResources(), mediaPlayer, RawResources.in_call_alarm);
                } else {
                    mediaPlayer.setDataSource(this, alertUri);
                }
                playAudio(mediaPlayer, alarm);
            } catch (Exception ex) {
                App.log("Using the fallback ringtone", LOG_TYPE_V);
                // Fall back to the bundled ringtone.
                try {
                    // Any failure in the first attempt, including one thrown by playAudio,
                    // switches to the bundled fallback sound. The callbacks playAudio may have
                    // posted are removed and the player is reset before the retry.
                    volumeHandler.removeCallbacks(gentleVolumeRunnable);
                    volumeHandler.removeCallbacks(motionRunnable);
                    mediaPlayer.reset();
                    setRawSource(getResources(), mediaPlayer, RawResources.fallbackring);
                    playAudio(mediaPlayer, alarm);
                } catch (Exception ex2) {
                    // At this point we just don't play anything.
                    App.logError("AlarmKlaxon - Failed to play fallback ringtone", ex2);
                }
            }
        }
        // Speech starts after getSpeakDelay when the label is to be spoken and is non-empty, or
        // whenever ask-dismiss is on.
        if ((alarm.ringOptions.contains(RingOptions.RING_OPTION_SPEAK_LABEL) &&
                !TextUtils.isEmpty(alarm.label)) ||
                (alarm.ringOptions.contains(RingOptions.RING_OPTION_ASK_DISMISS))) {

            speakHandler.postDelayed(speakRunnable, getSpeakDelay(alarm));
        }

        // Vibrate.
        if (alarm.ringOptions.contains(RingOptions.RING_OPTION_VIBRATE)) {
            vibrator.vibrate(vibratePattern, 0);
        } else {
            vibrator.cancel();
        }

        // Schedule the auto snooze.
        scheduleAutoSnooze(alarm);

        // Set even when no audio was played, so stopAlarm still cancels vibration later.
        playing = true;
        alertStartTime = System.currentTimeMillis();
    }

    /**
     * Gentle level is 1 - ln(d - s)/ln(d) for step s of duration d. With d = 30 it is about 0.010
     * at s = 1, 0.204 at s = 15 and 1 at s = 29, so most of the rise comes late. It returns 1 when
     * gentle ring is off, the ramp is done or there is no player.
     */
    final float getGentleVolume() {
        if (alarm.ringOptions.contains(RingOptions.RING_OPTION_GENTLE_RING) &&
                gentleStep < gentleDuration && mediaPlayer != null) {
            double lnDurationMinusTime = Math.log(gentleDuration - gentleStep);
            double lnDuration = Math.log(gentleDuration);
            return 1 - (float) (lnDurationMinusTime / lnDuration);
        }

        return 1;
    }

    private void playAudio(MediaPlayer mediaPlayer, ActionAlarm alarm) throws IOException {
        // When the alarm stream is muted, nothing is prepared or started and neither the ramp nor
        // the motion loop is posted.
        int alarmVolume = ((AudioManager) getSystemService(AUDIO_SERVICE)).getStreamVolume(AudioManager.STREAM_ALARM);

        if (alarmVolume != 0) {
            // The gentle_volume_duration preference is a string holding a number of seconds,
            // default 30, and must parse as an integer.
            if (alarm.ringOptions.contains(RingOptions.RING_OPTION_GENTLE_RING)) {
                // Get the gentle ring duration.
                gentleDuration = Integer.parseInt(
                        PreferenceManager.getDefaultSharedPreferences(this)
                                .getString("gentle_volume_duration", "30"));

                // Start music at lowest volume.
                volumeHandler.postDelayed(gentleVolumeRunnable, 1000);
                // Playback starts silent; the ramp raises it from its first step one second later.
                mediaPlayer.setVolume(0, 0);
            }

            // Motion checks begin right away for every audible alarm, gentle or not.
            volumeHandler.post(motionRunnable);

            mediaPlayer.setAudioStreamType(AudioManager.STREAM_ALARM);
            mediaPlayer.setLooping(true);
            // prepare is synchronous and throws on an unreadable source, which sends startPlaying
            // to its fallback.
            mediaPlayer.prepare();
            mediaPlayer.start();

            new Handler().postDelayed(
                    new Runnable() {
                        @Override
                        public void run() {
                        }
                    },
                    speakOnStart ? 1000 : 0);


            if (speakOnStart) {
                App.speak(new KlaxonCallback(this), null);
            }
        }
    }

    /**
     * Computed once per service instance: 5000 ms, doubled to 10000 ms for gentle ring. Later
     * alarms in the same instance reuse the cached value.
     */
    private int getSpeakDelay(ActionAlarm alarm) {
        if (speakDelay < 0) {
            speakDelay = 5 * 1000;

            if (alarm.ringOptions.contains(RingOptions.RING_OPTION_GENTLE_RING)) {
                speakDelay += speakDelay;
            }
        }

        return speakDelay;
    }

    /**
     * Raw resources are read through a file descriptor with an offset and length, because the
     * resource is stored inside the app package; the descriptor is closed once the source is set.
     */
    private void setRawSource(Resources resources, MediaPlayer mp, int rawId) throws IOException {
        final AssetFileDescriptor stream = resources.openRawResourceFd(rawId);
        if (stream != null) {
            mp.setDataSource(stream.getFileDescriptor(), stream.getStartOffset(), stream.getLength());
            stream.close();
        }
    }

    /**
     * Can be called repeatedly: the player and vibration are released only while playing, but the
     * auto-snooze message is always removed.
     */
    public void stopAlarm() {
        App.log("AlarmKlaxon.stop()", LOG_TYPE_V);

        if (playing) {
            playing = false;

            if (mediaPlayer != null) {
                mediaPlayer.stop();
                mediaPlayer.release();
                mediaPlayer = null;
            }

            vibrator.cancel();
        }

        cancelAutoSnooze();
    }

    /**
     * Reads the auto-silence minutes (default 10) and posts the killer message that far ahead, so
     * 10 gives 600000 ms; -1 turns auto-snooze off. The stored string must parse as an integer.
     */
    private void scheduleAutoSnooze(ActionAlarm alarm) {
        String timeoutSetting = PreferenceManager.getDefaultSharedPreferences(this).getString("auto_silence", "10");
        App.log("AlarmKlaxon - Auto-snooze is set for " + timeoutSetting, LOG_TYPE_D);
        int autoSnooze = Integer.parseInt(timeoutSetting);

        if (autoSnooze != -1) {
            killerHandler.sendMessageDelayed(killerHandler.obtainMessage(KILLER, alarm),
                    autoSnooze * 1000L * 60);
        }
    }

    /**
     * Removes any pending killer message, so the timeout no longer ends the alarm.
     */
    final void cancelAutoSnooze() {
        killerHandler.removeMessages(KILLER);
    }
}
