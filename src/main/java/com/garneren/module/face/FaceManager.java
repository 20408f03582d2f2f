/*
 * Gives callers one shared entry point to the face module. It launches the login, compare,
 * register and reset screens, passing the caller's parameters as intent extras, and forwards
 * configuration and listener registration to the FaceLibManager singleton it captures once at
 * construction. Each launch method checks only that its parameter object is non-null, and logs and
 * returns otherwise, so a null argument never opens a screen. Listeners and settings are held by
 * FaceLibManager, not here, so what the face screens report reaches listeners registered through
 * this class.
 */
package com.garneren.module.face;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.garneren.lib.face.FaceAccountListener;
import com.garneren.lib.face.FaceBaseParams;
import com.garneren.lib.face.FaceCompareListener;
import com.garneren.lib.face.FaceCompareParams;
import com.garneren.lib.face.FaceConfig;
import com.garneren.lib.face.FaceErrorListener;
import com.garneren.lib.face.FaceLibManager;
import com.garneren.lib.face.FaceStateListener;
import com.garneren.lib.face.FaceStatusListener;
import com.garneren.lib.face.FaceToggleListener;
import com.garneren.module.face.activity.FaceCompareActivity;
import com.garneren.module.face.activity.FaceDetectLoginActivity;
import com.garneren.module.face.activity.FaceDetectRegisterActivity;
import com.garneren.module.face.activity.FaceDetectResetActivity;

/**
 *  lib的单例类
 *
 */

public class FaceManager {
    /**
     * Volatile so that a thread skipping the lock in getInstance sees a fully constructed object
     * rather than a partly published one.
     */
    private volatile static FaceManager instance;

    private FaceLibManager faceSdk;

    public static FaceManager getInstance(){
        if(null == instance){
            // Double-checked locking: the outer check avoids locking after the first call, and the
            // inner one stops two threads that both saw null from each building an instance. The
            // lock is the FaceLibManager class object, so it is shared with any other code that
            // synchronizes on that class.
            synchronized (FaceLibManager.class){
                if(null == instance){
                    instance = new FaceManager();
                }
            }
        }
        return instance;
    }

    private FaceManager(){
        // Cached once, so every later delegate call goes to this same FaceLibManager instance.
        faceSdk = FaceLibManager.getInstance();
    }

    /**
     * 代码设置参数页面startFaceLogin
     * @param context
     * @param paramsConfig 必须，内容见{@link FaceBaseParams}
     */
    public void startFaceLogin(Context context,FaceBaseParams paramsConfig){
        if(paramsConfig==null){
            Log.e("FaceManager","login need FaceBaseParamsConfig ! ");
            return;
        }
        // Only the token and phone number are passed on, through the login activity's own start
        // helper.
        FaceDetectLoginActivity.start(context,paramsConfig.getToken(),paramsConfig.getPhoneNum());
    }

    /**
     * 代码设置参数页面
     * @param context
     * @param compareConfig
     */
    public void startFaceCompare(Context context,FaceCompareParams compareConfig){
        if(compareConfig==null){
            Log.e("FaceManager","login need FaceCompareParamsConfig ! ");
            return;
        }

        // No FLAG_ACTIVITY_NEW_TASK is added here or in the register and reset launchers, so the
        // context should be an Activity.
        Intent intent = new Intent();
        intent.setClass(context, FaceCompareActivity.class);

        intent.putExtra("token", compareConfig.getToken());
        intent.putExtra("phoneNum", compareConfig.getPhoneNum());
        intent.putExtra("idCard", compareConfig.getIdCard());
        intent.putExtra("userName", compareConfig.getUserName());
        // The extra keys differ from the getter names: isAutoCompare is sent as updateFaceLogin
        // and isFaceMatched as faceLoginIsOpened, so the receiving screen must read them under
        // these keys.
        intent.putExtra("updateFaceLogin", compareConfig.isAutoCompare());
        intent.putExtra("faceLoginIsOpened", compareConfig.isFaceMatched());
        context.startActivity(intent);
    }

    /**
     * 代码设置参数页面startFaceRegister
     * @param context
     * @param paramsConfig 必须，内容见{@link FaceBaseParams}
     */
    public void startFaceRegister(Context context,FaceBaseParams paramsConfig){
        if(paramsConfig==null){
            Log.e("FaceManager","login need FaceBaseParamsConfig ! ");
            return;
        }

        Intent intent = new Intent();
        intent.setClass(context, FaceDetectRegisterActivity.class);

        intent.putExtra("token", paramsConfig.getToken());
        intent.putExtra("phoneNum", paramsConfig.getPhoneNum());
        context.startActivity(intent);

    }

    /**
     * 代码设置参数页面
     * @param context
     * @param paramsConfig 必须，内容见{@link FaceBaseParams}
     */
    public void startFaceReset(Context context,FaceBaseParams paramsConfig){
        if(paramsConfig==null){
            Log.e("FaceManager","login need FaceBaseParamsConfig ! ");
            return;
        }

        Intent intent = new Intent();
        intent.setClass(context, FaceDetectResetActivity.class);
        intent.putExtra("token", paramsConfig.getToken());
        intent.putExtra("phoneNum", paramsConfig.getPhoneNum());
        context.startActivity(intent);
    }

    /**
     * 设置SDK回调
     * @param config
     */
    public void setFaceCallback(FaceConfig config){
        faceSdk.setFaceConfig(config);
    }

    public void setParamsConfig(FaceBaseParams paramsConfig){
        faceSdk.setBaseParams(paramsConfig);
    }

    public FaceBaseParams getParamsConfig(){
        return faceSdk.getBaseParams();
    }

    /**
     * These wrapper names differ from the FaceLibManager lists they feed: result listeners go to
     * the state list, progress listeners to the toggle list, state listeners to the status list,
     * and cancel listeners to the account list.
     */
    public void addResultListener(FaceStateListener listener){
        faceSdk.addStateListener(listener);
    }

    public void removeResultListener(FaceStateListener listener){
        faceSdk.removeStateListener(listener);
    }

    public void addProgressListener(FaceToggleListener faceToggleListener){
        faceSdk.addToggleListener(faceToggleListener);
    }

    public void removeProgressListener(FaceToggleListener faceToggleListener){
        faceSdk.removeToggleListener(faceToggleListener);
    }

    public void addStateListener(FaceStatusListener listener){
        faceSdk.addStatusListener(listener);
    }

    public void removeStateListener(FaceStatusListener listener){
        faceSdk.removeStatusListener(listener);
    }

    /**
     * Overloads resolve by argument type. A FaceCompareListener is added to the compare list and a
     * FaceErrorListener to the error list, whether it is passed to addErrorListener or
     * addCompareListener.
     */
    public void addErrorListener(FaceCompareListener listener){
        faceSdk.addCompareListener(listener);
    }

    public void addCompareListener(FaceErrorListener listener){
        faceSdk.addErrorListener(listener);
    }

    public void addCompareListener(FaceCompareListener listener){
        faceSdk.addCompareListener(listener);
    }

    public void addErrorListener(FaceErrorListener listener){
        faceSdk.addErrorListener(listener);
    }

    public void addCancelListener(FaceAccountListener listener){
        faceSdk.addAccountListener(listener);
    }

    public void removeCancelListener(FaceAccountListener listener){
        faceSdk.removeAccountListener(listener);
    }
}
