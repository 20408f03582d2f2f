/*
 * Router-exposed entry point that runs one social-security verification on top of the shared
 * SocialSecurityController. startVerify resets the controller, installs a VerifyCallback bound to
 * the given activity and starts the flow. If verification is needed it opens certification; once
 * verified it clears the callback and reports success. Callbacks are dropped when the activity is
 * finishing or destroyed.
 */
package com.garneren.business.user.provider;

import android.app.Activity;
import android.content.Context;
import android.os.Build;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.garneren.lib.router.callback.CallbackProvider;
import com.garneren.lib.router.callback.SuccessCallback;

@Route(path = "/society/interfaceService/sociasecurity")
public class SocialSecurityService implements CallbackProvider {

    private static volatile SocialSecurityService instance;

    private io.reactivex.disposables.CompositeDisposable disposables;

    /**
     * Builds its own instance without calling init, so disposables stays null until init runs.
     */
    public static SocialSecurityService getInstance() {
        if (instance == null) {
            synchronized (SocialSecurityService.class) {
                if (instance == null) {
                    instance = new SocialSecurityService();
                }
            }
        }
        return instance;
    }

    public void startVerify(final Activity activity, final SuccessCallback successCallback) {
        final SocialSecurityController controller = SocialSecurityController.getInstance();
        // Resetting first clears the controller's callbacks from any earlier verification before
        // new ones are set.
        controller.reset();
        controller.setVerifyListener(new SocialSecurityController.VerifyCallback() {
            @Override
            public void onNeedVerify() {
                if (isInvalidContext(activity)) {
                    return;
                }
                // Mode 0 with isVerified false opens the full certification route and registers
                // verifyFailedListener.
                controller.startCertification(activity, 0, false);
            }

            @Override
            public void onVerified() {
                if (isInvalidContext(activity)) {
                    return;
                }
                // Cleared before success, so later login or action events find no callback and
                // success is reported once.
                controller.setVerifyListener(null);
                if (successCallback != null) {
                    successCallback.onSuccess();
                }
            }
        });
        controller.startFlow();
    }

    @Override
    public void init(Context context) {
        disposables = new io.reactivex.disposables.CompositeDisposable();
    }

    /**
     * 释放资源
     */
    public void onDestroy() {
        if (disposables != null) {
            disposables.clear();
        }
        // call reset
        SocialSecurityController.getInstance().reset();
    }

    private boolean isInvalidContext(Context context) {
        if (context == null) {
            return true;
        }
        if (context instanceof Activity) {
            Activity activity = ((Activity) context);
            if (activity.isFinishing()) {
                return true;
            }
            // isDestroyed exists from API 17, the first level above JELLY_BEAN (16); older devices
            // rely on isFinishing alone.
            int sdk = Build.VERSION.SDK_INT;
            if (sdk > Build.VERSION_CODES.JELLY_BEAN) {
                if (activity.isDestroyed()) {
                    return true;
                }
            }
        }
        return false;
    }
}
