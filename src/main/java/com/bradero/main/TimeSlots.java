package com.bradero.main;

import org.joda.time.LocalTime;

/**
 * Preset times of day offered by the time trigger.
 */
public final class TimeSlots {
    public static final LocalTime MORNING = new LocalTime(8, 0);
    public static final LocalTime AFTERNOON = new LocalTime(14, 0);
    public static final LocalTime EVENING = new LocalTime(19, 0);
    public static final LocalTime NIGHT = new LocalTime(22, 0);
}
