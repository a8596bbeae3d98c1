package com.bradero.main;

/**
 * Integer resource ids of this project.
 */
public final class IntegerRes {
    public static final int twofortyfouram_locale_maximum_blurb_length = R.integer.twofortyfouram_locale_maximum_blurb_length;
}
