/*
 * Draws a bus route as a horizontally scrolling row of equal-width station columns: a route line
 * with colored traffic segments, bus icons placed by each station's progress, station markers, a
 * number, the name stacked one character per row, and an optional metro icon. setBusLineData
 * copies the stations and computes the content height from the longest name. onMeasure then sizes
 * the width as one column per station. onDraw lays everything out and writes each station's hit
 * bounds, which handleTap later tests, so taps only work after a draw. dispatchTouchEvent decides
 * when a horizontal drag starts; onTouchEvent scrolls, flings or bounces back through the shared
 * OverScroller, whose positions computeScroll applies frame by frame.
 */
package com.garneren.lib.widget.busline;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.OverScroller;

import com.garneren.lib.base.util.DensityUtils;
import com.garneren.lib.widget.nt.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 公交线路图
 */
public class BusLineView extends View {
    /**
     * Width of one station column in px, twice the bus icon width by default; measured width and
     * every x position are multiples of it.
     */
    private int stationWidth;
    /**
     * Last touch position; onTouchEvent moves mDownX after each scroll step, so each drag step
     * scrolls only by the newest finger movement.
     */
    private float mDownX;
    private float mDownY;
    /**
     * Both derived from density in init, e.g. density 3 gives spacing 18px and smallSpacing 6px.
     */
    private int spacing;
    private int smallSpacing;
    /**
     * Owned by the view: setBusLineData copies entries in, and onDraw writes each station's
     * bounds.
     */
    private List<BusStation> stations = new ArrayList<>();

    // 公交线路线颜色: #4A63BA
    private int lineColor;
    // #C0C0C0
    private int inactiveLineColor;

    // 选中站点文字颜色: #FF6658
    private int selectedColor;
    private int textColor;
    // #F41C0D
    private int stateErrorColor;
    // #FFAC00
    private int stateWarningColor;
    // #00BD00
    private int stateOkColor;


    private int nameColor;
    /**
     * Scratch rect reused for every text measurement in onDraw.
     */
    private Rect textBounds;
    private RectF busBounds;
    /**
     * Where the location pin over the selected station is drawn.
     */
    private RectF locationBounds;
    private float textSize;
    private float selectedNameTextSize;
    private float nameTextSize;
    private Paint linePaint;
    private float mStrokeWidth;
    private Paint textPaint;
    /**
     * Content height without padding, from calculateContentHeight; onMeasure adds vertical padding
     * to it.
     */
    private int mHeight;
    /**
     * onDraw reads every one of these drawables through BitmapDrawable.getBitmap, so replacements
     * passed to the setters need to be BitmapDrawable instances.
     */
    private Drawable busDrawable;
    private Drawable busSmallDrawable;
    private Drawable currentPositionDrawable;
    private Drawable circleDrawable;
    private Drawable currentLocationDrawable;
    private Drawable metroDrawable;
    /**
     * Shared by fling, bounce-back and tap centering; computeScroll applies its positions.
     */
    private OverScroller mScroller;
    private int mTouchSlop;
    /**
     * Set by dispatchTouchEvent once a move is mostly horizontal and past the touch slop; cleared
     * on up or cancel.
     */
    private boolean dragging;
    /**
     * Five times the system minimum, so only fast releases fling and slower ones fall through to
     * bounce-back or tap handling.
     */
    private int mMinimumFlingVelocity;
    /**
     * Obtained lazily in trackVelocity and released by recycleVelocityTracker in the fling branch.
     */
    private VelocityTracker mVelocityTracker;
    private OnBusStationClickListener stationClickListener;

    public BusLineView(Context context) {
        super(context);
        init(context);
    }

