/*
 * Animates a scroll position over time, either as a fixed-duration scroll shaped by an
 * interpolator or as a velocity-driven fling whose distance and duration come from a spline model.
 * A caller starts a run with startScroll or fling, then calls computeScrollOffset once per frame
 * and reads getCurrY. All run state (mode, start and final coordinates, start time, duration,
 * bounds) sits in shared fields that each start call overwrites, so only one run is live at a
 * time. A static table built once at class load gives the fling's distance-versus-time curve. With
 * flywheel on, a new fling can add the velocity of a fling still in progress.
 */
package com.garneren.lib.widget.dialog.bottompicker.widget;

import android.content.Context;
import android.view.ViewConfiguration;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;

public class FlingScroller {
    /**
     * About ln(0.75)/ln(0.9) ≈ 2.7305, so decelMinusOne in the spline helpers is ≈ 1.7305. That
     * gives a distance exponent of ≈ 1.578 and a duration exponent of ≈ 0.578.
     */
    private static float DECELERATION_RATE = (float) (Math.log(0.75) / Math.log(0.9));
    private static float ALPHA = 800;
    private static float START_TENSION = 0.4f;
    private static float END_TENSION = 1.0f - START_TENSION;
    private static final int NB_SAMPLES = 100;
    /**
     * Entry i is the fraction of the total fling distance covered after the fraction i/100 of the
     * fling duration. The static block fills it, and computeScrollOffset reads it in fling mode.
     */
    private static final float[] SPLINE_POSITION = new float[NB_SAMPLES + 1];
    private static float VISCOUS_FLUID_SCALE = 8.0f;
    private static float VISCOUS_FLUID_NORMALIZE = 1.0f;
    /**
     * Maps a time fraction 0..1 to a progress fraction 0..1. After scaling by 8, the first eighth
     * of the range follows x - (1 - e^-x) and the rest rises exponentially toward 1 from e^-1.
     * Both branches give e^-1 at a scaled x of 1, so the curve has no jump there. The final
     * multiply makes an input of 1 return 1.
     */
    static float viscousFluid(float x) {
        x *= VISCOUS_FLUID_SCALE;
        if (x < 1.0f) {
            x -= (1.0f - (float)Math.exp(-x));
        } else {
            float start = 0.36787944117f;   // 1/e == exp(-1)
            x = 1.0f - (float)Math.exp(1.0f - x);
            x = start + x * (1.0f - start);
        }
        x *= VISCOUS_FLUID_NORMALIZE;
        return x;
    }
    static {
        // x_min is not reset between samples. Alpha grows with i and tx rises with x, so each root
        // lies above the previous one and the old lower bound still holds.
        float x_min = 0.0f;
        for (int i = 0; i <= NB_SAMPLES; i++) {
            final float alpha = (float) i / NB_SAMPLES;
            float x_max = 1.0f;
            float x, tx, coef;
            // Bisects x inside [x_min, 1] until the time curve tx is within 1e-5 of alpha. The
            // distance curve coef + x³ is then sampled at that x.
            while (true) {
                x = x_min + (x_max - x_min) / 2.0f;
                coef = 3.0f * x * (1.0f - x);
                tx = coef * ((1.0f - x) * START_TENSION + END_TENSION * x) + x * x * x;
                if (Math.abs(tx - alpha) < 1E-5) break;
                if (tx > alpha) x_max = x;
                else x_min = x;
            }
            SPLINE_POSITION[i] = coef + x * x * x;
        }
        // Forced to exactly 1 so that a fling covers its full distance whatever the bisection
        // tolerance left behind.
        SPLINE_POSITION[NB_SAMPLES] = 1.0f;
        // Evaluated while the normalize factor is still 1. viscousFluid(1) gives ≈ 0.99942, so the
        // factor becomes ≈ 1.00058, and from then on viscousFluid(1) returns 1.
        VISCOUS_FLUID_NORMALIZE = 1.0f / viscousFluid(1.0f);
    }

    private boolean mFinished = true;
    private Interpolator mInterpolator;
    private int mDuration;

