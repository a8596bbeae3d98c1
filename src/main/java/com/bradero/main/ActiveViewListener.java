package com.bradero.main;

import android.view.View;

/**
 * Told which row of the message list is the active one.
 */
public interface ActiveViewListener {
    void onActiveViewChanged(View v);
}
