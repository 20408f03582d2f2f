/*
 * Builds a fixed-height toolbar as a FrameLayout whose children are created on first use: a
 * centered vertical container for the title and optional subtitle, a left-aligned row of start
 * icons such as the back button, a right-aligned row of end icons and texts, and an optional
 * bottom divider. The constructor reads styled attributes into size, color and spacing fields, and
 * the set and add methods apply those fields when they build each child. When the translucent
 * status bar attribute is on, the inset callbacks grow the height by the top inset and move
 * padding so the content sits below the status bar.
 */
package com.garneren.lib.widget.toolbar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.support.annotation.DrawableRes;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garneren.lib.widget.DimenUtils;
import com.garneren.lib.widget.MuiVersionUtils;
import com.garneren.lib.widget.R;

public class PascToolbar extends FrameLayout {
    //给mui5.0/5.1适配
    private int mui5OffsetDp = 22;
    //1.内置title 2.设置 back button,小图标居左，距离左边留出15dp
    // 3.menu的话，在右边，右边间距15dp，小icon和按钮之间间距10dp，按钮内间距6dp
    //title view container
    private TextView titleView;
    /**
     * Created on the first non-empty setSubTitle call and placed in titleContainer below or above
     * the title, depending on which was created first.
     */
    private TextView subTitleView;
    private LinearLayout titleContainer;
    private LinearLayout startContainer;//start containter,可有多个小icon
    private LinearLayout endContainer;//end container,可有多个小icon和1个按钮
    /**
     * Null until setDividerVisible first runs, which the constructor does only when the divider
     * attribute is enabled.
     */
    private ImageView dividerView;

    /**
     * Last values passed to setTitle and setSubTitle, stored even when empty or null, in which
     * case the views are neither created nor changed.
     */
    private CharSequence title;
    private CharSequence subTitle;
    private int titleSize;//px
    private int subTitleSize;//px
    private int titleColor;
    private int subTitleColor;
    private int menuTextSize;
    private int menuTextColor;
    private int itemSpacing;//带一个小icon的menu的间距
    private int iconPadding;//小icon和button之间的间距
    private int edgePadding;//距离右侧的间距
    private int startEdgePadding;//距离左侧的间距 = edgePadding
    /**
     * Height in pixels, which must be a concrete size; the inset callbacks add the top inset to
     * it.
     */
    private int toolbarHeight;
    private int backIconRes;

    private int dividerColor;
    private boolean dividerEnabled;
    private int dividerHeight;
    /**
     * Chooses whether fitSystemWindows or dispatchApplyWindowInsets resizes and pads this view for
     * a status bar drawn over the content.
     */
    private boolean translucentStatusBar;
    private int appliedInsetLeft;//上次加到左侧padding上的inset
    private int appliedInsetRight;//上次加到右侧padding上的inset

    public PascToolbar(Context context) {
        this(context, null);
    }

    public PascToolbar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The order of reads matters: title and subtitle sizes and colors are assigned before setTitle
     * and setSubTitle create their views from these fields, and dividerColor and dividerHeight are
     * read before setDividerVisible builds the divider.
     */
    public PascToolbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        final TypedArray array =
                getContext().obtainStyledAttributes(attrs, R.styleable.PascToolbar, defStyleAttr, 0);

        // Defaults to 44dp when the attribute is absent.
        toolbarHeight = array.getDimensionPixelSize(R.styleable.PascToolbar_android_height,
                                                    DimenUtils.dp2px(44.0F));
        // Rejects the -1 and -2 layout constants because the inset code adds the status bar height
        // to this value as a pixel count.
        if (toolbarHeight == LayoutParams.MATCH_PARENT || toolbarHeight == LayoutParams.WRAP_CONTENT) {
            throw new IllegalArgumentException("高度必须为一个指定的值，不能为 MATCH_PARENT 或者 WRAP_CONTENT ");
        }

