package com.bradero.ui;

import android.os.Bundle;

/**
 * Told whether the user undid the action behind an UndoBar or let it stand.
 */
public interface UndoBarListener {
    void onUndo(Bundle token);

    void onUndoDismissed(Bundle token);
}
