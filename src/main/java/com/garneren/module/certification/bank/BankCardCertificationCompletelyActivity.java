/*
 * Second step of bank-card certification: it asks for an SMS code sent to the card's reserved
 * phone number and submits it through SmsPresenter. It reads the CertificationBean passed under
 * "certification_key", shows the masked mobile number, and uses the bean's fields for both the
 * code request and the verification. A successful send starts a 60-second ResendCodeTimer, which
 * disables the get-code link and shows the remaining seconds until the link can be tapped again.
 * Each SmsView callback hides the loading indicator. A confirmed verification finishes the screen,
 * and onDestroy cancels the timer and releases the presenter.
 */
package com.garneren.module.certification.bank;

import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.garneren.lib.base.util.ValidateUtils;
import com.garneren.lib.base.util.ToastUtil2;
import com.garneren.lib.certification.CertificationBean;
import com.garneren.lib.certification.base.BasePresenter;
import com.garneren.lib.certification.base.SmsPresenter;
import com.garneren.lib.certification.view.SmsView;
import com.garneren.lib.widget.ClearEditText;
import com.garneren.lib.widget.toast.ToastBuilder;
import com.garneren.lib.widget.toolbar.PascToolbar;
import com.garneren.module.certification.R;
import com.garneren.module.certification.base.BaseCertificationActivity;
import com.garneren.module.face.util.WindowHelper;

import java.lang.ref.WeakReference;

public class BankCardCertificationCompletelyActivity extends BaseCertificationActivity implements SmsView {
    private PascToolbar toolbar;
    private ClearEditText codeEditText;
    private TextView getCodeTextView;
    private Button nextButton;
    private TextView tipTextView;

    private boolean isCounting = false;

    private CertificationBean certificationBean;
    private Context mContext;
    private ResendCodeTimer resendTimer;

    @Override
    protected BasePresenter createPresenter() {
        return createPresenterImpl();
    }

