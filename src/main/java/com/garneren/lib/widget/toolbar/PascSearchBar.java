/*
 * Search bar that inflates R.layout.search_bar into itself and runs in one of two modes chosen by
 * the mode attribute. Mode 0 shows a close button, an editable ClearEditText and a search button;
 * any other value shows only a centred hint view. The constructor reads styling from attributes
 * and routes both button clicks through one listener to private handlers, which forward to an
 * optional CloseListener or search OnClickListener; edit text changes go to an optional
 * QueryTextListener. dispatchDraw paints a bottom divider. When translucent status bar support is
 * on, fitSystemWindows (below API 20) or dispatchApplyWindowInsets (API 20 and up) grows the bar
 * by the top inset and pads its content below it.
 */
package com.garneren.lib.widget.toolbar;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garneren.lib.widget.ClearEditText;
import com.garneren.lib.widget.DimenUtils;
import com.garneren.lib.widget.R;

/**
 * 搜索栏
 */
public class PascSearchBar extends LinearLayout {

    /**
     * 0 gives the editable layout and any other value the click-only layout; setCloseButtonEnabled
     * throws only for the value 1.
     */
    private int mode;

    /**
     * Optional; while it is null, text changes are not reported.
     */
    private QueryTextListener queryTextListener;

    private ImageButton closeButton;
    private ClearEditText searchEdit;
    private TextView searchButton;

    private View centerSearchContainer;
    private TextView centerSearchView;

    private String hint;

    private View.OnClickListener searchClickListener;
    private CloseListener closeListener;

    private int smallPadding;
    private int tinyPadding;
    private int mediumPadding;
    private int mediumPaddingCopy;

    private int menuTextSize;
    private int menuTextColor;

    /**
     * Height in pixels before any status bar inset; the inset handlers add the top inset to it, so
     * it must be a fixed size.
     */
    private int barHeight;

    private int backIconResId;

    private boolean supportTranslucentStatusBar;

    private boolean enableUnderDivider;
    private int underDividerColor;
    private int underDividerHeight;

    private Paint dividerPaint;

    /**
     * Set on the first inset pass, once the original side padding is recorded, so later passes add
     * insets to that base and not to padding that already holds an earlier inset.
     */
    private boolean basePaddingSaved;
    private int basePaddingLeft;
    private int basePaddingRight;

