/*
 * A singleton facade over the library's certification manager: the setters, getters and listener
 * calls pass through to that delegate. launchCertification picks a certification screen from a
 * type string and starts it with an Intent. When no explicit config is given, the launch reads the
 * token through getConfig(), so setConfig must have been called first. startCertification
 * registers its listener before it launches.
 */
package com.garneren.module.certification;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.garneren.lib.certification.CertificationConfig;
import com.garneren.lib.certification.CertificationListener;
import com.garneren.lib.certification.CertificationParamsConfig;
import com.garneren.lib.certification.TokenProvider;
import com.garneren.module.certification.bank.BankCardCertificationActivity;
import com.garneren.module.certification.base.ChooseCertificationActivity;
import com.garneren.module.certification.face.FaceCertificationActivity;

public class CertificationManager {

    private String tag = "CertificationManager";
    private com.garneren.lib.certification.CertificationManager delegate;
    /**
     * This is volatile so that the double-checked locking in getInstance never lets another thread
     * see a half-built instance.
     */
    private volatile static CertificationManager instance;

    private CertificationManager() {
        delegate = com.garneren.lib.certification.CertificationManager.getInstance();
    }

    public static CertificationManager getInstance() {
        // The first check, outside the lock, avoids locking once the instance exists. The second
        // check, inside the lock, stops two threads that both saw null from each creating an
        // instance.
        if (instance == null) {
            synchronized (CertificationManager.class) {
                if (instance == null) {
                    instance = new CertificationManager();
                }
            }
        }
        return instance;
    }

    /**
     * 设置认证回调监听器
     */
    public void setListener(CertificationConfig listener) {
        delegate.setCertificationConfig(listener);
    }

    /**
     * 设置认证参数配置
     */
    public void setConfig(CertificationParamsConfig certificationConfig) {
        delegate.setCertificationParamsConfig(certificationConfig);
    }

    /**
     * 获取认证参数配置
     */
    public CertificationParamsConfig getConfig() {
        return delegate.getCertificationParamsConfig();
    }

    public void startCertification(Context activity, String type, final CertificationParamsConfig lc,final CertificationListener callback) {
        setCallback(callback);
        launchCertification(activity, type, lc);
    }

    public void launchCertification(Context activity, String type, final CertificationParamsConfig lc) {
        // The screen needs a token from somewhere. If lc is null, the stored config's token must
        // be non-empty, or the method logs and returns without starting anything. A non-null lc
        // skips this check even when its own token is empty.
        if (lc == null && TextUtils.isEmpty(getConfig().getToken())) {
            Log.e(tag, "you CertificationParamsConfig is not surpport, please check you CertificationParamsConfig whether in certification");
            return;
        }
        Intent intent = new Intent();
        // The three known types each copy the same four lc fields into the extras, so the target
        // screen gets them only when lc is given. Without lc it starts with no extras and must
        // rely on the stored config. Any other type, null included, fails every equals check and
        // is only logged.
        if ("CertificationAll".equals(type)) {
            intent.setClass(activity, ChooseCertificationActivity.class);
            if (lc != null) {
                intent.putExtra("token", lc.getToken());
                intent.putExtra("phoneNum", lc.getPhoneNum());
                intent.putExtra("faceLoginIsOpened", lc.isFaceLoginOpened());
                intent.putExtra("updateFaceLogin", lc.isUpdateFaceLogin());
            }
            activity.startActivity(intent);
        } else if ("CertificationBank".equals(type)) {
            intent.setClass(activity, BankCardCertificationActivity.class);
            if (lc != null) {
                intent.putExtra("token", lc.getToken());
                intent.putExtra("phoneNum", lc.getPhoneNum());
                intent.putExtra("faceLoginIsOpened", lc.isFaceLoginOpened());
                intent.putExtra("updateFaceLogin", lc.isUpdateFaceLogin());
            }
            activity.startActivity(intent);
        } else if ("CertificationFace".equals(type)) {
            intent.setClass(activity, FaceCertificationActivity.class);
            if (lc != null) {
                intent.putExtra("token", lc.getToken());
                intent.putExtra("phoneNum", lc.getPhoneNum());
                intent.putExtra("faceLoginIsOpened", lc.isFaceLoginOpened());
                intent.putExtra("updateFaceLogin", lc.isUpdateFaceLogin());
            }
            activity.startActivity(intent);
        }else {
            Log.e(tag, "you loginType is not surpport, please check you loginType whether in LoginConfig");
        }
    }

    /**
     * 设置认证回调
     */
    public void setCallback(CertificationListener callback) {
        delegate.addListener(callback);
    }
    /**
     * 设置获取token提供方
     */
    public void setAuthCallback(TokenProvider callback) {
        // This asks getInstance() again instead of using the cached delegate field.
        com.garneren.lib.certification.CertificationManager.getInstance().setTokenProvider(callback);
    }

    /**
     * 获取Token
     */
    public String getToken() {
        return com.garneren.lib.certification.CertificationManager.getInstance().getToken();
    }
}
