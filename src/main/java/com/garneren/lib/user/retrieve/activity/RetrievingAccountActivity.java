/*
 * Collects a real name and an ID number as the first step of account retrieval, checks them
 * locally, then asks the server to validate the pair through
 * RetrieveRepository.validateIdNoAndName. On success it opens FaceAccountRetrieveActivity with the
 * ID and name. The face check's outcome comes back later through the FaceAccountListener
 * callbacks, where success opens BindingNewPhoneActivity. The activity registers with
 * ActivityStackManager and FaceManager in onCreate and removes itself on back navigation and in
 * onDestroy. The pending server call sits in a CompositeDisposable that onDestroy clears.
 */
package com.garneren.lib.user.retrieve.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.garneren.business.base.activity.BaseLoadingActivity;
import com.garneren.lib.base.util.ToastUtil2;
import com.garneren.lib.base.util.ValidateUtils;
import com.garneren.lib.face.FaceAccountListener;
import com.garneren.lib.user.R;
import com.garneren.lib.user.retrieve.ActivityStackManager;
import com.garneren.lib.user.retrieve.api.TextViewUtils;
import com.garneren.lib.user.retrieve.model.placeholder.EmptyHolder;
import com.garneren.lib.user.retrieve.api.RetrieveRepository;
import com.garneren.lib.widget.ClearEditText;
import com.garneren.lib.widget.toolbar.PascToolbar;
import com.garneren.module.face.FaceManager;
import com.garneren.module.face.util.WindowHelper;
import com.garneren.module.face.activity.FaceAccountRetrieveActivity;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

/**
 * 找回账号第一步：真实姓名和身份证
 */
public class RetrievingAccountActivity extends BaseLoadingActivity implements FaceAccountListener {

    /**
     * These views are looked up in initView. Only the toolbar is null-checked, so the other three
     * must exist in the layout or setupListeners throws.
     */
    PascToolbar toolbar;
    ClearEditText nameEdit;
    ClearEditText idEdit;
    Button nextButton;
    Context mContext;

