package com.bradero.model.conditions;

/**
 * Sensitivity of a movement test: how much the acceleration may vary (in hundredths of m/s2 per
 * sample) while the phone still counts as lying still.
 */
public enum ConditionLevel {
    LOW(30), MEDIUM(15), HIGH(5);

    private final int threshold;

    ConditionLevel(int threshold) {
        this.threshold = threshold;
    }

    public int getThreshold() {
        return threshold;
    }
}
