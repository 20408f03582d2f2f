package com.garneren.lib.widget.theme.widget;

/**
 * Base of the skin helpers: each keeps the resource ids a view was inflated with and re-applies
 * them in applySkin().
 */
public abstract class SkinCompatHelper implements SkinSupportable {

    /** No resource: nothing to skin. */
    public static final int INVALID_ID = 0;

    /**
     * Returns the id when it names a resource of an app package, else INVALID_ID. Framework ids
     * (package 0x01) and ids with no package byte are left to the view's own value.
     */
    public static int resolveResId(int resId) {
        int packageId = resId >>> 24;
        if (packageId == 0 || packageId == 0x01) {
            return INVALID_ID;
        }
        return resId;
    }
}
