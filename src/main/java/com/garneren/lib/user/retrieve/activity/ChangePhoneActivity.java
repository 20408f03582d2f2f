/*
 * Lets the user type a new phone number and checks it before moving on to
 * ChangePhoneVerificationActivity. onCreate runs initView, initData and initListeners in that
 * order. initData sets userManager, and the next-button handler later reads it, or finishes the
 * screen when there is no token or mobile number. On a valid click, the number is checked with
 * RetrieveRepository.checkMobileExists. If it is already bound, a confirm dialog must be accepted
 * first. Either way the number travels to the verification screen as the "newMobile" extra.
 */
package com.garneren.lib.user.retrieve.activity;

import android.content.Context;
import android.content.Intent;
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
import com.garneren.lib.user.R;
import com.garneren.lib.user.retrieve.ActivityStack;
import com.garneren.lib.user.retrieve.api.RetrieveRepository;
import com.garneren.lib.widget.ClearEditText;
import com.garneren.lib.widget.dialog.OnCloseListener;
import com.garneren.lib.widget.dialog.OnConfirmListener;
import com.garneren.lib.widget.dialog.common.ConfirmDialogFragment;
import com.garneren.lib.widget.toolbar.PascToolbar;
import com.garneren.module.face.util.WindowHelper;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

public class ChangePhoneActivity extends BaseLoadingActivity {
    PascToolbar toolbar;
    ClearEditText phoneEdit;
    Button nextButton;
    RelativeLayout verificationLayout;
    ClearEditText verificationEdit;
    TextView verificationText;

    Context mContext;

    UserManager userManager;

