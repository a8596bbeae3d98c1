/*
 * Runs a wakeful background service that turns alert requests into spoken, vibrated, rung and
 * displayed messages, using one TextToSpeech engine and one Bluetooth connection held in static
 * fields so they outlive single runs. doWakefulWork dispatches on the intent action: named control
 * actions load, stop or shut down speech or manage Bluetooth, and any other action builds a
 * MessageToTalk from the extras and hands this service to it as its MessageCallback. queueMessage
 * filters and enqueues messages, then refreshPreferences and initTts make sure the engine exists;
 * processQueue drains the queue part by part. pendingUtterances counts speech still outstanding:
 * onUtteranceCompleted lowers it, and finishService unregisters the receiver and stops the service
 * only once it is zero. While the service runs, a broadcast receiver handles display, dismiss,
 * cancel, status and stop requests.
 */
package com.bradero.services.talkerservice;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.speech.tts.TextToSpeech;
import android.text.TextUtils;

import com.commonsware.cwac.wakeful.WakefulService;
import com.bradero.alarm.AlarmPrefs;
import com.bradero.langdetect.util.LanguageUtils;
import com.bradero.main.Alerts;
import com.bradero.main.App;
import com.bradero.main.LogType;
import com.bradero.main.NotificationHelper;
import com.bradero.main.StringResources;
import com.bradero.model.Action;
import com.bradero.model.ActionType;
import com.bradero.model.AlertFactory;
import com.bradero.model.MessageCallback;
import com.bradero.model.MessageToTalk;
import com.bradero.model.TtsTextToSpeak;
import com.bradero.model.actions.ActionAlarm;
import com.bradero.model.actions.ActionCustomMessage;
import com.bradero.model.alert.AlertOption;
import com.bradero.model.tasks.Task;
import com.bradero.services.MessageToTalkService;
import com.bradero.services.SchedulerService;
import com.bradero.services.SpeechRecognizerService;
import com.bradero.services.TimeoutTimer;
import com.bradero.utils.AndroidVersion;
import com.bradero.utils.TtsLanguageChecker;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Besides being a wakeful service, it receives TextToSpeech init and utterance callbacks, acts as
 * the MessageCallback that gets built messages, lets the Bluetooth connection stop itself through
 * BluetoothStopper, and is passed as the audio focus listener.
 */
