package com.bradero.main;

/**
 * Raw resource ids of this project.
 */
public final class RawResources {
    public static final int in_call_alarm = R.raw.in_call_alarm;
    public static final int fallbackring = R.raw.fallbackring;
}
