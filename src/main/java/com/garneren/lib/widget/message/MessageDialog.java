package com.garneren.lib.widget.message;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.garneren.lib.widget.R;

/**
 * A message box with an optional title and one or two buttons: button 1 (cancel, shown once it
 * has a text) and button 2 (confirm). A tap reports the button to the listener, then closes the
 * box.
 */
public class MessageDialog extends Dialog {

    public interface ButtonListener {
        void button1Click();

        void button2Click();
    }

    private final TextView titleView;
    private final TextView messageView;
    private final TextView cancelView;
    private final TextView confirmView;
    private final View buttonDivider;
    private ButtonListener buttonListener;

    public MessageDialog(Context context) {
        super(context, R.style.RoundDialog);
        setContentView(R.layout.widget_message_dialog);
        titleView = findViewById(R.id.message_dialog_title);
        messageView = findViewById(R.id.message_dialog_message);
        cancelView = findViewById(R.id.message_dialog_cancel);
        confirmView = findViewById(R.id.message_dialog_confirm);
        buttonDivider = findViewById(R.id.message_dialog_button_divider);
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (buttonListener != null) {
                    buttonListener.button1Click();
                }
                dismiss();
            }
        });
        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (buttonListener != null) {
                    buttonListener.button2Click();
                }
                dismiss();
            }
        });
    }

    public MessageDialog setTitle(String title) {
        titleView.setText(title);
        titleView.setVisibility(title == null ? View.GONE : View.VISIBLE);
        return this;
    }

    public MessageDialog setMessage(String message) {
        messageView.setText(message);
        messageView.setVisibility(message == null ? View.GONE : View.VISIBLE);
        return this;
    }

    public MessageDialog setCancelText(String text) {
        cancelView.setText(text);
        int visibility = text == null ? View.GONE : View.VISIBLE;
        cancelView.setVisibility(visibility);
        buttonDivider.setVisibility(visibility);
        return this;
    }

    /** colorHex: "#RRGGBB" or "#AARRGGBB". */
    public MessageDialog setConfirmText(String text, String colorHex) {
        confirmView.setText(text);
        confirmView.setTextColor(Color.parseColor(colorHex));
        return this;
    }

    public MessageDialog setButtonListener(ButtonListener listener) {
        buttonListener = listener;
        return this;
    }
}
