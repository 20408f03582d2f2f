/*
 * Face certification entry screen. The user types a name and ID number, which are checked locally
 * and then sent to FacePresenter.verifyFace while a loading dialog shows. The presenter answers
 * through the FaceView callbacks: onSuccess requests the face permissions and, if they are
 * granted, starts FaceManager's comparison using the token and phone from the shared
 * CertificationParamsConfig plus the typed name and ID. onFailed maps error codes to an
 * attempt-limit dialog, an already-certified dialog or a toast, and onFaceCompareSuccess closes
 * the screen. On create, the intent is handed to the presenter, and a false result closes the
 * screen.
 */
package com.garneren.module.certification.face;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.Button;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.garneren.lib.base.permission.PermissionUtils;
import com.garneren.lib.base.util.KeyboardUtils;
import com.garneren.lib.base.util.ToastUtil2;
import com.garneren.lib.base.util.ValidateUtils;
import com.garneren.lib.certification.CertificationManager;
import com.garneren.lib.certification.CertificationParamsConfig;
import com.garneren.lib.certification.base.BasePresenter;
import com.garneren.lib.certification.base.FacePresenter;
import com.garneren.lib.certification.view.FaceView;
import com.garneren.lib.face.FaceCompareParams;
import com.garneren.lib.widget.ClearEditText;
import com.garneren.lib.widget.dialog.OnConfirmListener;
import com.garneren.lib.widget.dialog.common.ConfirmDialogFragment;
import com.garneren.lib.widget.toolbar.PascToolbar;
import com.garneren.module.certification.R;
import com.garneren.module.certification.base.BaseCertificationActivity;
import com.garneren.module.face.FaceManager;
import com.garneren.module.face.util.WindowHelper;

import io.reactivex.functions.Consumer;

@Route(path = "/certification/scanFaceCertification/main")
public class FaceCertificationActivity extends BaseCertificationActivity implements FaceView {

    private PascToolbar toolbar;
    private ClearEditText nameEditText;
    private ClearEditText idNumberEditText;
    private Button authButton;
    private Context mContext;

    /**
     * Goes through createFacePresenter so a subclass can supply its own FacePresenter. The casts
     * throughout this class assume the presenter is one.
     */
    @Override
    protected BasePresenter createPresenter() {
        return createFacePresenter();
    }

    protected FacePresenter createFacePresenter() {
        return new FacePresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WindowHelper.setFullScreen(this);
        // Runs after super.onCreate, so the presenter already exists when checkIntent uses it.
        setContentView(R.layout.activity_certification_face_pre);
        mContext = this;
        initViews();
        checkIntent();
    }

    @Override
    protected void onResume() {
        super.onResume();
        toolbar.setBackgroundColor(getResources().getColor(R.color.white_ffffff));
    }