    public BusLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BusLineView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Shared by all constructors; drawables are loaded before stationWidth is derived from the bus
     * icon, and text sizes use system font scale.
     */
    private void init(Context context) {
        mScroller = new OverScroller(context);
        final ViewConfiguration configuration = ViewConfiguration.get(context);
        mTouchSlop = configuration.getScaledTouchSlop();
        mMinimumFlingVelocity = configuration.getScaledMinimumFlingVelocity() * 5;
        busDrawable = getResources().getDrawable(R.drawable.ic_directions_bus);
        busSmallDrawable = getResources().getDrawable(R.drawable.ic_directions_bus);
        currentPositionDrawable = getResources().getDrawable(R.drawable.ic_circle_current_directing);
        circleDrawable = getResources().getDrawable(R.drawable.ic_circle_directing);
        currentLocationDrawable = getResources().getDrawable(R.drawable.ic_current_loaction);
        metroDrawable = getResources().getDrawable(R.drawable.ic_railway);
        // Shift left by one doubles the value, e.g. a 24px bus icon gives 48px columns.
        stationWidth = busDrawable.getIntrinsicWidth() << 1;
        float density = getResources().getDisplayMetrics().density;
        spacing = (int) (6 * density);
        smallSpacing = (int) (2 * density);
        linePaint = new Paint();
        mStrokeWidth = 6 * density;
        linePaint.setStrokeWidth(mStrokeWidth);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setAntiAlias(true);
        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        lineColor = Color.parseColor("#4A63BA");
        inactiveLineColor = Color.parseColor("#C0C0C0");
        selectedColor = Color.parseColor("#FF6658");
        stateErrorColor = Color.parseColor("#F41C0D");
        stateWarningColor = Color.parseColor("#FFAC00");
        stateOkColor = Color.parseColor("#00BD00");
        textColor = Color.parseColor("#6A6A6A");
        nameColor = Color.parseColor("#6A6A6A");
        textBounds = new Rect();
        busBounds = new RectF();
        locationBounds = new RectF();
        textSize = spToPx(12);
        nameTextSize = spToPx(14);
        selectedNameTextSize = spToPx(14);
    }

    /**
     * Clears first, so null leaves the view with no stations; it then returns without recomputing
     * the height or requesting layout.
     */
    public void setBusLineData(List<BusStation> stations) {
        this.stations.clear();
        if (stations == null) {
            return;
        }
        // Only the list is copied; the BusStation objects are shared with the caller, and onDraw
        // writes their bounds.
        this.stations.addAll(stations);
        // Must run before requestLayout because onMeasure reads mHeight.
        mHeight = calculateContentHeight();
        // The measured size follows the stations, so data set after layout needs a new one.
        requestLayout();
        postInvalidate();
    }

    /**
     * Sums the same vertical stack onDraw uses: top spacing, bus icon, spacing, marker, spacing,
     * number height, gap, the longest name's characters, metro icon, and two bottom spacings. The
     * longest name by character count wins, with the first one kept on ties because the comparison
     * is strict.
     */
    private int calculateContentHeight() {
        // 寻找名称最长的站点
        BusStation selectedStation = null;
        int maxLength = 0;
        for (BusStation station : stations) {
            int length = station.name.length();
            if (length > maxLength) {
                maxLength = length;
                selectedStation = station;
            }
        }
        // Fallback when the list is empty or every name is empty, e.g. 500px at density 2.
        int heightDp = 250;
        int height = (int) (heightDp * getResources().getDisplayMetrics().density);
        if (selectedStation != null) {
            Rect bounds = new Rect();
            Paint paint = new Paint();
            paint.setTextSize(selectedNameTextSize);
            int extraSpaceBetweenLine = smallSpacing;
            int count = selectedStation.name.length();
            int textHeight = 0;
            // Names are drawn vertically, one glyph per row, so each glyph's own height plus
            // smallSpacing is added, e.g. three 40px glyphs with a 4px gap give 132.
            for (int i = 0; i < count; i++) {
                String c = String.valueOf(selectedStation.name.charAt(i));
                measureText(c, bounds, paint);
                textHeight += bounds.height() + extraSpaceBetweenLine;
            }
            paint.setTextSize(textSize);
            // A single digit measures the height of the station number row.
            measureText("1", bounds, paint);
            int topSpace = spacing;
            int bottomSpace = spacing;
            int afterFirstSpace = spacing;
            int beforeSecondSpace = spacing;
            height = topSpace
                    + busDrawable.getIntrinsicHeight()
                    + afterFirstSpace
                    + currentPositionDrawable.getIntrinsicHeight()
                    + beforeSecondSpace
                    + bounds.height()
                    + extraSpaceBetweenLine
                    + textHeight
                    + metroDrawable.getIntrinsicHeight()
                    + bottomSpace
                    + spacing;
        }
        return height;
    }

