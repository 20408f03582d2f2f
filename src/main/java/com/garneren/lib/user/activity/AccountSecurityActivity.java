/*
 * Shows the account security screen: a face-login row with its on/off label and reset link, and a
 * change-phone row showing the stored mobile number. onCreate binds and wires the views, then asks
 * com.garneren.lib.user.UserManager for the face-open state. The labels are drawn from the
 * business UserManager's cached flags, both when that request succeeds and on every onResume. That
 * way, coming back from the switch, reset or change-phone screens redraws the rows. Destroying the
 * screen clears the lib user session.
 */
package com.garneren.lib.user.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.garneren.business.base.activity.BaseActivity;
import com.garneren.business.user.UserManager;
import com.garneren.lib.base.util.ToastUtil2;
import com.garneren.lib.user.R;
import com.garneren.lib.user.callback.DataCallback;
import com.garneren.lib.user.param.UserDetail;
import com.garneren.lib.user.retrieve.activity.ChangePhoneActivity;
import com.garneren.lib.widget.toolbar.PascToolbar;

@Route(path = "/user/accountSecurity/main")
public class AccountSecurityActivity extends BaseActivity implements View.OnClickListener {

    PascToolbar toolbar;

    RelativeLayout faceLoginLayout;
    TextView faceLoginStatusText;
    TextView resetFaceText;

    LinearLayout changePhoneLayout;
    TextView changePhoneText;

    Context mContext;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_security);
        mContext = this;

        toolbar = findViewById(R.id.ctv_title);

        faceLoginLayout = findViewById(R.id.rl_face_login);
        faceLoginStatusText = findViewById(R.id.tv_isOpen);
        resetFaceText = findViewById(R.id.tv_reset_face);

        changePhoneLayout = findViewById(R.id.ll_change_phone);
        changePhoneText = findViewById(R.id.tv_hange_phone);


        // All three clickable views share this activity's onClick, which dispatches on view id.
        faceLoginLayout.setOnClickListener(this);
        resetFaceText.setOnClickListener(this);
        changePhoneLayout.setOnClickListener(this);


        // initData shows or hides the change-phone row from login state; onResume repeats the same
        // logic through refreshAccountViews, so on first launch the row is set twice.
        initData();
        toolbar.setDividerVisible(true);
        toolbar.addBackButton()
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });

        // Called last because a null mobile number finishes the activity, and the success callback
        // writes to views that must already be bound.
        queryFaceOpenStatus();
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshAccountViews();
    }

    /**
     * Each branch starts a screen without requesting a result; the labels here only change when
     * onResume runs after returning.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.rl_face_login) {
            LoginByFaceSwitchActivity.start(this);
        } else if (v.getId() == R.id.tv_reset_face) {
            Intent intent = new Intent(this, AccountVerifyFromFaceResetActivity.class);
            startActivity(intent);
        } else if (v.getId() == R.id.ll_change_phone) {
            Intent intent = new Intent();
            intent.setClass(mContext, ChangePhoneActivity.class);
            startActivity(intent);
        }
    }


    private void initData() {
        if (UserManager.getInstance().isLogin()) {
            changePhoneLayout.setVisibility(View.VISIBLE);
            // TextUtils.isEmpty is true for both null and "", so either case shows a single space.
            changePhoneText.setText(TextUtils.isEmpty(UserManager.getInstance().getMobileNo()) ? " " :
                    UserManager.getInstance().getMobileNo());
        } else {
            changePhoneLayout.setVisibility(View.GONE);
        }
    }

    private void queryFaceOpenStatus() {
        // Only null is rejected; an empty string passes this check and is sent with the request.
        // With null, a toast shows and the screen closes before any request.
        if(UserManager.getInstance().getMobileNo() == null){
            ToastUtil2.toastMsg("手机号为空");
            finish();
            return;
        }
        // This call goes to com.garneren.lib.user.UserManager, a different class from the imported
        // com.garneren.business.user.UserManager.
        com.garneren.lib.user.UserManager.getInstance().getOpenfaceState(AccountSecurityActivity.this,
                UserManager.getInstance().getMobileNo(), new DataCallback<UserDetail>() {
                    @Override
                    public void onSuccess(UserDetail data) {
                        handleDetail(data);
                    }

                    // The returned detail is not read; the labels come from the business
                    // UserManager's cached certification and login state.
                    private void handleDetail(UserDetail detail) {
                        refreshAccountViews();
                    }

                    @Override
                    public void onFailed(String errorCode, String errorMessage) {
                        // On failure only the message is toasted; the labels keep what onResume
                        // drew.
                        ToastUtil2.toastMsg(errorMessage);
                    }
                });
    }

    private void refreshAccountViews() {
        // isCertified drives the face row: certified shows the opened label and the reset link,
        // otherwise the unopened label and no reset link, so reset is only reachable while face
        // login is on.
        if (UserManager.getInstance().isCertified()) {
            resetFaceText.setVisibility(View.VISIBLE);
            faceLoginStatusText.setText(R.string.business_user_opened);
        } else {
            resetFaceText.setVisibility(View.GONE);
            faceLoginStatusText.setText(R.string.business_user_un_open);
        }
        if (UserManager.getInstance().isLogin()) {
            changePhoneLayout.setVisibility(View.VISIBLE);
            changePhoneText.setText(TextUtils.isEmpty(UserManager.getInstance().getMobileNo()) ? " " :
                    UserManager.getInstance().getMobileNo());
        } else {
            changePhoneLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy and clears the session of com.garneren.lib.user.UserManager,
        // the class used for the face state request above.
        com.garneren.lib.user.UserManager.getInstance().clearSession();
    }
}
