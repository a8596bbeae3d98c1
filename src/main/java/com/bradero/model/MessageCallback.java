package com.bradero.model;

/**
 * Receives a MessageToTalk once all its actions have reported back.
 */
public interface MessageCallback {

    void queueMessage(MessageToTalk message);

    default void onMessageReady(MessageToTalk message) {
        queueMessage(message);
    }
}
