package net.simonvt.numberpicker;

/**
 * Resource IDs used by the number picker widget.
 */
public final class n {
    /**
     * Each field mirrors an R.id entry, so rename the IDs in resources.
     */
    public static final int np__decrement = R.id.np__decrement;
    public static final int np__increment = R.id.np__increment;
    public static final int np__numberpicker_input = R.id.np__numberpicker_input;
}
