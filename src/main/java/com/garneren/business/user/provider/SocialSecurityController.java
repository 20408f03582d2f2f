/*
 * Drives the social-security verification flow as a process-wide singleton. startFlow checks login
 * and verification state through UserManager and reports the result to the VerifyCallback. When no
 * user is logged in, it opens the login screen first and leaves that check to loginStateListener.
 * startCertification registers an ActionCallback with UserManager and opens the certification
 * screen. fetchInfo asks UserManager for user data and hands the parsed SocialSecurityInfo to the
 * InfoCallback once. The listener fields are shared state that reset clears, and UserManager must
 * be installed before the flow methods or reset run.
 */
package com.garneren.business.user.provider;

import android.app.Activity;

import com.google.gson.Gson;
import com.garneren.business.user.LoginCallback;
import com.garneren.business.user.UserManager;
import com.garneren.business.user.callback.ActionCallback;
import com.garneren.business.user.callback.DataCallback;
import com.garneren.business.user.callback.LoginStateListener;
import com.garneren.business.user.callback.RetryCallback;
import com.garneren.lib.base.AppProxy;
import com.garneren.lib.base.util.ToastUtil2;
import com.garneren.lib.certification.CertificationParamsConfig;
import com.garneren.lib.login.LoginUserConfigBuilder;
import com.garneren.module.certification.CertificationManager;
import com.garneren.module.login.LoginManager;

// 此类只负责处理社保认证流程

/**
 * 静态持有
 * 无参数
 * 会影响app生命周期，需要手动注册和销毁
 */
public class SocialSecurityController {

    private static volatile SocialSecurityController instance;

    /**
     * Receives the verified or needs-verification outcome; read at event time, so clearing it
     * silences later events.
     */
    VerifyCallback verifyListener;

    SuccessCallback successListener;

    /**
     * One-shot: fetchInfo's data callback sets it to null after the first delivery.
     */
    InfoCallback infoListener;

    /**
     * Registered by startFlow before it opens login; on login it repeats the verification check
     * that startFlow makes for a logged-in user.
     */
    private LoginStateListener loginStateListener =new LoginCallback() {
            @Override
            public void onUserLogin() {
                if (UserManager.getInstance().isVerified()) {
                    if (verifyListener != null) {
                        verifyListener.onVerified();
                    }
                } else {
                    if (verifyListener != null) {
                        verifyListener.onNeedVerify();
                    }
                }
            }

            @Override
            public void onUserLogout() {

            }
        };

    private LoginStateListener logoutListener = new LoginCallback() {
        @Override
        public void onUserLogin() {
            verifyOrFail();
        }

        @Override
        public void onUserLogout() {

        }
    };

    private LoginStateListener loginSuccessListener = new LoginCallback() {
        @Override
        public void onUserLogin() {
            if (successListener != null) {
                successListener.onSuccess();
            }
        }

        @Override
        public void onUserLogout() {

        }
    };

    /**
     * Registered by startCertification for users already verified; when triggered it loads user
     * info through fetchInfo.
     */
    private ActionCallback fetchInfoListener = new ActionCallback() {
        @Override
        public void onTriggered() {
            fetchInfo();
        }
    };

    /**
     * Registered by startCertification for unverified users; when triggered it reports onVerified
     * only if UserManager now says the user is verified, and otherwise stays silent.
     */
    private ActionCallback verifyFailedListener = new ActionCallback() {
        @Override
        public void onTriggered() {
            if (verifyListener != null && UserManager.getInstance().isVerified()) {
                verifyListener.onVerified();
            }
        }
    };

    private RetryCallback retryVerifyListener = new RetryCallback() {
        @Override
        public void onTriggered() {
            if (verifyListener != null && UserManager.getInstance().isVerified()) {
                verifyListener.onVerified();
            }
        }
    };

    private io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();


    private SocialSecurityController() {
    }

    public static SocialSecurityController getInstance() {
        if (instance == null) {
            synchronized (SocialSecurityController.class) {
                if (instance == null) {
                    instance = new SocialSecurityController();
                }
            }
        }
        return instance;
    }

