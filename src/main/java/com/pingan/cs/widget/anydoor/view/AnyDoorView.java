/*
 * Builds a horizontal strip of up to three panels (left, center content, right), each sized from
 * the screen width, and lets the user drag between them while child views still receive touches.
 * Panels are registered through the fluent setters, and then commit() computes their bounds and
 * adds their views. scrollToInitial() needs those bounds, so it runs last. During a drag,
 * dispatchTouchEvent moves the Scroller's final X, kept between 0 and totalWidth minus the screen
 * width. On release, snapScroll picks a panel edge as the new target, and computeScroll copies the
 * Scroller's current position into the view's scroll offset.
 */
package com.pingan.cs.widget.anydoor.view;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Scroller;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.garneren.lib.base.util.ScreenUtils;
import com.garneren.lib.workspace.R;
import com.pingan.cs.widget.anydoor.AnydoorData;
import com.pingan.cs.widget.anydoor.adapter.ServiceAdapter;
import com.pingan.cs.widget.anydoor.adapter.ServiceGridAdapter;
import com.pingan.cs.widget.anydoor.model.AnyDoorItem;

public class AnyDoorView extends LinearLayout {

    private View    contentView;
    private int     mPosition;
    /**
     * Left and right panel widths as multiples of the screen width. Both stay 0 until a setter
     * runs, and commit() passes them to every panel's layoutPanel.
     */
    private float   leftRatio = 0.0f;
    private float   rightRatio = 0.0f;
    // 整个视图的横向总宽度
    private float   totalWidth = 0.0f;
    private RecyclerView                  recyclerView;
    private GridView                      gridView;
    private ImageView                     imageView1;
    private ImageView                     imageView2;
    private ImageView                     imageView3;
    private ImageView                     imageView4;
    /**
     * Also carries the left panel's result into the right-panel checks inside snapScroll, so each
     * release picks at most one snap target.
     */
    private boolean consumed = false; // 是否已消费
    private float   mTouchX; // 手指按下时的x
    private float lastTouchX; // 上次的手指位置
    /**
     * Its final X is the target scroll offset. Drag steps and snaps both start from getFinalX(),
     * so each gesture step builds on the latest target rather than on the frame currently drawn.
     */
    private Scroller             mScroller;
    private View                 rightView;
    private View                 leftView;
    private ObjectAnimator showAnimator;
    private ObjectAnimator hideAnimator;
    /**
     * Null until the matching setter runs. commit() and snapScroll skip a missing left or right
     * panel, but snapScroll and scrollToInitial read contentPanel without a check, and
     * scrollToInitial also reads leftPanel.
     */
    private LeftPanel       leftPanel;
    private ContentPanel    contentPanel;
    private RightPanel      rightPanel;
        public AnyDoorView(Context context) {
            this(context, null);
        }

        public AnyDoorView(Context context, AttributeSet attrs) {
            super(context, attrs);
            initView();
        }

        /**
         * Order matters: the three layouts must be inflated before commit() wraps them in panels,
         * and commit() must run before scrollToInitial() because it fills in the panel bounds. The
         * init helpers look up children inside the inflated layouts.
         */
        private void initView() {
            mScroller = new Scroller(getContext());
            setOrientation(HORIZONTAL);
            rightView = inflate(getContext(), R.layout.anydoor_right, null);
            leftView = inflate(getContext(), R.layout.anydoor_left, null);
            contentView = inflate(getContext(), R.layout.anydoor_content, null);
            // The setters can come in any order, because commit() computes all bounds from the
            // stored ratios. With the 1.0 defaults the strip is three screen widths wide.
            setContentPanel(contentView).setLeftView(leftView).setRightView(rightView).commit();
            initAnimators();
            initRecyclerView();
            initIconViews();
            initGridView();
            scrollToInitial();
        }

