/*
 * Wraps an AppCompatDialog that shows a progress spinner with an optional message. The constructor
 * inflates the layout and looks up its views once, so every later call works on those same views.
 * setMessageVisible switches between a wide layout with the message and a compact layout with only
 * the spinner, by changing the layout params in place.
 */
package com.garneren.lib.share.dialog;

import android.content.Context;
import android.support.v7.app.AppCompatDialog;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garneren.lib.base.util.DensityUtils;
import com.garneren.lib.share.R;

public class LoadingDialog{
    TextView messageView;
    ProgressBar progressBar;
    View loadingLayout;
    private Context context;
    private AppCompatDialog dialog;

    public LoadingDialog(Context context) {
        this.context = context;
        dialog = new AppCompatDialog(context, R.style.common_loading_dialog);
        //加载布局
        dialog.setContentView(R.layout.dialog_share_loading);
        //弹窗消息
        messageView = dialog.findViewById(R.id.common_dialog_loading_textview);
        loadingLayout = dialog.findViewById(R.id.common_dialog_loading_relativelayout);
        progressBar = dialog.findViewById(R.id.common_dialog_loading_progressbar);
    }

    public LoadingDialog(Context context, String message) {
        this(context);
        setMessage(message);
    }

    /**
     * Shown: the spinner gets a 24dp top margin and the container is widened to 220dp. Hidden: the
     * spinner gets 30dp on every side, but the width is not set back, so a 220dp width stays after
     * hiding. The views are RelativeLayout children, so the casts depend on the layout keeping
     * that parent.
     */
    public void setMessageVisible(boolean isShow) {
        if (isShow) {
            messageView.setVisibility(View.VISIBLE);
            ((RelativeLayout.LayoutParams) progressBar.getLayoutParams()).setMargins(0, DensityUtils.dp2px(24), 0, 0);
            ((RelativeLayout.LayoutParams) loadingLayout.getLayoutParams()).width = DensityUtils.dp2px(220);
        } else {
            messageView.setVisibility(View.GONE);
            ((RelativeLayout.LayoutParams) progressBar.getLayoutParams()).setMargins(DensityUtils.dp2px(30), DensityUtils.dp2px(30),DensityUtils.dp2px(30), DensityUtils.dp2px(30));
        }
    }

    /**
     * The null check skips the update if the layout had no message view with that id.
     */
    public void setMessage(String message) {
        if(messageView != null){
            messageView.setText(message);
        }
    }

    /**
     * Checking isShowing first means repeated calls do not show the dialog again.
     */
    public void show() {
        if(!dialog.isShowing()){
            dialog.show();
        }
    }

    public void dismiss(){
        dialog.dismiss();
    }

    public boolean isShowing() {
        return  dialog.isShowing();
    }
}
