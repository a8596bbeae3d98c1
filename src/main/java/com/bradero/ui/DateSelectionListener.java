package com.bradero.ui;

import java.util.Date;

/**
 * Receives the result of a time or date picker.
 */
public interface DateSelectionListener {
    void onDateSelected(Date date);
}
