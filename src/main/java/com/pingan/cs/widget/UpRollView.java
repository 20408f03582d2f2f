/*
 * Vertical ticker that rolls one item up at a time: start attaches up to three adapter views and
 * posts a delayed message, the handler starts a Scroller moving by one item height, computeScroll
 * drives it, and at its end scrollToNext swaps the top view for the next one. The layout change
 * that follows resets the scroll to 0 and posts the next message, so the loop runs until stop
 * removes the pending one.
 */
package com.pingan.cs.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

public class UpRollView extends LinearLayout implements View.OnLayoutChangeListener {
    /**
     * Adapter index of the top child; it only grows and views are picked modulo the adapter count.
     */
    private int currentIndex = 0;
    private boolean rolling = false;
    /**
     * Set when a roll starts so computeScroll swaps views once after the Scroller finishes.
     */
    private boolean pendingScroll = false;


    private int scrollTime = 1000;
    private int delayTime = 2000;
    private int mItemHeight;
    private int extraHeight;
    private int maxItemWidth;
    private Scroller mScroller;
    private OnItemClickListener onItemClickListener;

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                pendingScroll = true;
                mScroller.startScroll(0, 0, 0, mItemHeight, scrollTime);
                invalidate();
            }
        }
    };

    private Adapter adapter;

    public UpRollView(Context context) {
        this(context, null);
    }

    public UpRollView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public UpRollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        mScroller = new Scroller(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View part = getChildAt(i);
            // getDefaultSize(0, AT_MOST) yields 0, an UNSPECIFIED spec, so each child measures to
            // its own size; the height kept is the last child's, so items should share one height.
            part.measure(getDefaultSize(0, MeasureSpec.AT_MOST), getDefaultSize(0, MeasureSpec.AT_MOST));

            maxItemWidth = Math.max(part.getMeasuredWidth(), maxItemWidth);
            mItemHeight = part.getMeasuredHeight();
        }
        // One item tall plus extraHeight, so a single item shows and the next is revealed as the
        // content scrolls up.
        setMeasuredDimension(widthMeasureSpec,
                MeasureSpec.makeMeasureSpec(mItemHeight + extraHeight, MeasureSpec.getMode(heightMeasureSpec)));

    }

    @Override
    public void computeScroll() {

        if (mScroller.computeScrollOffset()) {
            scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
            // Each animation frame scrolls and asks for another; the return skips the swap check
            // until the scroll ends.
            postInvalidate();
            return;
        } else {
            if (mScroller.isFinished() && pendingScroll) {
                scrollToNext();
                pendingScroll = false;
            }
        }
        super.computeScroll();
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Registered by scrollToNext for one layout only: once the swapped children are laid out,
        // the offset returns to 0 so the new top child sits where the old one ended, then the next
        // roll is scheduled.
        removeOnLayoutChangeListener(this);
        scrollTo(0, 0);
        postScrollDelayed(delayTime);
    }

    private OnClickListener mOnClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(v, adapter.getPosition(v));
            }
        }
    };

    public OnItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
        bindClickListeners();
    }

    public void setItemHeight(int itemHeight) {
        // The next onMeasure overwrites this with the measured child height.
        mItemHeight = itemHeight;
        invalidate();
    }

    public void setExtraHeight(int extraHeight) {
        this.extraHeight = extraHeight;
    }

    public void start() {
        if (adapter == null) return;

        stop();

        removeAllViewsInLayout();
        currentIndex = 0;
        rolling = true;
        // if rolling is opened and adapter count > 1, then add the first three item ,otherwise just the first
        //如果开启滚动且列表超过一个，则添加三项，否则只添加一项
        if (rolling && adapter.getCount() > 1) {
            addView(adapter.getView(0));
            addView(adapter.getView(1));
            if (adapter.getCount() > 2) {
                addView(adapter.getView(2));
            }

            postScrollDelayed(delayTime);
        } else if (adapter.getCount() == 1) {
            addView(adapter.getView(0));
        }
    }

    public void stop(){
        rolling = false;
        mHandler.removeMessages(0);
    }

    public int getScrollTime() {
        return scrollTime;
    }

    public void setScrollTime(int scrollTime) {
        this.scrollTime = scrollTime;
    }

    public int getDelayTime() {
        return delayTime;
    }

    public void setDelayTime(int delayTime) {
        this.delayTime = delayTime;
    }

    public Adapter getAdapter() {
        return adapter;
    }

    public void setAdapter(Adapter adapter) {
        this.adapter = adapter;
        this.adapter.attach(this);
        bindClickListeners();
    }

    private void postScrollDelayed(long delay) {
        mHandler.removeMessages(0);
        mHandler.sendEmptyMessageDelayed(0, delay);
    }

    private void scrollToNext() {
        addOnLayoutChangeListener(this);

        // With items 0,1,2 of 5 attached and currentIndex 0, view 0 is removed, currentIndex
        // becomes 1, two children remain and (1 + 2) % 5 = 3 is appended, leaving 1,2,3; with 2
        // items, view 0 goes and comes back after 1.
        removeView(adapter.getView(currentIndex % adapter.getCount()));
        currentIndex++;

        View newView = adapter.getView((currentIndex + getChildCount()) % adapter.getCount());
        // addView throws IllegalStateException for a view that already has a parent.
        if (newView.getParent() != null) {
            ((ViewGroup) newView.getParent()).removeView(newView);
        }
        addView(newView);
    }

    /**
     * Called from both setAdapter and setOnItemClickListener, so every adapter view gets the
     * listener whichever is set first.
     */
    private void bindClickListeners() {
        if (adapter != null) {
            for (int i = 0; i < adapter.getCount(); i++) {
                adapter.getView(i).setOnClickListener(mOnClickListener);
            }
        }
    }

    /**
     * Base adapter giving one view per item; getView must return the same View for a position each
     * time, since scrollToNext removes views by identity and getPosition searches mViews.
     */
    public abstract static class Adapter<T> {

        protected Context mContext;
        protected List<T> items;
        protected List<View> mViews;
        protected UpRollView host;

        public Adapter(Context context, List<T> items) {
            this.mContext = context;
            this.items = items;
            mViews = new ArrayList<>();
        }

        public void attach(UpRollView host) {
            this.host = host;
        }

        public abstract View getView(int position);


        public int getCount() {
            return items.size();
        }

        public int getPosition(View view) {
            return mViews.indexOf(view);
        }
    }

    /**
     * OnItemClick Listener of UpRollView
     *
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int index);
    }
}