    public void setVerifyListener(VerifyCallback verifyListener) {
        this.verifyListener = verifyListener;
    }


    /**
     * The outcome goes only to verifyListener; with none set, a logged-in user gets no response
     * from this call.
     */
    public void startFlow() {
        if (UserManager.getInstance().isLogin()) {
            // 判断是否认证
            if (UserManager.getInstance().isVerified()) {
                if (verifyListener != null) {
                    verifyListener.onVerified();
                }
            } else {
                if (verifyListener != null) {
                    verifyListener.onNeedVerify();
                }
            }
        } else {
            // 执行登录
            UserManager.getInstance().addLoginStateListener(loginStateListener);
            LoginUserConfigBuilder configBuilder = new LoginUserConfigBuilder();
            configBuilder.withLastPhoneNum(UserManager.getInstance()
                                                   .getMobileNo());
            LoginManager.getInstance()
                    .login(AppProxy.getInstance().getApplication(), "loginAll", configBuilder.build());
        }
    }

    public void startCertification(Activity activity, int isVerifiedName, boolean isVerified) {
        // isVerifiedName =0 表示 是原生流程 1 表示是人脸
        // isVerified==true 表示 已认证用户 false 表示 未认证用户
        if (isVerified) {
            // 已认证用户
            UserManager.getInstance().addActionCallback(fetchInfoListener);
        } else {
            UserManager.getInstance().addActionCallback(verifyFailedListener);
        }

        // Passes the current token, phone number and face-login flag, and forces the face-login
        // update off.
        CertificationParamsConfig verifyConfig =
                new CertificationParamsConfig.Builder().setToken2(UserManager.getInstance().getToken())
                        .setPhoneNum(UserManager.getInstance().getMobileNo())
                        .setUpdateFaceLogin(false)
                        .setFaceLoginOpened(UserManager.getInstance()
                                                    .isCertified())
                        .build();

        // Only 1 selects the face route; 0 and any other value open the full certification route.
        if (isVerifiedName == 1) {
            CertificationManager.getInstance().launchCertification(activity, "CertificationFace", verifyConfig);
        } else {
            CertificationManager.getInstance().launchCertification(activity, "CertificationAll", verifyConfig);
        }

    }

    private void verifyOrFail() {
        // 再次判断用户认证情况
        if (UserManager.getInstance().isVerified()) {
            fetchInfo();
        } else {
            if (verifyListener != null) {
                verifyListener.onNeedVerify();
            }
        }
    }

    private void fetchInfo() {
        // 获取用户信息
        UserManager.getInstance().addDataCallback(new DataCallback() {
            @Override
            public void onData(String data) {
                if (infoListener != null) {
                    Gson gson = new Gson();
                    // Gson maps the JSON string onto SocialSecurityInfo; a null data string gives
                    // a null model, which is passed on as is.
                    SocialSecurityInfo socialSecurityModel = gson.fromJson(data, SocialSecurityInfo.class);
                    infoListener.onInfo(socialSecurityModel);
                    infoListener = null;
                }
            }

            @Override
            public void onError(int errCode, String errMsg) {
                // An error only shows its message as a toast; infoListener is kept for a later
                // success.
                ToastUtil2.toastMsg(errMsg);
            }
        });
    }

    private void unregisterListeners() {
        // UserManagerApi has no remove method for action or data callbacks, so only these two
        // login listeners are taken back here.
        UserManager.getInstance().removeLoginStateListener(loginStateListener);
        UserManager.getInstance().removeLoginStateListener(loginSuccessListener);
    }

    /**
     * Calls UserManager.getInstance, so it throws if the user manager is not yet installed.
     */
    public void reset() {
        if (disposables != null) {
            disposables.clear();
        }
        successListener = null;
        infoListener = null;
        verifyListener = null;
        unregisterListeners();
    }

    public interface SuccessCallback {
        void onSuccess();
    }

    public interface InfoCallback {
        void onInfo(SocialSecurityInfo socialSecurityInfo);
    }

    public interface VerifyCallback {
        void onNeedVerify();
        void onVerified();
    }

}
