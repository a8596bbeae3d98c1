package com.bradero.ui;

/**
 * Receives the hashtag entered in PickCalendarHashtagDialogFragment. Implementers must be support
 * Fragments.
 */
public interface HashtagPickListener {

    void onHashtagPicked(String hashtag);
}
