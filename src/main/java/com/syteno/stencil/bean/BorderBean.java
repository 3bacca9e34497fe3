/*
 * Marks which divider goes below a menu row: THIN_MIDDLE is the thin inset line, MIDDLE is the
 * full-width gap.
 */
package com.syteno.stencil.bean;

/**
 * The divider drawn below a menu row: a thin inset line or a full-width middle gap.
 */
public class BorderBean {
    public static final int THIN_MIDDLE = 0;
    public static final int MIDDLE = 1;

    /**
     * Any value other than 0 or 1 makes both isThinMiddle and isMiddle return false.
     */
    private final int mType;

    public BorderBean(int type) {
        mType = type;
    }

    public boolean isThinMiddle() {
        return mType == THIN_MIDDLE;
    }

    public boolean isMiddle() {
        return mType == MIDDLE;
    }
}
