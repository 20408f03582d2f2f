/*
 * Pans between full-width sections laid side by side in this horizontal LinearLayout by scrolling
 * the layout itself: a left grid panel and a center horizontal list, each one screen wide. init
 * creates the sections, commit adds their views and sums totalWidth, and resetScroll parks the
 * view on the center section. dispatchTouchEvent turns finger moves into Scroller steps, leaves
 * moves to the center list while it can still scroll that way, and sets the flag that
 * onInterceptTouchEvent reads. On release settleScroll snaps to a section by thresholds, and
 * computeScroll plays the Scroller out.
 */
package com.garneren.lib.anydoor;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Scroller;

import com.garneren.lib.net.R;
import com.pingan.seriesadapter.ItemTapTouchListener;

import java.util.List;

public class AnyDoorView extends LinearLayout{

    /**
     * Typed RightSection though it holds the center list; it starts one screen in and is the
     * target of resetScroll.
     */
    private RightSection centerSection;
    private LeftSection leftSection;
    /**
     * Typed CenterSection; commit and settleScroll use it only when it is non-null.
     */
    private CenterSection rightSection;
    private View rightView;
    private View leftView;
    /**
     * First argument passed to every section's layout in commit; addLeftSection sets it to 1.
     */
    private float sectionRatio = 0;
    private float offsetY = 0;
    /**
     * Sum of the section widths added by commit; bounds leftward drags at totalWidth minus the
     * screen width.
     */
    private float totalWidth = 0;
    private Scroller scroller;
    private float touchDownX;
    private float lastTouchX;
    private RecyclerView leftRecycler;
    private RecyclerView centerRecycler;
    private ObjectAnimator showAnimator;
    private ObjectAnimator hideAnimator;
    private com.pingan.seriesadapter.core.ItemAdapter leftAdapter;
    private com.pingan.seriesadapter.core.ItemAdapter rightAdapter;
    private com.pingan.seriesadapter.core.ItemAdapter centerAdapter;
    private int touchSlop;
    private boolean intercepting = false;
    /**
     * Shared by every AnyItemView through getImageLoader; it must be set before any item binds,
     * since setImage calls it directly.
     */
    private static ImageLoader imageLoader;

    public static ImageLoader getImageLoader() {
        return imageLoader;
    }

    public static void setImageLoader(ImageLoader imageLoader) {
        AnyDoorView.imageLoader = imageLoader;
    }

    public AnyDoorView(Context context) {
        this(context, null);
    }

    private int currentSection; //1左侧 2中间 3右侧

    public AnyDoorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();

        // The view stays invisible for the 200 ms before the runnable below, while the scroller
        // started by resetScroll slides it toward the center section.
        this.setVisibility(INVISIBLE);

        scroller = new Scroller(getContext());
        setOrientation(HORIZONTAL);
        rightView = View.inflate(getContext(), R.layout.anydoor_right, null);
        leftView = View.inflate(getContext(), R.layout.anydoor_left, null);

        centerRecycler = (RecyclerView) View.inflate(getContext(), R.layout.any_door_horizontal_list, null);
        // commit adds the left view before the center view whatever order these calls run in, so
        // the left panel sits at x 0 and the center list one screen to its right.
        addCenterSection(centerRecycler)
         .addLeftSection(leftView)
        .commit();
        initAnimators();
        initLeftList();
        initCenterList();
        initRightList();
        // Must follow commit, because it scrolls to leftSection.width, which commit's layout call
        // computes.
        resetScroll();
        this.postDelayed(new Runnable() {
            @Override
            public void run() {
                AnyDoorView.this.setVisibility(VISIBLE);
            }
        }, 200);

