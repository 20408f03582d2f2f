/*
 * Verifies the signed-in user with an SMS code, then hands off to face registration. onCreate
 * binds views and attaches listeners. initData then fills the locked phone field from the business
 * UserManager and creates a LoginFacade, whose LoginListener callbacks drive the resend countdown
 * and the loading indicator. Typing the sixth code character with a valid 11-character number
 * triggers doLogin, which posts the code through RetrieveRepository.verifyOpenFace. On success,
 * commitDataSuccess registers a FaceToggleListener and starts registration through FaceManager.
 * Subclasses override commitDataSuccess to run another face flow after the same SMS check, and
 * onDestroy releases the facade, Rx subscriptions and listener.
 */
package com.garneren.lib.user.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.garneren.business.base.activity.BaseLoadingActivity;
import com.garneren.business.user.UserManager;
import com.garneren.lib.base.util.ToastUtil2;
import com.garneren.lib.base.util.ValidateUtils;
import com.garneren.lib.face.FaceBaseParams;
import com.garneren.lib.face.FaceToggleListener;
import com.garneren.lib.login.LoginFactory;
import com.garneren.lib.login.facade.LoginFacade;
import com.garneren.lib.login.listener.LoginListener;
import com.garneren.lib.net.resp.VoidObject;
import com.garneren.lib.user.R;
import com.garneren.lib.user.bean.User;
import com.garneren.lib.user.retrieve.api.RetrieveRepository;
import com.garneren.lib.widget.ClearEditText;
import com.garneren.lib.widget.toast.ToastBuilder;
import com.garneren.lib.widget.toolbar.PascToolbar;
import com.garneren.module.face.FaceManager;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

@Route(path = "/user/accountVerify/main")
public class AccountVerifyActivity extends BaseLoadingActivity implements LoginListener {

    PascToolbar toolbar;
    TextView getVcodeText;
    ClearEditText phoneInput;
    ClearEditText vcodeInput;
    Button commitButton;

    private Context mContext;
    /**
     * Holds the verify subscription so onDestroy can dispose it and no response reaches a
     * destroyed screen.
     */
    private CompositeDisposable compositeDisposable = new CompositeDisposable();
    /**
     * Created in initData only when a token and mobile number exist; it sends SMS code requests
     * and reports back through this activity's LoginListener methods.
     */
    LoginFacade loginPresenter;