    /**
     * Only widens columns; a value at or below the current width is ignored, and the change shows
     * at the next measure and draw.
     */
    public void setBusStationWidth(int width) {
        if (width > stationWidth) {
            stationWidth = width;
        }
    }

    /**
     * Resets the column width to twice the new icon width, discarding a wider width from
     * setBusStationWidth, so set the drawable first and the width after it.
     */
    public void setBusDrawable(Drawable busDrawable) {
        this.busDrawable = busDrawable;
        stationWidth = busDrawable.getIntrinsicWidth() << 1;
    }

    public void setBusSmallDrawable(Drawable busSmallDrawable) {
        this.busSmallDrawable = busSmallDrawable;
    }

    /**
     * These setters only store the drawable; the change shows on the next draw, and height
     * calculations see new sizes only when setBusLineData runs again.
     */
    public void setCurrentPositionDrawable(Drawable currentPositionDrawable) {
        this.currentPositionDrawable = currentPositionDrawable;
    }

    public void setCurrentLocationDrawable(Drawable currentLocationDrawable) {
        this.currentLocationDrawable = currentLocationDrawable;
    }

    public void setMetroStationDrawable(Drawable metroStationDrawable) {
        this.metroDrawable = metroStationDrawable;
    }

    public void setOnBusStationClickListener(
            OnBusStationClickListener stationClickListener) {
        this.stationClickListener = stationClickListener;
    }

    /**
     * Forms the animation loop: while the scroller still runs, each frame scrolls to its current
     * position and invalidates to get the next frame.
     */
    @Override
    public void computeScroll() {
        super.computeScroll();
        // 先判断mScroller滚动是否完成
        if (mScroller.computeScrollOffset()) {
            // 这里调用View的scrollTo()完成实际的滚动
            scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
            invalidate();
        }
    }

