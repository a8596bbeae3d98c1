package com.bradero.main;

/**
 * Second name of ColorResources; its constants are inherited.
 */
public final class ColorIds extends ColorResources {
}