        //title settings
        titleSize = array.getDimensionPixelSize(R.styleable.PascToolbar_title_text_size,
                                                DimenUtils.dp2px(18.0F));
        titleColor = array.getColor(R.styleable.PascToolbar_title_text_color,
                                    Color.parseColor("#333333"));
        subTitleSize = array.getDimensionPixelSize(R.styleable.PascToolbar_sub_title_text_size,
                                                   DimenUtils.dp2px(13.0F));
        subTitleColor = array.getColor(R.styleable.PascToolbar_sub_title_text_color,
                                       Color.parseColor("#333333"));
        CharSequence title = array.getText(R.styleable.PascToolbar_title);
        if (!TextUtils.isEmpty(title)) {
            setTitle(title);
        }
        CharSequence subTitle = array.getText(R.styleable.PascToolbar_sub_title);
        if (!TextUtils.isEmpty(subTitle)) {
            setSubTitle(subTitle);
        }

        //back icon
        backIconRes =
                array.getResourceId(R.styleable.PascToolbar_back_icon, R.drawable.ic_back_black);
        // Spacings are fixed in dp and not read from attributes: 10dp between end items, 6dp
        // around start icons and 15dp from either edge.
        itemSpacing = DimenUtils.dp2px(10.0F);
        iconPadding = DimenUtils.dp2px(6.0F);
        edgePadding = DimenUtils.dp2px(15.0F);
        startEdgePadding = edgePadding;
        //menu settings
        menuTextSize = array.getDimensionPixelSize(R.styleable.PascToolbar_menu_text_size,
                                                   DimenUtils.dp2px(15.0F));
        menuTextColor = array.getColor(R.styleable.PascToolbar_menu_text_color,
                                       Color.parseColor("#333333"));

        //divider
        dividerEnabled = array.getBoolean(R.styleable.PascToolbar_enable_under_divider, true);

        dividerColor = array.getColor(R.styleable.PascToolbar_under_divider_color,
                                      Color.parseColor("#E0E0E0"));
        dividerHeight = array.getDimensionPixelSize(R.styleable.PascToolbar_under_divider_height, 1);
        // When disabled, no divider view is created at all; a later setDividerVisible(true) still
        // builds one with the colors read here.
        if (dividerEnabled) setDividerVisible(true);

        //translucentStatusBar
        translucentStatusBar =
                array.getBoolean(R.styleable.PascToolbar_support_translucent_status_bar, false);
        // Every attribute is read before this call, since the TypedArray must not be used after it
        // is recycled.
        array.recycle();

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // When MuiVersionUtils.isMui5() is true, the pixel value of mui5OffsetDp is added to the
        // raw height measure spec passed to FrameLayout.
        super.onMeasure(widthMeasureSpec,
                        MuiVersionUtils.isMui5() ? heightMeasureSpec + DimenUtils.dp2px(mui5OffsetDp)
                                : heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    /**
     * 设置分割线是否show
     *
     * @param visible
     */
    public void setDividerVisible(boolean visible) {
        // The divider is built only once, so its color and height are fixed at creation; later
        // calls only switch between VISIBLE and GONE, and GONE takes no space.
        if (dividerView == null) {
            dividerView = new ImageView(getContext());
            LayoutParams params =
                    new LayoutParams(LayoutParams.MATCH_PARENT, dividerHeight);
            params.gravity = Gravity.BOTTOM;
            dividerView.setBackgroundColor(dividerColor);

            addView(dividerView, params);
        }

        dividerView.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setTitle(CharSequence title) {
        // Empty or null text creates no view and leaves any text already shown unchanged.
        if (!TextUtils.isEmpty(title)) {
            if (titleView == null) {
                titleView = new AppCompatTextView(getContext());
                titleView.setSingleLine();
                titleView.setEllipsize(TextUtils.TruncateAt.END);
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleSize);
                titleView.setTextColor(titleColor);
                // Together with single line and end ellipsis, a title longer than about 13 ems is
                // cut off with an ellipsis.
                titleView.setMaxEms(13);
                titleView.setGravity(Gravity.CENTER);

                LayoutParams params =
                        new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                params.gravity = Gravity.CENTER;
                // The title is appended to the container, so if setSubTitle created its view
                // first, the title ends up below the subtitle.
                LinearLayout titleContainer = ensureTitleContainer();

                titleContainer.addView(titleView, params);
            }
            titleView.setText(title);
        }
        this.title = title;
    }

    /**
     * Creates the vertical title container on first use and centers it in the frame; both title
     * setters share it.
     */
    private LinearLayout ensureTitleContainer() {
        if (titleContainer == null) {
            titleContainer = new LinearLayout(getContext());
            titleContainer.setOrientation(LinearLayout.VERTICAL);
            titleContainer.setGravity(Gravity.CENTER_HORIZONTAL);
            LayoutParams params =
                    new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.CENTER;
            addView(titleContainer, params);
        }
        return titleContainer;
    }

    private LinearLayout ensureStartContainer() {
        if (startContainer == null) {
            startContainer = new LinearLayout(getContext());
            startContainer.setOrientation(LinearLayout.HORIZONTAL);
            LayoutParams params =
                    new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            params.gravity = Gravity.LEFT;
            addView(startContainer, params);
        }
        return startContainer;
    }

    private LinearLayout ensureEndContainer() {
        if (endContainer == null) {
            endContainer = new LinearLayout(getContext());
            endContainer.setOrientation(LinearLayout.HORIZONTAL);
            LayoutParams params =
                    new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            params.gravity = Gravity.RIGHT;
            addView(endContainer, params);
        }
        return endContainer;
    }

    public void setSubTitle(CharSequence subTitle) {
        if (!TextUtils.isEmpty(subTitle)) {
            if (subTitleView == null) {
                subTitleView = new AppCompatTextView(getContext());
                subTitleView.setSingleLine();
                subTitleView.setEllipsize(TextUtils.TruncateAt.END);
                subTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, subTitleSize);
                subTitleView.setTextColor(subTitleColor);
                subTitleView.setMaxEms(13);
                subTitleView.setGravity(Gravity.CENTER);
                subTitleView.setText(subTitle);
                LayoutParams params =
                        new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                ensureTitleContainer();
                titleContainer.addView(subTitleView, params);
            }
            subTitleView.setText(subTitle);
        }
        this.subTitle = subTitle;
    }

