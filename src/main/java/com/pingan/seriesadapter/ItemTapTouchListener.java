/*
 * Detects single taps on RecyclerView items without consuming any touch. Every event goes through
 * a GestureDetector inside onInterceptTouchEvent. When the detector reports a tap-up, the child
 * under the touch point is resolved to its adapter position and ViewHolder and passed to
 * onItemTap. Subclasses supply only onItemTap; the other touch callbacks are final no-ops.
 */
package com.pingan.seriesadapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * 手势 点击监听
 */
public abstract class ItemTapTouchListener implements RecyclerView.OnItemTouchListener {
    private final GestureDetector gestureDetector;

    protected ItemTapTouchListener(Context context) {
        // Returning true from onSingleTapUp is what makes gestureDetector.onTouchEvent return true
        // on the ACTION_UP of a tap.
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return true;
            }

        });
    }

    @Override
    public final boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        if (gestureDetector.onTouchEvent(e)) {
            View childView = rv.findChildViewUnder(e.getX(), e.getY());
            if (childView == null) {
                return false;
            }
            int position = rv.getChildAdapterPosition(childView);
            RecyclerView.ViewHolder root = rv.findContainingViewHolder(childView);
            // A child with no adapter position gives NO_POSITION, for example while it is being
            // removed; such taps are dropped.
            if (position != RecyclerView.NO_POSITION && root != null) {
                onItemTap(root, position);
            }
        }

        // Always false, so the list and its children still get every event and this listener never
        // takes over the gesture.
        return false;
    }

    @Override
    public final void onTouchEvent(RecyclerView rv, MotionEvent e) {
    }

    @Override
    public final void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }

    public abstract void onItemTap(RecyclerView.ViewHolder view, int adapterPosition);

}
