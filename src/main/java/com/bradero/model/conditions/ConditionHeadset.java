/*
 * Checks the current audio routing each time it is asked, so it keeps no state and its row and
 * parcel methods do nothing.
 */
package com.bradero.model.conditions;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.media.AudioManager;
import android.os.Parcel;

import com.bradero.model.Condition;
import com.bradero.model.ConditionType;

/**
 * Met while a wired or bluetooth headset is connected.
 */
public class ConditionHeadset extends Condition {

    public ConditionHeadset() {
        super(ConditionType.HEADSET);
    }

    @Override
    @SuppressWarnings("deprecation")
    public boolean isMet(Context context) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // Either a wired headset or a Bluetooth A2DP audio route counts; both AudioManager calls
        // are deprecated, hence the suppression.
        return audioManager.isWiredHeadsetOn() || audioManager.isBluetoothA2dpOn();
    }

    @Override
    public void saveToValues(ContentValues values) {
    }

    @Override
    public void loadFromCursor(Cursor cursor) {
    }

    @Override
    protected void toParcel(Parcel dest, int flags) {
    }

    @Override
    protected void fromParcel(Parcel in) {
    }
}
