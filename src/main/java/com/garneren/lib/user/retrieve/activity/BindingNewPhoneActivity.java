/*
 * First step of changing the bound mobile number. The user types a new number, and the button
 * sends it with the Intent's idNo to RetrieveRepository.checkNewMobileCert; the returned code
 * decides what happens next. Code "1" only shows a toast, "2" first asks for confirmation in a
 * dialog, and "3" goes straight on. Both of the latter open BindingNewPhoneVerificationActivity
 * with newMobile, idNo and requestCode. The page registers with ActivityStackManager on create and
 * removes itself when leaving, so the next page can close the whole flow at once.
 */
package com.garneren.lib.user.retrieve.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.garneren.business.base.activity.BaseLoadingActivity;
import com.garneren.business.user.UserManager;
import com.garneren.lib.base.util.ToastUtil2;
import com.garneren.lib.base.util.ValidateUtils;
import com.garneren.lib.user.R;
import com.garneren.lib.user.retrieve.ActivityStackManager;
import com.garneren.lib.user.retrieve.api.RetrieveRepository;
import com.garneren.lib.widget.ClearEditText;
import com.garneren.lib.widget.dialog.OnCloseListener;
import com.garneren.lib.widget.dialog.OnConfirmListener;
import com.garneren.lib.widget.dialog.common.ConfirmDialogFragment;
import com.garneren.lib.widget.toolbar.PascToolbar;
import com.garneren.module.face.util.WindowHelper;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

/**
 * 功能描述: 绑定新手机
 */
public class BindingNewPhoneActivity extends BaseLoadingActivity {
  PascToolbar toolbar;
  ClearEditText newPhoneInput;
  Button sendCodeButton;
  UserManager userInfo;
  Context mContext;
  /**
   * Holds the check request so onDestroy can dispose it and no result reaches a destroyed page.
   */
  private CompositeDisposable compositeDisposable = new CompositeDisposable();
  /**
   * idNo and requestCode come from the launching Intent and are only forwarded to the next page.
   */
  String idNo;
  String requestCode;


  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    WindowHelper.setFullScreen(this);
    setContentView(R.layout.activity_binding_new_phone);
    mContext = this;
    // Registered before the user can act, so an ActivityStackManager.finish() from the next page
    // also closes this one.
    ActivityStackManager.addActivity(getClass(), this);
    Intent intent = getIntent();
    idNo = intent.getStringExtra("idNo");
    requestCode = intent.getStringExtra("requestCode");

