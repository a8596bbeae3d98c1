package com.bradero.utils;

import android.speech.tts.TextToSpeech;

import java.util.Locale;

/**
 * Picks the language the speech engine speaks: the device's when the engine has it, else the
 * engine's own, else English.
 */
public class TtsLanguageChecker {

    private Locale locale;

    public void init(TextToSpeech tts) {
        locale = null;
        Locale engine = tts.getVoice() == null ? null : tts.getVoice().getLocale();
        for (Locale candidate : new Locale[] { Locale.getDefault(), engine, Locale.ENGLISH }) {
            if (candidate != null && isAvailable(tts, candidate)) {
                locale = candidate;
                return;
            }
        }
    }

    public boolean isSupported(TextToSpeech tts) {
        return locale != null && isAvailable(tts, locale);
    }

    public Locale getLocale() {
        return locale;
    }

    private static boolean isAvailable(TextToSpeech tts, Locale l) {
        int result = tts.isLanguageAvailable(l);
        return result != TextToSpeech.LANG_NOT_SUPPORTED && result != TextToSpeech.LANG_MISSING_DATA;
    }
}
