/*
 * Shows one switch image for face login, drawn on or off from the business UserManager's
 * isCertified each time the screen resumes. Tapping it while on asks for confirmation, then calls
 * updateOpenFace on com.garneren.lib.user.UserManager. On success it marks the cached user of
 * com.garneren.lib.user.manager.UserManager as closed and redraws. Tapping it while off opens
 * AccountVerifyActivity, which runs the SMS check and face registration, and the switch redraws
 * when this screen resumes. Back arrow and back key both just finish, and onDestroy clears the lib
 * user session.
 */
package com.garneren.lib.user.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.garneren.business.base.activity.BaseLoadingActivity;
import com.garneren.business.user.UserManager;
import com.garneren.lib.base.util.ToastUtil2;
import com.garneren.lib.net.resp.VoidObject;
import com.garneren.lib.user.R;
import com.garneren.lib.user.bean.User;
import com.garneren.lib.user.callback.DataCallback;
import com.garneren.lib.widget.dialog.OnCloseListener;
import com.garneren.lib.widget.dialog.OnConfirmListener;
import com.garneren.lib.widget.dialog.common.ConfirmDialogFragment;
import com.garneren.lib.widget.toast.ToastBuilder;
import com.garneren.lib.widget.toolbar.PascToolbar;

/**
 * Turns face login on or off. The displayed state comes from isCertified of
 * com.garneren.business.user.UserManager.
 */
public class LoginByFaceSwitchActivity extends BaseLoadingActivity {

    ImageView faceSwitchImage;
    PascToolbar toolbar;
    private Context mContext;

    /**
     * The context must be an Activity: it is cast before startActivity, so an application or
     * service context throws ClassCastException; AccountSecurityActivity passes itself.
     */
    public static void start(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, LoginByFaceSwitchActivity.class);
        ((Activity) context).startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.activity_account_login_by_face_switch);
        initView();
        setupListeners();
    }

    private void setupListeners() {
        toolbar.setDividerVisible(true);
        toolbar.addBackButton()
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Routed through onBackPressed so the toolbar arrow and the system back
                        // key share one exit path.
                        onBackPressed();
                    }
                });
        View.OnClickListener switchClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.activity_account_login_by_face_switch_iv) {
                    // The same isCertified flag that draws the image picks the action: on opens
                    // the close dialog, off opens verification. Turning on is never done here
                    // directly; it completes in the verify screen and shows here after onResume.
                    if (UserManager.getInstance().isCertified()) {
                        showCloseFaceLoginDialog();
                    } else {
                        Intent verifyIntent = new Intent(LoginByFaceSwitchActivity.this, AccountVerifyActivity.class);
                        startActivity(verifyIntent);
                    }
                }
            }
        };
        faceSwitchImage.setOnClickListener(switchClickListener);
    }

    private void initView() {
        toolbar = findViewById(R.id.ctv_title);
        faceSwitchImage = findViewById(R.id.activity_account_login_by_face_switch_iv);
    }

    void refreshSwitchImage() {
        if (UserManager.getInstance().isCertified()) {
            faceSwitchImage.setImageResource(R.drawable.user_switch_on);
        } else {
            faceSwitchImage.setImageResource(R.drawable.user_switch_off);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Redrawn in onResume rather than onCreate, so coming back from AccountVerifyActivity
        // shows the new state.
        refreshSwitchImage();
    }

    /**
     * 弹出关闭刷脸登录弹框
     */
    private void showCloseFaceLoginDialog() {
        new ConfirmDialogFragment.Builder()
                .setTitle(getString(R.string.business_user_dialog_really_close_login_by_face))
                .setCancelTextColor(getResources().getColor(R.color.gray_8d8d8d))
                .setCancelText(getString(R.string.btn_cancel))
                .setConfirmTextColor(getResources().getColor(R.color.red_f14431))
                .setConfirmText(getString(R.string.btn_ok))
                .setOnConfirmListener(new OnConfirmListener<ConfirmDialogFragment>() {
                    @Override
                    public void onConfirm(ConfirmDialogFragment dialog) {
                        // The dialog closes first, then the loading indicator covers the request.
                        dialog.dismiss();
                        showLoading();
                        // "0" is the same value written to hasOpenface on success below, matching
                        // the "1" that AccountVerifyActivity writes when face login is enabled.
                        com.garneren.lib.user.UserManager.getInstance().updateOpenFace(
                                LoginByFaceSwitchActivity.this,
                                "0",
                                new DataCallback<VoidObject>() {
                                    @Override
                                    public void onSuccess(VoidObject data) {
                                        handleSuccess(data);

                                    }

                                    private void handleSuccess(VoidObject data) {
                                        // Loading is dismissed on both the success and the failure
                                        // paths.
                                        dismissLoading();
                                        ToastBuilder.create(mContext)
                                                .setText("关闭成功")
                                                .setColor(getResources().getColor(R.color.black_333333))
                                                .centerGravity()
                                                .setIconRes(R.drawable.user_toast_success)
                                                .show();
                                        //设置人脸开关为关.
                                        User user = com.garneren.lib.user.manager.UserManager.getInstance().getUser();
                                        // With no cached user, the success toast still shows but
                                        // nothing is saved and the image is not redrawn here; the
                                        // next onResume redraws it.
                                        if (user != null) {
                                            user.hasOpenface = "0";
                                            com.garneren.lib.user.manager.UserManager.getInstance().saveUser(user);
                                            refreshSwitchImage();

                                        }

                                    }

                                    @Override
                                    public void onFailed(String errorCode, String errorMessage) {
                                        dismissLoading();
                                        // On failure nothing is changed, so the switch stays as
                                        // drawn.
                                        ToastUtil2.toastMsg(errorMessage);
                                    }
                                }
                        );
                    }
                })
                .setOnCloseListener(new OnCloseListener<ConfirmDialogFragment>() {
                    @Override
                    public void onClose(ConfirmDialogFragment dialog) {
                        // Closing only dismisses the dialog; face login stays on.
                        dialog.dismiss();
                    }
                })
                .create()
                .show(getSupportFragmentManager(), "ConfirmDialogFragment");
    }

    @Override
    public void onBackPressed() {
        // Only finishes; super.onBackPressed is not called.
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the session of com.garneren.lib.user.UserManager, the same call
        // AccountSecurityActivity makes in its own onDestroy.
        com.garneren.lib.user.UserManager.getInstance().clearSession();

    }


}
