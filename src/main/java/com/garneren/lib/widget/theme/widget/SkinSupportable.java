/*
 * Contract for views that re-apply their skinned resources on demand.
 */
package com.garneren.lib.widget.theme.widget;

public interface SkinSupportable {

    void applySkin();

}