        initAnimators();
    }

    /**
     * Chooses a snap target from the scroller's final x and the signed drag distance passed in
     * (finger x at release minus x at touch-down, not a true velocity); positive means the finger
     * moved right, toward the left panel. With a 1080 px screen the left panel spans 0 to 1080,
     * revealThreshold is 918 and hideThreshold 162: a rightward drag ending at 950 snaps back to
     * the center start 1080, one ending at 700 opens the left panel at 0; a leftward drag ending
     * at 100 stays left and one ending at 400 returns to the center.
     */
    private void settleScroll(int velocity) {
        // Stops later branches once a target is chosen; if nothing matches, such as finalX exactly
        // 1080 on a rightward drag with no right section, the scroller keeps its current target.
        boolean snapped = false;
        int finalX = scroller.getFinalX();
        if (velocity > 0) {
            if (leftSection != null && !snapped) {
                if (finalX >= leftSection.revealThreshold && finalX < leftSection.end) {
                    centerSection.scrollToStart(scroller);
                    snapped = true;
                } else if (finalX >= leftSection.start && finalX < leftSection.revealThreshold) {
                    leftSection.scrollToStart(scroller);
                    snapped = true;
                    currentSection = 1;
                }
            }
            if (rightSection != null && !snapped) {
                // lowEdge and highEdge come from CenterSection.layout, at 15% and 85% of its width
                // shifted back one screen.
                if (finalX >= rightSection.highEdge) {
                    rightSection.scrollToEdge(scroller, (int) totalWidth);
                    snapped = true;
                } else if (finalX >= centerSection.start && finalX < rightSection.highEdge) {
                    centerSection.scrollToStart(scroller);
                    snapped = true;
                    currentSection = 2;
                }
            }
        } else if (velocity <= 0) {
            if (leftSection != null && !snapped) {
                if (finalX > leftSection.start && finalX <= leftSection.hideThreshold) {
                    leftSection.scrollToStart(scroller);
                    snapped = true;
                    currentSection = 1;
                } else if (finalX > leftSection.hideThreshold && finalX < leftSection.end) {
                    centerSection.scrollToStart(scroller);
                    snapped = true;
                    currentSection = 2;
                }
            }
            if (rightSection != null && !snapped) {
                if (finalX > centerSection.start && finalX <= rightSection.lowEdge) {
                    centerSection.scrollToStart(scroller);
                    snapped = true;
                    currentSection = 2;
                } else if (finalX > rightSection.lowEdge) {
                    rightSection.scrollToEdge(scroller, (int) totalWidth);
                    currentSection = 3;
                    snapped = true;
                }
            }
        }
    }

    private AnyDoorView addLeftSection(View view) {
        return initLeftSection(view, 1f);
    }

    private AnyDoorView initLeftSection(View view, float ratio) {
        leftSection = new LeftSection(getContext(), view);
        sectionRatio = ratio;
        return this;
    }

    private AnyDoorView addCenterSection(View view) {
        centerSection = new RightSection(getContext(), view);
        return this;
    }

    private float velocityX = 0;

    /**
     * Direction -1 asks whether the view can still scroll toward its start, showing content to the
     * left; below API 26 the check goes through ViewCompat.
     */
    public static boolean canScrollLeft(View v) {
        if (android.os.Build.VERSION.SDK_INT < 26) {
            return ViewCompat.canScrollHorizontally(v, -1);
        } else {
            return v.canScrollHorizontally(-1);
        }
    }

    /**
     * Same check toward the end (direction 1), telling whether more content lies to the right.
     */
    public static boolean canScrollRight(View v) {
        if (android.os.Build.VERSION.SDK_INT < 26) {
            return ViewCompat.canScrollHorizontally(v, 1);
        } else {
            return v.canScrollHorizontally(1);
        }
    }

    private void initCenterList() {
        centerAdapter = new com.pingan.seriesadapter.core.ItemAdapter();
        final SpeedRatioLinearLayoutManager layoutManager = new SpeedRatioLinearLayoutManager
            (getContext(), LinearLayoutManager.HORIZONTAL, false);
        // At 0.4 the list moves 40% of the distance RecyclerView asks for, so it drifts slower
        // than the finger.
        layoutManager.setSpeedRatio(0.4);
        centerRecycler.setLayoutManager(layoutManager);
        centerRecycler.setAdapter(centerAdapter);

        // While the list moves, visible items tilt about their left edge by an angle taken from
        // velocityX, the finger speed read in dispatchTouchEvent; when the list goes idle they
        // ease back flat.
        centerRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                super.onScrolled(view, dx, dy);

                // scrollState is kept by onScrollStateChanged below, so tilting happens only
                // during drags and flings.
                if (scrollState != RecyclerView.SCROLL_STATE_IDLE) {
                    int firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
                    // -1 means no item is laid out, as with an empty adapter.
                    if (firstVisiblePosition == -1) {
                        return;
                    }
                    int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
                    while (firstVisiblePosition <= lastVisibleItemPosition) {
                        View itemView = layoutManager.findViewByPosition
                            (firstVisiblePosition++);
                        itemView.setPivotX(0);
                        itemView.setPivotY(itemView.getHeight() / 2);
                        // Speed is capped at 10000 px/s, giving at most 15 degrees: 4000 px/s
                        // gives 6 degrees and 20000 gives 15. During a fling velocityX keeps its
                        // last touch value until the next touch-down resets it to 0.
                        itemView.setRotationY(Math.min(Math.abs(velocityX), 10000) * 15 / 10000);
                    }
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView view, int newState) {
                super.onScrollStateChanged(view, newState);
                scrollState = newState;
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    int pos = layoutManager.findFirstVisibleItemPosition();
                    if (pos == -1) {
                        return;
                    }
                    int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
                    while (pos <= lastVisibleItemPosition) {
                        View itemView = layoutManager.findViewByPosition(pos++);
                        // Each visible item eases its rotation back to 0 over 400 ms.
                        itemView.animate().rotationY(0).setDuration(400).setInterpolator(new DecelerateInterpolator())
                            .start();
                    }
                }
            }
        });

        ItemTapTouchListener listener = new ItemTapTouchListener
            (getContext()) {
            @Override
            public void onItemTap(RecyclerView.ViewHolder holder, int position) {
                // The tapped model is posted rather than run inline, so it runs on the UI thread
                // after the current touch handling; a model that is not Runnable does nothing on
                // tap.
                com.pingan.seriesadapter.core.ItemModel model = (com.pingan.seriesadapter.core.ItemModel) centerAdapter.getItems().get(position);
                if (model instanceof Runnable) {
                    centerRecycler.post((Runnable) model);
                }
            }
        };
        centerRecycler.addOnItemTouchListener(listener);
    }

    /**
     * Last state reported to the center list's scroll listener; starts idle.
     */
    private int scrollState = RecyclerView.SCROLL_STATE_IDLE;
    /**
     * Obtained on touch-down and recycled on up or cancel, so it is null between gestures.
     */
    private VelocityTracker velocityTracker = null;

    /**
     * Both animators fade this whole view over 300 ms: show makes it visible as it starts, hide
     * sets it GONE as it ends, so a hidden view takes no space and receives no touches.
     */
    private void initAnimators() {
        showAnimator = ObjectAnimator.ofFloat(this, "alpha", 0, 1);
        showAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                AnyDoorView.this.setVisibility(VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        showAnimator.setDuration(300);

        hideAnimator = ObjectAnimator.ofFloat(this, "alpha", 1, 0);
        hideAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                AnyDoorView.this.setVisibility(GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        hideAnimator.setDuration(300);
    }

    /**
     * Compares the event's raw screen position with the child's on-screen rectangle from its
     * location and measured size, edges included, so this view's scroll offset doesn't skew the
     * test. A null child or event counts as outside.
     */
    private boolean isTouchInside(View child, MotionEvent ev) {
        if (child == null || ev == null) {
            return false;
        }
        int[] slocation = new int[2];
        child.getLocationOnScreen(slocation);
        int sLeft = slocation[0];
        int sTop = slocation[1];
        int sRight = sLeft + child.getMeasuredWidth();
        int sBottom = sTop + child.getMeasuredHeight();
        float rawY = ev.getRawY();
        float rawX = ev.getRawX();
        if (rawY < sTop || rawY > sBottom) {
            return false;
        } else if (rawX < sLeft || rawX > sRight) {
            return false;
        }
        return true;
    }

    /**
     * Sets the scroll to the center start (the left panel's width), then animates the scroller
     * from its previous target to that start; computeScroll applies the animated positions, so the
     * move shows as a slide and later drags begin from the center.
     */
    private void resetScroll() {
        scrollTo(leftSection.width, 0);
        centerSection.scrollToStart(scroller);
        currentSection = 2;
    }

    /**
     * Loads a URL into an ImageView; AnyItemView uses it for each item's background image.
     */
    public interface ImageLoader {
        void load(ImageView imageView, String url);
    }

    /**
     * On a connectivity or airplane-mode broadcast, asks for a new layout pass only when an active
     * network is connected.
     */
    private BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
            if ((activeNetInfo != null) && activeNetInfo.isConnected()) {
                requestLayout();
            }
        }
    };

    /**
     * Replaces the right adapter's items and redraws every row; rightAdapter is created in
     * initRightList.
     */
    private void setRightData(List<com.pingan.seriesadapter.core.ItemModel> data) {
        rightAdapter.getItems().clear();
        rightAdapter.getItems().addAll(data);
        rightAdapter.notifyDataSetChanged();
    }

    private RecyclerView rightRecycler;

    public void initLeftList() {
        leftRecycler = leftView.findViewById(R.id.left_recycler_view);
        // Four columns; the adapter's span count below is set to match.
        leftRecycler.setLayoutManager(new GridLayoutManager(getContext(), 4));
        leftAdapter = new com.pingan.seriesadapter.core.ItemAdapter();
        leftAdapter.setSpanCount(4);
        leftRecycler.setAdapter(leftAdapter);

        ItemTapTouchListener listener = new ItemTapTouchListener(getContext()) {
            @Override
            public void onItemTap(RecyclerView.ViewHolder holder, int position) {
                com.pingan.seriesadapter.core.ItemModel model = (com.pingan.seriesadapter.core.ItemModel) leftAdapter.getItems().get(position);
                if (model instanceof Runnable) {
                    leftRecycler.post((Runnable) model);
                }
            }
        };
        leftRecycler.addOnItemTouchListener(listener);

        // Tapping the panel background fades this whole view out over 300 ms, and at 280 ms, just
        // before the fade ends, returns the scroll to the center section so the view next shows
        // there.
        leftView.findViewById(R.id.left_bg).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleLeftPanel(false);
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        resetScroll();
                    }
                }, 280);
            }
        });
    }

    public void initRightList() {
        rightRecycler = rightView.findViewById(R.id.recycler_view);
        rightAdapter = new com.pingan.seriesadapter.core.ItemAdapter();
        rightRecycler.setAdapter(rightAdapter);
        // Two rows that scroll sideways.
        GridLayoutManager manager = new GridLayoutManager(getContext(), 2, LinearLayoutManager
            .HORIZONTAL, false);
        rightRecycler.setLayoutManager(manager);
    }

    /**
     * Fades this whole view: true fades in, false fades out to GONE. Cancelling the opposite fade
     * first keeps the two from driving alpha at the same time.
     */
    public void toggleLeftPanel(boolean visible) {
        if (visible) {
            hideAnimator.cancel();
            showAnimator.start();
        } else {
            showAnimator.cancel();
            hideAnimator.start();
        }
    }

    /**
     * Rebuilds the children from the sections present, left then center then right, laying each
     * out with sectionRatio and offsetY, giving it a fixed width equal to its section width with
     * bottom gravity, and adding that width to totalWidth. With a 1080 px screen and ratio 1 the
     * left spans 0 to 1080 and the center 1080 to 2160, so totalWidth is 2160.
     */
    public void commit() {
        this.removeAllViews();
        if (leftSection != null) {
            leftSection.layout(sectionRatio, offsetY);
            totalWidth += leftSection.width;
            LinearLayout.LayoutParams lp = new LayoutParams(leftSection.width, LayoutParams
                .WRAP_CONTENT);
            lp.gravity = Gravity.BOTTOM;
            this.addView(leftSection.view, lp);
        }
        if (centerSection != null) {
            centerSection.layout(sectionRatio, offsetY);
            centerSection.padding = 300;
            totalWidth += centerSection.width;
            LinearLayout.LayoutParams lp = new LayoutParams(centerSection.width, LayoutParams
                .WRAP_CONTENT);
            lp.gravity = Gravity.BOTTOM;
            this.addView(centerSection.view, lp);
        }
        if (rightSection != null) {
            rightSection.layout(sectionRatio, offsetY);
            totalWidth += rightSection.width;
            LinearLayout.LayoutParams lp = new LayoutParams(rightSection.width, LayoutParams
                .WRAP_CONTENT);
            lp.gravity = Gravity.BOTTOM;
            this.addView(rightSection.view, lp);
        }
    }

    /**
     * Called while drawing; applies the scroller's current position and posts another redraw until
     * the animation finishes, which turns each startScroll call into motion.
     */
    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            postInvalidate();
        }
        super.computeScroll();
    }

    private boolean scrolling = false;

    /**
     * Runs before the children see the event: it moves the panel and sets intercepting, then super
     * passes the event on and consults onInterceptTouchEvent, which reads that flag, so the
     * children keep receiving touches unless the panel takes the gesture.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (velocityTracker == null) {
                    velocityTracker = VelocityTracker.obtain();
                } else {
                    velocityTracker.clear();
                }
                velocityTracker.addMovement(ev);
                scrolling = false;
                touchDownX = ev.getX();
                lastTouchX = ev.getX();
                intercepting = false;
                velocityX = 0;
                // Stops any snap in progress; the following moves build on the scroller's final x.
                scroller.abortAnimation();
                break;
            case MotionEvent.ACTION_MOVE:
                velocityTracker.addMovement(ev);
                // Units of 1000 give velocityX in pixels per second.
                velocityTracker.computeCurrentVelocity(1000);
                velocityX = velocityTracker.getXVelocity();

                // Distance since the previous move event, not since touch-down.
                int diff = (int) (ev.getX() - lastTouchX);
                if (Math.abs(diff) > touchSlop) {
                    intercepting = true;
                } else {
                    intercepting = false;
                }
                if (diff > 0) {
                    // When the touch is on the center list and the list can still scroll that way,
                    // the list takes the move: lastTouchX advances by the diff and the panel stays
                    // put.
                    if (isTouchInside(centerRecycler, ev)) {
                        if (!canScrollLeft(centerRecycler)) {
                            intercepting = true;
                        } else {
                            // 列表允许向左滚动
                            intercepting = false;
                            lastTouchX += diff;
                            break;
                        }
                    }
                    // Never scrolls below 0: with finalX 30 and a diff of 50 the step is -30,
                    // landing at 0.
                    if (scroller.getFinalX() > 0) {
                        scroller.startScroll(scroller.getFinalX(), scroller.getFinalY(), -Math.min(diff, scroller.getFinalX()), 0);
                    } else {
                        scroller.setFinalX(0);
                    }
                } else if (diff < 0){
                    if (isTouchInside(centerRecycler, ev)) {
                        if (!canScrollRight(centerRecycler)) {
                            intercepting = true;
                        } else {
                            // 列表允许向右滚动
                            intercepting = false;
                            lastTouchX += diff;
                            break;
                        }
                    }
                    // Keeps the screen's right edge within totalWidth: with a 1080 px screen,
                    // totalWidth 2160 and finalX 1070, a diff of -20 would reach 2170, so finalX
                    // is clamped to 1080.
                    if (scroller.getFinalX() + ScreenUtils.screenWidth() - diff < totalWidth) {
                        scroller.startScroll(scroller.getFinalX(), scroller.getFinalY(), -diff, 0);
                    } else {
                        scroller.setFinalX((int) (totalWidth - ScreenUtils.screenWidth()));
                    }
                }
                lastTouchX = ev.getX();
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The tracker is freed before settling, and the settle uses the total drag
                // distance since touch-down.
                velocityTracker.clear();
                velocityTracker.recycle();
                velocityTracker = null;
                settleScroll((int) (ev.getX() - touchDownX));
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Registers for connectivity and airplane-mode broadcasts; onDetachedFromWindow unregisters,
     * so the two calls must stay paired.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_AIRPLANE_MODE_CHANGED);
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        getContext().registerReceiver(networkReceiver, intentFilter);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        getContext().unregisterReceiver(networkReceiver);
    }

    /**
     * intercepting was set by dispatchTouchEvent for this same event: a move larger than the touch
     * slop, or one the center list can't take, steals the gesture from the children.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        return super.onInterceptTouchEvent(ev) || intercepting;
    }

    /**
     * Replaces the center list's items and redraws all rows.
     */
    public void setCenterData(List<com.pingan.seriesadapter.core.ItemModel> models) {
        centerAdapter.getItems().clear();
        centerAdapter.getItems().addAll(models);
        centerAdapter.notifyDataSetChanged();
    }

    /**
     * Replaces the left grid's items and redraws all rows.
     */
    public void setLeftData(List<com.pingan.seriesadapter.core.ItemModel> models) {
        leftAdapter.getItems().clear();
        leftAdapter.getItems().addAll(models);
        leftAdapter.notifyDataSetChanged();
    }
}
