package com.bradero.main;

/**
 * Second name of PluralResources; its constants are inherited.
 */
public final class PluralIds extends PluralResources {
}