    initView();
    // finish() only schedules closing, so initListeners still runs when initData rejects the user.
    initData();
    initListeners();
  }

  private void initView() {
    toolbar = findViewById(R.id.ctv_title);
    newPhoneInput = findViewById(R.id.et_binding_new_phone_code);
    sendCodeButton = findViewById(R.id.btn_binding_new_phone_code);
    if (toolbar != null) {
      toolbar.setDividerVisible(true);
      toolbar.addBackButton().setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // Leaves the stack before finishing, so a later ActivityStackManager.finish() does not
          // include this page.
          ActivityStackManager.removeActivity(BindingNewPhoneActivity.class,
              BindingNewPhoneActivity.this);
          finish();
        }
      });
    }
  }

  private void initListeners() {
    newPhoneInput.setEditTextChangeListener(new ClearEditText.EditTextChangeListener() {
      @Override
      public void onTextChange(String cs) {
        // The button is enabled and fully opaque only at exactly 11 trimmed characters; e.g. 10
        // digits keep it unclickable at 0.3 alpha. The format check waits for the click.
        if (newPhoneInput.getText().toString().trim().length() == 11) {
          sendCodeButton.setClickable(true);
          sendCodeButton.setAlpha(1);
        } else {
          sendCodeButton.setClickable(false);
          sendCodeButton.setAlpha(0.3f);
        }
      }
    });
    sendCodeButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Checks run again on click: an empty input, or a number failing
        // ValidateUtils.isMobileNumber, stops with a toast before any request is sent.
        if (TextUtils.isEmpty(newPhoneInput.getText().toString().trim())) {
          ToastUtil2.toastMsg("新手机号不能为空");
          return;
        }
        if (!ValidateUtils.isMobileNumber(newPhoneInput.getText().toString().trim())) {
          ToastUtil2.toastMsg(getString(R.string.login_phone_num_format_error));
          return;
        }
        checkNewMobile(newPhoneInput.getText().toString().trim(), idNo);
      }
    });
  }

  private void initData() {
    userInfo = UserManager.getInstance();
    // Without a logged-in user holding a token and a mobile number, the page closes itself.
    if (userInfo == null || userInfo.getToken() == null || userInfo.getMobileNo() == null) {
      finish();
    }
  }


  private void checkNewMobile(String newMobile, String idNo) {
    // Skips the request if the page is already closing, so no loader is shown on a dying page.
    if (isFinishing()) {
      return;
    }

    showLoading();

    compositeDisposable.add(RetrieveRepository.checkNewMobileCert(newMobile, idNo)
        .subscribe(new Consumer() {
          @Override
          public void accept(Object o) throws Exception {
            // The raw result is cast to String and compared with "1", "2" and "3".
            handleCheckResult((String) o);
          }

          public void handleCheckResult(String halResponse) throws Exception {
            if (halResponse.equals("1")) {
              //新手机号与原号码一直
              ToastUtil2.toastMsg("新手机号码与原号码一致");
            } else if (halResponse.equals("2")) {
              //1、该手机号码已绑定其他账号，继续换绑将解除原账号绑定关系
              // 跳转到发送验证码页面
              new ConfirmDialogFragment.Builder()
                  .setTitle("确认更换手机号码吗？")
                  .setMessage("该手机号码已绑定其他账号，更换后将解除原账号绑定关系")
                  .setCancelTextColor(getResources().getColor(R.color.gray_8d8d8d))
                  .setCancelText(getString(R.string.btn_cancel))
                  .setConfirmTextColor(getResources().getColor(R.color.red_f14431))
                  .setConfirmText("确认更换")
                  .setOnConfirmListener(new OnConfirmListener<ConfirmDialogFragment>() {
                    @Override
                    public void onConfirm(ConfirmDialogFragment dialog) {
                      dialog.dismiss();
                      Intent intent = new Intent();
                      intent.setClass(mContext,
                          BindingNewPhoneVerificationActivity.class);
                      // The number is read again from the input at confirm time, not taken from
                      // the value that was checked.
                      intent.putExtra("newMobile", newPhoneInput.getText().toString().trim());
                      intent.putExtra("idNo", idNo);
                      intent.putExtra("requestCode", requestCode);
                      startActivity(intent);
                    }
                  })
                  .setOnCloseListener(
                      new OnCloseListener<ConfirmDialogFragment>() {
                        @Override
                        public void onClose(ConfirmDialogFragment dialog) {
                          dialog.dismiss();
                        }
                      })
                  .create().show(getSupportFragmentManager(), "ConfirmDialogFragment");

            } else if (halResponse.equals("3")) {
              //   新手机号没有重复
              Intent intent = new Intent();
              intent.setClass(mContext,
                  BindingNewPhoneVerificationActivity.class);
              intent.putExtra("newMobile", newPhoneInput.getText().toString().trim());
              intent.putExtra("idNo", idNo);
              intent.putExtra("requestCode", requestCode);
              startActivity(intent);
            }
            // Runs for every result code, including unknown ones that do nothing else; in the
            // dialog case the loader closes while the dialog stays open.
            dismissLoading();
          }
        }, new Consumer<Throwable>() {
          @Override
          public void accept(Throwable throwable) throws Exception {
            // On failure the throwable's message is shown and the loader closed; the button stays
            // usable for a retry.
            ToastUtil2.toastMsg(throwable.getLocalizedMessage());
            dismissLoading();
          }
        }));
  }

  @Override
  public void onBackPressed() {
    super.onBackPressed();
    // Removing the page after super is harmless even though onDestroy removes it again.
    ActivityStackManager.removeActivity(getClass(), this);
  }

  @Override
  protected void onDestroy() {
    // Disposing first cancels a pending check, so handleCheckResult does not run after
    // destruction.
    compositeDisposable.dispose();
    ActivityStackManager.removeActivity(getClass(), this);
    super.onDestroy();
  }
}
