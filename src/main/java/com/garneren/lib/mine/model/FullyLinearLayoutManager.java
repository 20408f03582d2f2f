/*
 * Lets a RecyclerView size itself to its items instead of filling its parent. When either measure
 * spec is not exact, it measures each child with an unspecified spec along the scrolling axis,
 * adds up those sizes and clamps the total to the parent's limit. Sizes pass through the shared
 * childSizes array: measureChild fills it and onMeasure reads it. When built with a RecyclerView,
 * it also switches that view's overscroll mode depending on whether the content fills the space.
 */
package com.garneren.lib.mine.model;

import android.content.Context;
import android.graphics.Rect;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.lang.reflect.Field;

public class FullyLinearLayoutManager extends LinearLayoutManager {
    private final RecyclerView recyclerView;
    /**
     * Output of measureChild, with width at index 0 and height at index 1; values carry over
     * between children and between measure passes.
     */
    private final int[] childSizes = new int[2];
    /**
     * Size in pixels assumed along the scrolling axis before any child has been measured.
     */
    private int defaultSize = 100;
    private int overScrollMode = ViewCompat.OVER_SCROLL_ALWAYS;
    private boolean layoutDisabled;

    public FullyLinearLayoutManager(Context context) {
        super(context);
        // Without a RecyclerView, the overscroll adjustment at the end of onMeasure is skipped.
        recyclerView = null;
    }

