/*
 * Samples the accelerometer to decide whether the phone lies still, at a chosen sensitivity level.
 * Call setup before check, because check compares against the baseline and the vibrating flag.
 * Check registers a listener, measures 20 readings, stores the result and then calls back; isMet
 * and getSummary report that last result. Only the level is stored in a row; level, vibrating and
 * baseline travel through a Parcel, but the measured result does not.
 */
package com.bradero.model.conditions;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Parcel;

import com.bradero.main.App;
import com.bradero.main.StringResources;
import com.bradero.model.Condition;
import com.bradero.model.ConditionType;
import com.bradero.model.PhoneModeCallback;

/**
 * Tells with the accelerometer whether the phone lies still or is being handled. The vibration
 * level is the mean change of the acceleration between samples; when the phone vibrates itself,
 * the level measured while still (the baseline) is allowed on top of the threshold.
 */
public class ConditionPhoneMode extends Condition {

    private static final int SAMPLES = 20;
    private ConditionLevel level;
    private boolean vibrating;
    private int baseline;
    private int vibrationLevel;
    /**
     * True until a measurement says otherwise, so isMet holds before any check has finished.
     */
    private boolean still = true;

    public ConditionPhoneMode(ConditionLevel level) {
        super(ConditionType.PHONE_MODE);
        this.level = level;
    }

    public void setup(boolean vibrating, int baseline) {
        this.vibrating = vibrating;
        this.baseline = baseline;
    }

    /**
     * Measures for SAMPLES accelerometer events, then calls back. Without an accelerometer the
     * phone counts as still at once.
     */
    public void check(final PhoneModeCallback callback) {
        final SensorManager sensorManager = (SensorManager) App.getContext().getSystemService(Context.SENSOR_SERVICE);
        Sensor sensor = sensorManager == null ? null : sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        if (sensor == null) {
            still = true;
            callback.onModeChecked();
            return;
        }
        sensorManager.registerListener(new SensorEventListener() {
            // The value -1 marks that no reading has come yet, since a magnitude is never
            // negative; the first reading only sets last.
            float last = -1;
            float sum;
            int samples;

            @Override
            public void onSensorChanged(SensorEvent event) {
                // This is the magnitude of the acceleration vector in m/s², so the result does not
                // depend on how the phone is turned.
                float g = (float) Math.sqrt(event.values[0] * event.values[0] + event.values[1] * event.values[1]
                        + event.values[2] * event.values[2]);
                if (last >= 0) {
                    sum += Math.abs(g - last);
                }
                last = g;
                if (++samples >= SAMPLES) {
                    sensorManager.unregisterListener(this);
                    // Twenty readings give 19 differences; if they sum to 0.95 m/s², then 0.95 ×
                    // 100 / 19 = 5 hundredths per sample.
                    vibrationLevel = Math.round(sum * 100 / (samples - 1));
                    // HIGH allows 5, so a level of 5 counts as still and 6 does not; if the phone
                    // is vibrating with baseline 10, anything up to 15 counts as still.
                    still = vibrationLevel <= level.getThreshold() + (vibrating ? baseline : 0);
                    callback.onModeChecked();
                }
            }

            @Override
            public void onAccuracyChanged(Sensor sensor, int accuracy) {
            }
        }, sensor, SensorManager.SENSOR_DELAY_GAME);
    }

    public boolean isStill() {
        return still;
    }

    public int getVibrationLevel() {
        return vibrationLevel;
    }

    @Override
    public boolean isMet(Context context) {
        return still;
    }

    @Override
    public String getSummary() {
        return App.getContext().getString(still ? StringResources.condition_phone_mode_still
                : StringResources.condition_phone_mode_moving);
    }

    @Override
    public void saveToValues(ContentValues values) {
        values.put("param_int_1", level.ordinal());
    }

    @Override
    public void loadFromCursor(Cursor cursor) {
        // Reads the level's ordinal from position 3; a value outside 0 to 2 throws.
        level = ConditionLevel.values()[cursor.getInt(3)];
    }

    @Override
    protected void toParcel(Parcel dest, int flags) {
        dest.writeInt(level.ordinal());
        dest.writeByte((byte) (vibrating ? 1 : 0));
        dest.writeInt(baseline);
    }

    @Override
    protected void fromParcel(Parcel in) {
        level = ConditionLevel.values()[in.readInt()];
        vibrating = in.readByte() != 0;
        baseline = in.readInt();
    }
}
