package com.bradero.main;

/**
 * Dimension resource ids of this project.
 */
public final class DimenRes {
    public static final int drag_grip_ridge_size = R.dimen.drag_grip_ridge_size;
    public static final int drag_grip_ridge_gap = R.dimen.drag_grip_ridge_gap;
}
