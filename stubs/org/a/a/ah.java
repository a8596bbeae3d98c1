// Stand-in for the obfuscated joda-time Minutes (org.a.a.ah): wraps org.joda.time.Minutes.
package org.a.a;

import org.joda.time.Minutes;

public class ah {
    private final Minutes p;

    private ah(Minutes p) {
        this.p = p;
    }

    /** minutesBetween */
    public static ah a(b_2 start, b_2 end) {
        return new ah(Minutes.minutesBetween(start.d, end.d));
    }

    /** getMinutes */
    public int c() {
        return p.getMinutes();
    }
}
