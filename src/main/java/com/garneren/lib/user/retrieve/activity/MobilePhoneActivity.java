/*
 * Shows the user's current phone number, read-only, as the first step of changing it. initData
 * fills the field from UserManager, or finishes when no token or number is present. The button
 * checks that the shown number is present and well formed, then opens ChangePhoneActivity. The
 * screen registers with ActivityStack like the later steps, so ChangePhoneVerificationActivity can
 * close the whole chain after a successful rebind.
 */
package com.garneren.lib.user.retrieve.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.garneren.business.user.UserManager;
import com.garneren.lib.base.util.ToastUtil2;
import com.garneren.lib.base.util.ValidateUtils;
import com.garneren.lib.user.R;
import com.garneren.lib.user.retrieve.ActivityStack;
import com.garneren.lib.widget.ClearEditText;
import com.garneren.lib.widget.toolbar.PascToolbar;
import com.garneren.module.face.util.WindowHelper;

public class MobilePhoneActivity extends Activity {
    PascToolbar toolbar;
    ClearEditText phoneEdit;
    Button codeButton;

    Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WindowHelper.setFullScreen(this);
        setContentView(R.layout.activity_mobile_phone);
        // Registered with ActivityStack. Both back paths and the early finish remove it again.
        ActivityStack.add(this);
        mContext = this;
        initView();
        // initListeners runs before initData, so the text set in initData is already covered by
        // the text-change listener.
        initListeners();
        initData();
    }

    /**
     * Binds the toolbar, phone field and button. The toolbar back button removes the screen from
     * ActivityStack before finishing it.
     */
    private void initView() {
        toolbar = findViewById(R.id.ctv_title);
        phoneEdit = findViewById(R.id.et_mobile_phone_code);
        codeButton = findViewById(R.id.btn_mobile_phone_code);
        if (toolbar != null) {
            toolbar.setDividerVisible(true);
            toolbar.addBackButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActivityStack.remove(MobilePhoneActivity.this);
                    MobilePhoneActivity.this.finish();
                }
            });
        }
    }

    private void initListeners() {
        phoneEdit.setEditTextChangeListener(new ClearEditText.EditTextChangeListener() {
            @Override
            public void onTextChange(String s) {
                //The codeButton is clickable only when the phone number has 11 digits
                if (phoneEdit.getText().toString().trim().length() == 11) {
                    codeButton.setClickable(true);
                    codeButton.setAlpha(1f);
                } else {
                    codeButton.setClickable(false);
                    codeButton.setAlpha(0.3f);
                }
            }
        });
        // The two checks run in order and each returns early. The number itself is not passed on,
        // because ChangePhoneActivity asks for a new one and reads the current one from
        // UserManager.
        codeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(phoneEdit.getText().toString().trim())) {
                    ToastUtil2.toastMsg(getString(R.string.login_input_phone_number));
                    return;
                }
                if (!ValidateUtils.isMobileNumber(phoneEdit.getText().toString().trim())) {
                    ToastUtil2.toastMsg(getString(R.string.login_phone_num_format_error));
                    return;
                }
                Intent intent = new Intent();
                intent.setClass(mContext, ChangePhoneActivity.class);
                startActivity(intent);
            }
        });
    }

    private void initData() {
        // Disabling and unfocusing the field makes it display-only. The user can only proceed with
        // the number already stored.
        phoneEdit.setEnabled(false);
        phoneEdit.setFocusable(false);
        UserManager userManager = UserManager.getInstance();
        if (userManager == null || userManager.getToken() == null || userManager.getMobileNo() == null) {
            ActivityStack.remove(this);
            finish();
        } else {
            phoneEdit.setText(userManager.getMobileNo());
            // Puts the cursor after the last digit. getMobileNo() is known to be non-null here
            // because of the check above.
            phoneEdit.setSelection(userManager.getMobileNo().length());
        }
    }

    @Override
    public void onBackPressed() {
        // super finishes the activity, and the following call keeps ActivityStack in step with it.
        super.onBackPressed();
        ActivityStack.remove(this);
    }
}
