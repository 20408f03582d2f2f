/*
 * Shows an authentication intro whose button starts identity verification through
 * SocialSecurityService, closing the screen once that verification reports success. The toolbar
 * back button also closes it.
 */
package com.garneren.lib.user.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.garneren.business.base.activity.BaseActivity;
import com.garneren.business.user.provider.SocialSecurityService;
import com.garneren.lib.router.callback.SuccessCallback;
import com.garneren.lib.user.R;
import com.garneren.lib.widget.toolbar.PascToolbar;

@Route(path = "/user/Authentication/Intro")
public class AuthenticationIntroActivity extends BaseActivity {

    PascToolbar toolbar;

    private Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mContext = this;
        setContentView(R.layout.activity_authentication_intro);
        toolbar = findViewById(R.id.ctv_title);

        findViewById(R.id.tv_authentication_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // mContext is this activity, so the cast to Activity holds; the callback only
                // handles success, so otherwise the intro stays open for another try.
                SocialSecurityService.getInstance().startVerify((Activity) mContext, new SuccessCallback() {
                    @Override
                    public void onSuccess() {
                        finish();
                    }
                });

            }
        });

        toolbar.setDividerVisible(true);
        toolbar.addBackButton()
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }
}
