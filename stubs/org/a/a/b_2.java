// Stand-in for the obfuscated joda-time DateTime (org.a.a.b_2): wraps org.joda.time.DateTime (final in joda).
package org.a.a;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.joda.time.DateTime;

public class b_2 {
    final DateTime d;

    b_2(DateTime d) {
        this.d = d;
    }

    public b_2(long millis) {
        this(new DateTime(millis));
    }

    public b_2(Date date) {
        this(new DateTime(date));
    }

    public b_2(b_2 other) {
        this(new DateTime(other.d));
    }

    public b_2(int year, int month, int day, int hour, int minute) {
        this(new DateTime(year, month, day, hour, minute));
    }

    public b_2(int year, int month, int day, int hour, int minute, int second) {
        this(new DateTime(year, month, day, hour, minute, second));
    }

    /** now */
    public static b_2 a() {
        return new b_2(DateTime.now());
    }

    /** getMillis */
    public long c() {
        return d.getMillis();
    }

    public long getTime() {
        return d.getMillis();
    }

    /** isBefore */
    public boolean a(b_2 other) {
        return d.isBefore(other.d);
    }

    /** isAfter */
    public boolean c(b_2 other) {
        return d.isAfter(other.d);
    }

    /** withZone */
    public b_2 a(j zone) {
        return new b_2(d.withZone(zone.z));
    }

    /** toCalendar */
    public Calendar a(Locale locale) {
        return d.toCalendar(locale);
    }

    public Calendar toCalendar(Locale locale) {
        return d.toCalendar(locale);
    }

    public b_2 d(int days) {
        return new b_2(d.plusDays(days));
    }

    public b_2 c(int weeks) {
        return new b_2(d.plusWeeks(weeks));
    }

    public b_2 e(int hours) {
        return new b_2(d.plusHours(hours));
    }

    public b_2 k(int days) {
        return new b_2(d.minusDays(days));
    }

    public b_2 m(int minutes) {
        return new b_2(d.minusMinutes(minutes));
    }

    /** isBeforeNow */
    public boolean t() {
        return d.isBeforeNow();
    }

    public int g() {
        return d.getYear();
    }

    public int i() {
        return d.getMonthOfYear();
    }

    public int k() {
        return d.getDayOfMonth();
    }

    public int l() {
        return d.getHourOfDay();
    }

    public int n() {
        return d.getMinuteOfHour();
    }

    public int o() {
        return d.getSecondOfMinute();
    }

    /** toLocalTime */
    public t e() {
        return new t(d.toLocalTime());
    }

    /** toLocalDate */
    public s o_() {
        return new s(d.toLocalDate());
    }

    /** getZone */
    public j q() {
        return new j(d.getZone());
    }

    /** toDate */
    public Date r() {
        return d.toDate();
    }

    public Date toDate() {
        return d.toDate();
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof b_2 && d.equals(((b_2) o).d);
    }

    @Override
    public int hashCode() {
        return d.hashCode();
    }

    @Override
    public String toString() {
        return d.toString();
    }
}
