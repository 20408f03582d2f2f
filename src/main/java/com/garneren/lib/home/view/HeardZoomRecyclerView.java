/*
 * A RecyclerView that stretches its header while the list sits at its top and the user drags down.
 * onTouchEvent picks the zoom target from the first item and records its resting size once. On
 * each downward move it turns drag distance into an offset for setZoom and consumes the event, so
 * the list does not scroll. On release or cancel, startRebound animates that offset back to zero
 * through setZoom, restoring the resting size, and isZooming marks whether a drag's baseline has
 * already been taken.
 */
package com.garneren.lib.home.view;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Matrix;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.garneren.lib.base.util.DensityUtils;
import com.garneren.lib.widget.banner.SliderLayout;

public class HeardZoomRecyclerView extends RecyclerView {

    private View zoomView;
    /**
     * Resting width and height of the zoom target, read only while zoomWidth is 0 and used as the
     * base for every scale calculation.
     */
    private int zoomWidth;
    private int height;
    private float touchDownY = 0;
    private Matrix mMatrix;
    /**
     * Fraction of finger travel turned into zoom offset: a 125 px drag gives an offset of 50.
     */
    private float zoomRatio = 0.4f;
    private Boolean isZooming = false;
    private int maxHeight = 300;
    private float maxZoom = 2.0f;
    private LinearLayoutManager layoutManager;

    private int mTouchSlop;

    public HeardZoomRecyclerView(Context context) {
        this(context, null);
    }

