/*
 * A FrameLayout-based button that inflates a layout holding a text view and a hidden loading-image
 * row, then draws its own rounded, bordered background for each state. The constructor reads
 * colours, radius, border and text settings from XML attributes. A buttonMode of 0, 1 or 2
 * overwrites most of those with fixed resources, and the final values then build a colour state
 * list for the text and a StateListDrawable for the background. A touch listener swaps the text to
 * the pressed colour on press and restores the list on release or cancel. Whether it consumes the
 * touch depends on whether a click listener has been set.
 */
package com.garneren.lib.widget.button;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garneren.lib.widget.R;

@SuppressLint("AppCompatCustomView")
public class PaButton extends FrameLayout {

    private Context mContext;

    // 正常颜色
    private int mNormalBackground;

    // 按下时的背景颜色
    private int mPressedBackground;

    // 焦点背景颜色
    private int mFocusedBackground;

    // 不可点击时颜色
    private int mDisabledBackground;

    // 圆角角度
    private int mRadius;

    // 边框宽度
    private int mBorderWidth;

    // 边框颜色
    private int mBorderColor;

    // 焦点边框颜色
    private int mFocusedBorderColor;

    // 按下时边框颜色
    private int mPressedBorderColor;

    // 不可点击时边框颜色
    private int mDisabledBorderColor;

    // 文本内容
    private String mText;

    // 文本大小
    private int mTextSize;

    // 文本颜色
    private int mTextColor;

    // 不可点击时文字颜色
    private int mDisabledTextColor;

    // 按下时文字颜色
    private int mPressedTextColor;

    // The per-state text colours that a release puts back after the pressed colour.
    private ColorStateList mTextColors;

    private LinearLayout mImgLayout;

    private ImageView mImage;

    private TextView mTextView;

    /**
     * -1 means no mode. Only 0, 1 and 2 have presets, so any other value keeps the XML colours but
     * still takes the fixed 17 text size below, ignoring the textSize attribute.
     */
    private int mButtonMode = -1;

    /**
     * Returned by the touch listener. While true and the view is enabled, the view's own
     * onTouchEvent does not run, so neither click handling nor the pressed background state comes
     * from a touch.
     */
    private boolean mConsumeTouch = true;

    public PaButton(Context context) {
        this(context, null);
    }

