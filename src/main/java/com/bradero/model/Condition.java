/*
 * Base of the rule conditions. create maps a ConditionType to its subclass, and each subclass
 * supplies the check, the database columns and the parcel body. writeToParcel writes the type id
 * first and then the subclass body. CREATOR reads that id, builds a new subclass through create
 * and lets it read the rest, so toParcel and fromParcel must handle the same fields in the same
 * order.
 */
package com.bradero.model;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import com.bradero.model.conditions.ConditionAtLocation;
import com.bradero.model.conditions.ConditionHeadset;
import com.bradero.model.conditions.ConditionLevel;
import com.bradero.model.conditions.ConditionPhoneMode;
import com.bradero.model.conditions.ConditionPhoneScreenState;
import com.bradero.model.conditions.ConditionTimeInterval;
import com.bradero.model.conditions.ConditionWeather;

/**
 * When a rule may speak. Stored in the conditions table (columns param_int_1..5 at 3..7,
 * param_real_1..2 at 8..9, param_str_1..2 at 10..11) and parcelled after its type id, so the
 * CREATOR rebuilds the subclass.
 */
public abstract class Condition implements Parcelable {

    public static final Parcelable.Creator<Condition> CREATOR = new Parcelable.Creator<Condition>() {
        public Condition createFromParcel(Parcel in) {
            // The type id is read first, matching the order in which writeToParcel writes it.
            Condition condition = create(ConditionType.fromId(in.readInt()));
            condition.fromParcel(in);
            return condition;
        }

        public Condition[] newArray(int size) {
            return new Condition[size];
        }
    };
    private final ConditionType type;

    protected Condition(ConditionType type) {
        this.type = type;
    }

    public static Condition create(ConditionType type) {
        switch (type) {
            case WEATHER:
                return new ConditionWeather();
            case HEADSET:
                return new ConditionHeadset();
            case PHONE_SCREEN_STATE:
                return new ConditionPhoneScreenState();
            case AT_LOCATION:
                return new ConditionAtLocation();
            case TIME_INTERVAL:
                return new ConditionTimeInterval();
            case PHONE_MODE:
                // A phone mode condition is always built with ConditionLevel.LOW.
                return new ConditionPhoneMode(ConditionLevel.LOW);
            default:
                // Any type without a case throws here; a null type throws NullPointerException at
                // the switch.
                throw new IllegalArgumentException("Unknown condition type " + type);
        }
    }

    public ConditionType getConditionType() {
        return type;
    }

    /**
     * True when the rule may speak now.
     */
    public abstract boolean isMet(Context context);

    /**
     * One line for the rule list.
     */
    public String getSummary() {
        // By default the summary is the type's label; subclasses can override it.
        return type.getLabel();
    }

    public abstract void saveToValues(ContentValues values);

    public abstract void loadFromCursor(Cursor cursor);

    protected abstract void toParcel(Parcel dest, int flags);

    protected abstract void fromParcel(Parcel in);

    public int describeContents() {
        return 0;
    }

    /**
     * Final, so every subclass keeps the id-first layout that CREATOR reads.
     */
    public final void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type.getId());
        toParcel(dest, flags);
    }
}
