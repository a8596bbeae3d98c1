package com.bradero.model.triggers;

/**
 * How a time trigger repeats. The value is what pages and the database store.
 */
public enum RepeatType {
    NO_REPETITION("none"), EVERY_DAY("day"), EVERY_WEEK("week"), EVERY_MONTH("month"), EVERY_YEAR("year");

    private final String value;

    RepeatType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    public static RepeatType fromValue(String value) {
        for (RepeatType type : values()) {
            if (type.value.equals(value)) {
                return type;
            }
        }
        return NO_REPETITION;
    }
}
