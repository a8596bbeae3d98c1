/*
 * from() reuses entries that are already Choice objects and copies only the id, label and icon of
 * other Selectables, so their action is left null; the parcel writes id, title, icon and action,
 * and CREATOR reads them back in that order.
 */
package co.juliansuarez.libwizardpager.wizard.model;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Stand-in for the wizard-pager library's Choice: an id, a label, an icon and an optional action,
 * kept in page Bundles. Two choices are equal when their ids are.
 */
public class Choice implements Selectable, com.bradero.wizards.items.Choice {

    private final int id;
    private final String title;
    private int icon;
    private Intent action;

    public Choice(int id, String title) {
        this.id = id;
        this.title = title;
    }

    public static Choice[] from(Selectable[] choices) {
        Choice[] result = new Choice[choices.length];
        for (int i = 0; i < choices.length; i++) {
            if (choices[i] instanceof Choice) {
                result[i] = (Choice) choices[i];
            } else {
                result[i] = new Choice(choices[i].getId(), choices[i].getLabel());
                result[i].setIcon(choices[i].getIcon());
            }
        }
        return result;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public void setAction(Intent action) {
        this.action = action;
    }

    @Override
    public int getId() {
        return id;
    }

    @Override
    public int getIcon() {
        return icon;
    }

    @Override
    public String getLabel() {
        return title;
    }

    @Override
    public Intent getAction() {
        return action;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Selectable && ((Selectable) o).getId() == id;
    }

    @Override
    public int hashCode() {
        return id;
    }

    @Override
    public String toString() {
        return title;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(title);
        dest.writeInt(icon);
        dest.writeParcelable(action, flags);
    }

    public static final Parcelable.Creator<Choice> CREATOR = new Parcelable.Creator<Choice>() {
        @Override
        public Choice createFromParcel(Parcel in) {
            Choice choice = new Choice(in.readInt(), in.readString());
            choice.setIcon(in.readInt());
            choice.setAction((Intent) in.readParcelable(Intent.class.getClassLoader()));
            return choice;
        }

        @Override
        public Choice[] newArray(int size) {
            return new Choice[size];
        }
    };
}
