/*
 * PopupWindow that hosts the number keyboard view, binds it to one edit text when built, and can
 * later be rebound or switched to another input mode. The back key and the keyboard's back area
 * both dismiss it, and it spans the screen width with a wrapped height.
 */
package com.garneren.module.certification.view.keyboard;

import android.app.Activity;
import android.os.Build;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.garneren.module.certification.R;

/**
 * 自定义虚拟键盘弹窗
 */
public class KeyboardPopup extends PopupWindow {

    private EditText             editText;
    VirtualKeyboardView keyboardView;

    public KeyboardPopup(Activity activity, EditText editText) {
        super(activity);
        this.editText = editText;
        View               view     = activity.getLayoutInflater()
                .inflate(R.layout.number_keyboard_layout, null);
        // The back key closes the popup and is consumed; every other key passes through.
        view.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                if (KeyEvent.KEYCODE_BACK == keyCode) {
                    dismiss();
                    return true;
                }
                return false;
            }
        });
        setContentView(view);
        keyboardView = view.findViewById(R.id.virtualKeyboardView);
        keyboardView.setLayoutBackVisibility(View.VISIBLE);
        // Replaces the keyboard view's own back-area handler, which only animates and hides the
        // view, so a tap there closes the whole popup.
        keyboardView.getLayoutBack().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        bindEditText(this.editText);

        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable only on API 20 and below; KeyboardHelper.showPopup applies its mNotTouchModal
        // change only to a focusable popup.
        if (Build.VERSION.SDK_INT > 20) {
            setFocusable(false);

        } else {
            setFocusable(true);
        }
        setOutsideTouchable(false);
        setAnimationStyle(R.style.pop_add_ainm);
        setBackgroundDrawable(null);
    }

    /**
     * 键盘绑定EditText
     */
    public void bindEditText(EditText editText) {
        // With no keyboard view found in the layout, binding and mode changes do nothing.
        if (keyboardView != null) {
            keyboardView.bindEditText(editText);
        }
    }

    //设置输入样式
    public void setInputMod(int inputMod) {
        if (keyboardView != null) {
            keyboardView.setInputMod(inputMod);
        }
    }

}
