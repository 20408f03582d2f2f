/*
 * Collects a user's name, ID number, bank card number and phone number, sends them for bank-card
 * identity authentication through AuthPresenter, and reacts to the AuthView callbacks the
 * presenter fires. On create it registers a listener with CertificationManager and settles the
 * token. The token comes either from the launching intent, which also rebuilds the shared
 * CertificationParamsConfig, or from the config already stored there. The next button is enabled
 * only while all four fields are non-empty; a click validates, shows a loading indicator, and each
 * callback hides it again. On success the result bean is passed under "certification_key" to
 * BankCardCertificationCompletelyActivity, and a touch dispatcher hides the soft keyboard when the
 * user taps outside the name and phone fields.
 */
package com.garneren.module.certification.bank;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.garneren.lib.base.util.KeyboardUtils;
import com.garneren.lib.base.util.ValidateUtils;
import com.garneren.lib.base.util.ToastUtil2;
import com.garneren.lib.certification.CertificationBean;
import com.garneren.lib.certification.CertificationManager;
import com.garneren.lib.certification.CertificationParamsConfig;
import com.garneren.lib.certification.CertificationListener;
import com.garneren.lib.certification.base.AuthPresenter;
import com.garneren.lib.certification.view.AuthView;
import com.garneren.lib.widget.ClearEditText;
import com.garneren.lib.widget.dialog2.CommonDialog;
import com.garneren.lib.widget.dialog.OnConfirmListener;
import com.garneren.lib.widget.dialog.common.ConfirmDialogFragment;
import com.garneren.lib.widget.toolbar.PascToolbar;
import com.garneren.module.certification.R;
import com.garneren.module.certification.base.BaseCertificationActivity;
import com.garneren.module.certification.view.keyboard.KeyboardHelper;
import com.garneren.module.face.util.WindowHelper;

/**
 * Reached through ARouter at this path. The launcher may pass the "token", "phoneNum",
 * "updateFaceLogin" and "faceLoginIsOpened" extras, which initCertification reads.
 */