    /**
     * Runs before onTouchEvent for each event. With slop 24, a move of dx 30, dy 10 starts a drag,
     * but dx 30, dy 40 does not, leaving vertical gestures to the parent.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // While an animation runs the old down position is kept here; onTouchEvent still
            // resets mDownX.
            if (!mScroller.isFinished()) {
                return super.dispatchTouchEvent(ev);
            }
            mDownX = ev.getX();
            mDownY = ev.getY();
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            float x = ev.getX();
            float y = ev.getY();
            float deltaX = x - mDownX;
            float deltaY = y - mDownY;
            if (!dragging && Math.abs(deltaX) > Math.abs(deltaY) && Math.abs(deltaX) > mTouchSlop) {
                dragging = true;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Every event feeds the velocity tracker first, so getScrollVelocity always has one to read.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        trackVelocity(ev);
        switch (ev.getAction()) {
            // Returning true on down keeps the rest of the gesture coming here; aborting a running
            // animation lets a finger stop a fling.
            case MotionEvent.ACTION_DOWN:
                if (!dragging && !mScroller.isFinished()) {
                    mScroller.abortAnimation();
                }
                mDownX = ev.getX();
                return true;
            case MotionEvent.ACTION_MOVE:
                // Before a drag is recognised, moves do not scroll.
                if (!dragging) {
                    return super.onTouchEvent(ev);
                }
                if (!mScroller.isFinished()) {
                    mScroller.abortAnimation();
                }
                float x = ev.getX();
                // Finger moving left by 10px raises scrollX by 10, moving the content left with
                // it.
                scrollBy((int) (mDownX - x), 0);
                mDownX = x;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                float velocity = getScrollVelocity();
                Rect visibleBounds = new Rect();
                // The view measures itself to the full content width, so the visible part inside
                // its parent serves as the viewport.
                getLocalVisibleRect(visibleBounds);
                int scrollX = getScrollX();
                if (Math.abs(velocity) > mMinimumFlingVelocity) {
                    if (!mScroller.isFinished()) {
                        mScroller.abortAnimation();
                    }
                    // Velocity is negated so a leftward swipe (negative x velocity) increases
                    // scrollX; the range is 0 to content minus viewport, with half a viewport of
                    // horizontal overscroll.
                    mScroller.fling(getScrollX(), 0,
                            (int) -velocity, 0,
                            0, getWidth() - visibleBounds.width(),
                            0, 0, visibleBounds.width() / 2, 0);
                    invalidate();
                    dragging = false;
                    recycleVelocityTracker();
                    break;
                }
                // How far the view is scrolled past its right end, e.g. width 1000, viewport 400,
                // scrollX 700 gives 100, animated back over 200 ms.
                int free = visibleBounds.width() + scrollX - getWidth();
                if (scrollX < 0) {
                    // Past the left edge, e.g. scrollX -50, it animates back to 0 over 100 ms;
                    // durations are twice the distance in ms.
                    mScroller.startScroll(scrollX, 0, -scrollX, 0, -scrollX * 2);
                    invalidate();
                } else if (free > 0) {
                    mScroller.startScroll(scrollX, 0, -free, 0, free * 2);
                    invalidate();
                } else {
                    // A tap is handled only when the finger lifted, the gesture never became a
                    // drag and no bounce-back started; a cancel taken by a parent is no tap.
                    if (!dragging && ev.getAction() == MotionEvent.ACTION_UP) {
                        handleTap(ev, visibleBounds.width());
                    }
                }
                dragging = false;
                break;
        }
        return super.onTouchEvent(ev);
    }

    /**
     * Hit-tests in content coordinates by adding the scroll offset to the touch point, taking the
     * first station whose bounds contain it and that is not already selected. It then scrolls so
     * the station centre sits one column left of the viewport's right edge, e.g. viewport 400,
     * column 80, centre 1000, scrollX 500 gives diff -180 and scrollX 680.
     */
    private void handleTap(MotionEvent ev, int contentWidth) {
        float x = ev.getX();
        float y = ev.getY();
        BusStation selectedStation = null;
        for (BusStation station : stations) {
            if (station.bounds != null && station.bounds.contains(x + getScrollX(), y + getScrollY())) {
                if (!station.selected) {
                    selectedStation = station;
                    break;
                }
            }
        }
        if (selectedStation != null) {
            BusStation firstStation = stations.get(0);
            int diff = (int) (contentWidth - stationWidth - selectedStation.bounds.centerX() + getScrollX());
            // Clamps the target scrollX to 0 on the left and to width minus viewport on the right,
            // e.g. width 1000 turns the 680 above into 600.
            if (getScrollX() - diff < 0) {
                diff = getScrollX();
            } else if (getScrollX() + contentWidth - diff > getWidth()) {
                diff = getScrollX() + contentWidth - getWidth();
            }
            mScroller.startScroll(getScrollX(), 0, -diff, 0, Math.abs(diff) * 2);
            invalidate();
            // The listener is told while the scroll animation has only started; handleTap itself
            // never marks the station selected.
            if (stationClickListener != null) {
                stationClickListener.onBusStationClick(this, selectedStation);
            }
        }
    }

    private void trackVelocity(MotionEvent event) {
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(event);
    }

    private void recycleVelocityTracker() {
        if (mVelocityTracker != null) {
            mVelocityTracker.recycle();
            mVelocityTracker = null;
        }
    }

    /**
     * Units of 1000 give pixels per second, the same scale mMinimumFlingVelocity uses.
     */
    private float getScrollVelocity() {
        final VelocityTracker velocityTracker = mVelocityTracker;
        velocityTracker.computeCurrentVelocity(1000);
        return velocityTracker.getXVelocity();
    }

    /**
     * Receives this view and the tapped station.
     */
    public interface OnBusStationClickListener {
        /** 点击回调 */
        void onBusStationClick(View v, BusStation busStation);
    }