    /**
     * Holds the checkMobileExists subscription so onDestroy can drop it together with any others.
     */
    private CompositeDisposable disposables = new CompositeDisposable();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WindowHelper.setFullScreen(this);
        setContentView(R.layout.activity_change_phone);
        // Registered with ActivityStack. Every exit path (toolbar back, the system back key and
        // initData's early finish) removes it again.
        ActivityStack.add(this);
        mContext = this;
        // The order matters: the views must exist before initData or initListeners touch them, and
        // userManager must be set before any click can reach the handler that compares against
        // getMobileNo().
        initView();
        initData();
        initListeners();
    }

    /**
     * Looks up every view from activity_change_phone. It also wires the toolbar back button, but
     * only if the layout provides a toolbar.
     */
    private void initView() {
        toolbar = findViewById(R.id.ctv_title);
        phoneEdit = findViewById(R.id.et_change_phone_code);
        nextButton = findViewById(R.id.btn_change_phone_next);
        verificationLayout = findViewById(R.id.rl_change_phone_verification);
        verificationEdit = findViewById(R.id.et_change_phone_verification);
        verificationText = findViewById(R.id.tv_change_phone_verification);
        if (toolbar != null) {
            toolbar.setDividerVisible(true);
            toolbar.addBackButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Removes the screen from ActivityStack before finishing, matching the add in
                    // onCreate.
                    ActivityStack.remove(ChangePhoneActivity.this);
                    ChangePhoneActivity.this.finish();
                }
            });
        }
    }

    private void initListeners() {
        // Runs on each text change. The trimmed length alone decides the button state, so "
        // 13800000000 " counts as 11 digits. The 0.3 alpha only dims the button visually.
        phoneEdit.setEditTextChangeListener(new ClearEditText.EditTextChangeListener() {
            @Override
            public void onTextChange(String s) {
                //The nextButton is clickable only when the phone number has 11 digits
                if (phoneEdit.getText().toString().trim().length() == 11) {
                    nextButton.setClickable(true);
                    nextButton.setAlpha(1f);
                } else {
                    nextButton.setClickable(false);
                    nextButton.setAlpha(0.3f);
                }
            }
        });
        // The checks run in order and each one returns early: empty input, then format via
        // ValidateUtils.isMobileNumber, then equality with the current number. Only input that
        // passes all three reaches the server check.
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(phoneEdit.getText().toString().trim())) {
                    ToastUtil2.toastMsg(getString(R.string.login_input_phone_number));
                    return;
                }
                if (!ValidateUtils.isMobileNumber(phoneEdit.getText().toString().trim())) {
                    ToastUtil2.toastMsg("请填写正确的手机号码");
                    return;
                }
                // getMobileNo() cannot be null here, because initData finishes the screen in that
                // case. Matching the current number stops the flow with a toast before any request
                // is sent.
                if (userManager.getMobileNo().equals(phoneEdit.getText().toString().trim())) {
                    ToastUtil2.toastMsg("新手机号码与原手机号码一致");
                    return;
                }
                checkMobileBound(phoneEdit.getText().toString().trim());
            }
        });
    }

    /**
     * Finishes the screen when the user manager, its token or its mobile number is missing.
     * Otherwise it keeps the manager in userManager for the click handler.
     */
    private void initData() {
        userManager = UserManager.getInstance();
        if (userManager == null || userManager.getToken() == null || userManager.getMobileNo() == null) {
            ActivityStack.remove(this);
            finish();
        }
    }

    /**
     * Check whether the new phone number is already bound to another account
     *
     * @param mobile the new phone number
     */
    private void checkMobileBound(final String mobile) {
        // Skips the request once the activity is finishing, so no loading indicator or dialog
        // appears on a closing screen.
        if (!isFinishing()) {
            showLoading();
            // The subscription goes into disposables, so clearing them in onDestroy stops these
            // callbacks.
            disposables.add(RetrieveRepository.checkMobileExists(mobile)
                    .subscribe(new Consumer<Boolean>() {
                        @Override
                        public void accept(Boolean isExists) throws Exception {
                            // true means the number already belongs to another account. Navigation
                            // then waits for the user to press the confirm button. false goes
                            // straight to the verification screen.
                            if (isExists) {
                                new ConfirmDialogFragment.Builder()
                                        .setTitle("确认更换手机号码吗？")
                                        .setMessage("该手机号码已绑定其他账号，更换后将解除原账号绑定关系")
                                        .setCancelTextColor(getResources().getColor(R.color.gray_8d8d8d))
                                        .setCancelText(getString(R.string.btn_cancel))
                                        .setConfirmTextColor(getResources().getColor(R.color.red_f14431))
                                        .setConfirmText("确认更换")
                                        .setOnConfirmListener(new OnConfirmListener<ConfirmDialogFragment>() {
                                            @Override
                                            public void onConfirm(ConfirmDialogFragment dialogFragment) {
                                                dialogFragment.dismiss();
                                                Intent intent = new Intent();
                                                intent.setClass(mContext, ChangePhoneVerificationActivity.class);
                                                // ChangePhoneVerificationActivity.initData reads
                                                // this extra back under the same "newMobile" key.
                                                intent.putExtra("newMobile", mobile);
                                                startActivity(intent);
                                            }
                                        })
                                        .setOnCloseListener(new OnCloseListener<ConfirmDialogFragment>() {
                                            @Override
                                            public void onClose(ConfirmDialogFragment dialogFragment) {
                                                dialogFragment.dismiss();
                                            }
                                        })
                                        .create().show(getSupportFragmentManager(), "ConfirmDialogFragment");
                            } else {
                                Intent intent = new Intent();
                                intent.setClass(mContext, ChangePhoneVerificationActivity.class);
                                intent.putExtra("newMobile", mobile);
                                startActivity(intent);
                            }
                            // Runs after either branch. In the bound case this is right after the
                            // dialog is shown, not after the user answers it.
                            dismissLoading();
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            // On failure, the error's localized message is shown as a toast and
                            // the loading state is cleared. No navigation happens.
                            ToastUtil2.toastMsg(throwable.getLocalizedMessage());
                            dismissLoading();
                        }
                    }));
        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed() finishes the activity, and the screen is then dropped from
        // ActivityStack.
        super.onBackPressed();
        ActivityStack.remove(this);
    }

    @Override
    protected void onDestroy() {
        // clear() disposes pending subscriptions but leaves the container reusable. A late
        // checkMobileExists result then cannot reach the destroyed views.
        disposables.clear();
        super.onDestroy();
    }
}
