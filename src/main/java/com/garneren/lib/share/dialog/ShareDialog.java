/*
 * Shows the platform choices in a bottom panel over a dimmed backdrop and turns a tap into a
 * share. Tapping a platform starts ShareActivity with the content and that platform, closes the
 * dialog, and then calls onPlatformClick if the ShareManager callback implements
 * PlatformClickListener. The backdrop, the cancel button and the back key all close the dialog as
 * a cancel, which calls onCancel once the exit animation ends. show and dismissDialog use matching
 * 200ms animations: the panel slides 135dp, and the backdrop alpha moves between 0 and 0.4. The
 * dismissing flag, which both methods share, keeps more than one exit from running at a time.
 */
package com.garneren.lib.share.dialog;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;

import com.garneren.lib.base.util.DensityUtils;
import com.garneren.lib.share.R;
import com.garneren.lib.share.ShareManager;
import com.garneren.lib.share.activity.ShareActivity;
import com.garneren.lib.share.adapter.ShareAdapter;
import com.garneren.lib.share.callback.PlatformClickListener;
import com.garneren.lib.share.callback.ShareListener;
import com.garneren.lib.share.config.ShareContent;
import com.garneren.lib.share.config.ShareTheme;

import java.util.List;

public class ShareDialog extends Dialog {
    private ConstraintLayout contentArea;

    private Activity activity;

    private View view;

    private ShareContent shareContent;

    private RecyclerView shareGrid;

    //取消按钮
    private TextView cancelButton;
    //提示文字
    private TextView tipText;
    /**
     * The size of this list decides whether setupList uses a horizontal list or a single-row grid.
     */
    private List<ShareTheme.PlatformItem> items;
    //是否正在执行关闭动画
    private boolean dismissing;
    /**
     * Views are bound only in onCreate, which Dialog runs on the first show, so none of the view
     * fields can be used before then.
     */
    public ShareDialog(Activity activity, ShareContent shareContent, List<ShareTheme.PlatformItem> items) {
        super(activity, R.style.Translucent);
        this.shareContent = shareContent;
        this.activity = activity;
        this.items = items;
    }

    /**
     * Color strings are passed to Color.parseColor only if they start with "#", and a size of 0
     * keeps the size from the layout, so a theme that is missing or partial leaves the layout
     * defaults in place.
     */
    private void initViews() {
        view = findViewById(R.id.dialog_share_touch_area);
        contentArea = findViewById(R.id.dialog_share_content_area);
        shareGrid = findViewById(R.id.dialog_share_gr);
        cancelButton = findViewById(R.id.dialog_cancel_btn);
        tipText = findViewById(R.id.tv_share_tip);
        ShareTheme theme = ShareManager.getInstance().getItemStyle();
        if (theme != null) {
            String tipTextColor = theme.getTipTextColor();
            int cancelTextSize = theme.getCancelTextSize();
            int tipTextSize = theme.getTipTextSize();
            String cancelTextColor = theme.getCancelTextColor();
            if (tipTextColor != null && tipTextColor.startsWith("#")) {
                tipText.setTextColor(Color.parseColor(tipTextColor));
            }
            if (cancelTextColor != null && cancelTextColor.startsWith("#")) {
                cancelButton.setTextColor(Color.parseColor(cancelTextColor));
            }
            if (tipTextSize != 0) {
                tipText.setTextSize(tipTextSize);
            }
            if (cancelTextSize != 0) {
                cancelButton.setTextSize(cancelTextSize);
            }
        }
    }

    /**
     * The dialog is closed with type 0, so this path never calls onCancel. The platform callback
     * runs after ShareActivity has been started and the exit animation has begun.
     */
    private void handlePlatformClick(int platform) {
        ShareActivity.startActivity(activity, shareContent, platform);
        dismissDialog(0);
        ShareListener callback = ShareManager.getInstance().getCallback();
        if (callback != null && callback instanceof PlatformClickListener) {
            ((PlatformClickListener) callback).onPlatformClick(platform);
        }
    }


