/*
 * After a spoken prompt, doWakefulWork broadcasts the silence signal, creates the recognizer once
 * and starts one listening session in the TTS language. onResults lowercases the candidate
 * phrases, lets the task judge them and broadcasts either the stop or the restore signal. onError
 * always broadcasts restore. Both end in finish, which destroys the recognizer, releases the wake
 * lock and stops the service.
 */
package com.bradero.services;

import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;

import com.bradero.main.App;
import com.bradero.main.LogType;
import com.bradero.model.tasks.Task;
import com.bradero.model.tasks.TaskCallback;
import com.bradero.model.tasks.TaskDismissAlarm;
import com.commonsware.cwac.wakeful.WakefulService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Listens once after a task's prompt has been spoken, maps what was heard to yes or no with
 * TaskDismissAlarm's word lists and hands it to the task ("task_to_run"). A ringing alarm is
 * silenced while it listens, and sounds again unless the task took the answer.
 */
public class SpeechRecognizerService extends WakefulService implements RecognitionListener, TaskCallback {
    /**
     * Created on the first start and cleared in finish, so a later start builds a new one.
     */
    private SpeechRecognizer recognizer;
    /**
     * Set before listening starts, because onResults reads it when the answer arrives.
     */
    private Task task;

    @Override
    protected void doWakefulWork(Intent intent) {
        // Without a task there is nothing to ask, so it finishes at once and never silences the
        // alarm.
        task = intent == null ? null : (Task) intent.getParcelableExtra("task_to_run");
        if (task == null) {
            finish();
            return;
        }
        broadcast("com.alralio.ACTION_SILENCE_ALARM");
        if (recognizer == null) {
            recognizer = SpeechRecognizer.createSpeechRecognizer(this);
            recognizer.setRecognitionListener(this);
        }
        Intent listen = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        listen.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        listen.putExtra(RecognizerIntent.EXTRA_LANGUAGE, App.getTtsLocale().toString());
        // Up to five alternative phrases come back, and each is compared.
        listen.putExtra(RecognizerIntent.EXTRA_MAX_RESULTS, 5);
        recognizer.startListening(listen);
    }

    @Override
    public void onResults(Bundle bundle) {
        List<String> results = new ArrayList<String>();
        ArrayList<String> heard = bundle.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
        if (heard != null) {
            for (String s : heard) {
                results.add(s.toLowerCase(App.getLocale()));
            }
        }
        boolean positive = false;
        // Whole phrases are compared, not words inside them. Example: heard ["Yes please", "yes"]
        // is positive only through the second entry, and only if "yes" is one of the positive
        // words.
        for (String word : TaskDismissAlarm.positiveWords) {
            // Once any word matches, |= keeps the result true, and the loop still checks every
            // word.
            positive |= results.contains(word.toLowerCase(App.getLocale()));
        }
        App.log("SpeechRecognizerService - heard " + Arrays.toString(results.toArray()) + ", positive " + positive, LogType.LOG_TYPE_D);
        // An answer the task took ends the alarm's questions; otherwise the alarm sounds again.
        broadcast(task.execute(positive, results, this) ? "com.alralio.ACTION_STOP_SPEECH_RECOGNIZER"
                : "com.alralio.ACTION_RESTORE_ALARM");
        finish();
    }

    @Override
    public void onError(int error) {
        App.log("SpeechRecognizerService - recognition error " + error, LogType.LOG_TYPE_D);
        // Any error, hearing nothing included, restores the alarm without asking the task.
        broadcast("com.alralio.ACTION_RESTORE_ALARM");
        finish();
    }

    @Override
    public void onStepCompleted() {
    }

    private void broadcast(String action) {
        // setPackage limits each broadcast to receivers in this app.
        sendBroadcast(new Intent(action).setPackage(getPackageName()));
    }

    private void finish() {
        // The null check covers finish running before any recognizer exists, as on a start without
        // a task.
        if (recognizer != null) {
            recognizer.destroy();
            recognizer = null;
        }
        releaseWakeLock();
        stopSelf();
    }

    @Override
    public void onReadyForSpeech(Bundle params) {
    }

    @Override
    public void onBeginningOfSpeech() {
    }

    @Override
    public void onRmsChanged(float rmsdB) {
    }

    @Override
    public void onBufferReceived(byte[] buffer) {
    }

    @Override
    public void onEndOfSpeech() {
    }

    @Override
    public void onPartialResults(Bundle partialResults) {
    }

    @Override
    public void onEvent(int eventType, Bundle params) {
    }
}
