package com.bradero.model.triggers;

/**
 * A set of week days, one bit per java.util.Calendar day: bit (Calendar.SUNDAY - 1) for Sunday up
 * to bit (Calendar.SATURDAY - 1), the order of the wizard's day set.
 */
public class WeekDaySet {

    private int bits;

    public WeekDaySet(int bits) {
        this.bits = bits;
    }

    public void setDay(int calendarDay, boolean set) {
        if (set) {
            bits |= 1 << (calendarDay - 1);
        } else {
            bits &= ~(1 << (calendarDay - 1));
        }
    }

    public boolean isSet(int calendarDay) {
        return (bits & (1 << (calendarDay - 1))) != 0;
    }

    public boolean isEmpty() {
        return (bits & 0x7F) == 0;
    }

    public int getBits() {
        return bits;
    }
}
