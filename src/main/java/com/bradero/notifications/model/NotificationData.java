package com.bradero.notifications.model;

import com.bradero.model.TtsTextToSpeak;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * A captured status-bar notification: the app it came from and its text, spoken in the given
 * language.
 */
public class NotificationData {

    private final String packageName;
    private final String text;
    private final List<TtsTextToSpeak> textsToSpeak = new ArrayList<TtsTextToSpeak>();

    public NotificationData(String packageName, String text, Locale locale) {
        this.packageName = packageName;
        this.text = text;
        textsToSpeak.add(new TtsTextToSpeak(text, locale));
    }

    public String getText() {
        return text;
    }

    public List<TtsTextToSpeak> getTextsToSpeak() {
        return textsToSpeak;
    }
}
