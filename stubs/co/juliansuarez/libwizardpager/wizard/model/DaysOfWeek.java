package co.juliansuarez.libwizardpager.wizard.model;

/**
 * Stand-in for the wizard-pager library's days-of-week set. Bit
 * (calendarDay - 1) is set for each chosen day, with java.util.Calendar's SUNDAY = 1 ... SATURDAY = 7.
 */
public class DaysOfWeek {

    private int days;

    public DaysOfWeek(int days) {
        this.days = days;
    }

    /** The set as a bit mask. */
    public int getCoded() {
        return days;
    }

    /** Whether the given Calendar day is in the set. */
    public boolean isSet(int calendarDay) {
        return (days & (1 << (calendarDay - 1))) != 0;
    }

    /** Adds or removes the given Calendar day. */
    public void set(int calendarDay, boolean set) {
        if (set) {
            days |= 1 << (calendarDay - 1);
        } else {
            days &= ~(1 << (calendarDay - 1));
        }
    }
}
