package com.bradero.main;

/**
 * XML resource ids of this project.
 */
public final class Xml {
    public static final int pref_one_screen = R.xml.pref_one_screen;
}