    /**
     * Shared by the close and search buttons and tells them apart by view identity.
     */
    private final OnClickListener clickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v == closeButton) {
                onCloseClicked();
            } else if (v == searchButton) {
                onSearchClicked();
            }
        }
    };

    public PascSearchBar(Context context) {
        this(context, null);
    }

    public PascSearchBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PascSearchBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflates with attachToRoot true, so the findViewById calls below find the children of
        // search_bar inside this view.
        LayoutInflater.from(getContext()).inflate(R.layout.search_bar, this, true);
        closeButton = findViewById(R.id.close_view);
        searchEdit = findViewById(R.id.search_edit_view);
        searchButton = findViewById(R.id.search_button);

        centerSearchContainer = findViewById(R.id.center_search_container);
        centerSearchView = findViewById(R.id.center_search_view);

        TypedArray typedArray = getContext().
                obtainStyledAttributes(attrs, R.styleable.PascSearchBar, defStyleAttr, 0);

        // 0：可编辑模式，1：仅可点击模式
        mode = typedArray.getInt(R.styleable.PascSearchBar_mode, 0);
        if (mode == 0) {
            centerSearchContainer.setVisibility(GONE);
            closeButton.setVisibility(VISIBLE);
            searchEdit.setVisibility(VISIBLE);
            searchButton.setVisibility(VISIBLE);
        } else {
            closeButton.setVisibility(GONE);
            searchEdit.setVisibility(GONE);
            searchButton.setVisibility(GONE);
            centerSearchContainer.setVisibility(VISIBLE);
        }

        smallPadding = DimenUtils.dp2px(10.0F);
        tinyPadding = DimenUtils.dp2px(6.0F);
        mediumPadding = DimenUtils.dp2px(15.0F);
        mediumPaddingCopy = mediumPadding;

        // These defaults apply only when the attribute is absent.
        menuTextSize = typedArray.getDimensionPixelSize(R.styleable.PascSearchBar_menu_text_size, DimenUtils.dp2px(15.0F));
        menuTextColor = typedArray.getColor(R.styleable.PascSearchBar_menu_text_color, Color.parseColor("#27A5F9"));

        // Defaults to 44dp. MATCH_PARENT (-1) and WRAP_CONTENT (-2) are rejected because the inset
        // handlers add the inset to this number: -1 plus a 60px inset would give a 59px bar.
        barHeight = typedArray.getDimensionPixelSize(R.styleable.PascSearchBar_android_height, DimenUtils.dp2px(44.0F));
        if (barHeight == LinearLayout.LayoutParams.MATCH_PARENT || barHeight == LinearLayout.LayoutParams.WRAP_CONTENT) {
            throw new IllegalArgumentException("高度必须为一个指定的值，不能为 MATCH_PARENT 或者 WRAP_CONTENT ");
        }

        // The hint goes to both the edit field and the centred view, so either mode shows it.
        if (typedArray.hasValue(R.styleable.PascSearchBar_android_hint)) {
            hint = typedArray.getString(R.styleable.PascSearchBar_android_hint);
            searchEdit.setHint(hint);
            centerSearchView.setHint(hint);
        }

        if (typedArray.hasValue(R.styleable.PascSearchBar_search_content)) {
            searchEdit.setText(typedArray.getString(R.styleable.PascSearchBar_search_content));
        }

        // The ic_back_black fallback is used only when the attribute is present but holds no
        // resource id.
        if (typedArray.hasValue(R.styleable.PascSearchBar_back_icon)) {
            backIconResId = typedArray.getResourceId(R.styleable.PascSearchBar_back_icon, R.drawable.ic_back_black);
            closeButton.setImageResource(backIconResId);
        }

        searchButton.setTextColor(menuTextColor);
        searchButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, menuTextSize);

        closeButton.setOnClickListener(clickListener);
        searchButton.setOnClickListener(clickListener);

        // Each text change is passed on to whichever queryTextListener is set at that moment.
        searchEdit.setEditTextChangeListener(new ClearEditText.EditTextChangeListener() {
            @Override
            public void onTextChange(String text) {
                if (queryTextListener != null) {
                    queryTextListener.onQueryTextChange(text);
                }
            }
        });

        enableUnderDivider = typedArray.getBoolean(R.styleable.PascSearchBar_enable_under_divider, true);
        underDividerColor = typedArray.getColor(R.styleable.PascSearchBar_under_divider_color, Color.parseColor("#E0E0E0"));
        // The default is 1 pixel, not 1dp.
        underDividerHeight = typedArray.getDimensionPixelSize(R.styleable.PascSearchBar_under_divider_height, 1);
        dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dividerPaint.setColor(underDividerColor);
        dividerPaint.setStyle(Paint.Style.FILL);

        //如果允许绘制下划线，则开启绘制
        if (enableUnderDivider) {
            setWillNotDraw(false);
        }

        //是否展示关闭按钮
        boolean enableCloseButton = typedArray.getBoolean(R.styleable.PascSearchBar_enable_close_button, true);
        // Applied only in mode 0, because setCloseButtonEnabled throws in mode 1.
        if (mode == 0) {
            setCloseButtonEnabled(enableCloseButton);
        }

        // Read here and used later by the two inset handlers.
        supportTranslucentStatusBar = typedArray.getBoolean(R.styleable.PascSearchBar_support_translucent_status_bar, false);
        typedArray.recycle();
    }

    /**
     * 绘制底部分割线
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Drawn after the children so the divider lies over them; it fills the bottom
        // underDividerHeight pixels, so a 44px bar with a 1px divider fills rows 43 to 44.
        super.dispatchDraw(canvas);
        if (enableUnderDivider) {
            canvas.drawRect(0, getHeight() - underDividerHeight, getWidth(), getHeight(), dividerPaint);
        }
    }

    @Override
    protected boolean fitSystemWindows(Rect insets) {
        // Handles insets below API 20, while API 20 and up go through dispatchApplyWindowInsets,
        // so only one path changes the bar. A 132px barHeight and a 72px status bar give a 204px
        // bar with 72px top padding.
        if (supportTranslucentStatusBar && (Build.VERSION.SDK_INT < 20)) {
            ViewGroup.LayoutParams layoutParams = getLayoutParams();
            layoutParams.height = barHeight + insets.top;
            setLayoutParams(layoutParams);
            // The top padding becomes the inset, the side insets are added to the side padding
            // the view had before the first inset pass, and the bottom padding is reset to 0.
            if (!basePaddingSaved) {
                basePaddingLeft = getPaddingLeft();
                basePaddingRight = getPaddingRight();
                basePaddingSaved = true;
            }
            setPadding(insets.left + basePaddingLeft, insets.top, insets.right + basePaddingRight, 0);
        }
        return super.fitSystemWindows(insets);
    }


    @TargetApi(Build.VERSION_CODES.KITKAT_WATCH)
    @Override
    public WindowInsets dispatchApplyWindowInsets(WindowInsets insets) {
        // API 20+ counterpart of fitSystemWindows with the same height rule. The side insets are
        // added to the side padding the view had before the first inset pass.
        if (supportTranslucentStatusBar && (Build.VERSION.SDK_INT >= 20)) {
            ViewGroup.LayoutParams layoutParams = getLayoutParams();
            // The height is rebuilt from barHeight on every pass, so repeated passes do not add
            // up.
            layoutParams.height = barHeight + insets.getSystemWindowInsetTop();
            setLayoutParams(layoutParams);
            if (!basePaddingSaved) {
                basePaddingLeft = getPaddingLeft();
                basePaddingRight = getPaddingRight();
                basePaddingSaved = true;
            }
            setPadding(insets.getSystemWindowInsetLeft() + basePaddingLeft, insets.getSystemWindowInsetTop(), insets.getSystemWindowInsetRight() + basePaddingRight, 0);
        }
        return super.dispatchApplyWindowInsets(insets);
    }

    /**
     * Does nothing when no CloseListener is set; the bar itself only reports the tap.
     */
    private void onCloseClicked() {
        if (closeListener != null) {
            closeListener.onCloseClick(closeButton);
        }

    }

    /**
     * Does nothing when no search listener is set.
     */
    private void onSearchClicked() {
        if (searchClickListener != null) {
            searchClickListener.onClick(searchButton);
        }

    }

    /**
     * 设置搜索按钮的点击监听
     *
     * @param searchClickListener 点击搜索按钮时回调
     */
    public void setSearchClickListener(OnClickListener searchClickListener) {
        this.searchClickListener = searchClickListener;
    }

    public void setCloseListener(CloseListener closeListener) {
        this.closeListener = closeListener;
    }

    public void setQueryTextListener(QueryTextListener queryTextListener) {
        this.queryTextListener = queryTextListener;
    }

    /**
     * 设置是否展示关闭按钮，会覆盖布局文件中的设置。
     * 当前模式为clickable时调用此方法，抛出IllegalStateException
     *
     * @param closeButtonEnabled true 展示， false 不展示
     */
    public void setCloseButtonEnabled(boolean closeButtonEnabled) {
        if (mode == 1) {
            throw new IllegalStateException("在clickable mode下不能调用该方法");
        }
        closeButton.setVisibility(closeButtonEnabled ? VISIBLE : GONE);
        // The params object is changed in place without setLayoutParams, so the new margin takes
        // effect at the next layout pass; with the button hidden the margin is 15dp instead of 0.
        LinearLayout.LayoutParams editLP = (LinearLayout.LayoutParams) searchEdit.getLayoutParams();
        editLP.leftMargin = DimenUtils.dp2px(closeButtonEnabled ? 0.0F : 15.0F);
    }

    /**
     * Receives the close button view when it is tapped.
     */
    public interface CloseListener {
        void onCloseClick(View v);
    }

    /**
     * Receives the edit field's text after each change that ClearEditText reports.
     */
    public interface QueryTextListener {
        void onQueryTextChange(String newText);
    }
}