    public FullyLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
        recyclerView = null;
    }

    public FullyLinearLayoutManager(RecyclerView recyclerView) {
        super(recyclerView.getContext());
        this.recyclerView = recyclerView;
        this.overScrollMode = ViewCompat.getOverScrollMode(recyclerView);
    }

    public FullyLinearLayoutManager(RecyclerView recyclerView, int orientation, boolean reverseLayout) {
        super(recyclerView.getContext(), orientation, reverseLayout);
        this.recyclerView = recyclerView;
        this.overScrollMode = ViewCompat.getOverScrollMode(recyclerView);
    }

    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
        int widthMode = View.MeasureSpec.getMode(widthSpec);
        int heightMode = View.MeasureSpec.getMode(heightSpec);
        int widthSize = View.MeasureSpec.getSize(widthSpec);
        int heightSize = View.MeasureSpec.getSize(heightSpec);

        boolean hasWidthSizeSpec = widthMode != View.MeasureSpec.UNSPECIFIED;
        boolean hasHeightSizeSpec = heightMode != View.MeasureSpec.UNSPECIFIED;
        boolean exactWidthSpec = widthMode == View.MeasureSpec.EXACTLY;
        boolean exactHeightSpec = heightMode == View.MeasureSpec.EXACTLY;
        int unspecified = makeUnspecifiedSpec();

        if (exactWidthSpec && exactHeightSpec) {
            // in case of exact calculations for both dimensions let's use default "onMeasure" implementation
            super.onMeasure(recycler, state, widthSpec, heightSpec);
        } else {
            final boolean vertical = getOrientation() == OrientationHelper.VERTICAL;

            // Seeds childSizes only when both entries are still zero, so a size measured in an
            // earlier pass is kept.
            initChildSizes(widthSize, heightSize, vertical);

            recycler.clear();
            // Positions at or beyond the state's item count are not fetched, so childSizes keeps
            // the previous child's values and those are added to the total again.
            int stateItemCount = state.getItemCount();
            int adapterItemCount = getItemCount();

            int width = 0;
            int height = 0;

            for (int i = 0; i < adapterItemCount; i++) {
                if (vertical) {
                    if (!layoutDisabled) {
                        if (i < stateItemCount) {
                            // Vertical: the height spec is forced to unspecified, so each child
                            // reports its natural height.
                            measureChild(recycler, i, widthSize, unspecified, this.childSizes);
                        } else {
                            fillEmptyPosition(i);
                        }
                    }
                    height += childSizes[1];
                    if (i == 0) {
                        width = childSizes[0];
                    }
                    // Example: with a height limit of 500 and children 200 tall, the loop stops
                    // after the third child at 600, which is later clamped to 500.
                    if (hasHeightSizeSpec && height >= heightSize) {
                        // do not need to measure other children
                        break;
                    }
                } else {
                    if (!layoutDisabled) {
                        if (i < stateItemCount) {
                            measureChild(recycler, i, unspecified, heightSize, this.childSizes);
                        } else {
                            fillEmptyPosition(i);
                        }
                    }
                    // Mirrors the vertical case: widths are summed and the height comes from the
                    // first child alone.
                    width += childSizes[0];
                    if (i == 0) {
                        height = childSizes[1];
                    }
                    if (hasWidthSizeSpec && width >= widthSize) {
                        break;
                    }
                }
            }

            // Padding is added only when the width is not exact, and a bounded spec then caps it;
            // for example, 300 plus 20 padding under AT_MOST 310 gives 310.
            width = exactWidthSpec ? widthSize : width + getPaddingLeft() + getPaddingRight();
            if (hasWidthSizeSpec) {
                width = Math.min(width, widthSize);
            }

            height = exactHeightSpec ? heightSize : height + getPaddingTop() + getPaddingBottom();
            if (hasHeightSizeSpec) {
                height = Math.min(height, heightSize);
            }

            setMeasuredDimension(width, height);

            if (recyclerView != null) {
                int overScrollMode = this.overScrollMode;
                if (overScrollMode == ViewCompat.OVER_SCROLL_IF_CONTENT_SCROLLS) {
                    // Overscroll stays enabled only when the summed size reached the limit along
                    // the scrolling axis; otherwise it is set to never.
                    boolean fullyFilled = (vertical && hasHeightSizeSpec && height >= heightSize)
                            || (!vertical && hasWidthSizeSpec && width >= widthSize);
                    overScrollMode = fullyFilled ? ViewCompat.OVER_SCROLL_ALWAYS : ViewCompat.OVER_SCROLL_NEVER;
                    ViewCompat.setOverScrollMode(recyclerView, overScrollMode);
                }
            }
        }
    }

    private void initChildSizes(int widthSize, int heightSize, boolean vertical) {
        if (childSizes[0] == 0 && childSizes[1] == 0) {
            if (vertical) {
                childSizes[0] = widthSize;
                childSizes[1] = defaultSize;
            } else {
                childSizes[0] = defaultSize;
                childSizes[1] = heightSize;
            }
        }
    }

    @Override
    public void setOrientation(int orientation) {
        // childSizes can be null here if the superclass constructor calls this override before
        // this class's field initializers have run. Clearing it on a real change makes
        // initChildSizes reseed it for the new axis.
        if (this.childSizes != null && getOrientation() != orientation) {
            this.childSizes[0] = 0;
            this.childSizes[1] = 0;
        }
        super.setOrientation(orientation);
    }

    /**
     * Measures one position with padding, margins and decoration insets taken out of the specs. It
     * writes the decorated size plus margins into result and then hands the view back to the
     * recycler. If the position cannot be fetched, result is left unchanged.
     */
    private void measureChild(RecyclerView.Recycler recycler, int position, int widthSpec, int heightSpec, int[] result) {
        View child;
        try {
            child = recycler.getViewForPosition(position);
        } catch (IndexOutOfBoundsException e) {
            return;
        }
        RecyclerView.LayoutParams p = (RecyclerView.LayoutParams) child.getLayoutParams();

        int hPadding = getPaddingLeft() + getPaddingRight();
        int vPadding = getPaddingTop() + getPaddingBottom();
        int hMargin = p.leftMargin + p.rightMargin;
        int vMargin = p.topMargin + p.bottomMargin;

        // Insets are marked dirty before measuring so decoration offsets are recomputed for this
        // view, and again afterwards so no insets stay cached from this measuring pass.
        markInsetsDirty(p);

        calculateItemDecorationsForChild(child, this.tempDecorRect);
        int hDecoration = getRightDecorationWidth(child) + getLeftDecorationWidth(child);
        int vDecoration = getTopDecorationHeight(child) + getBottomDecorationHeight(child);

        int ws = getChildMeasureSpec(widthSpec, hPadding + hMargin + hDecoration, p.width, canScrollHorizontally());
        int hs = getChildMeasureSpec(heightSpec, vPadding + vMargin + vDecoration, p.height, canScrollVertically());
        child.measure(ws, hs);

        result[0] = getDecoratedMeasuredWidth(child) + (p.leftMargin + p.rightMargin);
        result[1] = getDecoratedMeasuredHeight(child) + (p.bottomMargin + p.topMargin);

        markInsetsDirty(p);

        recycler.recycleView(child);
    }

    private void fillEmptyPosition(int position) {
    }

    public static int makeUnspecifiedSpec() {
        return View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
    }

    private final Rect tempDecorRect = new Rect();

    /**
     * Static, so once reflection fails the insets fix stays off for every instance in the process.
     */
    private static boolean insetsFixEnabled = true;
    private static Field insetsDirtyField;

    /**
     * Sets the private insets-dirty flag by reflection, looking the field up once and caching it.
     * If the field is missing or inaccessible, the fix is switched off and later calls return at
     * once.
     */
    private static void markInsetsDirty(RecyclerView.LayoutParams lp) {
        if (!insetsFixEnabled) {
            return;
        }
        try {
            if (insetsDirtyField == null) {
                insetsDirtyField = RecyclerView.LayoutParams.class.getDeclaredField("mInsetsDirty");
                insetsDirtyField.setAccessible(true);
            }
            insetsDirtyField.set(lp, true);
        } catch (NoSuchFieldException e) {
            disableInsetsFix();
        } catch (IllegalAccessException e) {
            disableInsetsFix();
        }
    }

    private static void disableInsetsFix() {
        insetsFixEnabled = false;
    }
}