    /**
     * Kept as a field so onDestroy can unregister the same instance from FaceManager.
     */
    private FaceToggleListener faceCompareListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.activity_account_verify);
        // Order matters: listeners are attached before initData writes the phone number, and
        // loginPresenter only exists once initData has run, which the get-code click relies on.
        initView();
        setupListeners();
        initData();
    }

    private void initView() {
        toolbar = findViewById(R.id.ctv_title);
        getVcodeText = findViewById(R.id.activity_account_verify_get_vcode_tv);
        phoneInput = findViewById(R.id.activity_account_verify_user_phone_et);
        vcodeInput = findViewById(R.id.activity_account_verify_vcode_input_et);
        commitButton = findViewById(R.id.btn_commit);
    }

    private void initData() {

        // The phone field is read-only; its value always comes from the logged-in account, never
        // from typing.
        phoneInput.setEnabled(false);
        phoneInput.setFocusable(false);

        UserManager userManagerApi = UserManager.getInstance();
        // Instance, token and mobile number must all be non-null; otherwise the screen closes
        // without creating loginPresenter.
        if (userManagerApi != null && userManagerApi.getToken() != null && userManagerApi.getMobileNo() != null) {
            phoneInput.setText(userManagerApi.getMobileNo());
            // Puts the cursor after the last digit, e.g. index 11 for an 11-digit number.
            phoneInput.setSelection(userManagerApi.getMobileNo().length());

            loginPresenter = new LoginFacade(mContext, this, LoginFactory.createService());
            loginPresenter.handleIntent(null);
        } else {
            finish();
        }
    }

    /**
     * Flag 0 enables the button at full opacity and flag 1 disables it at 0.3 opacity; any other
     * value leaves the button as it is.
     */
    private void setCommitButtonState(int flag) {
        if (flag == 0) {
            commitButton.setEnabled(true);
            commitButton.setSelected(true);
            commitButton.setAlpha(1.0f);
        } else if (flag == 1) {
            commitButton.setEnabled(false);
            commitButton.setSelected(false);
            commitButton.setAlpha(0.3f);
        }
    }

    private void setupListeners() {
        toolbar.setDividerVisible(true);
        toolbar.addBackButton()
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
        phoneInput.setEditTextChangeListener(new ClearEditText.EditTextChangeListener() {
            @Override
            public void onTextChange(String content) {
                // Only the trimmed length, exactly 11, is checked here; the format is validated
                // again when the label is clicked.
                if (phoneInput.getText().toString().trim().length() == 11) {
                    getVcodeText.setClickable(true);
                    getVcodeText.setTextColor(mContext.getResources().getColor(R.color.user_theme_color));
                } else {
                    getVcodeText.setClickable(false);
                    getVcodeText.setTextColor(mContext.getResources().getColor(R.color.gray_d5d5d5));
                }
            }
        });
        vcodeInput.setEditTextChangeListener(new ClearEditText.EditTextChangeListener() {
            @Override
            public void onTextChange(String content) {
                // Submission is automatic: once the code is exactly 6 characters and the phone
                // passes both the length and ValidateUtils checks, doLogin runs without a button
                // press. Deleting and retyping the last digit reaches length 6 again and sends
                // another request.
                if (vcodeInput.getText().toString().length() == 6 && phoneInput.getText().toString().trim().length() == 11 && ValidateUtils
                            .isMobileNumber(phoneInput.getText().toString().trim())) {

                    setCommitButtonState(0);
                    doLogin();

                } else {
                    setCommitButtonState(1);
                }
            }
        });

        getVcodeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 短信接口
                if (TextUtils.isEmpty(phoneInput.getText().toString().trim())) {
                    ToastUtil2.toastMsg(getString(R.string.login_input_phone_number));
                    return;
                }

                if (!ValidateUtils.isMobileNumber(phoneInput.getText().toString().trim())) {
                    ToastUtil2.toastMsg(getString(R.string.login_phone_num_format_error));
                    return;
                }

                showLoading("发送中");

                // The SMS type is entry 3 of LoginFactory.smsTypes; doLogin passes the same entry,
                // so the code is checked against the type it was sent for.
                loginPresenter.requestVcode(phoneInput.getText().toString().trim(), LoginFactory.smsTypes[3]);
            }
        });

    }

    /**
     * 登录
     */
    private void doLogin() {
        String phoneNum = phoneInput.getText().toString().trim();
        String vcode = vcodeInput.getText().toString();
        // The code is not trimmed, unlike the phone number; doLogin is only called after the
        // 6-character check, so this branch is not reached from that listener.
        if (TextUtils.isEmpty(vcode)) {
            ToastUtil2.toastMsg(getString(R.string.login_input_code));
            return;
        }
        showLoading("登录中");
        verifyCodeAndLogin(phoneNum, LoginFactory.smsTypes[3], vcode);
    }

    /**
     * 校验短信验证码
     *
     * @param target 手机号
     * @param smsType 验证码类型
     * @param smsCode 验证码
     */
    private void verifyCodeAndLogin(String target, String smsType, String smsCode) {
        if (isFinishing()) {
            return;
        }
        // verifyOpenFace checks the phone and code; both outcomes dismiss the loading shown by
        // doLogin.
        compositeDisposable.add(RetrieveRepository.verifyOpenFace(target, smsType, smsCode)
                .subscribe(new Consumer<VoidObject>() {
                    @Override
                    public void accept(VoidObject voidObject) throws Exception {
                        dismissLoading();
                        commitDataSuccess();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        dismissLoading();
                        // The error toast shows the Throwable's localized message; the code field
                        // keeps its text, so the user must edit it to trigger another attempt.
                        ToastBuilder.create(mContext)
                                .setText(throwable.getLocalizedMessage())
                                .setColor(getResources().getColor(R.color.black_333333))
                                .centerGravity()
                                .setIconRes(R.drawable.user_toast_failed)
                                .show();
                    }
                })
        );
    }


    /**
     * Public so subclasses can replace the step after SMS verification; here the toggle listener
     * is registered before registration starts so its enable or disable result is received.
     */
    public void commitDataSuccess() {
        Log.e("aaaaa", "=========== activityVerifyActivity commitDataSuccess");
        faceCompareListener = new FaceToggleListener() {
            @Override
            public void onEnable() {
                //设置人脸开关为开.
                User user = com.garneren.lib.user.manager.UserManager.getInstance().getUser();
                if (user != null) {
                    user.hasOpenface = "1";
                    com.garneren.lib.user.manager.UserManager.getInstance().saveUser(user);
                }
                finish();
            }


            @Override
            public void onDisable() {
                // Disable closes the screen without changing any stored state.
                finish();
            }


        };
        FaceManager.getInstance().addProgressListener(faceCompareListener);
        Log.e("aaaaa", "=========== activityVerifyActivity registerOnFaceCompareListener");
        FaceBaseParams.FaceBaseParamsBuilder mBuilder = new FaceBaseParams.FaceBaseParamsBuilder();
        // The token comes from com.garneren.lib.user.manager.UserManager, while the phone number
        // is taken from the read-only field.
        mBuilder.withToken(com.garneren.lib.user.manager.UserManager.getInstance().getToken())
                .withPhoneNum(phoneInput.getText().toString().trim());
        FaceManager.getInstance().startFaceRegister(mContext, mBuilder.build());
        Log.e("aaaaa", "=========== activityVerifyActivity 1111 ");
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.e("aaaaa", "=========== activityVerifyActivity onDestroy ");

        // loginPresenter is null when initData closed the screen early, hence the check.
        if (loginPresenter != null) {
            loginPresenter.onDestroy();
        }
        // Disposing stops a pending verify response from calling commitDataSuccess on a destroyed
        // screen.
        compositeDisposable.dispose();
        FaceManager.getInstance().removeProgressListener(faceCompareListener);
    }

    @Override
    public void timeCounting(Long time) {
        // The label shows the facade's remaining countdown time and stays disabled until
        // timeCountEnd.
        getVcodeText.setText(String.format(mContext.getString(R.string.login_resend_code_login), time));
        getVcodeText.setEnabled(false);
        getVcodeText.setTextColor(getResources().getColor(R.color.gray_c7c7c7));
    }

    @Override
    public void timeCountEnd() {
        // Restores the enabled get-code label once the countdown finishes.
        getVcodeText.setText(mContext.getString(R.string.login_get_code));
        getVcodeText.setEnabled(true);
        getVcodeText.setTextColor(getResources().getColor(R.color.user_theme_color));
    }

    /**
     * Pairs with showLoading in the get-code click; success and failure only clear it, and
     * onGetVcodeFailed does not show msg.
     */
    @Override
    public void onGetVcodeSuccess() {
        dismissLoading();
    }

    @Override
    public void onGetVcodeFailed(String msg) {
        dismissLoading();
    }

    /**
     * The facade's login and face callbacks only dismiss loading; verification on this screen goes
     * through verifyCodeAndLogin, not through the facade's login.
     */
    @Override
    public void onVcodeLoginSuccess(String userToken) {
        dismissLoading();
    }

    @Override
    public void onVcodeLoginFailed(String errorCode, String errorMsg) {
        dismissLoading();
    }

    @Override
    public void onFaceOpen() {
        dismissLoading();
    }

    @Override
    public void onFaceClosed() {
    }

    @Override
    public void onFaceLoginSuccess() {
        dismissLoading();
    }

    public void onFaceLoginFailed() {
        dismissLoading();
    }

    @Override
    public void toastMsg(String msg) {
        // Empty or null messages from the facade are dropped rather than shown as a blank toast.
        if (!TextUtils.isEmpty(msg)) {
            ToastUtil2.toastMsg(msg);
        }
    }

    @Override
    public void onGetLastPhoneNumSuccess(String msg) {
        //不用任何操作
    }

    public void queryUserLoginInfoSuccess(String actionUrl) {
        //不用处理
    }

    public void queryUserLoginInfoFail(int errCode, String msg) {

    }
}