    private int minX;
    private int maxX;
    private int minY;
    private int maxY;

    private final static int SCROLL_MODE = 0;
    private final static int FLING_MODE = 1;
    private int mMode;

    private float mDeltaX;
    private float mDeltaY;

    private float durationReciprocal;
    private long mStartTime;
    private float deceleration;
    private final float physicalCoeff;
    private int startX;
    private int startY;
    private int currX;
    private int currY;
    private int finalX;
    private int finalY;
    private float startVelocity;
    private boolean flywheel;

    public FlingScroller(Context context, Interpolator interpolator) {
        this(context, interpolator, true);
    }

    public FlingScroller(Context context, Interpolator interpolator, boolean flywheel) {
        mInterpolator = interpolator;
        // Density times 160 becomes physicalCoeff. It feeds only deceleration, which only
        // getCurrVelocity uses. Fling distance and duration do not depend on it.
        final float ppi = context.getResources().getDisplayMetrics().density * 160.0f;
        physicalCoeff = ppi;
        deceleration = computeDeceleration(ViewConfiguration.getScrollFriction());

        this.flywheel = flywheel;
    }

    private float computeDeceleration(float friction) {
        return physicalCoeff * 386.0878f * friction;
    }

    public final boolean isFinished() {
        return mFinished;
    }

    public final void forceFinished(boolean finished) {
        mFinished = finished;
    }

