package com.bradero.main;

import android.util.SparseArray;
import android.widget.ImageButton;

/**
 * The message screen's buttons by id: 1 confirm, 2 confirm all, 3 link, 4 share, 5 call, 6 SMS.
 */
public class ButtonBar {
    private final SparseArray<ImageButton> buttons = new SparseArray<ImageButton>();

    public ButtonBar(ShowTalkerMessageActivity activity) {
        // The buttons are added once the activity's views exist.
    }

    public void addButton(int id, ImageButton button) {
        buttons.put(id, button);
    }

    public ImageButton getButton(int id) {
        return buttons.get(id);
    }
}
