// Stand-in for the obfuscated joda-time Days (org.a.a.k): wraps org.joda.time.Days.
package org.a.a;

import org.joda.time.Days;

public class k {
    private final Days p;

    private k(Days p) {
        this.p = p;
    }

    /** daysBetween */
    public static k a(b_2 start, b_2 end) {
        return new k(Days.daysBetween(start.d, end.d));
    }

    /** getDays */
    public int c() {
        return p.getDays();
    }
}
