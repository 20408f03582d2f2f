/*
 * Presents four choices on activity_identity_check. Each choice starts a different screen:
 * ConfirmAccountActivity, MobilePhoneActivity, which begins the change-phone flow,
 * RetrievingAccountActivity or BindingNewPhoneActivity. No data is passed in the intents, and this
 * screen stays on the back stack beneath whichever one opens. It also recolors the end of the
 * register hint.
 */
package com.garneren.lib.user.retrieve.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.garneren.lib.user.R;
import com.garneren.lib.widget.toolbar.PascToolbar;
import com.garneren.module.face.util.WindowHelper;

public class IdentityCheckActivity extends Activity {
    PascToolbar toolbar;
    TextView codeOneText;
    TextView codeTwoText;
    TextView codeThreeText;
    TextView codeFourText;
    TextView registerText;

    Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WindowHelper.setFullScreen(this);
        setContentView(R.layout.activity_identity_check);
        mContext = this;
        initView();
    }

    /**
     * Finds the views first, because the span and the click listeners below need all of them to be
     * present.
     */
    private void initView() {
        toolbar = findViewById(R.id.ctv_title);
        codeOneText = findViewById(R.id.tv_check_code_one);
        codeTwoText = findViewById(R.id.tv_check_code_two);
        codeThreeText = findViewById(R.id.tv_check_code_three);
        codeFourText = findViewById(R.id.tv_check_code_four);
        registerText = findViewById(R.id.tv_check_register);
        if (toolbar != null) {
            toolbar.setDividerVisible(true);
            toolbar.addBackButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    IdentityCheckActivity.this.finish();
                }
            });
        }

        SpannableString spanString = new SpannableString(registerText.getText().toString());
        // Colors from character 17 to the end. For a 25-character hint, characters 17 through 24
        // are recolored. A hint shorter than 17 characters makes setSpan throw
        // IndexOutOfBoundsException.
        spanString.setSpan(new ForegroundColorSpan(Color.parseColor("#EA4025")), 17, spanString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        registerText.setText(spanString);

        // Each option builds an explicit Intent to its target class and starts it without extras,
        // so every target reads its own state.
        codeOneText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(mContext, ConfirmAccountActivity.class);
                startActivity(intent);
            }
        });

        codeTwoText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // This is the entry point of the change-phone chain: MobilePhoneActivity, then
                // ChangePhoneActivity, then ChangePhoneVerificationActivity.
                intent.setClass(mContext, MobilePhoneActivity.class);
                startActivity(intent);
            }
        });

        codeThreeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(mContext, RetrievingAccountActivity.class);
                startActivity(intent);
            }
        });

        codeFourText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(mContext, BindingNewPhoneActivity.class);
                startActivity(intent);
            }
        });

    }
}
