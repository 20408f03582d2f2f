/*
 * Shows an account-confirmation screen from activity_confirm_account. The only behavior is a
 * recolored tail of the register hint and a toolbar back button that finishes the activity. Unlike
 * the change-phone screens, it does not register with ActivityStack.
 */
package com.garneren.lib.user.retrieve.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.garneren.lib.user.R;
import com.garneren.lib.widget.toolbar.PascToolbar;
import com.garneren.module.face.util.WindowHelper;

public class ConfirmAccountActivity extends Activity {
    PascToolbar toolbar;
    ImageView headImage;
    TextView phoneText;
    TextView timeText;
    TextView registerText;
    Button signInButton;
    Button registerButton;

    Context mContext;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WindowHelper.setFullScreen(this);
        setContentView(R.layout.activity_confirm_account);
        mContext = this;
        initView();
    }

    /**
     * Looks up all views and then restyles registerText. This requires the layout to supply a
     * registerText view.
     */
    private void initView() {
        toolbar = findViewById(R.id.ctv_title);
        headImage = findViewById(R.id.iv_confirm_accout_head);
        phoneText = findViewById(R.id.tv_condirm_accout_phone);
        timeText = findViewById(R.id.tv_condirm_accout_time);
        registerText = findViewById(R.id.tv_condirm_accout_register);
        signInButton = findViewById(R.id.btn_condirm_accout_signin);
        registerButton = findViewById(R.id.btn_condirm_accout_register);
        SpannableString spanString = new SpannableString(registerText.getText().toString());
        // Colors from character 13 to the end. For a 20-character hint, characters 13 through 19
        // are recolored. The text must be at least 13 characters long, or setSpan throws
        // IndexOutOfBoundsException.
        spanString.setSpan(new ForegroundColorSpan(Color.parseColor("#333333")), 13, spanString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        registerText.setText(spanString);
        if (toolbar != null) {
            toolbar.setDividerVisible(true);
            toolbar.addBackButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ConfirmAccountActivity.this.finish();
                }
            });
        }

    }
}
