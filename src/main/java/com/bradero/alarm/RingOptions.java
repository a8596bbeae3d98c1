package com.bradero.alarm;

/**
 * Per-alarm ring options: fade the sound in, vibrate, ask by voice whether to dismiss, speak the label.
 */
public enum RingOptions {
    RING_OPTION_GENTLE_RING,
    RING_OPTION_VIBRATE,
    RING_OPTION_ASK_DISMISS,
    RING_OPTION_SPEAK_LABEL
}
