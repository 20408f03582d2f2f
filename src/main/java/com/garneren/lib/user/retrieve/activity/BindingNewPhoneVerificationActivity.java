/*
 * Second step of the number change. It shows the new number read-only, requests an SMS code for it
 * through LoginFacade as soon as it opens, and lets the user type the code. Next sends idNo,
 * requestCode, the number, the code and a device id to RetrieveRepository.registerNewMobile to get
 * a short token, then logs in with that token through loginByShortToken. On success the returned
 * User goes to LoginManager as JSON and every page in ActivityStackManager is finished.
 * LoginListener callbacks drive the resend countdown and close the loader.
 */
package com.garneren.lib.user.retrieve.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garneren.business.base.activity.BaseLoadingActivity;
import com.garneren.business.base.net.base.BaseRespThrowableObserver;
import com.garneren.business.user.UserManager;
import com.garneren.lib.base.AppProxy;
import com.garneren.lib.base.util.DeviceUtils;
import com.garneren.lib.base.util.JsonUtils;
import com.garneren.lib.base.util.ToastUtil2;
import com.garneren.lib.base.util.ValidateUtils;
import com.garneren.lib.login.LoginFactory;
import com.garneren.lib.login.facade.LoginFacade;
import com.garneren.lib.login.listener.LoginListener;
import com.garneren.lib.user.R;
import com.garneren.lib.user.bean.User;
import com.garneren.lib.user.retrieve.ActivityStackManager;
import com.garneren.lib.user.retrieve.api.RetrieveRepository;
import com.garneren.lib.user.retrieve.api.TextViewUtils;
import com.garneren.lib.widget.ClearEditText;
import com.garneren.lib.widget.toast.ToastBuilder;
import com.garneren.lib.widget.toolbar.PascToolbar;
import com.garneren.module.face.util.WindowHelper;
import com.garneren.module.login.LoginManager;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

/**
 * 功能描述: 验证新手机号
 */
