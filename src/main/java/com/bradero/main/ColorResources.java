/*
 * Gives this project's colour resource ids as public constants on one class, so callers can refer
 * to them here; ColorIds inherits every one.
 */
package com.bradero.main;

/**
 * Colour resource ids of this project.
 */
public class ColorResources {
    public static final int transparent = R.color.transparent;
    public static final int blue_mindme_logo = R.color.blue_mindme_logo;
    public static final int darker_grey = R.color.darker_grey;
    public static final int darkish_grey = R.color.darkish_grey;
    public static final int white = R.color.white;
    public static final int whitish = R.color.whitish;
}