    public final int getCurrY() {
        return currY;
    }
    public float getCurrVelocity() {
        return startVelocity - deceleration * timePassed() / 2000.0f;
    }
    public final int getStartY() {
        return startY;
    }
    public final int getFinalY() {
        return finalY;
    }
    /**
     * Returns false only when the scroller was already finished. The call that reaches the end
     * snaps to the final position, marks the run finished and still returns true, so the caller
     * gets that last position before polling stops.
     */
    public boolean computeScrollOffset() {
        if (mFinished) {
            return false;
        }
        int timePassed = (int)(AnimationUtils.currentAnimationTimeMillis() - mStartTime);
        if (timePassed < mDuration) {
            switch (mMode) {
                case SCROLL_MODE:
                    // Scroll mode passes the elapsed fraction through the interpolator, or through
                    // viscousFluid when the interpolator is null. The result is not clamped to any
                    // bounds.
                    final float sc = timePassed * durationReciprocal;
                    final float x = mInterpolator == null
                            ? viscousFluid(sc)
                            : mInterpolator.getInterpolation(sc);
                    currX = startX + Math.round(x * mDeltaX);
                    currY = startY + Math.round(x * mDeltaY);
                    break;
                case FLING_MODE:
                    // Here timePassed < mDuration, so t < 1, index is at most 99, and index + 1
                    // stays inside the table. For example, t = 0.255 gives index 25 and a point
                    // halfway between entries 25 and 26.
                    final float t = timePassed / (float)mDuration;
                    final int index = (int)(NB_SAMPLES * t);
                    final float t_inf = index / (float)NB_SAMPLES;
                    final float t_sup = (index + 1) / (float)NB_SAMPLES;
                    final float d_inf = SPLINE_POSITION[index];
                    final float d_sup = SPLINE_POSITION[index + 1];
                    final float distanceCoef = d_inf + (t - t_inf) / (t_sup - t_inf) * (d_sup - d_inf);
                    // Each coordinate is clamped to the bounds given to fling. The run can end
                    // before its duration once both coordinates equal their final values.
                    currX = startX + Math.round(distanceCoef * (finalX - startX));
                    currX = Math.min(currX, maxX);
                    currX = Math.max(currX, minX);
                    currY = startY + Math.round(distanceCoef * (finalY - startY));
                    currY = Math.min(currY, maxY);
                    currY = Math.max(currY, minY);
                    if (currX == finalX && currY == finalY) {
                        mFinished = true;
                    }
                    break;
            }
        } else {
            currX = finalX;
            currY = finalY;
            mFinished = true;
        }
        return true;
    }
    /**
     * Final position is start plus delta. With a duration of zero or less, the first
     * computeScrollOffset call jumps straight to the end.
     */
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        mMode = SCROLL_MODE;
        mFinished = false;
        mDuration = duration;
        mStartTime = AnimationUtils.currentAnimationTimeMillis();
        this.startX = startX;
        this.startY = startY;
        finalX = startX + dx;
        finalY = startY + dy;
        mDeltaX = dx;
        mDeltaY = dy;
        durationReciprocal = 1.0f / mDuration;
    }
    /**
     * Speed sets the distance and duration; the velocity components set only the direction. For
     * example, a speed of 2000 gives 0.4·2000/800 = 1, so l = 0, the distance is 800 px and the
     * duration is 1000 ms. A speed of 4000 gives about 2388 px over about 1493 ms.
     */
    public void fling(int startX, int startY, int velocityX, int velocityY, int minX, int maxX,
            int minY, int maxY) {
        // Continue a scroll or fling in progress
        if (flywheel && !mFinished) {
            // The running fling's current speed is split along its previous direction of travel.
            // It is added to the new velocity only when the signs agree on both axes.
            float oldVel = getCurrVelocity();
            float dx = (finalX - this.startX);
            float dy = (finalY - this.startY);
            float hyp = (float) Math.sqrt(dx * dx + dy * dy);
            float ndx = dx / hyp;
            float ndy = dy / hyp;
            float oldVelocityX = ndx * oldVel;
            float oldVelocityY = ndy * oldVel;
            if (Math.signum(velocityX) == Math.signum(oldVelocityX) &&
                    Math.signum(velocityY) == Math.signum(oldVelocityY)) {
                velocityX += oldVelocityX;
                velocityY += oldVelocityY;
            }
        }

        mMode = FLING_MODE;
        mFinished = false;

        float velocity = (float) Math.sqrt(velocityX * velocityX + velocityY * velocityY);
        startVelocity = velocity;
        mDuration = getSplineFlingDuration(velocity);
        mStartTime = AnimationUtils.currentAnimationTimeMillis();
        this.startX = startX;
        this.startY = startY;

        // Unit direction vector. The total distance is truncated to an int before it is split
        // between the axes.
        float coeffX = velocity == 0 ? 1.0f : velocityX / velocity;
        float coeffY = velocity == 0 ? 1.0f : velocityY / velocity;

        double totalDistance = getSplineFlingDistance(velocity);
        int distance = (int) totalDistance;

        this.minX = minX;
        this.maxX = maxX;
        this.minY = minY;
        this.maxY = maxY;

        // The target is pinned to the bounds as well, so a fling toward a wall ends at the wall.
        finalX = startX + Math.round(distance * coeffX);
        // Pin to minX <= finalX <= maxX
        finalX = Math.min(finalX, this.maxX);
        finalX = Math.max(finalX, this.minX);

        finalY = startY + Math.round(distance * coeffY);
        // Pin to minY <= finalY <= maxY
        finalY = Math.min(finalY, this.maxY);
        finalY = Math.max(finalY, this.minY);
    }
    public int timePassed() {
        return (int)(AnimationUtils.currentAnimationTimeMillis() - mStartTime);
    }
    /**
     * l = ln(0.4·v/800). The fling distance is 800·e^(l·2.7305/1.7305) px and the duration is
     * 1000·e^(l/1.7305) ms.
     */
    private double getSplineDeceleration(float velocity) {
        return Math.log(START_TENSION * velocity / ALPHA);
    }
    private double getSplineFlingDistance(float velocity) {
        final double l = getSplineDeceleration(velocity);
        final double decelMinusOne = DECELERATION_RATE - 1.0;
        return ALPHA * Math.exp(DECELERATION_RATE / decelMinusOne * l);
    }
    private int getSplineFlingDuration(float velocity) {
        final double l = getSplineDeceleration(velocity);
        final double decelMinusOne = DECELERATION_RATE - 1.0;
        return (int) (1000.0 * Math.exp(l / decelMinusOne));
    }
}
