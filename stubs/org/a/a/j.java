// Stand-in for the obfuscated joda-time DateTimeZone (org.a.a.j): wraps org.joda.time.DateTimeZone.
package org.a.a;

import java.util.Locale;

import org.joda.time.DateTimeZone;

public class j {
    /** UTC */
    public static final j a = new j(DateTimeZone.UTC);

    final DateTimeZone z;

    j(DateTimeZone z) {
        this.z = z;
    }

    /** forID; throws IllegalArgumentException for an unknown id */
    public static j a(String id) {
        return new j(DateTimeZone.forID(id));
    }

    /** getOffset */
    public int b(long instant) {
        return z.getOffset(instant);
    }

    /** getShortName */
    public String a(long instant, Locale locale) {
        return z.getShortName(instant, locale);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof j && z.equals(((j) o).z);
    }

    @Override
    public int hashCode() {
        return z.hashCode();
    }
}
