// Stand-in for the obfuscated joda-time LocalTime (org.a.a.t): wraps org.joda.time.LocalTime.
package org.a.a;

import org.joda.time.LocalTime;

public class t {
    /** MIDNIGHT */
    public static final t a = new t(LocalTime.MIDNIGHT);

    final LocalTime d;

    t(LocalTime d) {
        this.d = d;
    }

    public t(int hour, int minute) {
        this(new LocalTime(hour, minute));
    }

    /** isEqual */
    public boolean d(t other) {
        return d.isEqual(other.d);
    }

    /** getHourOfDay */
    public int d() {
        return d.getHourOfDay();
    }

    /** getMinuteOfHour */
    public int e() {
        return d.getMinuteOfHour();
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof t && d.equals(((t) o).d);
    }

    @Override
    public int hashCode() {
        return d.hashCode();
    }
}