    public HeardZoomRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HeardZoomRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // onTouchEvent casts getLayoutManager() to LinearLayoutManager, so replacing this manager
        // with another type would throw ClassCastException.
        layoutManager = new LinearLayoutManager(context);
        setLayoutManager(layoutManager);
        final ViewConfiguration configuration = ViewConfiguration.get(context);
        mTouchSlop = configuration.getScaledTouchSlop();


    }

    public void setZoomView(View view) {
        zoomView = view;
        // Before layout getWidth() returns 0, so a call made too early leaves zoomWidth at 0 and
        // the size is read again on a later call or touch.
        if (zoomWidth == 0) {
            zoomWidth = zoomView.getWidth();
            height = zoomView.getHeight();
        }
    }


    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // The zoom target is refreshed only while item 0 is fully visible, that is, while the list
        // is at its top; otherwise the previous target is kept.
        if (((LinearLayoutManager) getLayoutManager()).findFirstCompletelyVisibleItemPosition() == 0) {
            View view = ((LinearLayoutManager) getLayoutManager()).getChildAt(0);

            // For the header views the target is the inner view they return, not the whole item;
            // for MainHeaderBanarView that is the NFC row or the slider, depending on NFC state.
            if (view != null && view instanceof HeaderNFCBanarView) {
                mMatrix = new Matrix();
                zoomView = ((HeaderNFCBanarView) view).getView();
                if (zoomView == null) {
                    if (zoomWidth == 0) {
                        zoomWidth = zoomView.getWidth();
                        height = zoomView.getHeight();
                    }
                } else {
                    if (zoomWidth == 0) {
                        zoomWidth = zoomView.getWidth();
                        height = zoomView.getHeight();
                    }
                }
            } else if (view instanceof MainHeaderBanarView) {
                zoomView = ((MainHeaderBanarView) view).getView();
                if (zoomView == null) {
                    if (zoomWidth == 0) {
                        zoomWidth = zoomView.getWidth();
                        height = zoomView.getHeight();
                    }
                } else {
                    if (zoomWidth == 0) {
                        zoomWidth = zoomView.getWidth();
                        height = zoomView.getHeight();
                    }
                }
            } else {
                zoomView = view;
                if (zoomView == null) {
                    if (zoomWidth == 0) {
                        zoomWidth = zoomView.getWidth();
                        height = zoomView.getHeight();
                    }
                } else {
                    if (zoomWidth == 0) {
                        zoomWidth = zoomView.getWidth();
                        height = zoomView.getHeight();
                    }
                }
            }
        }

        if (zoomView != null) {
            switch (e.getAction()) {
                case MotionEvent.ACTION_MOVE:
                    // The baseline is taken only at the start of a drag, and later moves measure
                    // from it. If the list is not at its top, the move falls through to normal
                    // scrolling.
                    if (!isZooming) {
                        int firstCompletelyVisibleItemPosition = ((LinearLayoutManager) getLayoutManager()).findFirstCompletelyVisibleItemPosition();

                        if (firstCompletelyVisibleItemPosition == 0) {
                            touchDownY = e.getY(); //得到根View的Y坐标
                        } else {
                            break;
                        }

                    }
                    // The int cast truncates: a 127 px drag gives 50.8, which becomes 50.
                    float offsetY = (int) ((e.getY() - touchDownY) * zoomRatio);//偏移值

                    if (offsetY < 0) {//向上滑动
                        break;
                    }
                    isZooming = true;
                    setZoom(offsetY);
                    return true;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // Up and cancel do not return early, so super.onTouchEvent still receives them
                    // and can finish its own gesture handling.
                    isZooming = false;
                    startRebound();
                    break;
            }
        }

        return super.onTouchEvent(e);

    }


    private void startRebound() {
        // The view grows by half of offsetY, so twice its growth past the original height is the
        // last offsetY. The animation replays it as offsetY from that value down to 0 over 300 ms.
        final float distance = (zoomView.getMeasuredHeight() - height) * 2;//distance 图片变大的高度

        Log.e("setZoom", distance + "= distance   height = " + height);
        ValueAnimator valueAnimator = ObjectAnimator.ofFloat(distance, 0).setDuration(300);//属性动画，将distance变换到0
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float rebound = (float) animation.getAnimatedValue();
                setZoom(rebound);//设置放大比例
            }
        });
        valueAnimator.start();
    }


    /**
     * Scale grows by twice the offset relative to the resting height, while the layout height
     * grows by half of it. Example: height 200 and offsetY 50 give scale (200 + 100) / 200 = 1.5,
     * width zoomWidth * 1.5 and layout height 225.
     */
    private void setZoom(float offsetY) {
        float scale = (float) ((height + offsetY * 2f) / (height * 1.0));//计算出放大比例


        Log.e("setZoom", offsetY + "===");
        if (zoomView instanceof SliderLayout) {
            //获取view的LayoutParams 并修改
            ViewGroup.LayoutParams layoutParams = zoomView.getLayoutParams();
            // A view without LayoutParams gets a 100 by 100 set, whose width and height are then
            // overwritten with the computed size.
            if (layoutParams == null) {
                layoutParams = new ViewGroup.LayoutParams(100, 100);//构造一个LayoutParams
            }
            layoutParams.width = (int) (zoomWidth * scale);
            layoutParams.height = (int) (height + offsetY / 2);
            // The slider gets smaller margins. Because (int) offsetY * 2 / 3 uses integer math,
            // offsetY 50 gives a top margin of 33 and a bottom margin of 20 dp plus 6.
            if (layoutParams instanceof ViewGroup.MarginLayoutParams) {

                ((ViewGroup.MarginLayoutParams) layoutParams).setMargins(0, (int) offsetY * 2 / 3, 0, DensityUtils.dip2px(getContext(), 20) + (int) offsetY / 8);

            }
            zoomView.setScaleX(scale);
            zoomView.setScaleY(scale);
            zoomView.setLayoutParams(layoutParams);
        } else {
            ViewGroup.LayoutParams layoutParams = zoomView.getLayoutParams();
            if (layoutParams == null) {
                layoutParams = new ViewGroup.LayoutParams(100, 100);//构造一个LayoutParams
            }
            layoutParams.width = (int) (zoomWidth * scale);
            layoutParams.height = (int) (height + offsetY / 2);
            // Other targets shift by the full offset: offsetY 50 gives a top margin of 50 and a
            // bottom margin of 20 dp plus 50.
            if (layoutParams instanceof ViewGroup.MarginLayoutParams) {

                ((ViewGroup.MarginLayoutParams) layoutParams).setMargins(0, (int) offsetY, 0, DensityUtils.dip2px(getContext(), 20) + (int) offsetY);

            }
            zoomView.setScaleX(scale);
            zoomView.setScaleY(scale);
            zoomView.setLayoutParams(layoutParams);
        }


    }

}