public class BindingNewPhoneVerificationActivity extends BaseLoadingActivity implements
    LoginListener {
  PascToolbar toolbar;
  ClearEditText newPhoneInput;
  Button nextButton;
  RelativeLayout verificationLayout;
  ClearEditText codeInput;
  TextView resendCodeView;
  Context mContext;
  LoginFacade loginPresenter;
  /**
   * Holds the short-token request; the login request that follows goes into disposables instead,
   * and onDestroy disposes both.
   */
  private CompositeDisposable compositeDisposable = new CompositeDisposable();
  String requestCode;
  String idNo;
  String newMobile;
  /**
   * Passed both to requestVcode and to registerNewMobile, so both calls carry the same type value.
   */
  String verificationType = "SMS_REBIND_MOBILE";

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    WindowHelper.setFullScreen(this);
    setContentView(R.layout.activity_binding_phone_verification);
    mContext = this;
    ActivityStackManager.addActivity(getClass(), this);
    Intent intent = getIntent();
    newMobile = intent.getStringExtra("newMobile");
    idNo = intent.getStringExtra("idNo");
    requestCode = intent.getStringExtra("requestCode");

    // initData comes last because it calls sendVerificationCode, which needs the views found by
    // initView; loginPresenter is created inside initData just before that call.
    initView();
    initListeners();
    initData();

  }

  private void initView() {
    toolbar = findViewById(R.id.ctv_title);
    newPhoneInput = findViewById(R.id.et_binding_new_phone_code);
    nextButton = findViewById(R.id.btn_binding_new_phone_next);
    verificationLayout = findViewById(R.id.rl_binding_new_phone_verification);
    codeInput = findViewById(R.id.et_binding_new_phone_verification);
    resendCodeView = findViewById(R.id.tv_binding_new_phone_verification);
    if (toolbar != null) {
      toolbar.setDividerVisible(true);
      toolbar.addBackButton().setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          ActivityStackManager.removeActivity(BindingNewPhoneVerificationActivity.class,
              BindingNewPhoneVerificationActivity.this);
          finish();
        }
      });
    }
  }

  private void initListeners() {

    newPhoneInput.setEditTextChangeListener(new ClearEditText.EditTextChangeListener() {
      @Override
      public void onTextChange(String cs) {
        // Makes the resend link clickable only at 11 trimmed characters; otherwise it is dimmed to
        // 0.3 alpha.
        if (newPhoneInput.getText().toString().trim().length() == 11) {
          resendCodeView.setClickable(true);
          resendCodeView.setAlpha(1);
        } else {
          resendCodeView.setClickable(false);
          resendCodeView.setAlpha(0.3f);
        }
      }
    });

    codeInput.setEditTextChangeListener(new ClearEditText.EditTextChangeListener() {
      @Override
      public void onTextChange(String cs2) {
        // Next is enabled only when the code has exactly 6 untrimmed characters and the number has
        // 11 trimmed characters passing isMobileNumber; e.g. a 5-character code gives state 1,
        // disabled.
        if (codeInput.getText().toString().length() == 6
            && newPhoneInput.getText().toString().trim().length() == 11
            && ValidateUtils.isMobileNumber(newPhoneInput.getText().toString().trim())) {
          setNextButtonState(0);
        } else {
          setNextButtonState(1);
        }
      }
    });

    resendCodeView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        sendVerificationCode();
      }
    });

    nextButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        String mobile = newPhoneInput.getText().toString().trim();
        String verification = codeInput.getText().toString();
        // Only an empty code is rejected here; the number is taken as it stands in the read-only
        // field.
        if (TextUtils.isEmpty(verification)) {
          ToastUtil2.toastMsg(getString(R.string.login_input_code));
          return;
        }

        requestShortToken(idNo, requestCode, mobile, verification, verificationType);
      }
    });
  }


  private void sendVerificationCode() {
    // Same guards as the first page: an empty or malformed number shows a toast and no code is
    // requested.
    if (TextUtils.isEmpty(newPhoneInput.getText().toString().trim())) {
      ToastUtil2.toastMsg(getString(R.string.login_input_phone_number));
      return;
    }
    if (!ValidateUtils.isMobileNumber(newPhoneInput.getText().toString().trim())) {
      ToastUtil2.toastMsg(getString(R.string.login_phone_num_format_error));
      return;
    }
    showLoading("发送中");
    // The "发送中" loader stays until a LoginListener callback, such as onGetVcodeSuccess or
    // onGetVcodeFailed, dismisses it.
    loginPresenter.requestVcode(newPhoneInput.getText().toString().trim(), verificationType);
  }

  /**
   * 短token请求
   */
  private void requestShortToken(String idNo, String requestCode, String newMobile,
      String verificationCode, String verificationType) {
    if (isFinishing()) {
      return;
    }

    showLoading();
    // The device id is read from the map DeviceUtils returns, under the key "deviceId", and cast
    // to String; the fixed "2" is sent as the last argument.
    String deviceId =
        (String) DeviceUtils.getDeviceInfo(AppProxy.getInstance().getContext()).get("deviceId");
    compositeDisposable.add(
        RetrieveRepository.registerNewMobile(idNo, requestCode, newMobile, verificationCode,
            verificationType, deviceId, "2")
            .subscribe(new Consumer() {
              @Override
              public void accept(Object o) throws Exception {
                // The result is treated as the short token string.
                handleShortToken((String) o);
              }

              public void handleShortToken(String shortToken) throws Exception {
                Log.e("NetManager", "-----  短token拿到   ");
                // The short-token login is started before this loader is dismissed;
                // handleRebindSuccess dismisses it again on success.
                rebindMobile(shortToken, newMobile);
                dismissLoading();
              }
            }, new Consumer<Throwable>() {
              @Override
              public void accept(Throwable throwable) throws Exception {
                // Failure shows the error message and stops the flow here; the user can tap Next
                // again.
                Log.e("NetManager", "-----  短token拿到   失败  ");
                ToastUtil2.toastMsg(throwable.getLocalizedMessage());
                dismissLoading();
              }
            }));
  }

  /**
   * 绑定手机号
   */
  private void rebindMobile(String shortToken, String newMobile) {
    Log.e("NetManager", "-----  发起短token请求   ");
    if (isFinishing()) {
      return;
    }

    Disposable disposable = RetrieveRepository.loginByShortToken(shortToken, newMobile)
        .subscribe(new Consumer() {
          @Override
          public void accept(Object o) throws Exception {
            handleRebindSuccess((User) o);
          }

          public void handleRebindSuccess(User user) {
            // The User is serialized to JSON for LoginManager. ActivityStackManager.finish() then
            // closes every registered page newest first, this one included, and
            // finishCurrentActivity closes the separately stored current activity if it is not
            // already finishing.
            String userInfo = JsonUtils.toJson(user);
            dismissLoading();
            LoginManager.getInstance().loginWithFaceToken(userInfo);
            ActivityStackManager.finish();
            ActivityStackManager.finishCurrentActivity();
          }
        }, new BaseRespThrowableObserver() {
          // A failed token login still shows a toast saying the number change succeeded and asking
          // the user to log in again. It then closes the stacked pages and passes the current
          // activity and the trimmed new number to LoginManager.refreshMobile.
          @Override
          public void onError(int code, String msg) {
            //登录异常
            ToastBuilder.create(BindingNewPhoneVerificationActivity.this.mContext)
                .setText("更换手机号成功, 请重新登录")
                .setColor(getResources().getColor(R.color.black_333333)).centerGravity()
                .setIconRes(R.drawable.user_toast_success).show();

            ActivityStackManager.finish();
            LoginManager.getInstance().refreshMobile(ActivityStackManager.getCurrentActivity(),
                TextViewUtils.getTrimmedText(newPhoneInput));
          }
        });
    disposables.add(disposable);
  }

  /**
   * Declared after rebindMobile, but field initializers run at construction before any method, so
   * it is not null when rebindMobile adds to it.
   */
  private CompositeDisposable disposables = new CompositeDisposable();

  @Override
  public void onDestroy() {
    // Both containers are disposed so pending requests deliver nothing after destruction.
    super.onDestroy();
    if (!disposables.isDisposed()) {
      disposables.dispose();
    }
    compositeDisposable.dispose();
  }


  private void initData() {
    // The number from the Intent is shown but cannot be edited, so codes go to the number passed
    // from the first page.
    newPhoneInput.setEnabled(false);
    newPhoneInput.setFocusable(false);
    UserManager userInfo = UserManager.getInstance();
    // Same logged-in check as the first page; without a token or mobile number the page leaves the
    // stack and closes.
    if (userInfo != null && userInfo.getToken() != null && userInfo.getMobileNo() != null) {
      newPhoneInput.setText(newMobile);
      loginPresenter = new LoginFacade(mContext, this, LoginFactory.createService());
      // A code is requested as soon as the page opens, once the presenter exists.
      loginPresenter.handleIntent(null);
      sendVerificationCode();
    } else {
      ActivityStackManager.removeActivity(getClass(), this);
      finish();
    }
  }

  /**
   * 0 enables, selects and fully shows Next; 1 disables, deselects and dims it to 0.3; any other
   * value changes nothing.
   */
  private void setNextButtonState(int current) {
    if (current == 0) {
      nextButton.setEnabled(true);
      nextButton.setSelected(true);
      nextButton.setAlpha(1);
    } else if (current == 1) {
      nextButton.setEnabled(false);
      nextButton.setSelected(false);
      nextButton.setAlpha(0.3f);
    }
  }

  @Override
  public void timeCounting(Long currentCount) {
    // The count fills the login_resend_code_login format string; while counting, the link is
    // disabled and grey.
    resendCodeView.setText(
        String.format(mContext.getString(R.string.login_resend_code_login), currentCount));
    resendCodeView.setEnabled(false);
    resendCodeView.setTextColor(
        getResources().getColor(R.color.gray_c7c7c7));
  }

  @Override
  public void timeCountEnd() {
    // When the countdown ends, the link is re-enabled with the get-code text and the theme colour.
    resendCodeView.setText(mContext.getString(R.string.login_get_code));
    resendCodeView.setEnabled(true);
    resendCodeView.setTextColor(getResources().getColor(R.color.user_theme_color));
  }

  public void queryUserLoginInfoSuccess(String response) {

  }

  public void queryUserLoginInfoFail(int errorCode, String errorMsg) {

  }

  @Override
  public void onGetLastPhoneNumSuccess(String mobileNo) {

  }

  /**
   * Callbacks that only call dismissLoading close whatever loader is showing; those with empty
   * bodies ignore their event.
   */
  @Override
  public void onGetVcodeSuccess() {
    dismissLoading();

  }

  @Override
  public void onGetVcodeFailed(String msg) {
    dismissLoading();

  }

  @Override
  public void onVcodeLoginSuccess(String response) {
    dismissLoading();

  }

  @Override
  public void onVcodeLoginFailed(String errorCode, String errorMsg) {
    dismissLoading();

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

  @Override
  public void toastMsg(String msg) {
    // Null or empty messages are dropped instead of showing an empty toast.
    if (!TextUtils.isEmpty(msg)) {
      ToastUtil2.toastMsg(msg);
    }

  }

  @Override
  public void onBackPressed() {
    super.onBackPressed();
    ActivityStackManager.removeActivity(getClass(), this);
  }
}
