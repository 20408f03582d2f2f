/*
 * Verifies and completes the switch from the current phone number to the one passed in the
 * "newMobile" extra. initData shows the new number read-only, creates a LoginFacade with this
 * activity as its LoginListener, and immediately requests an SMS code for the "SMS_REBIND_MOBILE"
 * scene. The facade reports back through the listener methods: timeCounting and timeCountEnd drive
 * the resend label, and the vcode callbacks dismiss the loading indicator. Once a six-digit code
 * is entered, the next button calls RetrieveRepository.rebindMobile. On success it stores the new
 * number in UserManager and calls ActivityStack.finish().
 */
package com.garneren.lib.user.retrieve.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garneren.business.base.activity.BaseLoadingActivity;
import com.garneren.business.user.UserManager;
import com.garneren.lib.base.util.ToastUtil2;
import com.garneren.lib.base.util.ValidateUtils;
import com.garneren.lib.login.LoginFactory;
import com.garneren.lib.login.facade.LoginFacade;
import com.garneren.lib.login.listener.LoginListener;
import com.garneren.lib.user.R;
import com.garneren.lib.user.retrieve.ActivityStack;
import com.garneren.lib.user.retrieve.api.RetrieveRepository;
import com.garneren.lib.user.retrieve.api.TextViewUtils;
import com.garneren.lib.widget.ClearEditText;
import com.garneren.lib.widget.toast.ToastBuilder;
import com.garneren.lib.widget.toolbar.PascToolbar;
import com.garneren.module.face.util.WindowHelper;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

public class ChangePhoneVerificationActivity extends BaseLoadingActivity implements LoginListener {
    PascToolbar toolbar;
    ClearEditText phoneEdit;
    Button nextButton;
    RelativeLayout codeLayout;
    ClearEditText codeEdit;
    TextView sendCodeText;

    Context mContext;

    /**
     * Created only in initData's success branch. Before that, or after the early finish, it stays
     * null.
     */
    LoginFacade loginPresenter;
    private CompositeDisposable disposables = new CompositeDisposable();

