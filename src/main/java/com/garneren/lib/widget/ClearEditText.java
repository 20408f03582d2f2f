package com.garneren.lib.widget;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * EditText with a clear icon at its end, shown while it has focus and text. A tap on the icon
 * empties the text and tells the IconDismissListener. Every text change goes to the
 * EditTextChangeListener. setLimited(true) accepts letters only (Chinese or Latin, plus the
 * middle dot of transcribed names), for name fields.
 */
public class ClearEditText extends AppCompatEditText {

    public interface EditTextChangeListener {
        void onTextChange(String text);
    }

    public interface IconDismissListener {
        void onIconDismiss();
    }

    private static final InputFilter NAME_FILTER = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            StringBuilder kept = new StringBuilder();
            for (int i = start; i < end; i++) {
                char c = source.charAt(i);
                if (Character.isLetter(c) || c == '·' || c == '•') {
                    kept.append(c);
                }
            }
            return kept.length() == end - start ? null : kept;
        }
    };

    private Drawable clearDrawable;
    private EditTextChangeListener editTextChangeListener;
    private IconDismissListener iconDismissListener;
    private boolean limited;

    public ClearEditText(Context context) {
        this(context, null);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        clearDrawable = getCompoundDrawables()[2];
        if (clearDrawable == null) {
            clearDrawable = ContextCompat.getDrawable(context, R.drawable.ic_edit_clear);
        }
        clearDrawable.setBounds(0, 0, clearDrawable.getIntrinsicWidth(), clearDrawable.getIntrinsicHeight());
        setClearIconVisible(false);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                setClearIconVisible(hasFocus() && s.length() > 0);
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (editTextChangeListener != null) {
                    editTextChangeListener.onTextChange(s.toString());
                }
            }
        });
    }

    public void setEditTextChangeListener(EditTextChangeListener listener) {
        this.editTextChangeListener = listener;
    }

    public void setIconDismissListener(IconDismissListener listener) {
        this.iconDismissListener = listener;
    }

    public void setLimited(boolean limited) {
        if (this.limited == limited) {
            return;
        }
        this.limited = limited;
        InputFilter[] old = getFilters();
        java.util.List<InputFilter> filters = new java.util.ArrayList<>();
        for (InputFilter f : old) {
            if (f != NAME_FILTER) {
                filters.add(f);
            }
        }
        if (limited) {
            filters.add(NAME_FILTER);
        }
        setFilters(filters.toArray(new InputFilter[0]));
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        setClearIconVisible(focused && !TextUtils.isEmpty(getText()));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null) {
            int iconStart = getWidth() - getTotalPaddingRight();
            if (event.getX() >= iconStart && event.getX() <= getWidth() - getPaddingRight()) {
                setText("");
                if (iconDismissListener != null) {
                    iconDismissListener.onIconDismiss();
                }
                return true;
            }
        }
        return super.onTouchEvent(event);
    }

    private void setClearIconVisible(boolean visible) {
        Drawable[] drawables = getCompoundDrawables();
        setCompoundDrawables(drawables[0], drawables[1], visible ? clearDrawable : null, drawables[3]);
    }
}
