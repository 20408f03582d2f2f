/*
 * Screen for logging in with a mobile number and an SMS code, with optional face login and a help
 * flow. Text listeners on the two fields gate the get-code and login buttons and submit the code
 * once six characters are typed. Clicks and listeners call the LoginFacade presenter, which
 * answers through the LoginListener callbacks here: countdown ticks, code sent or failed, login
 * result and face availability. A loading dialog opens before each request and the matching
 * callback closes it. A successful code login either reports the body to the library LoginManager
 * and finishes, or opens a hybrid web page for an environment check.
 */
package com.garneren.module.login.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AppCompatActivity;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.garneren.lib.base.util.JsonUtils;
import com.garneren.lib.base.util.ValidateUtils;
import com.garneren.lib.base.util.StatusBarUtils;
import com.garneren.lib.base.util.ToastUtil2;
import com.garneren.lib.base.permission.PermissionUtils;
import com.garneren.lib.face.FaceBaseParams;
import com.garneren.lib.hybrid.PascHybrid;
import com.garneren.lib.hybrid.behavior.WebPageConfig;
import com.garneren.lib.hybrid.callback.WebActivityDestroyCallback;
import com.garneren.lib.hybrid.nativeability.WebStrategy;
import com.garneren.lib.login.LoginFactory;
import com.garneren.lib.login.LoginManager;
import com.garneren.lib.login.RetryListener;
import com.garneren.lib.login.facade.LoginFacade;
import com.garneren.lib.login.listener.LoginListener;
import com.garneren.lib.login.bean.LoginUserInfo;
import com.garneren.lib.widget.ClearEditText;
import com.garneren.lib.widget.permission.PermissionSettingUtils;
import com.garneren.lib.widget.dialog.OnConfirmListener;
import com.garneren.lib.widget.dialog.OnSingleChoiceListener;
import com.garneren.lib.widget.dialog.bottomchoice.BottomChoiceDialogFragment;
import com.garneren.lib.widget.dialog.common.ConfirmDialogFragment;
import com.garneren.lib.widget.dialog.loading.LoadingDialogFragment;
import com.garneren.lib.widget.toast.ToastBuilder;
import com.garneren.module.face.FaceManager;
import com.garneren.module.face.util.WindowHelper;
import com.garneren.module.login.LoginUtils;
import com.garneren.module.login.R;
import com.garneren.module.login.behavior.LoginCheckBehavior;
import com.garneren.module.login.behavior.UserInfoCheckBehavior;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/login/login/main")
public class LoginActivity extends AppCompatActivity implements View.OnClickListener, WebActivityDestroyCallback,
        LoginListener {
    /**
     * Static, so the flag is shared by every instance of this activity; both showLoading forms
     * return early while it is true, and isActivityDestroy returns it.
     */
    private static boolean isDestroy = false;
    private TextView getVcodeTv;
    private ClearEditText phoneEt;
    private ClearEditText vcodeEt;
    private TextView okBtn;
    private TextView faceLoginBtn;
    /**
     * Created in initPresenter with this activity as its LoginListener; requests go through it and
     * results come back through the callback methods below.
     */
    private LoginFacade loginPresenter;
    private TextView closeTv;
    private Context mContext;

    private LoadingDialogFragment loadingDialog;
    /**
     * Set true by timeCounting and false by timeCountEnd; while true the phone listener leaves the
     * get-code button unclickable even for an eleven-character number.
     */
    private Boolean isCounting = false;//是否正在倒计时
    private LoginCheckBehavior loginCheckBehavior;
    private TextView serverTv;
    private TextView requestionTv;
    /**
     * Built on first use in showQuestionDialog and reused afterwards.
     */
    private BottomChoiceDialogFragment questionDialog;
    private UserInfoCheckBehavior userInfoCheckBehavior;

    public void queryUserLoginInfoSuccess(String json) {

    }

    public void queryUserLoginInfoFail(int code, String msg) {

    }

    public boolean isActivityDestroy() {
        return isDestroy;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WindowHelper.setFullScreen(this);
        StatusBarUtils.setStatusBarLightMode(this, true, false);
        mContext = this;
        setContentView(R.layout.login_activity_login);
        initViews();
        initListeners();
        initPresenter();
    }

    private void initViews() {
        closeTv = findViewById(R.id.login_login_close_tv);
        getVcodeTv = findViewById(R.id.login_login_get_vcode_tv);
        phoneEt = findViewById(R.id.login_login_user_phone_et);
        vcodeEt = findViewById(R.id.login_login_vcode_input_et);
        okBtn = findViewById(R.id.login_login_ok_btn);
        faceLoginBtn = findViewById(R.id.login_login_login_by_face_btn);
        serverTv = findViewById(R.id.tv_nt_server);
        requestionTv = findViewById(R.id.login_login_by_requestion);
        faceLoginBtn.setVisibility(View.GONE);
        // Starts the login button unclickable at 0.3 alpha until both fields are filled.
        updateLoginButtonState(0);
    }

    private void initListeners() {
        // Runs on each edit of the phone field. At exactly eleven characters it makes the get-code
        // button clickable unless a countdown is running, asks the presenter whether face login is
        // open for a valid number (answered by onFaceOpen or onFaceClosed), and enables the login
        // button if a six-character code is already present, without logging in. Any other length
        // disables both buttons and hides face login.
        phoneEt.setEditTextChangeListener(new ClearEditText.EditTextChangeListener() {
            @Override
            public void onTextChange(String editTextContent) {
                if (LoginUtils.getTextLength(phoneEt) == 11) {
                    if (!isCounting) {
                        getVcodeTv.setClickable(true);
                        getVcodeTv.setTextColor(mContext.getResources().getColor(R.color.login_theme_color));
                    }
                    String phone = LoginUtils.getText(phoneEt);
                    if (LoginUtils.checkPhoneNumber(mContext, phone)) {
                        //校验是否已经开通人脸支付
                        loginPresenter.checkFaceOpen(phone);
                    }

                    if (LoginUtils.getTextLength(vcodeEt) == 6) {
                        updateLoginButtonState(1);
                    }

                } else {
                    getVcodeTv.setClickable(false);
                    getVcodeTv.setTextColor(mContext.getResources().getColor(R.color.gray_c7c7c7));
                    faceLoginBtn.setVisibility(View.GONE);
                    updateLoginButtonState(0);
                }
            }
        });

        vcodeEt.setEditTextChangeListener(new ClearEditText.EditTextChangeListener() {
            @Override
            public void onTextChange(String editTextContent) {
                // Submission is automatic: when the code reaches six characters and the phone
                // field holds a valid eleven-character mobile number, login() runs with no tap,
                // each time the listener fires with these conditions met.
                if (LoginUtils.getTextLength(vcodeEt) == 6 && LoginUtils.getTextLength(phoneEt) == 11 &&
                        ValidateUtils.isMobileNumber(LoginUtils.getText(phoneEt))) {
                    updateLoginButtonState(1);
                    login();
                } else {
                    updateLoginButtonState(0);
                }
            }
        });

        faceLoginBtn.setOnClickListener(this);
        getVcodeTv.setOnClickListener(this);
        closeTv.setOnClickListener(this);
        okBtn.setOnClickListener(this);
        serverTv.setOnClickListener(this);
        requestionTv.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id; every view registered in initListeners lands here.
        int i = v.getId();
        if (i == R.id.login_login_login_by_face_btn) {
            loginByFace();

        } else if (i == R.id.login_login_get_vcode_tv) {//获取验证码或者重新获取
            // Disabled before the request so it cannot be tapped twice; requestVcode re-enables it
            // on a validation error, onGetVcodeFailed after a failed request, and timeCountEnd
            // after the countdown.
            setVcodeButtonEnabled(false);
            requestVcode();
        } else if (i == R.id.login_login_close_tv) {//关闭
            onBackPressed();

        } else if (i == R.id.login_login_ok_btn) {//登录
            login();

        } else if (i == R.id.tv_nt_server) {//接口异常从新请求
            // This is com.garneren.module.login.LoginManager, a different class from the imported
            // com.garneren.lib.login.LoginManager used in onVcodeLoginSuccess; with no
            // RetryListener the click does nothing.
            RetryListener retryListener = com.garneren.module.login.LoginManager.getInstance().getUser();
            if (retryListener != null) {
                retryListener.onRetry();
            }

        } else if (i == R.id.login_login_by_requestion) {//点击遇到问题
            showQuestionDialog();

        }
    }

    private void setVcodeButtonEnabled(boolean enable) {
        getVcodeTv.setEnabled(enable);
    }

    private void requestVcode() {
        if (LoginUtils.isTextEmpty(phoneEt)) {
            ToastUtil2.toastMsg(getString(R.string.login_input_phone_number));
            setVcodeButtonEnabled(true);
            return;
        }

        if (!ValidateUtils.isMobileNumber(LoginUtils.getText(phoneEt))) {
            ToastUtil2.toastMsg(getString(R.string.login_phone_num_format_error));
            setVcodeButtonEnabled(true);
            return;
        } else {
            showLoading(LoginActivity.this);
            // The loading dialog opened here is closed by onGetVcodeSuccess or onGetVcodeFailed.
            loginPresenter.requestVcode(LoginUtils.getText(phoneEt), LoginFactory.smsTypes[1]);
        }
    }

    /**
     * Rounds to the nearest pixel by adding 0.5 before truncating: 13sp at scaledDensity 2.75
     * gives 35.75 + 0.5 = 36.25, so 36.
     */
    public static int sp2px(Context context, float sp) {
        final float scale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (sp * scale + 0.5f);
    }

    private void showQuestionDialog() {
        if (questionDialog == null) {
            SpannableString spannableString = new SpannableString("找回账号\n手机号码已弃用");
            // The text has twelve characters: the four-character title at indices 0 to 3, then the
            // newline and seven-character subtitle at 4 to 11. So the range 0..4 styles the title
            // at 18sp in the main color and 4..12 the rest at 13sp in the sub color.
            spannableString.setSpan(new AbsoluteSizeSpan(sp2px(this, 13)), 4, 12, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new AbsoluteSizeSpan(sp2px(this, 18)), 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(getResources()
                            .getColor(R.color.login_questionDialog_contentSub)), 4, 12,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(getResources()
                            .getColor(R.color.login_questionDialog_contentMain)), 0, 4,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ArrayList<CharSequence> data = new ArrayList<>();
            data.add(spannableString);
            // The list holds a single item and the index is ignored, so any choice closes this
            // sheet and opens showRealNameDialog.
            questionDialog = new BottomChoiceDialogFragment.BottomChoiceBuilder()
                    .setOnSingleChoiceListener(new OnSingleChoiceListener() {
                        @Override
                        public void onSingleChoice(DialogFragment dialog, int index) {
                            onQuestionChoice((BottomChoiceDialogFragment) dialog, index);
                        }

                        public void onQuestionChoice(BottomChoiceDialogFragment dialog, int index) {
                            dialog.dismiss();
                            showRealNameDialog();
                        }
                    })
                    .setItems(data)
                    .setTitle("遇到问题?")
                    .build();
        }
        // getDialog() is null before the first show; the check keeps a repeated tap from showing
        // the fragment again while it is on screen.
        if (questionDialog.getDialog() == null || !questionDialog.getDialog().isShowing()) {
            questionDialog.show(getSupportFragmentManager(), "questionDialog");
        }
    }

    private void showRealNameDialog() {
        // A new confirm dialog is built on every call, unlike questionDialog.
        new ConfirmDialogFragment.Builder()
                .setTitle("账号是否实名?")
                .setMessage("目前自助找回账号仅支持找回已实名的账号")
                .setMessageColor(getResources().getColor(R.color.login_questionDialog_contentMain))
                .setConfirmText("我已实名")
                .setConfirmTextColor(getResources().getColor(R.color.login_dialog_confirm))
                .setCancelTextColor(getResources().getColor(R.color.login_dialog_cancel))
                .setOnConfirmListener(new OnConfirmListener<ConfirmDialogFragment>() {
                    @Override
                    public void onConfirm(ConfirmDialogFragment dialog) {
                        dialog.dismiss();
                        // Confirming only hands this activity to LoginManager.bindActivity.
                        // Dismissing the dialog any other way does nothing.
                        com.garneren.module.login.LoginManager.getInstance().bindActivity(LoginActivity.this);
                    }
                }).create().show(getSupportFragmentManager(), "commonDialog");
    }

    private void initPresenter() {
        getVcodeTv.setClickable(false);
        getVcodeTv.setTextColor(mContext.getResources().getColor(R.color.gray_c7c7c7));
        // initViews must run first because this uses getVcodeTv; loginPresenter is assigned before
        // handleIntent, so any listener callback the intent handling triggers can already reach
        // it.
        loginPresenter = new LoginFacade(mContext, this, LoginFactory.createService());
        loginPresenter.handleIntent(getIntent());
    }

    private void loginByFace() {
        // The permission result arrives asynchronously: a grant starts face login, a refusal opens
        // the permission settings dialog, and an error in the stream is shown as a toast of its
        // message.
        PermissionUtils.request(((Activity) mContext), PermissionUtils.PermissionType.FACE)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean granted) throws Exception {
                        if (granted) {
                            // When isNotFastClick returns false the grant is ignored and no face
                            // session starts.
                            if (LoginUtils.isNotFastClick()) {
                                loginPresenter.registerFaceListener();
                                FaceBaseParams.FaceBaseParamsBuilder paramsBuilder = new FaceBaseParams
                                        .FaceBaseParamsBuilder();
                                paramsBuilder.withPhoneNum(LoginUtils.getText(phoneEt));
                                FaceManager.getInstance().startFaceLogin(LoginActivity.this.mContext, paramsBuilder
                                        .build());
                            }
                        } else {
                            PermissionSettingUtils.showPermissionSettingDialog(mContext);
                        }

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        ToastUtil2.toastMsg(throwable.getMessage());
                    }
                });
    }


    /**
     * Only 1 and 0 are handled: 1 makes the button clickable, selected and opaque, 0 unclickable,
     * unselected and at 0.3 alpha; any other value leaves it unchanged.
     */
    private void updateLoginButtonState(int state) {
        if (state == 1) {
            okBtn.setClickable(true);
            okBtn.setSelected(true);
            okBtn.setAlpha(1.0f);

        } else if (state == 0) {
            okBtn.setClickable(false);
            okBtn.setSelected(false);
            okBtn.setAlpha(0.3f);

        }
    }

    /**
     * Only the code is checked here; the phone number is sent as it stands. The result arrives in
     * onVcodeLoginSuccess or onVcodeLoginFailed, each of which dismisses the loading dialog.
     */
    private void login() {
        String phone = LoginUtils.getText(phoneEt);
        String vcode = LoginUtils.getText(vcodeEt);
        if (TextUtils.isEmpty(vcode)) {
            ToastUtil2.toastMsg(getString(R.string.login_input_code));
            return;
        }

        showLoading(LoginActivity.this, R.string.login_login_ing);
        loginPresenter.vcodeLogin(phone, vcode);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        loginPresenter.onDestroy();
    }

    @Override
    public void timeCounting(Long time) {
        // Called with the remaining time, which is formatted into the resend label; the flag stops
        // the phone listener from making the button clickable mid-countdown.
        isCounting = true;
        getVcodeTv.setText(String.format(mContext.getString(R.string.login_resend_code_login), time));
        getVcodeTv.setClickable(false);
        getVcodeTv.setTextColor(getResources().getColor(R.color.gray_c7c7c7));
    }

    @Override
    public void timeCountEnd() {
        isCounting = false;
        getVcodeTv.setText(mContext.getString(R.string.login_get_code));
        getVcodeTv.setClickable(true);
        // Both states are restored because onClick disabled the button with setEnabled while the
        // countdown used setClickable.
        setVcodeButtonEnabled(true);
        getVcodeTv.setTextColor(getResources().getColor(R.color.login_theme_color));
    }

    @Override
    public void onGetLastPhoneNumSuccess(String phoneNum) {
        if (!TextUtils.isEmpty(phoneNum)) {
            phoneEt.setText(phoneNum);
            // Moves the cursor after the filled number.
            phoneEt.setSelection(phoneNum.length());
        }
    }

    @Override
    public void onGetVcodeSuccess() {
        dismissLoading();
        ToastBuilder.create(this)
                .setText("验证码已发送")
                .setColor(getResources().getColor(R.color.black_333333))
                .centerGravity()
                .setIconRes(R.drawable.user_toast_success)
                .show();
    }

    @Override
    public void onGetVcodeFailed(String msg) {
        setVcodeButtonEnabled(true);
        dismissLoading();
    }

    @Override
    public void onVcodeLoginSuccess(String body) {
        dismissLoading();
        ToastBuilder.create(mContext)
                .setText("登录成功")
                .setColor(getResources().getColor(R.color.black_333333))
                .centerGravity()
                .setIconRes(R.drawable.user_toast_success)
                .show();
        // When envSafeInfo is present and marked unsafe, success is not reported yet and the
        // hybrid page must finish the check; otherwise the raw body goes to the library
        // LoginManager.notifySuccess and the screen closes.
        LoginUserInfo loginUserInfo = JsonUtils.fromJson(body, LoginUserInfo.class);
        if (loginUserInfo.envSafeInfo != null && !loginUserInfo.envSafeInfo.safe) {
            // 需要进入H5去做环境安全检查
            jumpToWebPage(loginUserInfo);
        } else {
            // 直接返回获取到的用户信息
            LoginManager.getInstance().notifySuccess(body);
            finish();
        }
    }

    private void jumpToWebPage(LoginUserInfo loginUserInfo) {
        // hybrid
        if (loginCheckBehavior == null) {
            loginCheckBehavior = new LoginCheckBehavior();
            userInfoCheckBehavior = new UserInfoCheckBehavior();
            PascHybrid.getInstance().setWebActivityDestroyCallback(this);
        }
        loginCheckBehavior.setMobile(LoginUtils.getText(phoneEt));
        loginCheckBehavior.setActivity(this);
        userInfoCheckBehavior.setUserInfo(loginUserInfo, phoneEt.getText().toString().trim());
        // The behaviors are exposed to the page under the names PASC.app.webCallback and
        // PASC.app.getUserInfo.
        WebPageConfig config = new WebPageConfig.Builder()
                .addCustomerBehavior("PASC.app.webCallback", loginCheckBehavior)
                .addCustomerBehavior("PASC.app.getUserInfo", userInfoCheckBehavior).create();
        // Only reached when envSafeInfo is non-null, as checked in onVcodeLoginSuccess.
        String url = loginUserInfo.envSafeInfo.h5Link;
        PascHybrid.getInstance().with(config).start(this,
                new WebStrategy().setUrl(url).setStatusBarColor("#ffffff"));
    }

    @Override
    public void onVcodeLoginFailed(String code, String msg) {
        dismissLoading();
        showFailToast(msg);
    }

    private void showFailToast(String msg) {
        // Same toast layout as the success toasts but with the failure icon.
        ToastBuilder.create(mContext)
                .setText(msg)
                .setColor(getResources().getColor(R.color.black_333333))
                .centerGravity()
                .setIconRes(R.drawable.user_toast_failed)
                .show();
    }

    @Override
    public void onFaceOpen() {
        // Face login stays hidden until the presenter reports it open; the phone listener hides it
        // again whenever the length is not eleven.
        faceLoginBtn.setVisibility(View.VISIBLE);
    }

    @Override
    public void onFaceClosed() {
        faceLoginBtn.setVisibility(View.GONE);
    }

    @Override
    public void onFaceLoginSuccess() {
        ToastBuilder.create(mContext)
                .setText("登录成功")
                .setColor(getResources().getColor(R.color.black_333333))
                .centerGravity()
                .setIconRes(R.drawable.user_toast_success)
                .show();
        finish();
    }

    public void onFaceLoginFailed() {

    }

    @Override
    public void toastMsg(String message) {
        // Empty or null messages are dropped; others show with the success icon whatever their
        // content.
        if (!TextUtils.isEmpty(message)) {
            ToastBuilder.create(mContext)
                    .setText(message)
                    .setColor(getResources().getColor(R.color.black_333333))
                    .centerGravity()
                    .setIconRes(R.drawable.user_toast_success)
                    .show();
        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed runs first, then the module LoginManager logs out; the close button
        // routes here too, so both exits log out.
        super.onBackPressed();
        com.garneren.module.login.LoginManager.getInstance().logout();
    }

    @Override
    public void webActivityDestroy() {
        // Called when the hybrid page is destroyed; the null check covers the case where
        // jumpToWebPage never ran.
        if (loginCheckBehavior != null) {
            loginCheckBehavior.destroy();
        }
    }

    /**
     * 快速登录
     *
     * @param isSuccess true 快速登录成功
     */
    public void loginByShortToken(boolean isSuccess) {
        // A false result leaves the screen open for another way to log in.
        if (isSuccess) {
            finish();
        }
    }


    public void refreshNewMobile(String mobile) {
        if (!TextUtils.isEmpty(mobile)) {
            // phoneEt is null until initViews runs, so a call before that does nothing.
            if (phoneEt != null) {
                phoneEt.setText(mobile);
            }
        }
    }

    /**
     * Reuses an existing loading dialog whatever message it was built with; a new one with no
     * message is built only when none exists. Nothing shows while isDestroy is true or for a
     * non-FragmentActivity.
     */
    public void showLoading(Activity activity) {
        if (isDestroy) {
            return;
        }
        if (activity instanceof FragmentActivity) {
            if (loadingDialog == null) {
                loadingDialog = new LoadingDialogFragment.Builder()
                        .setMessage(null)
                        .setRotateImageRes(R.drawable.loading_big_red)
                        .build();
            }
            loadingDialog.show(((FragmentActivity) activity).getSupportFragmentManager(), "LoadingDialogFragment");
        }
    }

    public void showLoading(Activity activity, int messageRes) {
        String message = activity.getString(messageRes);
        showLoading(activity, message);
    }

    public void showLoading(Activity activity, String message) {
        if (isDestroy) {
            return;
        }
        // Unlike the one-argument form, this always replaces an existing dialog: the old one is
        // dismissed if visible and a new one is built with the given message.
        if (activity instanceof FragmentActivity) {
            if (loadingDialog == null) {
                loadingDialog = new LoadingDialogFragment.Builder()
                        .setMessage(message)
                        .setRotateImageRes(R.drawable.loading_big_red)
                        .build();
            } else {
                dismissLoading();
                loadingDialog = new LoadingDialogFragment.Builder()
                        .setMessage(message)
                        .setRotateImageRes(R.drawable.loading_big_red)
                        .build();
            }
            loadingDialog.show(((FragmentActivity) activity).getSupportFragmentManager(), "LoadingDialogFragment");
        }
    }

    public void dismissLoading() {
        // Only a visible dialog is dismissed; one not shown is left alone.
        if (loadingDialog != null && loadingDialog.isVisible()) {
            loadingDialog.dismiss();
        }
    }
}
