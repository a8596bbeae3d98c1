/*
 * Compares whether the device is interactive right now with the screen state the rule wants. That
 * one flag goes to param_int_1 of a row, is read back from position 3 and travels as a byte in a
 * Parcel.
 */
package com.bradero.model.conditions;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.Parcel;
import android.os.PowerManager;

import com.bradero.main.App;
import com.bradero.main.StringResources;
import com.bradero.model.Condition;
import com.bradero.model.ConditionType;

/**
 * Met while the screen is in the chosen state (off unless set; param_int_1).
 */
public class ConditionPhoneScreenState extends Condition {

    /**
     * Defaults to false, so a new condition is met while the screen is off.
     */
    private boolean screenOn;

    public ConditionPhoneScreenState() {
        super(ConditionType.PHONE_SCREEN_STATE);
    }

    @Override
    public boolean isMet(Context context) {
        // isInteractive is true while the device is awake and ready for input, and that is how
        // "screen on" is judged here.
        return ((PowerManager) context.getSystemService(Context.POWER_SERVICE)).isInteractive() == screenOn;
    }

    @Override
    public String getSummary() {
        return App.getContext().getString(screenOn ? StringResources.condition_phone_screen_state_on
                : StringResources.condition_phone_screen_state_off);
    }

    @Override
    public void saveToValues(ContentValues values) {
        values.put("param_int_1", screenOn ? 1 : 0);
    }

    @Override
    public void loadFromCursor(Cursor cursor) {
        screenOn = cursor.getInt(3) == 1;
    }

    @Override
    protected void toParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (screenOn ? 1 : 0));
    }

    @Override
    protected void fromParcel(Parcel in) {
        screenOn = in.readByte() != 0;
    }
}