    /**
     * The presenter field is typed as the base class, so every use below casts it back to
     * SmsPresenter.
     */
    protected SmsPresenter createPresenterImpl() {
        return new SmsPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WindowHelper.setFullScreen(this);
        setContentView(R.layout.activity_certification_bank_completely);
        mContext = this;
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // The bean must arrive here: initTipAndTimer and both click handlers read it directly.
            certificationBean = (CertificationBean) bundle.getSerializable("certification_key");
        }
        initViews();
        // Runs after initViews because it writes into tipTextView.
        initTipAndTimer();
    }

    @Override
    protected void onResume() {
        super.onResume();
        toolbar.setBackgroundColor(getResources().getColor(R.color.white_ffffff));
    }

    private void initViews() {
        toolbar = findViewById(R.id.ctv_title);
        getCodeTextView = findViewById(R.id.tv_get_code);
        codeEditText = findViewById(R.id.et_verification_code);
        nextButton = findViewById(R.id.tv_next);
        tipTextView = findViewById(R.id.tv_tip);

        toolbar.setDividerVisible(false);
        toolbar.addBackButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        codeEditText.setEditTextChangeListener(new ClearEditText.EditTextChangeListener() {
            @Override
            public void onTextChange(String text) {
                updateNextButtonState();
            }
        });

        // Sends every field the code request needs, taken from the bean. The click is blocked only
        // while the countdown runs.
        getCodeTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoading();
                ((SmsPresenter) presenter).requestSmsCode(certificationBean.token, certificationBean.idNo, certificationBean.idType, certificationBean.name,
                        certificationBean.bankCardNo, certificationBean.mobileNo, certificationBean.exists, certificationBean.conflict);
            }
        });

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String smsCode = codeEditText.getText().toString();
                // ValidateUtils decides the accepted format. The untrimmed text is both checked
                // and sent.
                if (!ValidateUtils.isVerifyCodeValid(smsCode)) {
                    ToastUtil2.toastMsg("验证码格式有误");
                    return;
                }
                showLoading();
                ((SmsPresenter) presenter).verifySmsCode(certificationBean, smsCode);
            }
        });
    }

    private void initTipAndTimer() {
        String maskedMobileNo = maskMobileNo(certificationBean.mobileNo, 3, 4);
        String tip = String.format("验证码将发送至%s的银行预留手机号", maskedMobileNo);
        tipTextView.setText(tip);
        // Counts down 60,000 ms, ticking every 1,000 ms. It is created here but started only by a
        // successful send.
        resendTimer = new ResendCodeTimer(this, 60 * 1000, 1 * 1000);
    }

    private void updateNextButtonState() {
        boolean hasCode = codeEditText.getText().toString().length() > 0;
        if (!hasCode) {
            nextButton.setEnabled(false);
            nextButton.setAlpha(0.3f);
        } else {
            nextButton.setEnabled(true);
            nextButton.setAlpha(1.0f);
        }
    }

    @Override
    public void sendCertificationCodeSuccess() {
        dismissLoading();
        ToastUtil2.toastMsg("发送成功");
        // isCounting stops a second success from restarting a countdown that is already running.
        if (!isCounting) {
            resendTimer.start();
        }
    }

    @Override
    public void sendCertificationCodeError(String msg) {
        dismissLoading();
        ToastUtil2.toastMsg(msg);
    }

    @Override
    public void confirmByBankSuccess() {
        dismissLoading();
        finish();
    }

    @Override
    public void confirmByBankFailed(String err) {
        dismissLoading();
        // On failure the user stays here to retry and sees a centered toast with a failure icon.
        ToastBuilder.create(mContext)
                .setText(err)
                .setColor(getResources().getColor(R.color.black_333333))
                .centerGravity()
                .setIconRes(R.drawable.user_toast_failed)
                .show();
    }


    /**
     * Drives the get-code link's countdown by writing the activity's fields directly.
     */
    private static class ResendCodeTimer extends CountDownTimer {
        private final WeakReference<BankCardCertificationCompletelyActivity> activityRef;
        private BankCardCertificationCompletelyActivity activity;

        public ResendCodeTimer(BankCardCertificationCompletelyActivity activity, long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            activityRef = new WeakReference<BankCardCertificationCompletelyActivity>(activity);
            this.activity = activityRef.get();
        }

        @Override
        public void onTick(long millisUntilFinished) {
            if (null != activity) {
                // Shows whole seconds; for example, 59,400 ms left displays 59 in the resend
                // string resource.
                activity.getCodeTextView.setText(String.format(activity.getString(R.string.certification_resend_code_login), millisUntilFinished / 1000));
                activity.getCodeTextView.setTextColor(ContextCompat.getColor(activity, R.color.gray_c7c7c7));
                // isCounting is set from the ticks, not when start is called.
                activity.isCounting = true;
                activity.getCodeTextView.setClickable(false);
            }
        }

        @Override
        public void onFinish() {
            if (null != activity) {
                // Restores the tappable get-again link and clears isCounting, so the next
                // successful send starts a new countdown.
                activity.getCodeTextView.setText(activity.getString(R.string.certification_get_code_again));
                activity.getCodeTextView.setTextColor(ContextCompat.getColor(activity, R.color.certification_theme_color));
                activity.isCounting = false;
                activity.getCodeTextView.setClickable(true);
            }
        }
    }

    /**
     * Keeps the first start and last end characters and replaces the rest with stars. Example: an
     * 11-digit number with 3 and 4 keeps seven digits and puts 4 stars between them. The input
     * comes back unchanged when either count is out of range, or when together they cover the
     * whole string, for example a 7-character number with 3 and 4.
     */
    private static String maskMobileNo(String mobileNo, int start, int end) {
        if (start < 0 || start >= mobileNo.length() || end < 0 || end >= mobileNo.length()) {
            return mobileNo;
        }

        if (start + end >= mobileNo.length()) {
            return mobileNo;
        }

        String mask = "";
        int num = mobileNo.length() - start - end;
        for (int i = 0; i < num; i++) {
            mask += "*";
        }

        return mobileNo.substring(0, start) + mask + mobileNo.substring(mobileNo.length() - end, mobileNo.length());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the countdown so no further ticks write to this activity's views, then releases
        // the presenter.
        resendTimer.cancel();
        ((SmsPresenter) presenter).release();
    }
}
