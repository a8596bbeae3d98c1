package com.bradero.main;

import com.bradero.model.Action;
import com.bradero.model.MessageToTalk;

/**
 * Finds the messages shown on the message screen and their actions. MessageListAdapter also
 * reports its active row to it.
 */
public interface MessageLookup extends ActiveViewListener {
    Action findAction(String actionKey, String messageUuid);

    MessageToTalk findMessageById(String messageId);
}
