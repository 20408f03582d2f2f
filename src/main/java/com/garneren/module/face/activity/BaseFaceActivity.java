/*
 * Shared base for the face screens: it builds the subclass's presenter, attaches the activity as
 * that presenter's view, runs detection only while the screen is resumed, and offers a reusable
 * exit-confirmation dialog whose open state is tracked in dialogShowing.
 */
package com.garneren.module.face.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.garneren.lib.base.AppProxy;
import com.garneren.lib.face.base.BasePresenter;
import com.garneren.lib.face.callback.FaceDetectCallback;
import com.garneren.lib.widget.dialog2.CommonDialog;
import com.garneren.module.face.R;

/**
 * 人脸识别基础类
 */

public abstract class BaseFaceActivity<V extends FaceDetectCallback, T extends BasePresenter<V>> extends AppCompatActivity
        implements DialogInterface.OnDismissListener, CommonDialog.OnConfirmCancelListener {

    protected T presenter;

    protected abstract T createPresenter();

    protected CommonDialog exitDialog;

    /**
     * True from showDialog until a dialog button handler resets it; subclasses read it in
     * onDismiss to tell a button close from any other close.
     */
    protected boolean dialogShowing;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter must exist before attachView, and the unchecked cast requires every
        // subclass to implement its V callback type.
        presenter = createPresenter();
        presenter.attachView((V) this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppProxy.getInstance().onResume(this);
        // Detection runs only while resumed. It starts here unless the exit dialog is open, and stops in onPause.
        if (exitDialog == null || !exitDialog.isShowing()) {
            presenter.start();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        AppProxy.getInstance().onPause(this);
        presenter.stop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.release();
    }

    /**
     * Builds the dialog on first use and reuses it afterwards. The dismiss listener is set again
     * on every call, and dialogShowing stays true until onSelected or onCancel clears it.
     */
    protected void showDialog() {
        if (exitDialog == null) {
            exitDialog = new CommonDialog(this, R.layout.dialog_no_traffic_alarm);
            exitDialog.setCancelText("取消");
            exitDialog.setCancelTextColor(R.color.face_theme_color);
            exitDialog.setConfirmText("确定");
            exitDialog.setConfirmTextColor(R.color.gray_8d8d8d);
            exitDialog.setContent("退出后将重新进行身份验证，是否确认离开？");
            exitDialog.setConfirmCancelListener(this);
            exitDialog.show();
        } else {
            exitDialog.show();
        }
        exitDialog.setOnDismissListener(this);
        dialogShowing = true;
    }

    @Override
    public void onSelected() {
        dialogShowing = false;
    }

    @Override
    public void onCancel() {
        dialogShowing = false;
    }
}