    /**
     * Width is one column per station plus horizontal padding, e.g. 10 stations of 96px give
     * 960px.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(stationWidth * stations.size() + getPaddingLeft() + getPaddingRight(), mHeight + getPaddingTop() + getPaddingBottom());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (stations.size() == 0) {
            return;
        }
        // Not the view padding: the large bus icon's top offset.
        int paddingTop = spacing;
        float startLeft = getPaddingLeft() + stationWidth / 2;
        // y of the route line, through the middle of the marker row.
        float startTop = getPaddingTop()
                + busDrawable.getIntrinsicHeight()
                + spacing
                + spacing
                + (currentPositionDrawable.getIntrinsicHeight() >> 1);
        int busWidth = busDrawable.getIntrinsicWidth();
        int busHalfWidth = busWidth >> 1;
        int halfStationWidth = currentPositionDrawable.getIntrinsicWidth() >> 1;

        // 查找是否有选中站点
        boolean hasPass = false;
        for (BusStation station : stations) {
            if (station.selected) {
                hasPass = true;
                break;
            }
        }
        linePaint.setColor(lineColor);
        // Base line from the first column centre to the last; segments are drawn over it.
        canvas.drawLine(startLeft, startTop, stations.size() * stationWidth - (stationWidth / 2), startTop, linePaint);
        // A segment whose state is not 0, 1 or 2 keeps whatever color the paint last had.
        linePaint.setColor(inactiveLineColor);
        // 选中站点之前最后一个有车的站点；选中站点进度为0时取选中站点
        BusStation foundStation = null;
        for (BusStation station : stations) {
            if (!station.selected) {
                if (station.progress >= 0) {
                    foundStation = station;
                }
                continue;
            }
            if (station.progress == 0) {
                foundStation = station;
            }
            break;
        }
        int stationsCount = stations.size();
        for (int i = 0; i < stationsCount; i++) {
            BusStation station = stations.get(i);
            // Bounds are created here, so before the first draw handleTap finds no station to hit.
            if (station.bounds == null) {
                station.bounds = new RectF();
            }
            float startX = startLeft + i * stationWidth;
            int segmentsLength = station.segments != null ? station.segments.length : 0;
            for (int j = 0; j < segmentsLength; j++) {
                BusStation.StationSegment segment = station.segments[j];
                // Ratios are fractions of a column from its centre, e.g. column 100, startRatio
                // 0.5, ratio 0.5 draws to the next centre.
                float startSegment = stationWidth * segment.startRatio;
                switch (segment.state) {
                    case 0:
                        linePaint.setColor(stateOkColor);
                        break;
                    case 1:
                        linePaint.setColor(stateWarningColor);
                        break;
                    case 2:
                        linePaint.setColor(stateErrorColor);
                        break;
                }
                float start = startX + startSegment;
                float segmentWidth = stationWidth * segment.ratio;
                canvas.drawLine(start, startTop,
                        start + segmentWidth,
                        startTop,
                        linePaint);
            }

            // Negative progress means no bus; 0 to 100 moves the icon from this centre toward the
            // next, e.g. 50 on 100px shifts it 50px.
            if (station.progress >= 0) {
                float progressWidth = stationWidth * (station.progress / 100f);
                busBounds.top = spacing;
                busBounds.left = startX + progressWidth;
                busBounds.bottom = busBounds.top + busDrawable.getIntrinsicHeight();
                busBounds.right = busBounds.left + busDrawable.getIntrinsicWidth();
                if (foundStation == station) {
                    Bitmap busBitmap = ((BitmapDrawable) busDrawable).getBitmap();
                    canvas.drawBitmap(busBitmap, startX - busHalfWidth + progressWidth, paddingTop, null);
                } else {
                    Bitmap busSmallBitmap = ((BitmapDrawable) busSmallDrawable).getBitmap();
                    // The small icon's bottom edge lines up with the large icon's bottom edge.
                    canvas.drawBitmap(busSmallBitmap, startX - (busSmallDrawable.getIntrinsicWidth() >> 1) + progressWidth, busDrawable.getIntrinsicHeight() + spacing - busSmallDrawable.getIntrinsicHeight(), null);
                }
            }

            int stationTop = spacing + busDrawable.getIntrinsicHeight() + spacing;
            station.bounds.top = stationTop;
            // Selected stations get the current-position marker with the location pin smallSpacing
            // above it.
            if (station.selected) {
                locationBounds.top = stationTop - currentLocationDrawable.getIntrinsicHeight() - smallSpacing;
                locationBounds.left = startX - (currentLocationDrawable.getIntrinsicWidth() >> 1);
                locationBounds.bottom = stationTop - smallSpacing;
                locationBounds.right = startX + (currentLocationDrawable.getIntrinsicWidth() >> 1);
                Bitmap circleBitmap = ((BitmapDrawable) currentPositionDrawable).getBitmap();
                canvas.drawBitmap(circleBitmap, startX - halfStationWidth, stationTop, null);
                Bitmap locationBitmap = ((BitmapDrawable) currentLocationDrawable).getBitmap();
                canvas.drawBitmap(locationBitmap, locationBounds.left, locationBounds.top, null);
            } else {
                linePaint.setColor(lineColor);
                Bitmap stationBitmap = ((BitmapDrawable) circleDrawable).getBitmap();
                canvas.drawBitmap(stationBitmap, startX - circleDrawable.getIntrinsicWidth() / 2, stationTop - mStrokeWidth / 2 + circleDrawable.getIntrinsicWidth() / 2 + DensityUtils.dp2px(1.4f), null);
                linePaint.setStyle(Paint.Style.STROKE);
            }
            // The number row begins two spacings below the marker row.
            int textTop = stationTop + (currentPositionDrawable.getIntrinsicHeight() + spacing + spacing);
            String stationNumberText = String.valueOf(i + 1);
            textPaint.setColor(station.selected ? selectedColor : textColor);
            textPaint.setTextSize(textSize);
            measureText(stationNumberText, textBounds, textPaint);
            // Centred on the column and vertically within a band two spacings high.
            canvas.drawText(stationNumberText, startX - (textBounds.width() >> 1), textTop + (spacing + spacing - textBounds.height()) / 2, textPaint);
            textPaint.setColor(station.selected ? selectedColor : nameColor);
            textPaint.setTextSize(station.selected ? selectedNameTextSize : nameTextSize);
            // Baseline of the first name glyph; each glyph advances by its own height plus
            // smallSpacing, matching calculateContentHeight.
            int s = textTop + (textBounds.height() + spacing + spacing);
            int count = station.name.length();
            for (int t = 0; t < count; t++) {
                String c = String.valueOf(station.name.charAt(t));
                measureText(c, textBounds, textPaint);
                canvas.drawText(c, startX - (textBounds.width() >> 1), s, textPaint);
                s += textBounds.height() + smallSpacing;
            }
            // A full column centred on startX; vertically it runs from the marker row to just
            // below the name, so the bus row above is not tappable.
            station.bounds.left = startX + stationWidth / 2 - stationWidth;
            station.bounds.right = station.bounds.left + stationWidth;
            if (station.hasMetro) {
                Bitmap metroBitmap = ((BitmapDrawable) metroDrawable).getBitmap();
                // Placed relative to the last name glyph's measured height.
                canvas.drawBitmap(metroBitmap, startX - (metroDrawable.getIntrinsicWidth() >> 1), s - textBounds.height() + smallSpacing, null);
            }
            station.bounds.bottom = s + smallSpacing;
        }
    }

    /**
     * getTextBounds gives tight glyph bounds, so heights vary per character.
     */
    private void measureText(String text, Rect bounds, Paint paint) {
        paint.getTextBounds(text, 0, text.length(), bounds);
    }

    /**
     * sp转px
     */
    public static int spToPx(float spValue) {
        // Uses system resources rather than the view's context; adding 0.5 rounds, e.g. 12sp at
        // scale 2.625 gives 32.
        final float fontScale = Resources.getSystem().getDisplayMetrics().scaledDensity;
        return (int) (spValue * fontScale + 0.5f);
    }
}
