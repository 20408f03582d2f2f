package com.garneren.lib.anydoor;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * Scales horizontal scrolling by speedRatio and reports the unscaled distance as consumed.
 */
public class SpeedRatioLinearLayoutManager extends LinearLayoutManager {

    public SpeedRatioLinearLayoutManager(Context context) {
        super(context);
    }

    public SpeedRatioLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public SpeedRatioLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    private double speedRatio = 1.0;
    private double pendingDx = 0.0;
    public void setSpeedRatio(double r) {
        speedRatio = r;
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        // With a ratio of 0.4, dx 50 asks for 20 px. If the full 20 px moved, 50 is reported as
        // consumed. The fraction lost to truncation is carried into the next call, so small
        // deltas add up and still move the list.
        double exact = speedRatio * dx + pendingDx;
        int scaled = (int) exact;
        pendingDx = exact - scaled;
        int result =  super.scrollHorizontallyBy(scaled, recycler, state);
        if (result == scaled) {
            return dx;
        }
        pendingDx = 0.0;
        return result;
    }

}