    /**
     * initViews must run before setupList and bindClickListeners, because both of those use the
     * view fields it assigns.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_share);
        initViews();
        setupList();
        bindClickListeners();
    }

    private void setupList() {
        /**
         * 如果分享平台的个数大于4个，则改为横向排列，
         * 否则按网格排列
         */
        int showType = items.size() > 4 ? 1 : 2;
        ShareAdapter shareAdapter = new ShareAdapter(showType, items);
        shareGrid.setAdapter(shareAdapter);
        if (showType == 1) {
            shareGrid.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        } else {
            shareGrid.setLayoutManager(new GridLayoutManager(getContext(), items.size()));
        }
        // The adapter position is ignored. Only the platform code from the item is used.
        shareAdapter.setItemClickListener(new ShareAdapter.ItemClickListener() {
            @Override
            public void onItemClick(View view, int position, int platformFlag) {
                handlePlatformClick(platformFlag);
            }
        });
    }

    /**
     * While the dialog is visible, the back key runs the animated cancel path instead of an
     * immediate dismiss, so the cancel callback still fires.
     */
    @Override
    public void onBackPressed() {
        if (isShowing()) {
            dismissDialog(-1);
        } else {
            super.onBackPressed();
        }
    }

    private void bindClickListeners() {
        view.setOnClickListener(clickListener);
        cancelButton.setOnClickListener(clickListener);
    }

    /**
     * The backdrop and the cancel button behave the same way: both close the dialog as a cancel.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.dialog_share_touch_area) {
                dismissDialog(-1);
            } else if (v.getId() == R.id.dialog_cancel_btn) {
                dismissDialog(-1);
            }
        }
    };

    /**
     * A type of -1 means cancel and calls onCancel(0) after the animation, and any other value
     * closes without a callback. The early return makes repeated taps during the 200ms animation
     * do nothing, so the dialog is dismissed and cancel is reported only once.
     */
    final void dismissDialog(final int type) {
        if (dismissing) {
            return;
        }
        dismissing = true;
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(contentArea, "translationY", 0, DensityUtils.dp2px(135));
        objectAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0.4f, 0f);
        valueAnimator.setInterpolator(new LinearInterpolator());
        valueAnimator.addUpdateListener(alphaListener);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(objectAnimator, valueAnimator);
        animatorSet.setDuration(200)
                .addListener(new EmptyAnimatorListener() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // The dialog is dismissed only after the slide and fade finish, so the
                        // animation stays visible. The callback is looked up at that moment, not
                        // when the animation started.
                        dismiss();
                        ShareListener callback = ShareManager.getInstance().getCallback();
                        if (type == -1 && callback != null) {
                            callback.onCancel(0);
                        }
                    }
                });
        animatorSet.start();
    }


    /**
     * This supplies empty bodies for all four callbacks, so the exit animation needs to override
     * only onAnimationEnd.
     */
    class EmptyAnimatorListener implements Animator.AnimatorListener {
        @Override
        public void onAnimationStart(Animator animation) {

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
    }

    /**
     * Turns the animated fraction into an #AARRGGBB black for the backdrop. For example, 0.4 gives
     * (int)102.0 = 102, which is "66", so the color is "#66000000". A value of 0.05 gives 12,
     * which is "c"; it is padded to "0c", because one hex digit would leave seven digits, which
     * Color.parseColor does not accept.
     */
    private ValueAnimator.AnimatorUpdateListener alphaListener = new ValueAnimator.AnimatorUpdateListener() {
        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            float v = (float) animation.getAnimatedValue();
            int alpha = (int) (v * 255);
            String alphaStr = Integer.toHexString(alpha);
            alphaStr = alphaStr.length() < 2 ? "0" + alphaStr : alphaStr;
            alphaStr = "#" + alphaStr + "000000";
            view.setBackgroundColor(Color.parseColor(alphaStr));
        }
    };

    /**
     * super.show must come first, because on the first show it runs onCreate, which binds
     * contentArea. Clearing dismissing lets a dialog that was shown again be closed once more.
     */
    @Override
    public void show() {
        dismissing = false;
        super.show();
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(contentArea, "translationY", DensityUtils.dp2px(135), 0);
        objectAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0f, 0.4f);
        valueAnimator.setInterpolator(new LinearInterpolator());
        valueAnimator.addUpdateListener(alphaListener);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(objectAnimator, valueAnimator);
        animatorSet.setDuration(200).start();
    }
}