    /**
     * These getters return null until the matching setter or constructor attribute has created or
     * stored a value.
     */
    public CharSequence getSubTitle() {
        return subTitle;
    }

    public CharSequence getTitle() {
        return title;
    }

    public TextView getTitleView() {
        return titleView;
    }

    public TextView getSubTitleView() {
        return subTitleView;
    }

    public LinearLayout getTitleContainer() {
        return titleContainer;
    }

    /**
     * Each call adds another back icon to the start row; showBackButton keeps at most one of its
     * own.
     */
    public ImageButton addBackButton() {
        return addStartIcon(backIconRes);
    }

    private ImageButton shownBackButton;

    /**
     * Shows or removes a back button that finishes the hosting activity.
     */
    public void showBackButton(boolean show) {
        // Tracks the button it added so that repeated calls with the same flag do nothing, and
        // hiding removes that exact view.
        if (show && shownBackButton == null) {
            shownBackButton = addBackButton();
            shownBackButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(android.view.View v) {
                    // When the context is not an Activity, such as a wrapped context, the click
                    // does nothing.
                    if (getContext() instanceof android.app.Activity) {
                        ((android.app.Activity) getContext()).finish();
                    }
                }
            });
        } else if (!show && shownBackButton != null) {
            ((ViewGroup) shownBackButton.getParent()).removeView(shownBackButton);
            // Clearing the reference lets a later showBackButton(true) add a fresh button.
            shownBackButton = null;
        }
    }

    public ImageButton addStartIcon(@DrawableRes int start) {
        LinearLayout container = ensureStartContainer();
        ImageButton imageButton = createIconButton();
        // The first start icon gets 15dp on its left and each later one 6dp, with 6dp on every
        // right side; for two icons, the gap between their images is 6 + 6 = 12dp.
        imageButton.setPadding(startContainer.getChildCount() == 0 ? startEdgePadding : iconPadding,
                               0, iconPadding, 0);
        imageButton.setImageResource(start);
        LinearLayout.LayoutParams params =
                new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        imageButton.setLayoutParams(params);
        container.addView(imageButton);
        return imageButton;
    }

    public ImageButton addEndIcon(@DrawableRes int end) {
        ensureEndContainer();
        ImageButton imageButton = createIconButton();
        imageButton.setImageResource(end);

        // The first end item added gets 15dp on its right and later ones 10dp; because later items
        // are inserted at index 0, the first stays rightmost, keeping 15dp to the edge. For
        // addEndIcon(A) then addEndText("B"), the row reads B, A with 10 + 10 = 20dp between them.
        imageButton.setPadding(itemSpacing, 0,
                               endContainer.getChildCount() == 0 ? edgePadding : itemSpacing, 0);

        LinearLayout.LayoutParams params =
                new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        imageButton.setLayoutParams(params);
        //要从后面往前加入，这样符合用户的书写顺序
        endContainer.addView(imageButton, 0);
        return imageButton;
    }

    public TextView addEndText(String text) {
        ensureEndContainer();
        TextView textView = createMenuTextView();
        textView.setText(text);
        textView.setPadding(itemSpacing, 0,
                            endContainer.getChildCount() == 0 ? edgePadding : itemSpacing, 0);

        LinearLayout.LayoutParams params =
                new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        textView.setLayoutParams(params);
        //要从后面往前加入，这样符合用户的书写顺序
        endContainer.addView(textView, 0);
        return textView;
    }

    /**
     * Menu texts and icon buttons share the same pressed-state background drawable.
     */
    private TextView createMenuTextView() {
        TextView textView = new TextView(getContext());
        textView.setGravity(Gravity.CENTER);
        textView.setClickable(true);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, menuTextSize);
        textView.setTextColor(menuTextColor);
        textView.setBackgroundResource(R.drawable.selector_button_common);
        return textView;
    }

    private ImageButton createIconButton() {
        ImageButton imageButton = new ImageButton(getContext());
        imageButton.setBackgroundResource(R.drawable.selector_button_common);
        return imageButton;
    }

    @Override
    protected boolean fitSystemWindows(Rect insets) {
        // Handles insets only before API 20; from 20 on, dispatchApplyWindowInsets does the same
        // work, so only one of the two paths runs on a device.
        if (translucentStatusBar && Build.VERSION.SDK_INT < 20) {
            ViewGroup.LayoutParams layoutParams = getLayoutParams();
            // Relies on layout params already being set, which holds once the view has a parent.
            layoutParams.height = toolbarHeight + insets.top;
            setLayoutParams(layoutParams);
            // The top padding is replaced by the inset so the content sits below the status bar.
            // The bottom padding is set to 0. Left and right insets replace the ones added last
            // time.
            setPadding(insets.left + getPaddingLeft() - appliedInsetLeft, insets.top,
                       insets.right + getPaddingRight() - appliedInsetRight, 0);
            // Remembering the insets makes repeated calls idempotent: with padding left 10 and
            // inset 24, padding becomes 24 + 10 - 0 = 34; a later inset of 0 gives 0 + 34 - 24 =
            // 10, the original padding.
            appliedInsetLeft = insets.left;
            appliedInsetRight = insets.right;
        }

        return super.fitSystemWindows(insets);
    }

    @Override
    public WindowInsets dispatchApplyWindowInsets(WindowInsets insets) {
        // With a 44dp height at density 3 (132px) and a 72px top inset, the layout height becomes
        // 204px and the top padding 72px.
        if (translucentStatusBar && Build.VERSION.SDK_INT >= 20) {
            ViewGroup.LayoutParams layoutParams = getLayoutParams();
            layoutParams.height = toolbarHeight + insets.getSystemWindowInsetTop();
            setLayoutParams(layoutParams);
            int insetLeft = insets.getSystemWindowInsetLeft();
            int insetRight = insets.getSystemWindowInsetRight();
            setPadding(insetLeft + getPaddingLeft() - appliedInsetLeft,
                       insets.getSystemWindowInsetTop(), insetRight
                                                                 + getPaddingRight() - appliedInsetRight, 0);
            appliedInsetLeft = insetLeft;
            appliedInsetRight = insetRight;
        }

        // The insets are still passed on unchanged, so children also receive them.
        return super.dispatchApplyWindowInsets(insets);
    }
}
