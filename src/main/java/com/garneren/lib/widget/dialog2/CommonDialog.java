/*
 * Builds a modal dialog from a layout resource with a rounded style, looks up its title, text,
 * button and container views once in the constructor, and narrows its window to 72% of the host
 * display width. Chained setters return the same dialog, so text, colors and click handlers can be
 * set before it is shown. Both button handlers close the dialog around their callback.
 */
package com.garneren.lib.widget.dialog2;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garneren.lib.widget.R;

@Deprecated
public class CommonDialog extends Dialog {
    private TextView titleView;
    private TextView contextView;
    private TextView confirmView;
    private TextView oneConfirmView;
    private TextView cancelView;
    private TextView contentView;
    private LinearLayout twoConfirmLayout;
    private LinearLayout oneConfirmLayout;

    public interface OnConfirmCancelListener {
        void onSelected();

        void onCancel();
    }

    public interface OnSingleConfirmListener {
        void onSelected();
    }

    public CommonDialog(Context context) {
        this(context, R.layout.common_dialog);
    }

    /**
     * The context must be an Activity, because the width step casts it; any other Context throws
     * ClassCastException. A findViewById result is null when the given layout lacks that id, and
     * any setter that uses that view then fails.
     */
    public CommonDialog(Context context, int layout) {
        super(context, R.style.RoundDialog);

        setContentView(layout);

        titleView = findViewById(R.id.dialog_title);
        contextView = findViewById(R.id.tv_content);
        confirmView = findViewById(R.id.tv_confirm);
        oneConfirmView = findViewById(R.id.tv_one_confirm);
        cancelView = findViewById(R.id.tv_cancel);
        contentView = findViewById(R.id.tv_context);
        twoConfirmLayout = findViewById(R.id.ll_two_confirm);
        oneConfirmLayout = findViewById(R.id.ll_one_confirm);
        setDialogWidth((Activity) context);
    }

    public CommonDialog setDialogWidth(Activity mContext) {
        Window dialogWindow = this.getWindow();
        WindowManager manager = mContext.getWindowManager();
        Display display = manager.getDefaultDisplay();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Width is truncated toward zero: a 1080-pixel display gives 1080 × 0.72 = 777.6, stored
        // as 777. Height keeps the window's existing value.
        lp.width = (int) (display.getWidth() * 0.72);
        dialogWindow.setAttributes(lp);
        return this;
    }

    /**
     * Dismisses before calling the listener, so the callback runs while the dialog is already
     * closing. A null listener only throws when a button is clicked, not here.
     */
    public CommonDialog setConfirmCancelListener(final OnConfirmCancelListener listener) {
        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                listener.onSelected();
            }
        });
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                listener.onCancel();
            }
        });
        return this;
    }

    public CommonDialog setConfirmText(String text) {
        confirmView.setText(text);
        return this;
    }

    public CommonDialog setCancelText(String text) {
        cancelView.setText(text);
        return this;
    }

    /**
     * Takes a color resource id, not a packed ARGB value; getColor resolves it and throws if no
     * such resource exists.
     */
    public CommonDialog setConfirmTextColor(int textColor) {
        confirmView.setTextColor(getContext().getResources().getColor(textColor));
        return this;
    }

    public CommonDialog setCancelTextColor(int textColor) {
        cancelView.setTextColor(getContext().getResources().getColor(textColor));
        return this;
    }

    public CommonDialog setSingleConfirmListener(final OnSingleConfirmListener listener) {
        oneConfirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Here the callback runs before dismiss, the reverse of the two-button handler.
                listener.onSelected();
                dismiss();
            }
        });

        return this;
    }

    public void setContent(String content) {
        contextView.setText(content);
    }

}