    /**
     * Holds the validation subscription so onDestroy can dispose it and neither consumer runs on a
     * destroyed screen.
     */
    private CompositeDisposable disposables = new CompositeDisposable();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WindowHelper.setFullScreen(this);
        // Registered under its class and removed again by the toolbar back button and by
        // onBackPressed.
        ActivityStackManager.addActivity(getClass(), this);
        setContentView(R.layout.activity_retrieving_account);
        //监听人脸找回账户的结果
        FaceManager.getInstance().addCancelListener(this);
        mContext = this;
        // initView must run first, because initData and setupListeners dereference the views it
        // looks up.
        initView();
        initData();
        setupListeners();
    }

    private void initView() {
        toolbar = findViewById(R.id.ctv_title);
        nameEdit = findViewById(R.id.et_retrieving_account_name);
        idEdit = findViewById(R.id.et_retrieving_account_id);
        nextButton = findViewById(R.id.btn_retrieving_account_next);
        //监听标题栏返回键
        if (toolbar != null) {
            toolbar.setDividerVisible(true);
            toolbar.addBackButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A toolbar click does not pass through onBackPressed, so the stack entry is
                    // removed here before finishing.
                    ActivityStackManager.removeActivity(RetrievingAccountActivity.class, RetrievingAccountActivity.this);
                    finish();
                }
            });
        }
    }

    private void setupListeners() {
        //监听姓名输入框
        nameEdit.setEditTextChangeListener(new ClearEditText.EditTextChangeListener() {
            @Override
            public void onTextChange(String text) {
                //姓名和18位身份证都填写后才能点击下一步
                if (idEdit.getText().toString().trim().length() == 18 && !TextUtils.isEmpty(nameEdit.getText().toString().trim())) {
                    nextButton.setClickable(true);
                    nextButton.setAlpha(1.0f);
                } else {
                    nextButton.setClickable(false);
                    nextButton.setAlpha(0.3f);
                }
            }
        });
        //监听身份证输入框
        idEdit.setEditTextChangeListener(new ClearEditText.EditTextChangeListener() {
            @Override
            public void onTextChange(String text) {
                //姓名和18位身份证都填写后才能点击下一步
                if (idEdit.getText().toString().trim().length() == 18 && !TextUtils.isEmpty(nameEdit.getText().toString().trim())) {
                    nextButton.setClickable(true);
                    nextButton.setAlpha(1.0f);
                } else {
                    nextButton.setClickable(false);
                    nextButton.setAlpha(0.3f);
                }
            }
        });
        //点击下一步
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This length is measured on the raw, untrimmed text, so a one-character name
                // fails here before the trimmed format checks run.
                if (nameEdit.getText().length() < 2) {
                    ToastUtil2.toastMsg("姓名录入有误，请重试");
                    return;
                }
                //验证身份证号
                if (!ValidateUtils.isIdNumberInputValid(TextViewUtils.getTrimmedText(idEdit))) {
                    ToastUtil2.toastMsg("身份证录入有误，请重试");
                    return;
                }
                //验证姓名
                if (!ValidateUtils.isNameFormatValid(TextViewUtils.getTrimmedText(nameEdit))) {
                    ToastUtil2.toastMsg("姓名格式有误");
                    return;
                }
                //身份证号验证
                if (!ValidateUtils.isIdNumberFormatValid(TextViewUtils.getTrimmedText(idEdit))) {
                    ToastUtil2.toastMsg("身份证格式不对");
                    return;
                }
                //校验身份证最后一位
                if (TextViewUtils.getTrimmedLength(idEdit) == 18 &&
                        "x".equals(TextViewUtils.getTrimmedText(idEdit).substring(17))) {
                    ToastUtil2.toastMsg("身份证最后一位请输入大写X");
                    return;
                }
                // Both values are passed trimmed, matching what the checks above examined.
                retrieveAccount(idEdit.getText().toString().trim(), nameEdit.getText().toString().trim());
            }
        });
    }

    /**
     * 取回账户接口调用
     */
    private void retrieveAccount(String idNo, final String userName) {
        if (isFinishing()) return;
        // Both consumers call dismissLoading, so the indicator comes down after either success or
        // error.
        showLoading();
        disposables.add(RetrieveRepository.validateIdNoAndName(idNo, userName).subscribe(new Consumer<EmptyHolder>() {
            @Override
            public void accept(EmptyHolder emptyHolder) throws Exception {
                Log.v("StackTest", "accept()");
                dismissLoading();
                Intent intent = new Intent();
                intent.setClass(mContext, FaceAccountRetrieveActivity.class);
                intent.putExtra("token", "12345678");
                intent.putExtra("idCard", idNo);
                intent.putExtra("userName", userName);
                // Its result does not come back to this consumer; it arrives in
                // onFaceAccountRetrieveSuccess or onFaceAccountRetrieveFailed below.
                startActivity(intent);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                dismissLoading();
                // The throwable's own message is shown as-is.
                ToastUtil2.toastMsg(throwable.getLocalizedMessage());
            }
        }));
    }

    private void initData() {
        // Only clickability is set here. The alpha keeps the layout's value until the first text
        // change sets it.
        nextButton.setClickable(false);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The stack entry is dropped after the default back handling.
        ActivityStackManager.removeActivity(getClass(), this);
    }

    /*以下为人脸找回账号的回调*/
    @Override
    public void onFaceAccountRetrieveSuccess(String requestCode) {
        Log.e("StackTest", "-----  多次进入   " + requestCode);
        //验证通过进入输入手机号界面
        Intent intent = new Intent();
        intent.setClass(mContext, BindingNewPhoneActivity.class);
        // The ID is read again from the field when this callback fires, trimmed as before.
        intent.putExtra("idNo", idEdit.getText().toString().trim());
        intent.putExtra("requestCode", requestCode);
        startActivity(intent);
    }

    @Override
    public void onFaceAccountRetrieveFailed(String failedReason) {
        // The reason comes from the face module, and the user stays on this screen.
        ToastUtil2.toastMsg(failedReason);
    }
    /*以上为人脸找回账号的回调*/

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops face callbacks reaching this activity and disposes any validation still in flight.
        FaceManager.getInstance().removeCancelListener(this);
        disposables.clear();
    }
}
