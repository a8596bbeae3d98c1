/*
 * Bundles a rule's actions, conditions and triggers with an extras Bundle so the whole set can
 * pass between components as one Parcelable. writeToParcel writes the three lists and then the
 * Bundle. The Parcel constructor, reached through CREATOR, reads them back in that same order.
 */
package com.bradero.model.flowmanager;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.bradero.model.Action;
import com.bradero.model.Condition;
import com.bradero.model.triggers.Trigger;
import com.bradero.utils.ListUtils;

import java.util.Collections;
import java.util.List;

public class ParcelableRule implements Parcelable {

    private final List<Action> actions;
    private final List<Condition> conditions;
    private final List<Trigger> triggers;
    private final Bundle extras;

    /**
     * Each list is wrapped in an unmodifiable view rather than copied. Callers of the getters
     * cannot change it, but later changes the caller makes to the passed list still show through.
     * A null list throws NullPointerException.
     */
    public ParcelableRule(Bundle extras, List<Action> actions, List<Condition> conditions, List<Trigger> triggers) {
        this.actions = Collections.unmodifiableList(actions);
        this.conditions = Collections.unmodifiableList(conditions);
        this.triggers = Collections.unmodifiableList(triggers);
        this.extras = extras;
    }

    /**
     * Reads must stay in the order writeToParcel writes. Lists read here are kept as
     * ListUtils.castList returns them, without the unmodifiable wrapper.
     */
    public ParcelableRule(Parcel p) {
        actions = ListUtils.castList(Action.class, p.readArrayList(Action.class.getClassLoader()));
        conditions = ListUtils.castList(Condition.class, p.readArrayList(Condition.class.getClassLoader()));
        triggers = ListUtils.castList(Trigger.class, p.readArrayList(Trigger.class.getClassLoader()));
        extras = p.readParcelable(Bundle.class.getClassLoader());
    }

    public List<Action> getActions() {
        return actions;
    }

    public List<Condition> getConditions() {
        return conditions;
    }

    public List<Trigger> getTriggers() {
        return triggers;
    }

    public Bundle getExtras() {
        return extras;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeList(actions);
        dest.writeList(conditions);
        dest.writeList(triggers);
        dest.writeParcelable(extras, flags);
    }

    public static final Parcelable.Creator<ParcelableRule> CREATOR = new Parcelable.Creator<ParcelableRule>() {
        public ParcelableRule createFromParcel(Parcel p) {
            return new ParcelableRule(p);
        }

        public ParcelableRule[] newArray(int size) {
            return new ParcelableRule[size];
        }
    };

}
