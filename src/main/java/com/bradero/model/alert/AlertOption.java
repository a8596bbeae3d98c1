package com.bradero.model.alert;

import java.util.EnumSet;

/**
 * How a message reaches the user. Stored as a bit set, one bit per constant in declaration order.
 */
public enum AlertOption {
    ALERT_OPTION_SPEAK, ALERT_OPTION_RING, ALERT_OPTION_DISPLAY, ALERT_OPTION_VIBRATE;

    public static EnumSet<AlertOption> fromFlags(int flags) {
        EnumSet<AlertOption> options = EnumSet.noneOf(AlertOption.class);
        for (AlertOption option : values()) {
            if ((flags & (1 << option.ordinal())) != 0) {
                options.add(option);
            }
        }
        return options;
    }

    public static int toFlags(EnumSet<AlertOption> options) {
        int flags = 0;
        if (options != null) {
            for (AlertOption option : options) {
                flags |= 1 << option.ordinal();
            }
        }
        return flags;
    }
}
