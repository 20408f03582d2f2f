/*
 * Labeled text field inflated from layout_text_edit, pairing a title with a ClearEditText; setters
 * return this for chaining.
 */
package com.pingan.cs.widget;

import android.content.Context;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.garneren.lib.widget.ClearEditText;
import com.garneren.lib.workspace.R;

public class TextEditView extends FrameLayout {

    private TextView titleText;
    private ClearEditText editText;

    public TextEditView(Context context) {
        // Delegates to the two-argument constructor so inflation and binding happen in one place.
        this(context, null);
    }

    public TextEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
        View parent = LayoutInflater.from(context).inflate(R.layout.layout_text_edit, this);
        bindViews(parent);
    }

    private void bindViews(View parent) {
        titleText = findViewById(R.id.title);
        editText = findViewById(R.id.editText);
    }

    public TextEditView setTitle(String title) {
        titleText.setText(title);
        return this;
    }

    public TextEditView setHint(String hint) {
        editText.setHint(hint);
        return this;
    }

    /**
     * Leading and trailing whitespace is trimmed, so input of only spaces comes back empty.
     */
    public String getText() {
        return editText.getText().toString().trim();
    }

    /**
     * Watchers are added, not replaced, so each call registers one more.
     */
    public TextEditView addTextWatcher(TextWatcher textWatcher) {
        editText.addTextChangedListener(textWatcher);
        return this;
    }
}
