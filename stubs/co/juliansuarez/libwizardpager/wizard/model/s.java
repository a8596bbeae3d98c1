package co.juliansuarez.libwizardpager.wizard.model;

/**
 * Stand-in for the wizard-pager library's days-of-week set (obfuscated name s). Bit
 * (calendarDay - 1) is set for each chosen day, with java.util.Calendar's SUNDAY = 1 ... SATURDAY = 7.
 */
public class s {

    private int days;

    public s(int days) {
        this.days = days;
    }

    /** The set as a bit mask. */
    public int a() {
        return days;
    }

    /** Whether the given Calendar day is in the set. */
    public boolean a(int calendarDay) {
        return (days & (1 << (calendarDay - 1))) != 0;
    }

    /** Adds or removes the given Calendar day. */
    public void a(int calendarDay, boolean set) {
        if (set) {
            days |= 1 << (calendarDay - 1);
        } else {
            days &= ~(1 << (calendarDay - 1));
        }
    }
}
