package co.juliansuarez.libwizardpager.wizard.model;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Stand-in for the wizard-pager library's Choice: an id, a label, an icon and an optional action,
 * kept in page Bundles. Two choices are equal when their ids are.
 */
public class Choice implements d, com.bradero.wizards.items.Choice {

    private final int id;
    private final String title;
    private int icon;
    private Intent action;

    public Choice(int id, String title) {
        this.id = id;
        this.title = title;
    }

    public static Choice[] a(d[] choices) {
        Choice[] result = new Choice[choices.length];
        for (int i = 0; i < choices.length; i++) {
            if (choices[i] instanceof Choice) {
                result[i] = (Choice) choices[i];
            } else {
                result[i] = new Choice(choices[i].b(), choices[i].a());
                result[i].a(choices[i].h());
            }
        }
        return result;
    }

    public void a(int icon) {
        this.icon = icon;
    }

    public void a(Intent action) {
        this.action = action;
    }

    @Override
    public String a() {
        return title;
    }

    @Override
    public int b() {
        return id;
    }

    public int f() {
        return icon;
    }

    @Override
    public int h() {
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
        return o instanceof d && ((d) o).b() == id;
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
            choice.a(in.readInt());
            choice.a((Intent) in.readParcelable(Intent.class.getClassLoader()));
            return choice;
        }

        @Override
        public Choice[] newArray(int size) {
            return new Choice[size];
        }
    };
}
