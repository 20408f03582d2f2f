/*
 * Scroll view that stretches its top header when the user drags down while already at the top,
 * then springs it back on release. onInterceptTouchEvent takes over vertical drags that pass the
 * touch slop. onTouchEvent picks the view to zoom once and turns downward drag distance into extra
 * size through setZoom. On up or cancel, animateBack animates that extra size from its current
 * value to 0 over 300 ms.
 */
package com.garneren.lib.home.view;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ScrollView;

public class HeadZoomScollView extends ScrollView {
    private int downX;
    private int downY;
    /**
     * Platform touch slop in pixels: a vertical move must exceed this before the view intercepts
     * it.
     */
    private int mTouchSlop;
    // 滑动起始点的y坐标
    private float zoomStartY = 0.0f;
    // 手指滑动距离与下拉头的伸展比率
    private float zoomRatio = 0.4f;
    // 标记手势是上下还是缩放
    private Boolean zooming = false;
    private int maxHeight = 300;// 设置伸缩的最大高度
    // 图片的原始宽度
    private int originalWidth;
    // 图片的原始高度
    private int height;
    // 需要缩放的通用view
    private View zoomedView;
    private float zoomFactor = 2f;
    // ZoomScrollView 初始X,Y值
    private float startY;
    private float startX;

    public HeadZoomScollView(Context context) {
        super(context);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public HeadZoomScollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public HeadZoomScollView(Context context, AttributeSet attrs,
                             int defStyle) {
        super(context, attrs, defStyle);
        // mTouchSlop is set by every constructor.
        ViewConfiguration configuration = ViewConfiguration.get(context);
        mTouchSlop = configuration.getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Only DOWN and MOVE are examined. Raw screen coordinates are used, so the comparison is
        // not affected by this view's own scrolling.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = (int) ev.getRawX();
                downY = (int) ev.getRawY();
                break;

            case MotionEvent.ACTION_MOVE:
                int moveY = (int) ev.getRawY();
                // Returning true sends the rest of the gesture to onTouchEvent. With a slop of 16
                // px and a down at y 400, a move to 417 intercepts but a move to 410 does not.
                if (Math.abs(moveY - downY) > mTouchSlop) {
                    return true;
                }
        }

        // Below the slop, ScrollView's own rule decides.
        return super.onInterceptTouchEvent(ev);
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The zoom target is picked once: on the first touch at scroll position 0, before any
        // height is recorded. The first child of the content group is preferred, and the group
        // itself is used when it has no child.
        if (Float.compare(getScrollY(), 0) == 0
                && height <= 0
                && getChildAt(0) != null
                && getChildAt(0) instanceof ViewGroup
                && zoomedView == null) {
            ViewGroup ll = (ViewGroup) getChildAt(0);
            zoomedView = ll.getChildAt(0);
            if (zoomedView != null) {
                originalWidth = zoomedView.getWidth();
                height = zoomedView.getHeight();
            } else {
                zoomedView = ll;
                originalWidth = zoomedView.getWidth();
                height = zoomedView.getHeight();
            }
        }
        // Without a zoom target, every event goes to ScrollView unchanged.
        if (zoomedView != null) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    // Ending the gesture resets zooming, so the next drag records a new
                    // zoomStartY.
                    zooming = false;
                    animateBack();
                    break;
                case MotionEvent.ACTION_DOWN: {
                    startX = event.getX();
                    startY = event.getY();
                }
                break;
                // Moves above the down point are left to ScrollView. Downward moves zoom only
                // while the view is at the top, measured from the y where zooming began.
                case MotionEvent.ACTION_MOVE: {
                    float moveY = event.getY();
                    if (startY - moveY > 0) {//上滑
                        return super.onTouchEvent(event);
                    } else {
                        if (!zooming) {
                            if (getScrollY() == 0)// 此处可去掉可实现边滑动边放大的操作
                                zoomStartY = event.getY();
                            else
                                break;
                        }
                        // A finger 100 px below zoomStartY gives 100 × 0.4 = 40 px of extra width
                        // and height.
                        int distance = (int) ((moveY - zoomStartY) * zoomRatio);
                        // A negative distance means the finger went back above the start point, so
                        // the event falls through to ScrollView.
                        if (distance < 0)
                            break;
                        zooming = true;
                        setZoom(distance);
                        // Consuming the event keeps ScrollView from scrolling while the header is
                        // stretched.
                        return true;
                    }
                }
            }
        }
        return super.onTouchEvent(event);
    }

    private void animateBack() {
        //处理高度
        float distance = zoomedView.getMeasuredHeight() - height;
        Log.e("setZoom", distance + "= distance   height = " + height);
        // ofFloat here is ValueAnimator's static factory, so no target property is animated; the
        // listener applies each frame's value.
        ValueAnimator animator = ObjectAnimator.ofFloat(distance, 0)
                .setDuration(300);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator arg0) {
                float cVal = (Float) arg0.getAnimatedValue();
                setZoom(cVal);
            }
        });
        animator.start();
    }


    /**
     * Width and height both grow by distance, because height × (height + distance) / height equals
     * height + distance. For example, height 400 and distance 40 give scale 1.1 and height 440. A
     * negative left margin of half the extra width keeps the view centred: 40 px wider shifts it
     * 20 px left. The parent must give the zoomed view MarginLayoutParams, or the cast fails.
     */
    private void setZoom(float distance) {
        int i = height;
        int m = height;
        ViewGroup.LayoutParams params = zoomedView
                .getLayoutParams();
        params.width = (int) (originalWidth + distance);
        float curScale = (i + distance) / m;
        params.height = (int) (height * curScale);
        ((MarginLayoutParams) params).setMargins(-(params.width - originalWidth) / 2, 0, 0, 0);
        zoomedView.setLayoutParams(params);
    }
}
