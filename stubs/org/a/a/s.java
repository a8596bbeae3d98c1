// Stand-in for the obfuscated joda-time LocalDate (org.a.a.s): wraps org.joda.time.LocalDate.
package org.a.a;

import org.joda.time.LocalDate;

public class s {
    final LocalDate d;

    s(LocalDate d) {
        this.d = d;
    }

    /** plusWeeks */
    public s b(int weeks) {
        return new s(d.plusWeeks(weeks));
    }

    /** toDateTimeAtStartOfDay(zone) */
    public b_2 a(j zone) {
        return new b_2(d.toDateTimeAtStartOfDay(zone.z));
    }

    /** toDateTimeAtStartOfDay */
    public b_2 d() {
        return new b_2(d.toDateTimeAtStartOfDay());
    }

    /** isEqual */
    public boolean d(s other) {
        return d.isEqual(other.d);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof s && d.equals(((s) o).d);
    }

    @Override
    public int hashCode() {
        return d.hashCode();
    }
}
