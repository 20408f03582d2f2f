/*
 * Inflates a card header layout into itself and applies title, subtitle, icon and "more" icon
 * settings from XML attributes. All constructors chain into the three-argument one, which looks up
 * the four child views, reads the styled attributes once and then recycles them. The setters
 * update both the cached text and the child views. The getters hand the child views out directly.
 */
package com.garneren.lib.widget.cardheader;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garneren.lib.widget.DimenUtils;
import com.garneren.lib.widget.R;

/**
 * PaCardHeaderView：
 *    为通用卡片提供一个通用的HeaderView
 */
public class PaCardHeaderView extends LinearLayout {
    /**
     * Children of the inflated view_card_header layout; they are looked up once in the constructor
     * and non-null afterwards only if the layout defines these ids.
     */
    private TextView titleView;
    private TextView subTitleView;
    private ImageView iconView;
    private ImageView moreView;

    /**
     * Cached copies returned by getTitle and getSubTitle; they change only through setTitle and
     * setSubTitle, not through edits made on the returned TextViews.
     */
    private CharSequence title;
    private CharSequence subTitleText;
    /**
     * Text sizes are held in pixels, because getDimensionPixelSize already converts the XML
     * dimension.
     */
    private int titleSize;
    private int titleColor;
    private int subTitleSize;
    private int subTitleColor;

    public PaCardHeaderView(Context context) {
        this(context, null);
    }

    public PaCardHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PaCardHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflation must come before the findViewById calls below; inflating into this makes the
        // layout's views children of this header.
        inflate(context, R.layout.view_card_header, this);

        titleView = findViewById(R.id.title_view);
        subTitleView = findViewById(R.id.sub_title_view);
        iconView = findViewById(R.id.icon_view);
        moreView = findViewById(R.id.more_view);

        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.PaCardHeaderView, defStyleAttr, 0);
        CharSequence title = typedArray.getText(R.styleable.PaCardHeaderView_title);
        // An empty or absent title skips setTitle, so getTitle stays null and the title view keeps
        // whatever text the layout gives it.
        if (!TextUtils.isEmpty(title)) {
            setTitle(title);
        }

        CharSequence subTitle = typedArray.getText(R.styleable.PaCardHeaderView_sub_title);
        // The subtitle view is shown only when the attribute has text; a later setSubTitle call
        // does not change this visibility.
        if (!TextUtils.isEmpty(subTitle)) {
            setSubTitle(subTitle);
            subTitleView.setVisibility(VISIBLE);
        } else {
            subTitleView.setVisibility(GONE);
        }

        // The fallback of 18dp goes through DimenUtils.dp2px, and COMPLEX_UNIT_PX keeps
        // setTextSize from scaling the pixel value a second time.
        titleSize = typedArray.getDimensionPixelSize(R.styleable.PaCardHeaderView_title_text_size, DimenUtils.dp2px(18f));
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleSize);

        titleColor = typedArray.getColor(R.styleable.PaCardHeaderView_title_text_color, ContextCompat.getColor(context, R.color.neutral_primary_text));
        titleView.setTextColor(titleColor);

        subTitleSize = typedArray.getDimensionPixelSize(R.styleable.PaCardHeaderView_sub_title_text_size, DimenUtils.dp2px(13f));
        subTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, subTitleSize);

        subTitleColor = typedArray.getColor(R.styleable.PaCardHeaderView_sub_title_text_color, ContextCompat.getColor(context, R.color.neutral_explain_text));
        subTitleView.setTextColor(subTitleColor);

        // The icon is shown only when the attribute is present; bg_default_img is used only if
        // that value is not a resource id.
        if (typedArray.hasValue(R.styleable.PaCardHeaderView_card_icon)) {
            iconView.setVisibility(VISIBLE);
            int resourceId = typedArray.getResourceId(R.styleable.PaCardHeaderView_card_icon, R.drawable.bg_default_img);
            iconView.setImageResource(resourceId);
        } else {
            iconView.setVisibility(GONE);
        }

        // The more icon is always set, falling back to ic_card_header_more when no attribute is
        // given.
        int moreIconResId = typedArray.getResourceId(R.styleable.PaCardHeaderView_more_icon, R.drawable.ic_card_header_more);
        moreView.setImageResource(moreIconResId);
        // Recycling must come last, since the TypedArray cannot be read afterwards.
        typedArray.recycle();
    }




    public void setTitle(CharSequence title) {
        this.title = title;
        titleView.setText(title);
    }

    public void setSubTitle(CharSequence subTitle) {
        this.subTitleText = subTitle;
        subTitleView.setText(subTitleText);
    }

    public CharSequence getTitle() {
        return title;
    }

    public CharSequence getSubTitle() {
        return subTitleText;
    }

    /**
     * The returned views are the live children, so changes made through them take effect at once
     * but bypass the cached title fields.
     */
    public TextView getTitleView() {
        return titleView;
    }

    public TextView getSubTitleView() {
        return subTitleView;
    }

    public ImageView getIconView() {
        return iconView;
    }

    public ImageView getMoreView() {
        return moreView;
    }
}
