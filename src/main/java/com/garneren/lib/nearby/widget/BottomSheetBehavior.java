package com.garneren.lib.nearby.widget;

import android.support.design.widget.CoordinatorLayout;
import android.view.View;
import android.view.ViewGroup;

/**
 * 底部列表面板的行为：展开（3）、折叠（4，露出一半）和隐藏（5）。
 * 状态只由代码切换（面板不随手指拖动）；hideable 为 false 时也可设为隐藏。
 * 面板通过 translationY 在状态之间移动。
 */
public class BottomSheetBehavior<V extends View> extends CoordinatorLayout.Behavior<V> {
    public static final int STATE_EXPANDED = 3;
    public static final int STATE_COLLAPSED = 4;
    public static final int STATE_HIDDEN = 5;

    public abstract static class BottomSheetCallback {
        public abstract void onStateChanged(View bottomSheet, int newState);

        public abstract void onSlide(View bottomSheet, float slideOffset);
    }

    private int state = STATE_COLLAPSED;
    private boolean hideable;
    private View sheet;
    private BottomSheetCallback callback;

    /**
     * The behavior of a child of a CoordinatorLayout; one is attached when it has none yet.
     */
    @SuppressWarnings("unchecked")
    public static <V extends View> BottomSheetBehavior<V> from(V view) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (!(params instanceof CoordinatorLayout.LayoutParams)) {
            throw new IllegalArgumentException("The view is not a child of CoordinatorLayout");
        }
        CoordinatorLayout.LayoutParams coordinatorParams = (CoordinatorLayout.LayoutParams) params;
        if (!(coordinatorParams.getBehavior() instanceof BottomSheetBehavior)) {
            coordinatorParams.setBehavior(new BottomSheetBehavior<V>());
        }
        BottomSheetBehavior<V> behavior = (BottomSheetBehavior<V>) coordinatorParams.getBehavior();
        behavior.sheet = view;
        return behavior;
    }

    @Override
    public boolean onLayoutChild(CoordinatorLayout parent, V child, int layoutDirection) {
        parent.onLayoutChild(child, layoutDirection);
        sheet = child;
        moveTo(state, false);
        return true;
    }

    public void setState(int newState) {
        if (newState == state) {
            return;
        }
        state = newState;
        moveTo(newState, true);
        if (callback != null && sheet != null) {
            callback.onStateChanged(sheet, newState);
        }
    }

    public int getState() {
        return state;
    }

    public void setHideable(boolean hideable) {
        this.hideable = hideable;
    }

    public void setBottomSheetCallback(BottomSheetCallback callback) {
        this.callback = callback;
    }

    private void moveTo(int target, boolean animate) {
        if (sheet == null) {
            return;
        }
        int height = sheet.getHeight();
        float offset;
        if (target == STATE_EXPANDED) {
            offset = 0;
        } else if (target == STATE_HIDDEN) {
            offset = height;
        } else {
            offset = height / 2f;
        }
        if (animate) {
            sheet.animate().translationY(offset).setDuration(200).start();
        } else {
            sheet.setTranslationY(offset);
        }
        if (callback != null && height > 0) {
            callback.onSlide(sheet, 1f - offset / height);
        }
    }
}