@Route(path = "/certification/bankcardCertification/main")
public class BankCardCertificationActivity extends BaseCertificationActivity<AuthView, AuthPresenter>
    implements AuthView {

    private PascToolbar toolbar;
    private ClearEditText nameEditText;
    private ClearEditText idNumberEditText;
    private ClearEditText bankCardEditText;
    private ClearEditText phoneEditText;
    private Button nextButton;


    /**
     * Token sent with the authentication request. It is set in initCertification, overwritten on
     * every next-button click, and copied into the bean in onAuthenticationErrorForOverThreeTimes.
     */
    private String token;
    /**
     * Rebuilt by each callback that receives a bean, but only onAuthenticationSuccess passes it
     * on, as intent extras.
     */
    private Bundle resultBundle;
    private Context mContext;

    /**
     * Registered with CertificationManager in initCertification and removed in onDestroy. Any
     * result reported through the manager closes this screen, whatever the result code.
     */
    private CertificationListener certificationListener = new CertificationListener() {
        @Override
        public void onResult(int result, String data) {
            finish();
        }
    };

    @Override
    public AuthPresenter createPresenter() {
        return new AuthPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WindowHelper.setFullScreen(this);
        setContentView(R.layout.activity_certification_bank);
        mContext = this;
        // initViews must run before anything touches the toolbar or the fields. initCertification
        // may finish the activity straight after the views are set up if no token is found.
        initViews();
        initCertification();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reapplied on every resume, not only at creation.
        toolbar.setBackgroundColor(getResources().getColor(R.color.white_ffffff));
    }

    /**
     * The intent token takes priority. When it is present, a fresh CertificationParamsConfig is
     * built from the four intent extras, with missing booleans defaulting to false, and replaces
     * the manager's config. When it is absent, the token comes from the existing config, and if
     * that is empty too a toast is shown and the activity finishes. The listener is added before
     * this check, so removing it in onDestroy still balances it on the early-finish path.
     */
    private void initCertification() {
        CertificationManager.getInstance().addListener(certificationListener);
        token = getIntent().getStringExtra("token");
        if (TextUtils.isEmpty(token)) {
            if (TextUtils.isEmpty(CertificationManager.getInstance().getCertificationParamsConfig().getToken())) {
                ToastUtil2.toastMsg("出错啦，token为空");
                finish();
                return;
            } else {
                token = CertificationManager.getInstance().getCertificationParamsConfig().getToken();
            }
        } else {
            // Reads the same extra already held in token, so the value does not change.
            token = getIntent().getStringExtra("token");
            String phoneNum = getIntent().getStringExtra("phoneNum");
            boolean update = getIntent().getBooleanExtra("updateFaceLogin", false);
            boolean isOpened = getIntent().getBooleanExtra("faceLoginIsOpened", false);

            CertificationParamsConfig.Builder builderCertification = new CertificationParamsConfig.Builder();
            builderCertification.setToken2(token).setPhoneNum(phoneNum).setUpdateFaceLogin(update)
                .setFaceLoginOpened(isOpened);
            CertificationManager.getInstance()
                .setCertificationParamsConfig(builderCertification.build());
        }

    }

    /**
     * Counts untrimmed length, so a field holding only spaces counts as filled; the trimmed checks
     * run on click. When disabled, the button is also drawn at 30% opacity.
     */
    private void updateNextButtonState() {
        boolean hasName = nameEditText.getText().toString().length() > 0;
        boolean hasIdNumber = idNumberEditText.getText().toString().length() > 0;
        boolean hasBankCardNumber = bankCardEditText.getText().toString().length() > 0;
        boolean hasPhoneNumber = phoneEditText.getText().toString().length() > 0;
        if (!hasName || !hasIdNumber || !hasBankCardNumber || !hasPhoneNumber) {
            nextButton.setEnabled(false);
            nextButton.setAlpha(0.3f);
        } else {
            nextButton.setEnabled(true);
            nextButton.setAlpha(1.0f);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the singleton helper's popup reference so it does not outlive this activity, then
        // unregisters the listener added in initCertification.
        KeyboardHelper.getInstance().clearPopupRef();
        CertificationManager.getInstance().removeListener(certificationListener);
    }

    private void initViews() {
        nextButton = findViewById(R.id.tv_next);
        toolbar = findViewById(R.id.ctv_title);
        nameEditText = findViewById(R.id.cet_name);
        idNumberEditText = findViewById(R.id.cet_id_number);
        bankCardEditText = findViewById(R.id.cet_bank_card_number);
        phoneEditText = findViewById(R.id.cet_phone_number);

        toolbar.setDividerVisible(false);
        toolbar.addBackButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        nameEditText.setLimited(true);

        // Each of the four fields re-evaluates the button on every text change, so clearing any
        // one field disables it again.
        nameEditText.setEditTextChangeListener(new ClearEditText.EditTextChangeListener() {
            @Override
            public void onTextChange(String text) {
                updateNextButtonState();
            }
        });

        idNumberEditText.setEditTextChangeListener(new ClearEditText.EditTextChangeListener() {
            @Override
            public void onTextChange(String text) {
                updateNextButtonState();
            }
        });

        bankCardEditText.setEditTextChangeListener(new ClearEditText.EditTextChangeListener() {
            @Override
            public void onTextChange(String text) {
                updateNextButtonState();
            }
        });

        phoneEditText.setEditTextChangeListener(new ClearEditText.EditTextChangeListener() {
            @Override
            public void onTextChange(String text) {
                updateNextButtonState();
            }
        });

        // Checks run in the order name, ID number, phone, and stop at the first failure with a
        // toast. The bank card number is only trimmed. The token sent is re-read from
        // CertificationManager at click time. showLoading runs only after every check passes, and
        // each AuthView callback below dismisses it.
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = nameEditText.getText().toString().trim();
                String idNum = idNumberEditText.getText().toString().trim();
                String bankNum = bankCardEditText.getText().toString().trim();
                String phone = phoneEditText.getText().toString().trim();
                token = com.garneren.module.certification.CertificationManager.getInstance().getToken();

                // Example: a one-character name fails here and two characters pass. There is no
                // upper bound.
                if (name.length() < 2) {
                    ToastUtil2.toastMsg("姓名录入有误，请重试");
                    return;
                }
                if (!ValidateUtils.isIdNumberInputValid(idNum)) {
                    ToastUtil2.toastMsg("身份证录入有误，请重试");
                    return;
                }
                // Only a minimum of 11 characters is checked, so a 12-character entry passes.
                if (phone.length() < 11) {
                    ToastUtil2.toastMsg("请输入11位手机号码");
                    return;
                }
                showLoading();
                // The outcome arrives through one of the AuthView callbacks below.
                presenter.authenticate(token, idNum, "0", name, bankNum, phone);
            }
        });

        // The system keyboard opens 300 ms after setup, with the name field as the first field.
        nameEditText.postDelayed(new Runnable() {
            @Override public void run() {
                KeyboardUtils.showSoftKeyboard(BankCardCertificationActivity.this);
            }
        }, 300);

        // Tapping the phone or name field closes the custom keyboard popup on ACTION_UP. Returning
        // false lets the EditText still handle the touch and take focus.
        phoneEditText.setOnTouchListener(new View.OnTouchListener() {
            @Override public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    KeyboardHelper.getInstance().dismissPopup();
                }
                return false;
            }
        });

        nameEditText.setOnTouchListener(new View.OnTouchListener() {
            @Override public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    KeyboardHelper.getInstance().dismissPopup();
                }
                return false;
            }
        });
        //自定义键盘
        KeyboardHelper.getInstance().showKeyboard(this, bankCardEditText, 1);
        // The bank card and ID number fields are bound to KeyboardHelper's custom keyboard, with
        // arguments 1 and 2. For this reason they have no touch handlers above and are left out of
        // hideSoftByEditViewIds.
        KeyboardHelper.getInstance().showKeyboard(this, idNumberEditText, 2);
    }

    @Override public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Unlike the other callbacks, this one stamps the current token onto the bean before storing
     * it. The dialog shows the server's authMsg, and its single button only dismisses it, so the
     * user stays on this form.
     */
    @Override
    public void onAuthenticationErrorForOverThreeTimes(CertificationBean certificationBean) {
        hideLoadingDialog();
        resultBundle = new Bundle();
        certificationBean.token = token;
        resultBundle.putSerializable("certification_key", certificationBean);
        CommonDialog dialog = new CommonDialog(this, R.layout.certification_confirem_dialog_layout);
        dialog.setContent(certificationBean.authMsg);
        dialog.setSingleConfirmListener(new CommonDialog.OnSingleConfirmListener() {
            @Override
            public void onSelected() {
                dialog.dismiss();
            }
        });
        dialog.show();

    }

    @Override
    public void onAuthenticationErrorByOthers(CertificationBean bean) {
        hideLoadingDialog();
        resultBundle = new Bundle();
        resultBundle.putSerializable("certification_key", bean);
        new ConfirmDialogFragment.Builder()
            .setTitle("该身份证被其它账号认证,若您是更换手机号码建议您登录原实名账号进行手机号码的更变")
            .setConfirmTextColor(getResources().getColor(R.color.red_fa3453))
            .setConfirmText("我知道了")
            .setCancelButtonHidden(true)
            .setOnConfirmListener(new OnConfirmListener() {
                @Override
                public void onConfirm(DialogFragment dialogFragment) {
                    dismissDialog((ConfirmDialogFragment) dialogFragment);
                }

                public void dismissDialog(ConfirmDialogFragment dialog) {
                    dialog.dismiss();
                }
            })
            .create()
            .show(getSupportFragmentManager(), "ConfirmDialogFragment");
    }

    @Override
    public void onAuthenticationSuccess(CertificationBean bean) {
        hideLoadingDialog();
        resultBundle = new Bundle();
        resultBundle.putSerializable("certification_key", bean);
        Intent intent = new Intent();
        intent.setClass(mContext, BankCardCertificationCompletelyActivity.class);
        intent.putExtras(resultBundle);
        startActivity(intent);

    }

    /**
     * Shows the given text in a one-button dialog once the loading indicator is hidden.
     */
    public void onCertificationedWarning(String authFailTime) {
        hideLoadingDialog();
        CommonDialog dialog = new CommonDialog(this, R.layout.certification_confirem_dialog_layout);
        dialog.setContent(authFailTime);
        dialog.setSingleConfirmListener(new CommonDialog.OnSingleConfirmListener() {
            @Override
            public void onSelected() {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    public void onAuthenticationFailed(String msg) {
        hideLoadingDialog();
        ToastUtil2.toastMsg(msg);
    }

    // 判断点击位置是否落在指定View上
    public boolean isTouchView(View[] views, MotionEvent event) {
        if (views == null || views.length == 0) {
            return false;
        }
        int[] location = new int[2];
        for (View view : views) {
            view.getLocationOnScreen(location);
            int x = location[0];
            int y = location[1];
            if (event.getX() > x && event.getX() < (x + view.getWidth()) && event.getY() > y && event.getY() < (y + view
                .getHeight())) {
                return true;
            }
        }
        return false;
    }

    /**
     * 判断点击位置是否落在指定id的View上
     */
    public boolean isTouchView(int[] ids, MotionEvent event) {
        int[] location = new int[2];
        int x, y;
        for (int id : ids) {
            View view = findViewById(id);
            if (view != null) {
                view.getLocationOnScreen(location);
                x = location[0];
                y = location[1];
                if (event.getX() > x && event.getX() < (x + view.getWidth()) && event.getY() > y && event.getY() <
                    (y + view.getHeight())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 点击隐藏键盘的EditText以外区域时，会隐藏键盘；<br/>
     * 当isCleanFocus返回true时，并清除对应EditText焦点；<br/>
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN is inspected, and every path still calls super, so the touch always
        // reaches the views. Example: with focus in the name field, a tap on the bank card field
        // hides the soft keyboard and clears the name field's focus, while a tap on the phone
        // field leaves the keyboard up.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            //点击区域为过滤区域
            if (isTouchView(filterViewByIds(), ev)) {
                return super.dispatchTouchEvent(ev);
            }
            //隐藏软键盘EditText为空时
            if (hideSoftByEditViewIds() == null || hideSoftByEditViewIds().length == 0) {
                return super.dispatchTouchEvent(ev);
            }
            //当前获取焦点的View为EditText
            View v = getCurrentFocus();
            if (isFocusEditText(v, hideSoftByEditViewIds())) {
                //过滤点击到EditText
                if (isTouchView(hideSoftByEditViewIds(), ev)) {
                    return super.dispatchTouchEvent(ev);
                }
                KeyboardUtils.hideSoftKeyboard(this);
                //清除EditText的焦点
                if (isCleanFocus()) {
                    clearViewFocus(v, hideSoftByEditViewIds());
                }
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 清除View焦点
     */
    public void clearViewFocus(View v, int... viewIds) {
        // Clears focus only when v's id is in viewIds, so a focused view outside the list keeps
        // its focus.
        if (null != v && null != viewIds && viewIds.length > 0) {
            for (int id : viewIds) {
                if (v.getId() == id) {
                    v.clearFocus();
                    break;
                }
            }
        }
    }

    /**
     * 判断当前焦点EditText
     */
    public boolean isFocusEditText(View v, int... editViewIds) {
        // Any view that is not an EditText, including null, gives false.
        if (v instanceof EditText) {
            EditText et = (EditText) v;
            for (int id : editViewIds) {
                if (et.getId() == id) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 过滤View区域
     */
    public View[] filterViewByIds() {
        // No views are filtered, so dispatchTouchEvent's first check never matches.
        return null;
    }

    /**
     * 隐藏键盘的EditText
     */
    public int[] hideSoftByEditViewIds() {
        // These ids decide which focused field loses the keyboard on an outside tap.
        return new int[]{R.id.cet_name, R.id.cet_phone_number};
    }


    /**
     * 是否清除EditText焦点
     */
    public boolean isCleanFocus() {
        // Returning false would keep focus in the field after the keyboard hides.
        return true;
    }

    private void hideLoadingDialog(){
        // Hides the indicator that showLoading opened before the request.
        dismissLoading();
    }
}
