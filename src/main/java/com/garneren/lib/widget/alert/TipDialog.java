package com.garneren.lib.widget.alert;

import android.content.Context;

import com.garneren.lib.widget.message.MessageDialog;

/**
 * A message box with a single button; a tap reports it, then closes the box.
 */
public class TipDialog extends MessageDialog {

    public interface OnButtonClickListener {
        void button1Click();
    }

    public TipDialog(Context context) {
        super(context);
    }

    @Override
    public TipDialog setMessage(String message) {
        super.setMessage(message);
        return this;
    }

    public TipDialog setButton1(String text, String colorHex) {
        setConfirmText(text, colorHex);
        return this;
    }

    public TipDialog setOnButtonClickListener(final OnButtonClickListener listener) {
        setButtonListener(listener == null ? null : new ButtonListener() {
            @Override
            public void button1Click() {
            }

            @Override
            public void button2Click() {
                listener.button1Click();
            }
        });
        return this;
    }
}
