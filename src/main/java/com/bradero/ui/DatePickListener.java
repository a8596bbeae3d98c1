package com.bradero.ui;

import java.util.Date;

/**
 * Receives the result of a time picker (the time interval page).
 */
public interface DatePickListener {
    void onDatePicked(Date date);
}
