/*
 * Shows a non-cancelable dialog from the dialog_custom layout. Tapping the submit or cancel view
 * shows a short toast, whose text differs per button, and then always dismisses the dialog.
 */
package com.pingan.sdklibrary.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.pingan.sdklibrary.R;
import com.pingan.sdklibrary.utils.ToastUtil;

public class CustomAuthorDialog extends Dialog implements View.OnClickListener {
    Context mContext;
    private TextView mAllow;
    private TextView mCancle;

    public CustomAuthorDialog(Context context) {
        super(context, R.style.dialog);
        this.mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_custom);
        // Back press and outside touches are both disabled, so the two buttons handled in onClick
        // are the only way out.
        this.setCancelable(false);
        this.setCanceledOnTouchOutside(false);
        initDialogContent();
    }


    private void initDialogContent() {
        // Must run after setContentView; before that findViewById finds no views, and
        // setOnClickListener would throw.
        mAllow = findViewById(R.id.submit);
        mCancle = findViewById(R.id.cancel);
        mCancle.setOnClickListener(this);
        mAllow.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.submit) {
            ToastUtil.showShort("允许授权");
        } else if (id == R.id.cancel) {
            ToastUtil.showShort("拒绝授权");
        }
        // Runs for every click routed here, including ids that match neither branch.
        dismiss();
    }
}