    private void initViews() {
        toolbar = findViewById(R.id.ctv_title);
        nameEditText = findViewById(R.id.et_name);
        idNumberEditText = findViewById(R.id.et_id_number);
        authButton = findViewById(R.id.tv_face_authentication);
        toolbar.setDividerVisible(false);
        toolbar.addBackButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        authButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The checks run in this order and stop at the first failure: name shorter than 2
                // characters, ID input, name format, ID format. For example, a one-character name
                // shows the name-input toast without testing the ID.
                if (nameEditText.getText().length() < 2) {
                    ToastUtil2.toastMsg("姓名录入有误，请重试");
                } else if (!ValidateUtils.isIdNumberInputValid(idNumberEditText.getText().toString())) {
                    ToastUtil2.toastMsg("身份证录入有误，请重试");
                } else if (!ValidateUtils.isNameFormatValid(nameEditText.getText().toString())) {
                    ToastUtil2.toastMsg("姓名格式有误");
                } else if (!ValidateUtils.isIdNumberFormatValid(idNumberEditText.getText().toString())) {
                    ToastUtil2.toastMsg("身份证格式不对");
                } else {
                    submitCertification();
                }
            }
        });

        nameEditText.setLimited(true);
        nameEditText.setEditTextChangeListener(new ClearEditText.EditTextChangeListener() {
            @Override
            public void onTextChange(String result) {
                updateButtonState();
            }
        });

        idNumberEditText.setEditTextChangeListener(new ClearEditText.EditTextChangeListener() {
            @Override
            public void onTextChange(String result) {
                updateButtonState();
            }
        });

        // Posted on the name field with a 300 ms delay, so the keyboard opens shortly after
        // creation rather than inside onCreate.
        nameEditText.postDelayed(new Runnable() {
            @Override
            public void run() {
                KeyboardUtils.showSoftKeyboard(FaceCertificationActivity.this);
            }
        }, 300);
    }

    private void checkIntent() {
        // The presenter reads the intent. A false result is reported as an empty token and closes
        // the screen.
        if (!((FacePresenter) presenter).handleFaceResult(getIntent())) {
            ToastUtil2.toastMsg("出错啦，token为空");
            finish();
        }
    }

    private void updateButtonState() {
        // Enabling only requires both fields to be non-empty; full validation waits for the click.
        // For example, name "A" with any ID enables the button, and the click then reports the
        // name error.
        boolean nameFull = nameEditText.getText().length() > 0;
        boolean identifyFull = idNumberEditText.getText().length() > 0;
        if (nameFull && identifyFull) {
            authButton.setAlpha(1.0f);
            authButton.setEnabled(true);
        } else {
            authButton.setAlpha(0.3f);
            authButton.setEnabled(false);
        }
    }

    private void submitCertification() {
        // The loading dialog stays up until onSuccess or a branch of onFailed dismisses it.
        showLoading();
        ((FacePresenter) presenter).verifyFace(nameEditText.getText().toString(), idNumberEditText.getText().toString());
    }

    private void startFaceVerify() {
        // The permission result arrives asynchronously. Denial opens the permission-settings
        // dialog instead of starting the comparison.
        PermissionUtils.request(this, PermissionUtils.Groups.FACE_PERMISSIONS)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean granted) {
                        if (granted) {
                            ((FacePresenter) presenter).startFaceCompare();
                            // The token and phone come from the shared config, which
                            // ChooseCertificationActivity may have rebuilt from its intent. The
                            // name and ID come from the fields, trimmed.
                            CertificationParamsConfig config = CertificationManager.getInstance().getCertificationParamsConfig();
                            FaceCompareParams.FaceCompareParamsBuilder builder = new FaceCompareParams.FaceCompareParamsBuilder();
                            if (config.getToken() != null)
                                builder.withToken(config.getToken());
                            if (config.getPhoneNum() != null)
                                builder.withPhoneNum(config.getPhoneNum());
                            if (idNumberEditText.getText().toString().trim() != null) {
                                builder.withIdCard(idNumberEditText.getText().toString().trim());
                            }
                            if (nameEditText.getText().toString().trim() != null) {
                                builder.withUserName(nameEditText.getText().toString().trim());
                            }
                            // The config's updateFaceLogin value maps to auto-compare, and
                            // faceLoginOpened maps to face-matched.
                            builder.withAutoCompare(config.isUpdateFaceLogin());
                            builder.withFaceMatched(config.isFaceLoginOpened());
                            FaceManager.getInstance().startFaceCompare(mContext, builder.build());
                        } else {
                            com.garneren.lib.widget.permission.PermissionSettingUtils.showPermissionSettingDialog(FaceCertificationActivity.this);
                        }
                    }
                });
    }

    private void showConfirmDialog(String msg, final int code) {
        new com.garneren.lib.widget.alert.TipDialog(this).setMessage(msg).setButton1(getString(R.string.certification_confirm), "#f14431")
                .setOnButtonClickListener(new com.garneren.lib.widget.alert.TipDialog.OnButtonClickListener() {
                    @Override
                    public void button1Click() {
                        // Only code 14005 restarts the face check on confirm. Other codes, such as
                        // 14004 from the attempt-limit dialog, get no further action here.
                        if (code == 14005) {
                            startFaceVerify();
                        }
                    }
                })
                .show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        dismissLoading();
        ((FacePresenter) presenter).release();
    }

    @Override
    public void onSuccess() {
        dismissLoading();
        startFaceVerify();
    }

    @Override
    public void onFailed(String code, String msg) {
        // Codes arrive as strings. "14004" shows the attempt-limit dialog; "14005" or the named
        // certified-error code shows the already-certified dialog; any other code shows msg as a
        // toast.
        if ("14004".equals(code)) {
            showAttemptLimitDialog();
        } else if ("14005".equals(code) || "USER_CERT_PINGAN_FACE_HAS_BEEN_CERTIFIED_ERROR".equals(code)) {
            showAlreadyCertifiedDialog();
        } else {
            showErrorMessage(msg);
        }
    }

    @Override
    public void onFaceCompareSuccess() {
        finish();
    }

    private void showAttemptLimitDialog() {
        dismissLoading();
        String msg = "您今日的验证次数已超过3次，请24小时后再进行尝试!";
        showConfirmDialog(msg, 14004);
    }

    private void showAlreadyCertifiedDialog() {
        dismissLoading();
        String msg = "该身份证被其它账号认证,若您是更换手机号码建议您登录原实名账号进行手机号码的更变";
        // Single-button dialog that only dismisses itself, leaving the screen open so the user can
        // change the input.
        new ConfirmDialogFragment.Builder()
                .setTitle(msg)
                .setConfirmTextColor(getResources().getColor(R.color.red_fa3453))
                .setConfirmText("我知道了")
                .setCancelButtonHidden(true)
                .setOnConfirmListener(new OnConfirmListener() {
                    @Override
                    public void onConfirm(DialogFragment dialogFragment) {
                        dismissFragment((ConfirmDialogFragment) dialogFragment);
                    }

                    private void dismissFragment(ConfirmDialogFragment fragment) {
                        fragment.dismiss();
                    }
                }).create().show(getSupportFragmentManager(), "ConfirmDialogFragment");
    }

    /**
     * Every failure path dismisses the loading dialog first, so the one opened by
     * submitCertification does not stay on screen.
     */
    private void showErrorMessage(String msg) {
        dismissLoading();
        ToastUtil2.toastMsg(msg);
    }
}