    public PaButton(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.PaButtonStyle);
    }

    public PaButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        // Each value below falls back to a library colour or dimension resource when its attribute
        // is absent from attrs.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.PaButton);

        mNormalBackground = ta.getColor(R.styleable.PaButton_normal_background,
                getResources().getColor(R.color.pa_button_normal_background));
        mPressedBackground = ta.getColor(R.styleable.PaButton_pressed_background,
                getResources().getColor(R.color.pa_button_pressed_background));
        mFocusedBackground = ta.getColor(R.styleable.PaButton_focused_background,
                getResources().getColor(R.color.pa_button_focused_background));
        mDisabledBackground = ta.getColor(R.styleable.PaButton_disabled_background,
                getResources().getColor(R.color.pa_button_disabled_background));
        mRadius = (int) ta.getDimension(R.styleable.PaButton_pradius,
                getResources().getDimensionPixelSize(R.dimen.pa_button_round_radius));

        mBorderWidth = (int) ta.getDimension(R.styleable.PaButton_borderWidth,
                getResources().getDimensionPixelSize(R.dimen.pa_button_border));
        mBorderColor = ta.getColor(R.styleable.PaButton_normal_borderColor,
                getResources().getColor(R.color.pa_button_normal_borderColor));
        mFocusedBorderColor = ta.getColor(R.styleable.PaButton_focused_borderColor,
                getResources().getColor(R.color.pa_button_focused_borderColor));
        mPressedBorderColor = ta.getColor(R.styleable.PaButton_pressed_borderColor,
                getResources().getColor(R.color.pa_button_pressed_borderColor));
        mDisabledBorderColor = ta.getColor(R.styleable.PaButton_disabled_borderColor,
                getResources().getColor(R.color.pa_button_disabled_borderColor));

        mText = ta.getString(R.styleable.PaButton_text);
        // The default is 17sp converted to pixels, for example 51 px at a scaled density of 3.
        // getDimension also returns pixels, truncated by the int cast.
        mTextSize = (int) ta.getDimension(R.styleable.PaButton_textSize,
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 17, getResources().getDisplayMetrics()));

        int white = getResources().getColor(R.color.white);
        mTextColor = ta.getColor(R.styleable.PaButton_textColor, white);

        mDisabledTextColor = ta.getColor(R.styleable.PaButton_disabled_textColor, white);
        // Read after mTextColor so an absent pressed colour matches the normal one. The disabled
        // colour falls back to white, the same as the normal default.
        mPressedTextColor = ta.getColor(R.styleable.PaButton_pressed_textColor, mTextColor);

        Drawable loadingImg = ta.getDrawable(R.styleable.PaButton_loading_img);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With attachToRoot true, the inflated children are added to this view and root is this
        // view itself, so the lookups below find them.
        View root = inflater.inflate(R.layout.pa_button, this, true);
        mImgLayout = root.findViewById(R.id.img_lin);
        mImage = root.findViewById(R.id.img);
        if (loadingImg != null) {
            mImage.setImageDrawable(loadingImg);
        }
        mButtonMode = ta.getInt(R.styleable.PaButton_buttonMode, -1);
        // A preset replaces every colour, the radius and the border width read above, and also the
        // loading image. XML values for these are therefore ignored in modes 0 to 2.
        if (-1 != mButtonMode) {
            // 0: 主按钮, 1: 次按钮, 2: 边框按钮
            if (mButtonMode == 0) {
                mNormalBackground = getResources().getColor(R.color.pa_button_normal_background);
                mPressedBackground = getResources().getColor(R.color.pa_button_pressed_background);
                mFocusedBackground = getResources().getColor(R.color.pa_button_focused_background);
                mDisabledBackground = getResources().getColor(R.color.pa_button_disabled_background);
                mRadius = getResources().getDimensionPixelSize(R.dimen.pa_button_round_radius);
                // Mode 0 has no border, while modes 1 and 2 use a 1 px stroke, since setStroke
                // takes pixels.
                mBorderWidth = 0;
                mBorderColor = getResources().getColor(R.color.pa_button_normal_borderColor);
                mFocusedBorderColor = getResources().getColor(R.color.pa_button_focused_borderColor);
                mPressedBorderColor = getResources().getColor(R.color.pa_button_pressed_borderColor);
                mDisabledBorderColor = getResources().getColor(R.color.pa_button_disabled_borderColor);
                mTextColor = getResources().getColor(R.color.white);
                mPressedTextColor = getResources().getColor(R.color.white);
                mDisabledTextColor = getResources().getColor(R.color.pa_button_disabled_textColor);
                mImage.setImageResource(R.drawable.ic_loading_white_gray);
            } else if (mButtonMode == 1) {
                mNormalBackground = getResources().getColor(R.color.pa_secondary_button_normal_background);
                mPressedBackground = getResources().getColor(R.color.pa_secondary_button_pressed_background);
                mFocusedBackground = getResources().getColor(R.color.pa_secondary_button_focused_background);
                mDisabledBackground = getResources().getColor(R.color.pa_secondary_button_disabled_background);
                mRadius = getResources().getDimensionPixelSize(R.dimen.pa_button_round_radius);
                mBorderWidth = 1;
                mBorderColor = getResources().getColor(R.color.pa_secondary_button_normal_borderColor);
                mFocusedBorderColor = getResources().getColor(R.color.pa_secondary_button_focused_borderColor);
                mPressedBorderColor = getResources().getColor(R.color.pa_secondary_button_pressed_borderColor);
                mDisabledBorderColor = getResources().getColor(R.color.pa_secondary_button_disabled_borderColor);
                mTextColor = getResources().getColor(R.color.neutral_primary_text);
                mPressedTextColor = getResources().getColor(R.color.neutral_explain_text);
                mDisabledTextColor = getResources().getColor(R.color.pa_secondary_text_disabled_textColor);
                mImage.setImageResource(R.drawable.ic_loading_blue_gray);
            } else if (mButtonMode == 2) {
                mNormalBackground = getResources().getColor(R.color.pa_border_button_normal_background);
                mPressedBackground = getResources().getColor(R.color.pa_border_button_pressed_background);
                mFocusedBackground = getResources().getColor(R.color.pa_border_button_focused_background);
                mDisabledBackground = getResources().getColor(R.color.pa_border_button_disabled_background);
                mRadius = getResources().getDimensionPixelSize(R.dimen.pa_button_round_radius);
                mBorderWidth = 1;
                mBorderColor = getResources().getColor(R.color.pa_border_button_normal_borderColor);
                mFocusedBorderColor = getResources().getColor(R.color.pa_border_button_focused_borderColor);
                mPressedBorderColor = getResources().getColor(R.color.pa_border_button_pressed_borderColor);
                mDisabledBorderColor = getResources().getColor(R.color.pa_border_button_disabled_borderColor);
                mTextColor = getResources().getColor(R.color.function_clickable);
                mPressedTextColor = getResources().getColor(R.color.function_clickable);
                mDisabledTextColor = getResources().getColor(R.color.pa_border_button_disabled_textColor);
                mImage.setImageResource(R.drawable.ic_loading_blue_gray);
            }
        }
        mTextView = root.findViewById(R.id.tv_content);
        mTextView.setText(mText);
        // Without a mode, mTextSize goes to the paint in pixels, 17sp when textSize is absent.
        // Any mode instead sets 17 in the TextView's scaled units.
        if (-1 == mButtonMode) {
            mTextView.getPaint().setTextSize(mTextSize);
        } else {
            mTextView.setTextSize(17);
        }
        if (mTextView != null) {
            // The first matching row wins: disabled, then pressed-and-focused, then the {0} row,
            // which matches any state. A pressed but unfocused button therefore falls to
            // mTextColor here, which is why onTouchAction sets the pressed colour by hand.
            mTextView.setTextColor(mTextColors =
                    new ColorStateList(new int[][]{
                            new int[]{-android.R.attr.state_enabled},
                            new int[]{android.R.attr.state_pressed, android.R.attr.state_focused},
                            new int[]{0}
                            },
                            new int[]{mDisabledTextColor, mPressedTextColor, mTextColor}
                    ));
        }
        // The loading row starts hidden.
        mImgLayout.setVisibility(View.GONE);
        // Recycled only after the last attribute read, buttonMode included.
        ta.recycle();
        // 不可点击，按下 背景色
        setupBackground();

        // Every touch goes through onTouchAction first, and its return value decides whether the
        // view's own onTouchEvent also runs.
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return onTouchAction(motionEvent.getAction());
            }
        });
    }

    /**
     * ACTION_DOWN puts a single pressed colour in place of the state list. ACTION_UP and
     * ACTION_CANCEL restore mTextColors so the enabled and disabled colours apply again. Moves
     * leave the colour as it is.
     */
    private boolean onTouchAction(int action) {
        if (action == MotionEvent.ACTION_DOWN) {
            mTextView.setTextColor(mPressedTextColor);
        }
        if (action == MotionEvent.ACTION_UP) {
            mTextView.setTextColor(mTextColors);
        }

        if (action == MotionEvent.ACTION_CANCEL) {
            mTextView.setTextColor(mTextColors);
        }
        // True until a click listener is set. While true, the event stops here and View's click
        // and pressed-state handling never see it.
        return mConsumeTouch;
    }

    public void setText(CharSequence text) {
        if (mTextView != null) {
            mTextView.setText(text);
        }
    }

    /**
     * A colour set here replaces the state list, so the disabled colour no longer applies. The
     * next touch release or cancel restores mTextColors over it.
     */
    public void setTextColor(int color) {
        if (mTextView != null) {
            mTextView.setTextColor(color);
        }
    }

    /**
     * Uses TextView's default unit, scaled pixels, unlike the pixel size the constructor writes to
     * the paint when no mode is set.
     */
    public void setTextSize(float size) {
        if (mTextView != null) {
            mTextView.setTextSize(size);
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        // The text view gets the same flag so its -state_enabled entry picks the disabled text
        // colour; the image row follows the same way.
        super.setEnabled(enabled);
        if (mTextView != null) {
            mTextView.setEnabled(enabled);
        }
        if (mImgLayout != null) {
            mImgLayout.setEnabled(enabled);
        }
    }

    /**
     * Builds four rounded drawables that share mRadius and mBorderWidth and differ only in fill
     * and stroke colour, one for each state.
     */
    private void setupBackground() {
        GradientDrawable normalDrawable = new GradientDrawable();
        normalDrawable.setCornerRadius(mRadius);
        normalDrawable.setColor(mNormalBackground);
        normalDrawable.setStroke(mBorderWidth, mBorderColor);
        GradientDrawable focusedDrawable = new GradientDrawable();
        focusedDrawable.setCornerRadius(mRadius);
        focusedDrawable.setColor(mFocusedBackground);
        focusedDrawable.setStroke(mBorderWidth, mFocusedBorderColor);
        GradientDrawable pressedDrawable = new GradientDrawable();
        pressedDrawable.setCornerRadius(mRadius);
        pressedDrawable.setColor(mPressedBackground);
        pressedDrawable.setStroke(mBorderWidth, mPressedBorderColor);
        GradientDrawable disabledDrawable = new GradientDrawable();
        disabledDrawable.setCornerRadius(mRadius);
        disabledDrawable.setColor(mDisabledBackground);
        disabledDrawable.setStroke(mBorderWidth, mDisabledBorderColor);

        // Entries are matched in order. Disabled comes first, so a disabled button never shows
        // pressed or focused. Pressed beats focused, and the empty set matches anything as the
        // fallback.
        StateListDrawable stateDrawable = new StateListDrawable();
        stateDrawable.addState(new int[]{-android.R.attr.state_enabled}, disabledDrawable);
        stateDrawable.addState(new int[]{android.R.attr.state_pressed}, pressedDrawable);
        stateDrawable.addState(new int[]{android.R.attr.state_focused}, focusedDrawable);
        stateDrawable.addState(new int[]{}, normalDrawable);

        // setBackground exists only from API 16; older versions need the deprecated setter.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            //noinspection deprecation
            setBackgroundDrawable(stateDrawable);
        } else {
            setBackground(stateDrawable);
        }
    }

    @Override
    public void setOnClickListener(OnClickListener listener) {
        super.setOnClickListener(listener);
        // Once a listener is set, the touch listener stops consuming events, so View's
        // onTouchEvent can press and click. Passing null still clears the flag, and nothing here
        // sets it back.
        mConsumeTouch = false;
    }
}