        /**
         * Fills the left panel's list from AnydoorData.serviceItems, laid out as a four-column
         * vertical staggered grid.
         */
        public void initRecyclerView(){
            recyclerView = leftView.findViewById(R.id.recylerview);
            recyclerView.setHasFixedSize(true);
            recyclerView.setLayoutManager(new StaggeredGridLayoutManager(4,StaggeredGridLayoutManager.VERTICAL));
            ServiceAdapter adapter = new ServiceAdapter(AnydoorData.serviceItems);
            recyclerView.setAdapter(adapter);

            adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

                }
            });

        }

        /**
         * Binds the right panel's grid to AnydoorData.guideItems.
         */
        public void initGridView(){
            gridView = rightView.findViewById(R.id.gridView);
            ServiceGridAdapter adapter = new ServiceGridAdapter(getContext(),AnydoorData.guideItems);
            gridView.setAdapter(adapter);
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                }
            });
        }

        /**
         * Reads the first four entries of AnydoorData.centerItems, so that collection needs at
         * least four. Each entry's icon goes to one of the four image views in the content layout.
         */
        private void initIconViews(){
            AnyDoorItem item1 = AnydoorData.centerItems.get(0);
            AnyDoorItem item2 = AnydoorData.centerItems.get(1);
            AnyDoorItem item3 = AnydoorData.centerItems.get(2);
            AnyDoorItem item4 = AnydoorData.centerItems.get(3);
            imageView1 = contentView.findViewById(R.id.iv1);
            imageView2 = contentView.findViewById(R.id.iv2);
            imageView3 = contentView.findViewById(R.id.iv3);
            imageView4 = contentView.findViewById(R.id.iv4);
            imageView1.setImageResource(item1.iconRes);
            imageView2.setImageResource(item2.iconRes);
            imageView3.setImageResource(item3.iconRes);
            imageView4.setImageResource(item4.iconRes);
            imageView1.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
            imageView2.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
            imageView3.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });

            imageView4.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        }


        /**
         * Uses a ratio of 1.0, so the left panel is exactly one screen width wide.
         */
        public AnyDoorView setLeftView(View view) {
            return setLeftViewWithRatio(view, 1.0f);
        }

        /**
         * Only stores the panel and ratio. Nothing is measured or added to the layout until
         * commit().
         */
        public AnyDoorView setLeftViewWithRatio(View view, float ratio) {
            leftPanel = new LeftPanel(getContext(), view);
            leftRatio = ratio;
            return this;
        }

        public AnyDoorView setRightView(View view) {
            return setRightViewWithRatio(view, 1.0f);
        }

        public AnyDoorView setRightViewWithRatio(View view, float ratio) {
            rightPanel = new RightPanel(getContext(), view);
            rightRatio = ratio;
            return this;
        }

        public AnyDoorView setContentPanel(View view) {
            contentPanel = new ContentPanel(getContext(), view);
            return this;
        }

        /**
         * 将设置的面板提交进行布局
         */
        public void commit() {
            // Clearing the children and the width sum first means a repeated commit() neither adds
            // duplicate views nor counts widths twice.
            removeAllViews();
            totalWidth = 0.0f;
            LayoutParams lp;
            // Panels are added left, content, right, the same order as their startX values, so
            // each panel's startX is also where it sits in the strip.
            if (leftPanel != null) {
                leftPanel.layoutPanel(leftRatio, rightRatio);
                totalWidth += leftPanel.width;
                lp = new LayoutParams(leftPanel.width, LayoutParams.MATCH_PARENT);
                lp.gravity = Gravity.BOTTOM;
                addView(leftPanel.v, lp);
            }

            if (contentPanel != null) {
                contentPanel.layoutPanel(leftRatio, rightRatio);
                contentPanel.height = 300;
                totalWidth += contentPanel.width;
                // Unlike the left panel, which fills the height, the content and right panels wrap
                // their content and sit at the bottom.
                lp = new LayoutParams(contentPanel.width, LayoutParams.WRAP_CONTENT);
                lp.gravity = Gravity.BOTTOM;
                addView(contentPanel.v, lp);
            }

            if (rightPanel != null) {
                rightPanel.layoutPanel(leftRatio, rightRatio);
                totalWidth += rightPanel.width;
                lp = new LayoutParams(rightPanel.width, LayoutParams.WRAP_CONTENT);
                lp.gravity = Gravity.BOTTOM;
                addView(rightPanel.v, lp);
            }
        }

        /**
         * Both fades last 300 ms. Visibility changes at the start of the fade-in and at the end of
         * the fade-out, so the view stays shown for the whole fade and leaves the layout only once
         * it is fully transparent.
         */
        private void initAnimators() {
            showAnimator = ObjectAnimator.ofFloat(this, "alpha", 0, 1);
            showAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    setVisibility(View.VISIBLE);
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
                    setVisibility(GONE);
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


        @Override
        public boolean dispatchTouchEvent(MotionEvent event) {
            // The event is only observed here and is always passed on through super, so children
            // such as the list and the grid still receive it.
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN: {
                    consumed = false;
                    // The down X is kept twice: mTouchX gives the displacement over the whole
                    // gesture on release, and lastTouchX gives the step between move events.
                    mTouchX = event.getX();
                    lastTouchX = event.getX();
                }
                break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP: {
                    // Cancel is handled like a release, so an interrupted drag still snaps to a
                    // panel.
                    snapScroll((int) (event.getX() - mTouchX));
                }
                break;
                case MotionEvent.ACTION_MOVE: {
                    // Step since the previous move event. It is positive when the finger moves
                    // right, which lowers the scroll offset to reveal content further left.
                    int dx = (int) (event.getX() - lastTouchX);
                    if (dx > 0) { // 往右滑动
                        // Clamps at offset 0. For example, with a final X of 40 and a step of 100,
                        // the scroll moves by only -40.
                        if (mScroller.getFinalX() > 0) {
                            mScroller.startScroll(mScroller.getFinalX(), mScroller.getFinalY(), -Math.min(dx, mScroller.getFinalX()), 0);
                        } else {
                            mScroller.setFinalX(0);
                        }
                    } else { // 往左滑动
                        // 屏幕右边与布局右边剩余的距离如果小于手指滑动距离
                        if (ScreenUtils.getScreenWidth() + mScroller.getFinalX() - dx < totalWidth) {
                            // Moves only while the screen's right edge stays short of totalWidth.
                            // With screen 1080, total 3240, final X 2100 and a step of -50, the
                            // sum is 1080+2100+50=3230, so the target becomes 2150. From 2150 a
                            // step of -20 gives 3250, and the else branch clamps the target to
                            // 2160. A zero step also lands in this branch.
                            mScroller.startScroll(mScroller.getFinalX(), mScroller.getFinalY(), -dx, 0);
                        } else {
                            mScroller.setFinalX((int) (totalWidth - ScreenUtils.getScreenWidth()));
                        }
                    }
                    lastTouchX = event.getX();
                    // Requests a redraw so computeScroll picks up the new Scroller target.
                    invalidate();
                }
                break;
                default:
                    break;
            }
            return super.dispatchTouchEvent(event);
        }


    /**
     * 手指抬起时，自动潜移到某一面板。 1- 左面板 2 - 中间面板 3 - 右边面板
     *
     * @param dx
     *            手指抬起时最后的位置，相对于按下时的位置的偏移量
     */
    private void snapScroll(int dx) {

        // Decisions use the target offset, not the one currently drawn. The examples below assume
        // screen width 1080 and both ratios 1.0: the left thresholds are 918 and 162, the right
        // thresholds are 1998 and 1242, and content starts at 1080.
        int finalX = mScroller.getFinalX();

        // A rightward displacement takes the first branch; any other, a tap included, settles the
        // target with the second.
        if (dx > 0) { // 手指往右滑动
            // After a rightward release, a final X of 950 shows only 130 px of the left panel,
            // under 15%, so the view returns to content. A final X of 500 snaps fully to the left
            // panel, and 1080 or more is passed on to the right-panel checks.
            if (leftPanel != null) { // 若有左面板
                if (finalX >= leftPanel.snapRight && finalX < leftPanel.endX) { // 左面板0.85处到左面板结束
                    contentPanel.scrollToStart(mScroller);
                    consumed = true;
                } else if (finalX >= leftPanel.startX && finalX < leftPanel.snapRight) { // 左面板起始边界到左面板0.85处
                    leftPanel.scrollToStart(mScroller);
                    mPosition = 1;
                    consumed = true;
                } else { // 转交给下一个面板
                    consumed = false;
                }
            }
            // Reached when the left checks chose nothing or no left panel exists. A final X of
            // 2000 snaps to the right panel's end, and 1500 returns to content.
            if (rightPanel != null) { // 若有右面板
                if (!consumed) {

                    if (finalX >= rightPanel.snapRight) { // 转向右面板
                        rightPanel.scrollToEnd(mScroller, (int)totalWidth);
                        consumed = true;
                    } else if (finalX >= contentPanel.startX && finalX < rightPanel.snapRight) { // 转向中间面板
                        contentPanel.scrollToStart(mScroller);
                        mPosition = 2;
                        consumed = true;
                    } else {
                        consumed = false;
                    }

                }
            }
        } else if (dx <= 0) { // 往左滑动
            // 若有左面板
            if (leftPanel != null) {
                // For a leftward release or a tap, a final X of 100 (anything up to 162) returns
                // to the left panel, and 500 moves on to content. Exactly 0 matches neither
                // branch, so it falls through to the right-panel checks.
                if (finalX > leftPanel.startX && finalX <= leftPanel.snapLeft) { // 转到左面板
                    leftPanel.scrollToStart(mScroller);
                    mPosition = 1;
                    consumed = true;
                } else if (finalX > leftPanel.snapLeft && finalX < leftPanel.endX) { // 转到中间面板
                    contentPanel.scrollToStart(mScroller);
                    mPosition = 2;
                    consumed = true;
                } else {
                    consumed = false;
                }
            }
            if (rightPanel != null) {
                if (!consumed) {
                    // Between 1080 and 1242 at most 15% of the right panel shows, so the view
                    // returns to content, while 1300 snaps to the right end. Exactly 1080 matches
                    // neither branch, so a tap on the content panel starts no scroll.
                    if (finalX > contentPanel.startX && finalX <= rightPanel.snapLeft) { // 转到中间面板
                        contentPanel.scrollToStart(mScroller);
                        mPosition = 2;
                        consumed = true;
                    } else if (finalX > rightPanel.snapLeft) { // 转到右面板
                        rightPanel.scrollToEnd(mScroller, (int)totalWidth);
                        mPosition = 3;
                        consumed = true;
                    } else {
                        consumed = false;
                    }
                }
            }
        }
    }

    @Override
    public void computeScroll() {
        // While the animation runs, each frame copies the Scroller's current position into the
        // view's scroll offset and posts another redraw. Once it finishes, nothing moves.
        if (mScroller.computeScrollOffset()) { // 还没滑到最终位置
            scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
            postInvalidate();
        }
        super.computeScroll();
    }

    /**
     * 初始化位置
     */
    private void scrollToInitial() {
            // Sets the view's offset to the left panel's width, then aims the Scroller at the
            // content start. Because the Scroller's final X begins at 0, its target becomes
            // contentPanel.startX (1080 with the defaults), and later drags build on that target.
            scrollTo(leftPanel.width, 0);
            contentPanel.scrollToStart(mScroller);
            mPosition = 2;
    }

}
