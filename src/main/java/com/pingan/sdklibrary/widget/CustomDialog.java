/*
 * A confirm/cancel dialog that callers configure before showing it. Title, content and button
 * texts are set through chained setters; onCreate inflates dialog_custom and initView copies any
 * non-empty text into the views. Button clicks go to an OnCloseListener with a confirm flag. The
 * dialog never dismisses itself and disables back press and outside touches, so closing it is the
 * listener's job.
 */
package com.pingan.sdklibrary.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.pingan.sdklibrary.R;

public class CustomDialog extends Dialog implements View.OnClickListener {

    private Context mContext;
    private TextView contentTxt;
    private TextView titleTxt;
    private TextView submitTxt;
    private TextView cancelTxt;
    private String content;
    /**
     * Receives both button clicks; while it is null, clicks do nothing at all.
     */
    private OnCloseListener listener;
    private String title;
    private String positiveName;
    private String negativeName;


    public CustomDialog(Context context) {
        super(context);
        this.mContext = context;
    }

    public CustomDialog(Context context, int themeResId, String content) {
        super(context, themeResId);
        this.mContext = context;
        this.content = content;
    }

    /**
     * @param context  context
     * @param listener 关闭监听
     */
    public CustomDialog(Context context, OnCloseListener listener) {
        // Content stays null here, so initView keeps the layout's own text in the content view.
        super(context);
        this.listener = listener;
    }

    /**
     * @param context  context
     * @param content  内容
     * @param listener 关闭监听
     */
    public CustomDialog(Context context, int themeResId, String content, OnCloseListener listener) {
        super(context, themeResId);
        this.mContext = context;
        this.content = content;
        this.listener = listener;
    }

    protected CustomDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.mContext = context;
    }

    /**
     * 设置标题
     *
     * @param title 提示标题标题
     * @return 当前对话框
     */
    public CustomDialog setTitle(String title) {
        // A String argument selects this overload over Dialog.setTitle(CharSequence), so the text
        // goes to the layout's title view, not the window title. The value is only stored and
        // reaches the view in initView, so it counts only if set before onCreate runs on first
        // show.
        this.title = title;
        return this;
    }


    /**
     * 设置确认文字
     *
     * @param name 确认提示
     * @return 当前对话框
     */
    public CustomDialog setPositiveButton(String name) {
        this.positiveName = name;
        return this;
    }

    /**
     * 设置取消文字
     *
     * @param name 取消提示
     * @return 当前对话框
     */
    public CustomDialog setNegativeButton(String name) {
        this.negativeName = name;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_custom);
        this.setCancelable(false);
        this.setCanceledOnTouchOutside(false);
        initView();
    }


    private void initView() {
        contentTxt = findViewById(R.id.content);
        titleTxt = findViewById(R.id.title);
        submitTxt = findViewById(R.id.submit);
        submitTxt.setOnClickListener(this);
        cancelTxt = findViewById(R.id.cancel);
        cancelTxt.setOnClickListener(this);

        // Null or empty strings are skipped and leave the layout's text; e.g.
        // setPositiveButton("") keeps the submit label defined in dialog_custom.
        if (!TextUtils.isEmpty(title)) {
            titleTxt.setText(title);
        }
        if (!TextUtils.isEmpty(content)) {
            contentTxt.setText(content);
        }
        if (!TextUtils.isEmpty(positiveName)) {
            submitTxt.setText(positiveName);
        }
        if (!TextUtils.isEmpty(negativeName)) {
            cancelTxt.setText(negativeName);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Cancel reports confirm=false and submit reports confirm=true; neither branch dismisses
        // the dialog.
        if (id == R.id.cancel) {
            if (listener != null) {
                listener.onClick(this, false);
            }
        } else if (id == R.id.submit) {
            if (listener != null) {
                listener.onClick(this, true);
            }
        }
    }

    /**
     * Both buttons call this; dialog is this CustomDialog, so the implementer can dismiss it.
     */
    public interface OnCloseListener {
        void onClick(Dialog dialog, boolean confirm);
    }
}
