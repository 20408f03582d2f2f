/*
 * Screen, reached through its ARouter path, where the user picks face or bank-card certification.
 * On create it checks for a token: a token extra in the intent replaces the shared
 * CertificationParamsConfig; otherwise the config already held by the library CertificationManager
 * must contain one, or the screen closes. Each button starts the chosen flow through the module's
 * CertificationManager and passes resultListener, which closes this screen on any result.
 * onDestroy removes that listener from the library manager.
 */
package com.garneren.module.certification.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.garneren.lib.base.AppProxy;
import com.garneren.lib.base.util.ToastUtil2;
import com.garneren.lib.certification.CertificationListener;
import com.garneren.lib.certification.CertificationManager;
import com.garneren.lib.certification.CertificationParamsConfig;
import com.garneren.lib.widget.toolbar.PascToolbar;
import com.garneren.module.certification.R;
import com.garneren.module.face.util.WindowHelper;

/**
 * 选择认证方式
 */
@Route(path = "/certification/certification/main")
public class ChooseCertificationActivity extends Activity {

    private PascToolbar toolbar;
    /**
     * Kept so the anonymous click listeners can pass this activity as the starting context.
     */
    private Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WindowHelper.setFullScreen(this);
        setContentView(R.layout.activity_choose_certification);
        mContext = this;
        initViews();
        // checkToken may call finish(), but onCreate still completes and the screen closes
        // afterwards.
        checkToken();
    }

    @Override
    protected void onPause() {
        super.onPause();
        AppProxy.getInstance().onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppProxy.getInstance().onResume(this);
        // Re-applied on every resume, so the toolbar is white each time the screen returns to the
        // front.
        toolbar.setBackgroundColor(getResources().getColor(R.color.white_ffffff));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes resultListener from the library-level CertificationManager. The buttons pass it
        // to a different class of the same name in the module package.
        CertificationManager.getInstance().removeListener(resultListener);
    }

    private void initViews() {
        toolbar = findViewById(R.id.ctv_title);
        RelativeLayout faceAuthenticationBtn = findViewById(R.id.rl_face_authentication);
        RelativeLayout bankAuthenticationBtn = findViewById(R.id.rl_bank_card_authentication);
        toolbar.setDividerVisible(false);
        toolbar.addBackButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        faceAuthenticationBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The type string selects the face flow. No extra params are passed, only the
                // context and resultListener.
                com.garneren.module.certification.CertificationManager.getInstance().startCertification(mContext,
                        "CertificationFace",
                        null,
                        resultListener);
            }
        });

        bankAuthenticationBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                com.garneren.module.certification.CertificationManager.getInstance().startCertification(mContext,
                        "CertificationBank",
                        null,
                        resultListener);
            }
        });
    }

    private void checkToken() {
        // Example: an intent carrying token and phoneNum extras rebuilds the shared config. An
        // intent without a token keeps the existing config and only checks that it holds a token.
        String tokenParam1 = getIntent().getStringExtra("token");
        //intent未带token时使用已有的认证配置
        if (TextUtils.isEmpty(tokenParam1)) {
            // If both sources are empty (null or ""), there is no usable token, so the user sees a
            // toast and the screen finishes.
            if (TextUtils.isEmpty(CertificationManager.getInstance().getCertificationParamsConfig().getToken())) {
                ToastUtil2.toastMsg("出错啦，token为空");
                finish();
            }
        } else {
            //用intent中的参数重新设置认证配置
            CertificationParamsConfig.Builder builder = new CertificationParamsConfig.Builder();
            // Missing boolean extras default to false, and a missing phoneNum extra is passed on
            // as null.
            builder.setToken2(getIntent().getStringExtra("token"))
                    .setPhoneNum(getIntent().getStringExtra("phoneNum"))
                    .setFaceLoginOpened(getIntent().getBooleanExtra("faceLoginIsOpened", false))
                    .setUpdateFaceLogin(getIntent().getBooleanExtra("updateFaceLogin", false));
            CertificationManager.getInstance().setCertificationParamsConfig(builder.build());
        }
    }

    /**
     * Any result, success or failure, ends this chooser. The code and message are ignored.
     */
    private CertificationListener resultListener = new CertificationListener() {
        @Override
        public void onResult(int code, String message) {
            finish();
        }
    };

    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }
}