    /**
     * The current number from UserManager. rebindPhone sends it as the number being replaced.
     */
    String oldMobile;
    /**
     * Comes from the "newMobile" intent extra that ChangePhoneActivity puts.
     */
    String newMobile;
    /**
     * Used both as the requestVcode scene and as the last rebindMobile argument, so the code is
     * requested and checked under the same scene.
     */
    String smsScene = "SMS_REBIND_MOBILE";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WindowHelper.setFullScreen(this);
        setContentView(R.layout.activity_change_phone_verification);
        mContext = this;
        ActivityStack.add(this);
        initView();
        // Listeners are attached before initData, so the text that initData writes into phoneEdit
        // goes through listeners already in place. initData also needs initView's views.
        initListeners();
        initData();
    }

    /**
     * Looks up the views in activity_change_phone_verification. The toolbar back button removes
     * the screen from ActivityStack before finishing.
     */
    private void initView() {
        toolbar = findViewById(R.id.ctv_title);
        phoneEdit = findViewById(R.id.et_change_phone_code);
        nextButton = findViewById(R.id.btn_change_phone_next);
        codeLayout = findViewById(R.id.rl_change_phone_verification);
        codeEdit = findViewById(R.id.et_change_phone_verification);
        sendCodeText = findViewById(R.id.tv_change_phone_verification);
        if (toolbar != null) {
            toolbar.setDividerVisible(true);
            toolbar.addBackButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActivityStack.remove(ChangePhoneVerificationActivity.this);
                    ChangePhoneVerificationActivity.this.finish();
                }
            });
        }
    }

    private void initListeners() {
        // Enables or dims the send-code label according to the trimmed phone length. Because
        // initData disables phoneEdit, this normally reflects the prefilled number.
        phoneEdit.setEditTextChangeListener(new ClearEditText.EditTextChangeListener() {
            @Override
            public void onTextChange(String s) {
                //The send code text is clickable only when the phone number has 11 digits
                if (phoneEdit.getText().toString().trim().length() == 11) {
                    sendCodeText.setClickable(true);
                    sendCodeText.setAlpha(1f);
                } else {
                    sendCodeText.setClickable(false);
                    sendCodeText.setAlpha(0.3f);
                }
            }
        });
        codeEdit.setEditTextChangeListener(new ClearEditText.EditTextChangeListener() {
            @Override
            public void onTextChange(String s) {
                // All three conditions must hold to enable the button. For example, code "123456"
                // with a valid 11-digit number enables it, while "12345" or a 7-character code
                // disables it. The code text is not trimmed, so a trailing space counts toward the
                // six.
                if (codeEdit.getText().toString().length() == 6
                        && phoneEdit.getText().toString().trim().length() == 11
                        && ValidateUtils.isMobileNumber(phoneEdit.getText().toString().trim())) {
                    setNextButtonEnabled(0);
                } else {
                    setNextButtonEnabled(1);
                }
            }
        });
        sendCodeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the same request initData sends automatically, but only while the label is
                // clickable and enabled.
                sendVerificationCode();
            }
        });
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the code is checked here. The rebind uses the oldMobile and newMobile
                // fields, not the text field.
                String phone = phoneEdit.getText().toString().trim();
                String code = codeEdit.getText().toString();
                if (TextUtils.isEmpty(code)) {
                    ToastUtil2.toastMsg(getString(R.string.login_input_code));
                    return;
                }
                rebindPhone(oldMobile, newMobile, code, smsScene);
            }
        });
    }

    /**
     * Send SMS
     */
    private void sendVerificationCode() {
        // Checks for empty input, then the format, and only then shows the loading indicator. The
        // indicator is cleared by onGetVcodeSuccess or onGetVcodeFailed.
        if (TextUtils.isEmpty(phoneEdit.getText().toString().trim())) {
            ToastUtil2.toastMsg(getString(R.string.login_input_phone_number));
        } else if (!ValidateUtils.isMobileNumber(phoneEdit.getText().toString().trim())) {
            ToastUtil2.toastMsg(getString(R.string.login_phone_num_format_error));
        } else {
            showLoading("发送中");
            loginPresenter.requestVcode(phoneEdit.getText().toString().trim(), smsScene);
        }
    }

    /**
     * Rebind the account from the old phone number to the new one
     *
     * @param oldMobile the current phone number
     * @param newMobile the new phone number
     */
    private void rebindPhone(final String oldMobile, final String newMobile, final String verifyCode, String smsCode) {
        // Like checkMobileBound in ChangePhoneActivity, this skips the request once the screen is
        // finishing and tracks the subscription in disposables.
        if (!isFinishing()) {
            showLoading();
            disposables.add(RetrieveRepository.rebindMobile(oldMobile, newMobile, verifyCode, smsCode)
                    .subscribe(new Consumer<Boolean>() {
                        @Override
                        public void accept(Boolean isSuccess) throws Exception {
                            if (isSuccess) {
                                // phoneEdit holds newMobile, because initData set it and disabled
                                // editing. So the stored number is the one just rebound.
                                UserManager.getInstance().setMobileNo(TextViewUtils.getTrimmedText(phoneEdit));
                                ToastBuilder.create(mContext)
                                        .setText("更换成功")
                                        .setColor(getResources().getColor(R.color.black_333333))
                                        .centerGravity()
                                        .setIconRes(R.drawable.user_toast_success)
                                        .show();
                                // Ends the flow through ActivityStack, where this and the earlier
                                // change-phone screens registered themselves in onCreate.
                                ActivityStack.finish();
                            } else {
                                ToastBuilder.create(mContext)
                                        .setText("修改手机号失败")
                                        .setColor(getResources().getColor(R.color.black_333333))
                                        .centerGravity()
                                        .setIconRes(R.drawable.user_toast_failed)
                                        .show();
                            }
                            // On a false result, only the failure toast is shown and the user
                            // stays here, so they can correct the code and retry.
                            dismissLoading();
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            ToastUtil2.toastMsg(throwable.getLocalizedMessage());
                            dismissLoading();
                        }
                    }));
        }
    }

    @Override
    public void timeCounting(Long time) {
        // Shows the remaining time in the resend label and disables it, so no new code can be
        // requested until timeCountEnd.
        sendCodeText.setText(String.format(mContext.getString(R.string.login_resend_code_login), time));
        sendCodeText.setEnabled(false);
        sendCodeText.setTextColor(getResources().getColor(R.color.gray_c7c7c7));
    }

    @Override
    public void timeCountEnd() {
        // Restores the label's text, enabled state and theme color, so a new code can be
        // requested.
        sendCodeText.setText(mContext.getString(R.string.login_get_code));
        sendCodeText.setEnabled(true);
        sendCodeText.setTextColor(getResources().getColor(R.color.user_theme_color));
    }

    @Override
    public void onGetVcodeSuccess() {
        dismissLoading();
    }

    @Override
    public void onGetVcodeFailed(String msg) {
        dismissLoading();
    }

    @Override
    public void onVcodeLoginSuccess(String userInfo) {
        dismissLoading();
    }

    @Override
    public void onVcodeLoginFailed(String code, String msg) {
        dismissLoading();
    }

    @Override
    public void toastMsg(String info) {
        // Empty or null messages from the facade are dropped instead of showing a blank toast.
        if (!TextUtils.isEmpty(info)) {
            ToastUtil2.toastMsg(info);
        }
    }

    /**
     * 0 enables and highlights the button, 1 disables and dims it to 0.3 alpha. Any other value
     * leaves the button unchanged.
     */
    private void setNextButtonEnabled(int flag) {
        if (flag == 0) {
            nextButton.setEnabled(true);
            nextButton.setSelected(true);
            nextButton.setAlpha(1f);
        } else if (flag == 1) {
            nextButton.setEnabled(false);
            nextButton.setSelected(false);
            nextButton.setAlpha(0.3f);
        }
    }

    @Override
    public void onGetLastPhoneNumSuccess(String phone) {

    }

    @Override
    public void onFaceLoginSuccess() {

    }

    public void onFaceLoginFailed() {

    }

    @Override
    public void onFaceOpen() {
        dismissLoading();
    }

    @Override
    public void onFaceClosed() {

    }

    public void queryUserLoginInfoSuccess(String identityNo) {

    }

    public void queryUserLoginInfoFail(int code, String message) {

    }

    @Override
    public void onBackPressed() {
        // Lets the activity finish through super, then removes it from ActivityStack.
        super.onBackPressed();
        ActivityStack.remove(this);
    }

    @Override
    protected void onDestroy() {
        // Disposes a pending rebindMobile subscription, so its toast and UserManager update do not
        // run after the screen is destroyed.
        disposables.clear();
        super.onDestroy();
    }

    /**
     * Makes phoneEdit non-editable so the verified number cannot differ from newMobile. Without a
     * token or mobile number it finishes early and never creates loginPresenter. Otherwise it
     * fills the fields, creates loginPresenter, calls handleIntent(null) and sends the first code
     * automatically.
     */
    private void initData() {
        phoneEdit.setEnabled(false);
        phoneEdit.setFocusable(false);
        UserManager userManager = UserManager.getInstance();
        newMobile = getIntent().getStringExtra("newMobile");
        if (userManager == null || userManager.getToken() == null || userManager.getMobileNo() == null) {
            ActivityStack.remove(this);
            finish();
        } else {
            oldMobile = userManager.getMobileNo();
            phoneEdit.setText(newMobile);
            loginPresenter = new LoginFacade(mContext, ChangePhoneVerificationActivity.this, LoginFactory.createService());
            loginPresenter.handleIntent(null);
            sendVerificationCode();
        }
    }
}