@SuppressLint("NewApi")
public class TalkerService extends WakefulService implements
		TextToSpeech.OnInitListener,
		TextToSpeech.OnUtteranceCompletedListener, MessageCallback,
		BluetoothStopper, AudioManager.OnAudioFocusChangeListener {

	/**
	 * Set to the action of the intent that started the current alert; it is sent to the engine as
	 * the utterance id and passed to onUtteranceCompleted for parts that stay silent.
	 */
	private String utteranceId;
	/**
	 * Shared by all instances; null means no engine is loaded. initTts creates it, and shutdownTts
	 * or a failing stop clears it so the next request builds a new one.
	 */
	private static TextToSpeech tts;
	/**
	 * Task held back until all speech has finished; onUtteranceCompleted either drops it or hands
	 * it to SpeechRecognizerService, then clears it.
	 */
	private static Task pendingTask;
	private SharedPreferences prefs;
	private boolean doNotNotify;
	private boolean alwaysShowDisplay;
	/**
	 * Number of utterances started but not yet completed. processQueue raises it once per text
	 * part, and finishService only stops the service when it is zero or below.
	 */
	int pendingUtterances = 0;
	private boolean displaySpokenText = true;

	/**
	 * Set once the display activity has been started, so later messages in this run update it by
	 * broadcast instead of starting it again.
	 */
	boolean displayActivityShown = false;
	private boolean automaticDismiss = true;
	private boolean adjustVolume = false;

	/**
	 * True only after onInit found a language the engine supports; read by the status request and
	 * before every spoken part.
	 */
	private static Boolean ttsReady = false;
	/**
	 * Locale the language checker picked at init; speakText falls back to it for messages in other
	 * or unsupported languages.
	 */
	private static Locale ttsLocale;
	/**
	 * Every message shown during this run is appended here, and the whole list is passed to the
	 * talk notification.
	 */
	List<MessageToTalk> notificationQueue;
	private static BluetoothConnection bluetooth;
	/**
	 * True only while a load_tts request waits for onInit, which then finishes the service.
	 */
	private boolean startingTts;

	/**
	 * FIFO of messages waiting for processQueue; recentMessages keeps spoken messages newest first
	 * for the duplicate check.
	 */
	private Queue<MessageToTalk> talkQueue;
	private List<MessageToTalk> recentMessages;
	AudioManager audioManager;

	/**
	 * At most one timer per instance; each alert cancels the old one before creating a new one.
	 */
	TimeoutTimer timeoutTimer;
	/**
	 * Stream volumes captured by raiseVolume so restoreVolume can put them back.
	 */
	private int savedSystemVolume;
	private int savedNotificationVolume;
	private int savedMusicVolume;
	/**
	 * True from the first spoken part until all utterances complete. It makes later parts queue
	 * behind current speech and lets them play even when silent mode would block them.
	 */
	private boolean speaking = false;
	private boolean volumeAdjusted = false;

	/**
	 * Registered on every doWakefulWork call and unregistered by finishService once nothing is
	 * pending, so these requests are only handled while an alert is running.
	 */
	private final BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			Bundle extras = intent.getExtras();

			// Rebuilds the message's actions from the ids in the extras and drops ids that no
			// longer resolve, so ids 3 and 7 with 7 deleted leave one action. It then cancels the
			// notification, stops speech, may show an ad, and starts the message's own display
			// intent.
			if (action.equals("display_message")) {
				if (extras != null) {
					MessageToTalk message = (MessageToTalk) extras.get("extra_text");
					message.save(App.getContext());

					ArrayList<Action> existingActions = new ArrayList<Action>();
					for (int actionId : extras.getIntegerArrayList("actionId")) {
						Action foundAction = Action.findById(actionId);
						if (foundAction != null) {
							existingActions.add(foundAction);
						}
					}
					message.setActions(existingActions);
					message.updateAlarm();
					
					NotificationHelper.dismissDisplayNotification(message);
					// Stopping speech here also zeroes the counter and runs the completion path,
					// so the service finishes.
					stopTts();

					// The ad counter is reset whenever an ad is due, even if no ad was available
					// to show.
					if (App.checkShowAdvertisement()) {
						if (App.isAdAvailable()) {
							Intent adIntent = new Intent(App.getContext(),
									AdActivity.class);
							adIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
									| Intent.FLAG_FROM_BACKGROUND
									| Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
							startActivity(adIntent);
						}
						App.resetAdCount();
					}

					Intent displayIntent = message
							.getIntent(message.getActions());
					if (displayIntent != null) {
						
						startActivity(displayIntent);
					}
				}

			} else if (action.equals("dismiss_message")) {
				// The message stays null when the broadcast has no extras; it is passed on as is.
				MessageToTalk message = null;
				if (extras != null) {
					message = (MessageToTalk) extras.get("extra_text");
				}
				
				NotificationHelper.dismissDisplayActivity(message);

			} else if (action.equals("cancel_notification")) {
				if (extras != null) {
					int notificationId = extras.getInt("extra_notification_id");
					NotificationHelper.cancelTalkNotification(notificationId);
				}

			} else if (action.equals("request_tts_status")) {
				// The reply comes from the static ttsReady flag, so it reflects the shared engine
				// and not only this instance.
				Intent ttsIntent = new Intent();
				if (ttsReady) {
					ttsIntent.setAction("TTS_is_ready");
				} else {
					ttsIntent.setAction("TTS_init_failed");
				}
				sendBroadcast(ttsIntent);

				// Stop the service if it was only started to load tts
				if (startingTts) {
					finishService("Finishing init tts and will stop tts service.");
				} else {
					finishService("Finsishing init tts and will not stop tts service.");
				}

			} else if (action.equals("stop_tts")) {
				stopTts();
			}

		}
	};

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		super.onStartCommand(intent, flags, startId);
		// START_STICKY lets the system restart the service. A restart with a null intent is
		// ignored in doWakefulWork().
		return Service.START_STICKY;
	}

	/**
	 * Halts the engine and zeroes the counter; the following completion call lowers it to -1,
	 * clamps it back to 0, restores volume, drops audio focus, broadcasts completion and stops the
	 * service.
	 */
	final void stopTts() {
		stopSpeech();
		pendingUtterances = 0;
		onUtteranceCompleted("Processing tts cancelling request");
	}

	/**
	 * Each call registers the receiver and creates the queues if needed, then dispatches on the
	 * intent action. Every branch ends in finishService, passes the message to queueMessage
	 * through attachCallback, or waits for onInit.
	 */
	@Override
	protected void doWakefulWork(Intent intent) {
		App.log("TalkerService - Receiving new call: "
				+ (intent != null ? intent.getAction() : "null intent"),
				LogType.LOG_TYPE_I);

		// Cleared on every call so only a load_tts request that reaches onInit finishes the
		// service from there.
		startingTts = false;

		// On API 33 and later RECEIVER_NOT_EXPORTED keeps broadcasts from other apps from reaching
		// this receiver.
		IntentFilter filter = new IntentFilter("display_message");
		filter.addAction("dismiss_message");
		filter.addAction("cancel_notification");
		filter.addAction("request_tts_status");
		filter.addAction("stop_tts");
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(broadcastReceiver, filter,
					Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(broadcastReceiver, filter);
		}

		// One null test guards all three collections because they are always created together.
		if (talkQueue == null) {
			recentMessages = new ArrayList<MessageToTalk>();
			talkQueue = new LinkedList<MessageToTalk>();
			notificationQueue = new ArrayList<MessageToTalk>();
		}

		if (intent == null) {
			finishService("No intent provided. Ignoring.");

		} else if (intent.getAction().equals("load_tts")) {
			// Only the first load builds an engine. The wake lock is released at once, and the
			// service stays alive until onInit calls finishService.
			if (tts == null) {
				initTts();
				startingTts = true;
				super.releaseWakeLock();
			} else {
				finishService("tts already loaded. Ignoring.");
			}

		} else if (intent.getAction().equals("stop_tts")) {
			stopTts();

		} else if (intent.getAction().equals("shutdown_tts")) {
			// Frees the engine, then takes the same completion path as stopTts so volume, focus
			// and the service are cleaned up.
			shutdownTts();
			pendingUtterances = 0;
			onUtteranceCompleted("Processing tts shutdown request");

		} else if (intent.getAction().equals("stop_bluetooth")) {
			if (bluetooth != null) {
				bluetooth.disconnect();
				bluetooth = null;
			}
			finishService("from stopping bluetooth");

		} else if (intent.getAction().equals("start_bluetooth")) {
			try {
				// Any old connection is dropped before a new one is made. A failing connect is
				// ignored, and the service finishes either way.
				if (bluetooth != null) {
					bluetooth.disconnect();
					bluetooth = null;
				}
				bluetooth = new BluetoothConnection(this, this);
				bluetooth.connect();
			} catch (Exception e) {
			}
			finishService("from starting bluetooth");

		} else if (intent.getAction().equals("change_tts_engine")) {
			// The next TextToSpeech is built with the "speech_engine" preference.
			shutdownTts();
			finishService("from changing tts engine");

		} else if (intent.getAction().equals("test_tts_engine")) {
			// Speaks one fixed test message without a notification. There is no finishService
			// here, so the test's own completion ends the service.
			ActionCustomMessage test = new ActionCustomMessage();
			test.setMessage(App.getContext().getString(StringResources.alert_test_tts));
			this.doNotNotify = true;
			if (bluetooth == null) {
				bluetooth = new BluetoothConnection(this, this);
			}
			new MessageToTalk(Arrays.asList(new Action[] { test }),
					EnumSet.of(AlertOption.ALERT_OPTION_SPEAK)).attachCallback(this);

		} else {
			// Any other action is an alert; its action string becomes the utterance id and is also
			// forwarded to SchedulerService.
			utteranceId = intent.getAction();
			Bundle extras = intent.getExtras();

			// Start up any bluetooth devices and start waiting for audio
			try {
				if (bluetooth == null) {
					bluetooth = new BluetoothConnection(this, this);
				}
				if (!bluetooth.isConnected()) {
					bluetooth.connect();
				}
			} catch (Exception e) {
				final String message = "TalkerService - Error starting bluetooth: " + e.getMessage();
				App.log(message, LogType.LOG_TYPE_E);
				App.log(message, new HashMap<String, String>(), e);
			}

			MessageToTalk message = null;
			// If the extras cannot be turned into a message, the catch block still tries to ring
			// any alarm action so a scheduled alarm is not lost.
			try {
				ArrayList<Action> actions = extras
						.getParcelableArrayList("actionId");
				this.doNotNotify = extras.getBoolean("do_not_notify", false);
				this.alwaysShowDisplay = extras.getBoolean(
						"always_show_display", false);
				Task taskToRun = (Task) extras.getParcelable("task_to_run");
				// A missing check_task extra reads as false.
				Boolean finished = extras.getBoolean("check_task");

				// Create the alert we need to send
				message = new MessageToTalk(actions,
						AlertOption.fromFlags(extras.getInt("alert_options")));
				if (taskToRun != null) {
					App.log("TalkerService - Found task.", LogType.LOG_TYPE_D);
					message.setTask(taskToRun);
					message.setFinished(finished);
				}
			} catch (Exception e) {
				final String error = "TalkerService - Error preparing MessageToTalk: " + e.getMessage();
				App.log(error, LogType.LOG_TYPE_E);
				App.log(error, new HashMap<String, String>(), e);
				// Reads the action list again, since the first read may be what threw, and rings
				// only when an ALARM action is present.
				try {
					ArrayList<Action> actions = extras
							.getParcelableArrayList("actionId");
					ActionAlarm actionAlarm = (ActionAlarm) AlertFactory.findAction(
							ActionType.ALARM, actions);
					if (actionAlarm != null) {
						this.startFallbackAlarm(actionAlarm);
					}
				} catch (Exception e1) {
					final String fallbackError = "TalkerService - Could not start fallback alarm: " + e.getMessage();
					App.log(fallbackError,
							LogType.LOG_TYPE_WTF);
					App.log(fallbackError, new HashMap<String, String>(), e1);
				}
			}

			// Setup task to check reminders
			Intent schedulerIntent = new Intent(App.getContext(), SchedulerService.class);
			extras.putBoolean("first_run", false);
			schedulerIntent.setAction(intent.getAction());
			
			schedulerIntent.putExtras(extras);
			WakefulService.sendWakefulWork(App.getContext(), schedulerIntent);


			// Attaching the callback is what leads to queueMessage; if it throws, a message with
			// an alarm still rings through the fallback before the service finishes.
			if (message != null) {
				try {
					message.attachCallback(this);
				} catch (Exception e) {
					final String error = "TalkerService - Error calling requestTextToSpeak(): "
							+ e.getMessage();
					App.log(error, e);
					App.log(error, new HashMap<String, String>(), e);
					// Check if we have alarm info that means we need to sound
					// an alarm because a call to a tts service feature caused
					// crash.
					if (message.hasAlarm()) {
						this.startFallbackAlarm(message.getAlarm());
					}
					finishService("Error calling requestTextToSpeak()");
				}
			} else {
				finishService("Message to talk was null. Ignoring.");
			}

			// Only one timeout runs per instance. When it fires, finishService still stops the
			// service only if no utterance is pending, but the warning is shown either way.
			if (timeoutTimer != null) {
				timeoutTimer.cancel();
			}
			// Stop the service if it keeps running for too long
			timeoutTimer = new TimeoutTimer(new Runnable() {
				@Override
				public void run() {
					finishService("Exceeded time limit for reminder.");
					Alerts.showWarning(App.getContext().getString(
							StringResources.alert_time_limit_exceeded), true);
				}
			}, 60);
		}
	}

	/**
	 * Rings through MessageToTalkService with a RING-only message, so the alarm does not depend on
	 * the TTS engine.
	 */
	public void startFallbackAlarm(ActionAlarm actionAlarm) {
		App.log("TalkerService - Starting fallback alarm", LogType.LOG_TYPE_I);
		MessageToTalk fallbackMessage = new MessageToTalk(
				Arrays.asList(new Action[] { actionAlarm }),
				EnumSet.of(AlertOption.ALERT_OPTION_RING));
		Intent intent = new Intent(this, MessageToTalkService.class);
		intent.setAction("notify_alarm");
		intent.putExtra("message_to_talk", fallbackMessage);
		startService(intent);
	}

	/**
	 * Alarm messages are always queued, with no duplicate check. Spoken messages are queued unless
	 * isRecentDuplicate matches. A message with neither counts as one utterance and completes at
	 * once, so the counter goes 0 to 1 to 0 and the service finishes.
	 */
	@Override
	public void queueMessage(MessageToTalk msgToTalk) {
		// We only want messages youve not heard in a while
		// Skip queueing messages that 1) are duplicates and 2) not time based
		if (msgToTalk.hasAlarm()) {
			talkQueue.add(msgToTalk);
			refreshPreferences();
		} else if (msgToTalk.hasTtsParts()) {
			// Message to be spoken
			if (isRecentDuplicate(msgToTalk)) {
				Alerts.show(App.getContext().getString(
						StringResources.alert_already_played), false);
				finishService("Message was already spoken recently. Ignoring.");
			} else {
				recentMessages.add(0, msgToTalk);
				talkQueue.add(msgToTalk);
				refreshPreferences();
			}
		} else {
			// If its empty we really dont want to hear it
			this.pendingUtterances++;
			Alerts.show(App.getContext().getString(
					StringResources.alert_nothing_to_say), false);
			onUtteranceCompleted("Empty utterance, ignoring.");
		}
	}
	
	/**
	 * A message counts as a duplicate when a recent one has the same spoken text and
	 * minutesBetween gives less than 5. For example, messages created at minute 0 and minute 3
	 * give 3. A negative gap also counts. When no match is found and the newest entry is older
	 * than one minute, the list is cleared, so older entries stop blocking.
	 */
	private boolean isRecentDuplicate(MessageToTalk msgToTalk) {
		for (MessageToTalk message : recentMessages) {
			org.joda.time.Minutes minuteDiff = org.joda.time.Minutes.minutesBetween(message.getCreatedAt(), msgToTalk.getCreatedAt());
			if (minuteDiff.getMinutes() < 5 && message.getSpokenText().equals(msgToTalk.getSpokenText())) {
				return true;
			}
		}
		
		if (recentMessages.size() > 0 && recentMessages.get(0).getCreatedAt().isBefore(org.joda.time.DateTime.now().minusMinutes(1))) {
			App.log("TalkerService - Clearing previous messages", LogType.LOG_TYPE_V);
			recentMessages.clear();
		}
		return false;
	}

	/**
	 * Creates the audio manager and preferences lazily, then reloads three display and volume
	 * flags. Missing keys read as false, unlike the field defaults.
	 */
	private void refreshPreferences() {
		// Access the user preferences
		if (audioManager == null) {
			audioManager = (AudioManager) App.getContext().getSystemService(
					Context.AUDIO_SERVICE);
		}
		if (prefs == null) {
			prefs = PreferenceManager.getDefaultSharedPreferences(App
					.getContext());
		}

		this.displaySpokenText = prefs.getBoolean("displaySpokenText", false);
		this.automaticDismiss = prefs.getBoolean("automaticDismissDisplay",
				false);
		this.adjustVolume = prefs.getBoolean("adjustVolume", false);

		// processQueue uses audioManager and prefs, so this method must run before it. It does on
		// every queueMessage path that enqueues a message.
		this.initTts();
	}

	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	private void initTts() {

		// An empty speech_engine preference or "defaultEngine" uses the system default engine. A
		// named engine uses the three-argument constructor, which exists from Ice Cream Sandwich
		// on.
		if (tts == null) {
			App.log("TalkerService - calling new TextToSpeech",
					LogType.LOG_TYPE_I);
			// Set the chosen default engine for tts
			prefs = PreferenceManager.getDefaultSharedPreferences(App
					.getContext());
			String engine = prefs.getString("speech_engine", "");
			// Specific engine requested and are using ice cream sandwich or later
			if (!TextUtils.isEmpty(engine)
					&& !engine.equals("defaultEngine")
					&& Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
				tts = new TextToSpeech(App.getContext(), this, engine);
			} else {
				tts = new TextToSpeech(App.getContext(), this);
			}
		} else {
			// Refresh preferences in the background since tts is already loaded
			App.execute(new RefreshPrefsTask(this), new Void[] { null });
		}

	}

	/**
	 * Broadcasts "update_text" with the message under "extra_text"; processQueue calls it 500 ms
	 * after a new message when the display activity is already open.
	 */
	public void sendUpdateText(MessageToTalk textMessage) {
		Intent updateIntent = new Intent("update_text");
		Bundle b = new Bundle();
		b.putParcelable("extra_text", textMessage);
		updateIntent.putExtras(b);
		this.sendBroadcast(updateIntent);
	}
	
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
	@Override
	public void onInit(int status) {
		App.log("TalkerService - Starting TTS onInit", LogType.LOG_TYPE_I);

		if (tts != null && status == TextToSpeech.SUCCESS) {
			// Set utterance listener and check language support
			tts.setOnUtteranceCompletedListener(this);
			// The preference screen lists the installed engines from here, as "index,label,name".
			Set<String> engines = new HashSet<String>();
			// Each entry is "index,label,name" with the index taken from the set size before
			// adding, so the first engine gets index 0.
			for (TextToSpeech.EngineInfo engine : tts.getEngines()) {
				engines.add(engines.size() + "," + engine.label + "," + engine.name);
			}
			SharedPreferences.Editor editor = getSharedPreferences("TALKER_PREFERENCES", MODE_PRIVATE).edit();
			AlarmPrefs.putStringSet(editor, "engineLabelList", engines);
			editor.apply();

			TtsLanguageChecker langChecker = new TtsLanguageChecker();
			langChecker.init(tts);

			// An unsupported language shuts the engine down, leaving tts null, so the next request
			// builds a new engine and checks again.
			if (!langChecker.isSupported(tts)) {
				Alerts.showAlert(App
						.getContext()
						.getString(
								StringResources.alert_question_tts_language_not_supported_title),
						false);
				App.log("TalkerService - Could not find supported language",
						LogType.LOG_TYPE_W);
				TalkerService.ttsReady = false;
				this.sendBroadcast(new Intent(
						"tts_init_failed"));
				this.shutdownTts();
			} else {
				ttsLocale = langChecker.getLocale();
				TalkerService.ttsReady = true;
			}

		} else {
			App.log("TalkerService - TTS initilization Failed!",
					LogType.LOG_TYPE_E);
			Alerts.show(App
					.getContext()
					.getString(
							StringResources.alert_question_tts_not_installed_title),
					false);
			this.sendBroadcast(new Intent("tts_init_failed"));
		}

		// Refresh preferences after initialization
		App.execute(new RefreshPrefsTask(this), new Void[] { null });

		App.log("TalkerService - Finishing TTS onInit", LogType.LOG_TYPE_I);

		// Finish the service if it was only started to load tts
		if (this.startingTts) {
			this.startingTts = false;
			finishService("Finished loading tts");
		}
	}

	@Override
	public void onDestroy() {
		App.log("TalkerService - onDestroy()", LogType.LOG_TYPE_I);
		// Speech is stopped before the counter is zeroed so no completion callback raises it again
		// mid-teardown.
		stopSpeech();
		if (bluetooth != null) {
			bluetooth.disconnect();
		}
		// finishService runs before super.onDestroy, so the receiver and the timeout are cleared
		// while the service is still valid, also with utterances still pending.
		pendingUtterances = 0;
		finishService("onDestroy()");
		super.onDestroy();
	}

	/**
	 * Synchronized on the service, like processQueue. It is called by the engine for each finished
	 * utterance and directly for silent, empty or cancelled ones. For example, two spoken parts
	 * give 2; the first completion leaves 1 and only releases the wake lock, and the second
	 * reaches 0, restores volume, broadcasts completion and stops the service.
	 */
	@Override
	public synchronized void onUtteranceCompleted(String uttId) {
		App.log("TalkerService - onUtteranceCompleted(\"" + uttId + "\")",
				LogType.LOG_TYPE_I);

		this.pendingUtterances--;
		// Direct calls from stopTts and shutdown can start at 0, so the value can drop below zero
		// before this clamp.
		if (this.pendingUtterances < 1) {
			// Reset to avoid negative number problems
			this.pendingUtterances = 0;
			App.log("TalkerService - Nothing left to play", LogType.LOG_TYPE_I);
			speaking = false;
			// audioManager stays null until refreshPreferences has run, so there may be no volume
			// or focus to undo.
			if (audioManager != null) {
				restoreVolume();
				audioManager.abandonAudioFocus(this);
			}
			this.sendBroadcast(new Intent(
					"utterance_complete"));
			// A finished task is dropped. An unfinished one goes to SpeechRecognizerService under
			// "task_to_run" and is cleared first so it is sent only once.
			if (pendingTask != null) {
				if (pendingTask.isFinished()) {
					pendingTask = null;
				} else {
					App.log(
							"TalkerService - Starting SpeechRecognizer to check task",
							LogType.LOG_TYPE_I);
					Intent recognizerIntent = new Intent(App.getContext(),
							SpeechRecognizerService.class);
					Bundle b = new Bundle();
					b.putParcelable("task_to_run", pendingTask);
					recognizerIntent.putExtras(b);
					pendingTask = null;
					WakefulService.sendWakefulWork(App.getContext(), recognizerIntent);
				}
			}
		} else {
			App.log("There are still " + pendingUtterances
					+ " messages to play", LogType.LOG_TYPE_D);
		}

		finishService("onUtteranceCompleted");
	}

	/**
	 * The receiver is unregistered and the service stopped only when no utterance is pending.
	 * Calls made while speech is still running only cancel the timeout and call super.releaseWakeLock().
	 * IllegalArgumentException is swallowed because several paths can unregister twice.
	 */
	public void finishService(String reason) {
		App.log("TalkerService - finishing service: " + reason, LogType.LOG_TYPE_I);

		try {
			// Unregister broadcast receiver if defined and no pending messages
			if (this.broadcastReceiver != null
					&& pendingUtterances <= 0) {
				unregisterReceiver(this.broadcastReceiver);
			}
		} catch (IllegalArgumentException e) {

		}

		// The timeout is cancelled on every call, including partial completions, so it no longer
		// applies once any utterance finishes.
		if (timeoutTimer != null) {
			timeoutTimer.cancel();
		}

		super.releaseWakeLock();

		// Finish tts service after all utterances delivered
		if (pendingUtterances <= 0) {
			stopSelf();
		}
	}

	/**
	 * On failure the reference is dropped without calling shutdown, so initTts builds a fresh
	 * engine next time.
	 */
	private void stopSpeech() {
		if (tts != null) {
			try {
				tts.stop();
			} catch (Exception e) {
				App.log("TalkerService - Could not stop tts: " + e.getMessage(),
						LogType.LOG_TYPE_E);
				// Not keeping a reference to tts if it is causing crashes
				ttsReady = false;
				tts = null;
			}
		}
	}

	/**
	 * Shutdown the tts engine. Often used when a TTS error has occurred. TTS
	 * will be loaded on the next queued utterance.
	 */
	private void shutdownTts() {
		ttsReady = false;
		if (tts != null) {
			this.stopSpeech();
			try {
				tts.shutdown();
			} catch (Exception e) {
				App.log("TalkerService - Could not shutdown tts: "
						+ e.getMessage(), LogType.LOG_TYPE_E);
			}
			// Cleared even when shutdown threw, so a broken engine is never reused.
			tts = null;
		}
	}

	@Override
	public void onAudioFocusChange(int focusChange) {
		// TODO Have audio stop when playing if audio focus is lost
	}

	/**
	 * Broadcasts the new message with its uuid and records it in notificationQueue. Alarm messages
	 * then go to MessageToTalkService together with the auto-dismiss flag; other messages get a
	 * talk notification and maybe the display activity.
	 */
	private void showNotification(
			MessageToTalk messageToTalk) {

		Intent newMessageIntent = new Intent("new_notification_available");
		newMessageIntent.putExtra("EXTRA_MESSAGE_ID", messageToTalk.getUuid());
		newMessageIntent.putExtra("extra_text", messageToTalk);
		sendBroadcast(newMessageIntent);

		notificationQueue.add(messageToTalk);
		App.log("TalkerService - Messages to nofify: "
				+ notificationQueue.toString(), LogType.LOG_TYPE_I);		
		
		if (messageToTalk.hasAlarm()){
			Intent alarmIntent = new Intent(this, MessageToTalkService.class);
			alarmIntent.setAction("notify_alarm");
			alarmIntent.putExtra("message_to_talk", messageToTalk);
			alarmIntent.putExtra("automatic_dismiss", automaticDismiss);
			startService(alarmIntent);			
		} else {
			Intent displayIntent = NotificationHelper.showTalkNotification(
					messageToTalk, notificationQueue, this.automaticDismiss,
					doNotNotify);

			// The display starts when display is enabled, it is not shown yet, and either the
			// preference or the DISPLAY option asks for it. alwaysShowDisplay starts it even when
			// it is already open.
			if ((App.isDisplayEnabled() && !this.displayActivityShown
					&& (this.displaySpokenText || messageToTalk.getOptions()
							.contains(AlertOption.ALERT_OPTION_DISPLAY)))
					|| this.alwaysShowDisplay) {
	
				// Detect if screen is on or off
				displayIntent.putExtra(
						"extra_screen_on",
						((PowerManager) App.getContext().getSystemService(
								Context.POWER_SERVICE)).isScreenOn());
				startActivity(displayIntent);
				this.displayActivityShown = true;
			}			
		}
	}

	/**
	 * Drains talkQueue in order. Each message may vibrate, show a notification or display, ring,
	 * speak each text part and then handle its task. It is synchronized with onUtteranceCompleted
	 * and relies on refreshPreferences having set audioManager and prefs.
	 */
	public synchronized void processQueue() {
		// Only raise the volume if nothing is playing already
		if (adjustVolume && !audioManager.isWiredHeadsetOn()) {
			App.execute(new AdjustVolumeTask(this), null);
		}

		while (talkQueue.peek() != null) {
			final MessageToTalk messageToTalk = talkQueue.poll();

			boolean speakAloud = messageToTalk.getOptions().contains(
					AlertOption.ALERT_OPTION_SPEAK);
			boolean vibrateOption = messageToTalk.getOptions().contains(
					AlertOption.ALERT_OPTION_VIBRATE);
			boolean displayOption = messageToTalk.getOptions().contains(
					AlertOption.ALERT_OPTION_DISPLAY);
			boolean ringPhone = messageToTalk.getOptions().contains(
					AlertOption.ALERT_OPTION_RING);
			
			if (vibrateOption) {
				Vibrator v = (Vibrator) this
						.getSystemService(Context.VIBRATOR_SERVICE);
				// Start without a delay Vibrate for 500 milliseconds Sleep for
				// 500 milliseconds
				long[] pattern = { 0, 500, 500, 500 };
				v.vibrate(pattern, -1);
			}

			// Suppress notifications when bluetooth events occur and display
			// isn't needed
			if (!this.doNotNotify || displayOption || messageToTalk.hasAlarm()) {
				// Check if display needs to be updated
				if (this.displayActivityShown) {
					App.log(
							"TalkerService - Sending notification to update display screen with new text",
							LogType.LOG_TYPE_V);
					// Each update gets its own one-thread scheduler, which the task shuts down
					// after sending.
					final ScheduledExecutorService scheduler = Executors
							.newScheduledThreadPool(1);
					// Expected slight delay before activiy launches after
					// broadcast
					scheduler.schedule(new Runnable() {
						@Override
						public void run() {
							sendUpdateText(messageToTalk);
							scheduler.shutdown();
						}
					}, 500, TimeUnit.MILLISECONDS);
				}
				showNotification(messageToTalk);
			}
			this.doNotNotify = false;

			// Only ring the phone if requested and if we arent in silent or
			// vibrate mode
			if (ringPhone
					&& audioManager.getRingerMode() == AudioManager.RINGER_MODE_NORMAL) {
				// Use the default notification sound
				Uri notificationSoundUri = RingtoneManager
						.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
				Ringtone r = RingtoneManager.getRingtone(
						getApplicationContext(), notificationSoundUri);

				if (r != null) {
					r.play();
					 while (r.isPlaying()) {
					     try {
					          synchronized (r) {
					              r.wait(500);
					          }
					     } catch (InterruptedException e) {
					          e.printStackTrace();
					     }
					 }
				}
			}

			if (messageToTalk.getTtsParts().size() == 0) {
				App.log("TalkerService - no text to speak found",
						LogType.LOG_TYPE_V);
			}

			for (TtsTextToSpeak ttsToSpeak : messageToTalk.getTtsParts()) {
				String textToSpeak = ttsToSpeak.getText();

				Boolean phoneMuted = false;
				Boolean respectSilentMode = prefs.getBoolean(
						"respectSilentMode", true);
				Boolean playAudioHeadset = prefs.getBoolean("alwaysPlayHeadset",
						true);
				// Ringer mode is read again for every part. Silent and vibrate count as muted; any
				// other mode leaves phoneMuted false.
				switch (audioManager.getRingerMode()) {
				case AudioManager.RINGER_MODE_SILENT:
				case AudioManager.RINGER_MODE_VIBRATE:
					App.log("TalkerService - Phone is in silent or vibrate mode",
							LogType.LOG_TYPE_I);
					// Show notification if were not inside an activity and
					// requested speaking. Does not notify if not speaking
					// out loud.
					if (!this.speaking && speakAloud
							&& respectSilentMode == true) {
						Alerts.show(App.getContext().getString(
								StringResources.alert_phone_silent_mode), true);
					}
					phoneMuted = true;
					break;
				case AudioManager.RINGER_MODE_NORMAL:
					phoneMuted = false;
					break;
				}
				// TTS failed but still request audiofocus to avoid
				// transition showing on tts installation screen
				if (!ttsReady && speakAloud) {
					Alerts.show(App.getContext().getString(
							StringResources.alert_tts_not_ready), true);
				}

				// Lower the audio from other apps and then start playing
				// messages
				if (this.pendingUtterances < 1) {
					if (audioManager.requestAudioFocus(this,
							AudioManager.STREAM_MUSIC,
							AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK) == AudioManager.AUDIOFOCUS_REQUEST_FAILED) {
						App.log("speak() audio focus request failed.", LogType.LOG_TYPE_E);
						return;
					}
					raiseVolume();
					this.pendingUtterances = 0;
				}

				// Every part counts as one utterance, whether spoken or silent, so every part
				// leads to exactly one completion call.
				this.pendingUtterances++;
				App.log("Current utterance #: " + this.pendingUtterances,
						LogType.LOG_TYPE_V);

				// Tries to play the message
				if (App.isDisplayEnabled() && ttsReady && speakAloud
						&& !messageToTalk.hasAlarm()
						&& (respectSilentMode && !phoneMuted
								|| !respectSilentMode
								|| (playAudioHeadset && (audioManager.isWiredHeadsetOn() || bluetooth != null && bluetooth.isVoiceCallActive()))
								|| this.speaking)) {
					// These keys are the string values of TextToSpeech.Engine's utterance id,
					// stream and volume parameters.
					HashMap<String, String> ttsParams = new HashMap<String, String>();
					ttsParams.put("utteranceId", utteranceId);

					// During an active Bluetooth voice call, speech goes on the call stream so it
					// reaches the headset.
					if (bluetooth != null && bluetooth.isVoiceCallActive()) {
						App.log(
								"TalkerService - Using voice call stream to speak.",
								LogType.LOG_TYPE_V);
						ttsParams.put("streamType", String
								.valueOf(AudioManager.STREAM_VOICE_CALL));
					} else {
						App.log("TalkerService - Using music stream to speak.",
								LogType.LOG_TYPE_V);
						ttsParams.put("streamType", String
								.valueOf(AudioManager.STREAM_MUSIC));
					}

					// Set the volume where supported
					if (AndroidVersion.volumeSupported) {
						App.log("TalkerService - Setting speech volume to "
								+ ttsToSpeak.getVolume());
						ttsParams.put("volume",
								Float.toString(ttsToSpeak.getVolume()));
					}

					this.sendBroadcast(new Intent("utterance_pending"));
					
					speakText(textToSpeak, ttsToSpeak.getLocale(), ttsParams);
					// Now set state of speaking so no wait is placed on next
					// utterance
					this.speaking = true;

				} else {
					// Mark the utterance as completed since it is silent
					onUtteranceCompleted(utteranceId);
				}

			}

			// Either keep the task for the speech recognizer or run it now
			if (messageToTalk.getTask() != null) {
				if (messageToTalk.isFinished()) {
					App.log("TalkerService - Adding task to pendingTask.",
							LogType.LOG_TYPE_I);
					pendingTask = messageToTalk.getTask();
				} else {
					App.log("TalkerService - Running task.", LogType.LOG_TYPE_V);
					messageToTalk.getTask().execute(Boolean.valueOf(false),
							new ArrayList<String>(), null);
				}
			}
		}
	}

	/**
	 * Picks the speaking language. A locale whose ISO3 language matches the engine locale uses the
	 * engine locale, so en_GB with an en_US engine speaks as en_US. Another language is used if
	 * the engine has it; if not, the engine locale speaks LanguageUtils' not-available text in
	 * place of the message.
	 */
	private void speakText(String textToSpeak, Locale locale,
			HashMap<String, String> ttsParams) {

		App.log("TalkerService - Message in " + locale.toString()
				+ ", trying to set it up.", LogType.LOG_TYPE_V);

		// With no engine loaded, nothing is sent to speak.
		if (tts != null) {
			// Set the language for this utterance
			// Use the tts language instead if the message locale matches
			if (locale.getISO3Language().equals(ttsLocale.getISO3Language())) {
				tts.setLanguage(ttsLocale);

			} else {
				int languageAvailable = tts.isLanguageAvailable(locale);
				if (languageAvailable != TextToSpeech.LANG_NOT_SUPPORTED
						&& languageAvailable != TextToSpeech.LANG_MISSING_DATA) {
					tts.setLanguage(locale);
				} else {
					tts.setLanguage(ttsLocale);
					textToSpeak = LanguageUtils
							.getLanguageNotAvailableText(locale);
				}
			}

			// The first part flushes anything the engine still had queued; later parts while
			// speaking are appended with QUEUE_ADD.
			if (this.speaking) {
				App.log("Already speaking. Adding text to queue: "
						+ textToSpeak, LogType.LOG_TYPE_D);
				tts.speak(textToSpeak, TextToSpeech.QUEUE_ADD,
						ttsParams);
			} else {
				App.log("Speaking now: " + textToSpeak, LogType.LOG_TYPE_D);
				tts.speak(textToSpeak, TextToSpeech.QUEUE_FLUSH, ttsParams);
			}

		}
	}

	@SuppressLint("NewApi")
	private void raiseVolume() {
		if (App.isVolumeAdjustEnabled()) {
			this.volumeAdjusted = true;
			// Store the old system volume level
			App.log("Resetting system volume", LogType.LOG_TYPE_V);
			this.savedSystemVolume = audioManager
					.getStreamVolume(AudioManager.STREAM_SYSTEM);
			this.savedNotificationVolume = audioManager
					.getStreamVolume(AudioManager.STREAM_NOTIFICATION);
			this.savedMusicVolume = audioManager
					.getStreamVolume(AudioManager.STREAM_MUSIC);

			// Raise music volume to an audible level
			if (audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) < 7) {
				audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 7, 0);
			}
			// Set notification volume to be audible and match preference
			if (savedNotificationVolume > 0) {
				audioManager
						.setStreamVolume(AudioManager.STREAM_NOTIFICATION,
								App.isSilentVolumeRequired() ? 0 : 1,
								0);
			}
		}
	}

	/**
	 * Undoes only what raiseVolume changed: notification only if it was nonzero, music only if it
	 * was below 7. It clears the flag first so a second call does nothing.
	 */
	private void restoreVolume() {
		if (this.volumeAdjusted) {
			this.volumeAdjusted = false;
			// Re-set the system volume to user's preference after speaking
			// is done
			App.log(
					"Restoring system volume to " + savedSystemVolume
							+ " and notification volume to "
							+ this.savedNotificationVolume,
					LogType.LOG_TYPE_D);
			// Restore previous notification volume
			if (savedNotificationVolume > 0) {
				audioManager.setStreamVolume(
						AudioManager.STREAM_NOTIFICATION,
						this.savedNotificationVolume,
						0);
			}
			// Restore previous music stream volume
			if (savedMusicVolume < 7) {
				audioManager.setStreamVolume(
						AudioManager.STREAM_MUSIC,
						savedMusicVolume,
						0);
			}
		}
	}

	@Override
	public void stopBluetooth() {
		App.log("TalkerService - Stopping bluetooth connection",
				LogType.LOG_TYPE_I);
		bluetooth.disconnect();
		bluetooth = null;
	}
}
