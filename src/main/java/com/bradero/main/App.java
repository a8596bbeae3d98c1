/*
 * Holds process-wide state in static fields: the Application instance recorded in onCreate, the
 * current AppSettings, a lazily built DatabaseHandler and a count of shown messages for
 * interstitials. Every static accessor that needs a Context goes through getAppContext, so it
 * works only after onCreate has run. Preference flags are read from the default SharedPreferences
 * on each call, so changes apply at once. It also forwards text-to-speech engine test and change
 * broadcasts to TalkerService, and speaks one-off text with its own engine.
 */
package com.bradero.main;

import android.app.AlarmManager;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.location.Location;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.util.Log;

import com.bradero.db.DatabaseHandler;
import com.bradero.services.talkerservice.TalkerService;

import java.util.HashMap;
import java.util.Locale;

/**
 * The Application base of every flavour: one process-wide holder of the context, the flavour's
 * AppSettings and the rule store, with the flags read from the default preferences.
 */
public class App extends Application {

    private static final String TAG = "App";
    /**
     * Null until onCreate runs; getAppContext dereferences it.
     */
    private static App instance;
    /**
     * Default settings for this package until a flavour installs its own through setSettings.
     */
    private static AppSettings settings = new AppSettings("com.bradero.main");
    private static DatabaseHandler database;
    /**
     * Number of messages counted since the last resetAdCount; not persisted, so it starts at zero
     * in each process.
     */
    private static int adCount;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // Cleared so the next getDatabase call builds the handler with this instance's context.
        database = null;
        // The settings screen asks for an engine test or change by broadcast; the speech service
        // may not be running, so it is started with the request.
        IntentFilter filter = new IntentFilter("test_tts_engine");
        filter.addAction("change_tts_engine");
        // RECEIVER_NOT_EXPORTED keeps broadcasts from other apps out; only this app's test and
        // change requests arrive.
        registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Copying the intent keeps its action and extras, and setClass sends it explicitly
                // to TalkerService, which reads which request was made.
                context.startService(new Intent(intent).setClass(context, TalkerService.class));
            }
        }, filter, RECEIVER_NOT_EXPORTED);
    }

    public static void setSettings(AppSettings appSettings) {
        settings = appSettings;
    }

    public static Context getAppContext() {
        return instance.getApplicationContext();
    }

    public static Context getContext() {
        return getAppContext();
    }

    public static AppSettings getSettings() {
        return settings;
    }

    public static AppSettings getAppConfig() {
        return settings;
    }

    public static SharedPreferences getPreferences() {
        return PreferenceManager.getDefaultSharedPreferences(getAppContext());
    }

    // The one rule store, under every name the callers use.
    public static synchronized DatabaseHandler getDatabase() {
        // The method is synchronized, so two threads calling first at once still share one
        // handler.
        if (database == null) {
            database = new DatabaseHandler(getAppContext());
        }
        return database;
    }

    public static DatabaseHandler getRuleStore() {
        return getDatabase();
    }

    public static DatabaseHandler getRuleDatabase() {
        return getDatabase();
    }

    public static DatabaseHandler getDataStore() {
        return getDatabase();
    }

    public static DatabaseHandler getDataManager() {
        return getDatabase();
    }

    /**
     * Writable database of the shared handler, suitable as the session argument of saveRule.
     */
    public static SQLiteDatabase getDataStoreSession() {
        return getDatabase().getWritableDatabase();
    }

    public static void log(String message, LogType type) {
        // String.valueOf makes a null message log as "null" instead of failing in Log.println.
        Log.println(type.priority, TAG, String.valueOf(message));
    }

    public static void log(String message) {
        log(message, LogType.LOG_TYPE_D);
    }

    public static void log(String message, Throwable t) {
        Log.e(TAG, message, t);
    }

    public static void log(String message, HashMap<String, String> data, Throwable t) {
        Log.e(TAG, message + " " + data, t);
    }

    public static void logError(String message, Exception e) {
        log(message, e);
    }

    public static void logError(String message, HashMap<String, String> data, Exception e) {
        log(message, data, e);
    }

    public static void logException(String message, Exception e) {
        log(message, e);
    }

    public static AlarmManager getAlarmManager() {
        return (AlarmManager) getAppContext().getSystemService(Context.ALARM_SERVICE);
    }

    public static <P> void execute(AsyncTask<P, ?, ?> task, P[] params) {
        // The thread pool lets several tasks run at once rather than queueing behind each other on
        // the serial default executor.
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
    }

    public static void executeTask(AsyncTask<Location, ?, ?> task, Location[] params) {
        execute(task, params);
    }

    /**
     * Speaks the text with a TextToSpeech engine of its own and runs whenDone once it has been said.
     */
    public static void speak(final Runnable whenDone, final String text) {
        // A one-element array lets the init listener reach the engine that is still being
        // constructed, which a plain final local could not.
        final TextToSpeech[] tts = new TextToSpeech[1];
        tts[0] = new TextToSpeech(getAppContext(), new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                tts[0].setOnUtteranceProgressListener(new UtteranceProgressListener() {
                    @Override
                    public void onStart(String id) {
                    }

                    @Override
                    public void onDone(String id) {
                        // The engine is made only for this text, so it is shut down once the
                        // utterance ends; onError routes here too, so whenDone runs either way.
                        tts[0].shutdown();
                        whenDone.run();
                    }

                    @Override
                    public void onError(String id) {
                        onDone(id);
                    }
                });
                // Giving an utterance id is what makes the progress listener report onDone; null
                // text is spoken as an empty string.
                tts[0].speak(text == null ? "" : text, TextToSpeech.QUEUE_FLUSH, null, "App.speak");
            }
        });
    }

    public static Typeface getTypeface() {
        return Typeface.create("sans-serif-light", Typeface.NORMAL);
    }

    public static Object getFormatArgument() {
        return getAppContext().getApplicationInfo().loadLabel(getAppContext().getPackageManager());
    }

    // One locale for the screen and the speech: the device's.
    public static Locale getLocale() {
        return Locale.getDefault();
    }

    public static Locale getAppLocale() {
        return getLocale();
    }

    public static Locale getCurrentLocale() {
        return getLocale();
    }

    public static Locale getTtsLocale() {
        return getLocale();
    }

    public static Locale getLabelLocale() {
        return getLocale();
    }

    public static boolean isDarkTheme() {
        // Defaults to false, so the light theme is used until the user sets the preference.
        return getPreferences().getBoolean("useDarkTheme", false);
    }

    public static boolean useDarkTheme() {
        return isDarkTheme();
    }

    /**
     * The master switch of the talker: nothing is spoken or shown while it is off.
     */
    public static boolean isDisplayEnabled() {
        // Defaults to true, so the talker is on until the user turns it off.
        return getPreferences().getBoolean("talkerEnabled", true);
    }

    public static boolean isVolumeAdjustEnabled() {
        return getPreferences().getBoolean("adjustVolume", false);
    }

    public static boolean isSilentVolumeRequired() {
        // Defaults to true, so silent mode is respected unless the user opts out.
        return getPreferences().getBoolean("respectSilentMode", true);
    }

    public static boolean useFullScreenAlarm() {
        return getPreferences().getBoolean("enable_advanced_mode", false);
    }

    public static boolean useCustomLocation() {
        // trim makes an address of only spaces count as none.
        return settings.getUserWeatherAddress().trim().length() > 0;
    }

    public static boolean isSkipEnabled() {
        return settings.isSkipEnabled();
    }

    /**
     * The purchase check: pro means the key app named by the flavour's pro-key store link is
     * installed and signed like this app.
     */
    public static boolean isPro() {
        String url = settings.getPlayStoreProKeyUrl();
        // Takes the package name after "id=" in the store link; a link ending in "?id=pkg.key"
        // yields "pkg.key".
        String keyPackage = url.substring(url.indexOf("id=") + 3);
        PackageManager pm = getAppContext().getPackageManager();
        // SIGNATURE_MATCH requires both packages to be installed and signed with the same
        // certificates, so a missing key app means not pro.
        return pm.checkSignatures(getAppContext().getPackageName(), keyPackage) == PackageManager.SIGNATURE_MATCH;
    }

    public static boolean isAdFree() {
        return isPro();
    }

    /**
     * Counts one more shown message; an interstitial is due every threshold messages.
     */
    public static boolean checkShowAdvertisement() {
        // Short-circuits for pro users, so their counter never moves. With a threshold of 5, the
        // fifth call returns true and later calls stay true until resetAdCount.
        return !isAdFree() && ++adCount >= settings.getThreshold();
    }

    public static boolean isAdAvailable() {
        // A null interstitial id in the flavour's settings means there is no ad to show.
        return settings.getAdInterstitialId() != null;
    }

    public static void resetAdCount() {
        adCount = 0;
    }
}
