package com.bradero.main;

import org.a.a.t;

/**
 * Preset times of day offered by the time trigger.
 */
public final class TimeSlots {
    public static final t MORNING = new t(8, 0);
    public static final t AFTERNOON = new t(14, 0);
    public static final t EVENING = new t(19, 0);
    public static final t NIGHT = new t(22, 0);
}
