/*
 * Process-wide hub of the face library. One lazily created instance holds the current FaceConfig,
 * FaceBaseParams and FaceCompareParams, plus one listener set per event kind. Callers store
 * settings through the setters. Readers such as FaceServiceFactory fetch them through getters that
 * log an error and substitute an empty default when nothing was set. Event producers call the
 * notify methods, which deliver one event to every listener in the matching set at that moment.
 */
package com.garneren.lib.face;

import android.util.Log;

import java.util.HashSet;

public class FaceLibManager {
    /**
     * Package-private, so code in the same package can read this field directly and skip the null
     * handling in getFaceConfig.
     */
    FaceConfig faceConfig;
    private FaceBaseParams baseParams;
    private FaceCompareParams compareParams;

    /**
     * Each set is a HashSet. Adding a listener that is already present, by equals and hashCode,
     * does nothing, and the order in which listeners are notified is not defined.
     */
    HashSet<FaceStateListener> stateListeners = new HashSet<>();
    HashSet<FaceToggleListener> toggleListeners = new HashSet<>();
    HashSet<FaceStatusListener> statusListeners = new HashSet<>();
    HashSet<FaceCompareListener> compareListeners = new HashSet<>();
    HashSet<FaceSwitchListener> switchListeners = new HashSet<>();
    HashSet<FaceErrorListener> errorListeners = new HashSet<>();
    HashSet<FaceAccountListener> accountListeners = new HashSet<>();

    /**
     * volatile lets the double-checked locking in getInstance hand a fully constructed object to
     * other threads.
     */
    private static volatile FaceLibManager instance = null;

    /**
     * The first null check skips locking once the instance exists. The second check, inside the
     * lock, stops two threads that both saw null from creating two instances.
     */
    public static FaceLibManager getInstance() {
        if (instance == null) {
            synchronized (FaceLibManager.class) {
                if (instance == null) {
                    instance = new FaceLibManager();
                }
            }
        }
        return instance;
    }

    public void setFaceConfig(FaceConfig faceConfig) {
        this.faceConfig = faceConfig;
    }

    /**
     * When no config was set, a new empty one is built on each call and never stored, so changes
     * made to it are lost. For example, calling setImplType(2) on it leaves the next call
     * returning another config with implType 1.
     */
    public FaceConfig getFaceConfig() {
        if (faceConfig == null) {
            Log.e("FaceLibManager", "faceConfig is null, it will be get server data failed, you need to initConfig()");
            return new FaceConfig.FaceConfigBuilder().build();
        }else {
            return faceConfig;
        }
    }

    public void setBaseParams(FaceBaseParams baseParams) {
        this.baseParams = baseParams;
    }

    /**
     * Same fallback as getFaceConfig: a fresh object with phone, token and extraInfo null and
     * extraCode 0, logged on every call.
     */
    public FaceBaseParams getBaseParams() {
        if (baseParams == null) {
            Log.e("FaceLibManager", "FaceBaseParamsConfig is null, it will be get server data failed, you need to initUserConfig()");
            return new FaceBaseParams.FaceBaseParamsBuilder().build();
        }else {
            return baseParams;
        }
    }

    public void setCompareParams(FaceCompareParams compareParams) {
        this.compareParams = compareParams;
    }

    /**
     * The fallback params have autoCompare and faceMatched false and every string null.
     */
    public FaceCompareParams getCompareParams() {
        if (compareParams == null) {
            Log.e("FaceLibManager", "FaceCompareParamsConfig is null, it will be get server data failed, you need to initUserConfig()");
            return new FaceCompareParams.FaceCompareParamsBuilder().build();
        }else {
            return compareParams;
        }
    }

    /**
     * Registering the same listener twice keeps only one entry, so a single remove call fully
     * unregisters it.
     */
    public void addStateListener(FaceStateListener listener) {
        stateListeners.add(listener);
    }

    public void removeStateListener(FaceStateListener listener) {
        stateListeners.remove(listener);
    }

    public void addToggleListener(FaceToggleListener listener) {
        toggleListeners.add(listener);
    }

    public void removeToggleListener(FaceToggleListener listener) {
        toggleListeners.remove(listener);
    }

    public void addStatusListener(FaceStatusListener listener) {
        statusListeners.add(listener);
    }

    public void removeStatusListener(FaceStatusListener listener) {
        statusListeners.remove(listener);
    }

    public void addCompareListener(FaceCompareListener listener) {
        compareListeners.add(listener);
    }

    public void removeCompareListener(FaceCompareListener listener) {
        compareListeners.remove(listener);
    }

    public void addErrorListener(FaceErrorListener listener) {
        errorListeners.add(listener);
    }

    public void removeErrorListener(FaceErrorListener listener) {
        errorListeners.remove(listener);
    }

    public void addAccountListener(FaceAccountListener listener) {
        accountListeners.add(listener);
    }

    public void removeAccountListener(FaceAccountListener listener) {
        accountListeners.remove(listener);
    }

    /**
     * Returns at once for an empty set; otherwise each listener gets the same string. If a
     * listener adds or removes a listener of this set from inside its callback, HashSet's iterator
     * throws ConcurrentModificationException during the loop.
     */
    public void notifyStateSuccess(String data) {
        if (stateListeners == null || stateListeners.isEmpty()) {
            return;
        }
        for (FaceStateListener faceStateListener : stateListeners) {
            faceStateListener.onSuccess(data);
        }
    }

    /**
     * The code and message are passed unchanged to every onFailed.
     */
    public void notifyStateFailed(int errorCode, String errorMessage) {
        if (stateListeners == null || stateListeners.isEmpty()) {
            return;
        }
        for (FaceStateListener faceStateListener : stateListeners) {
            faceStateListener.onFailed(errorCode, errorMessage);
        }
    }

    public void notifyStateStart() {
        if (stateListeners == null || stateListeners.isEmpty()) {
            return;
        }
        for (FaceStateListener faceStateListener : stateListeners) {
            faceStateListener.onStart();
        }
    }

    /**
     * The boolean picks the callback: true calls onEnable on every listener, false calls
     * onDisable.
     */
    public void notifyEnabledChanged(boolean enabled) {
        if (toggleListeners == null || toggleListeners.isEmpty()) {
            return;
        }
        for (FaceToggleListener faceToggleListener : toggleListeners) {
            if (enabled) {
                faceToggleListener.onEnable();
            } else {
                faceToggleListener.onDisable();
            }
        }
    }

    /**
     * The same string goes either to onFaceAccountRetrieveSuccess as its phone argument or to
     * onFaceAccountRetrieveFailed as its message, depending on success.
     */
    public void notifyAccountRetrieved(boolean success, String faceToken) {
        if (accountListeners == null || accountListeners.isEmpty()) {
            return;
        }
        for (FaceAccountListener accountListener : accountListeners) {
            if (success) {
                accountListener.onFaceAccountRetrieveSuccess(faceToken);
            } else {
                accountListener.onFaceAccountRetrieveFailed(faceToken);
            }
        }
    }

    public void notifyStatusChanged(boolean on) {
        if (statusListeners == null || statusListeners.isEmpty()) {
            return;
        }
        for (FaceStatusListener statusListener : statusListeners) {
            if (on) {
                statusListener.onStatusOn();
            } else {
                statusListener.onStatusOff();
            }
        }
    }

    /**
     * true maps to onSwitchOn and false to onSwitchOff, for every listener in the set.
     */
    public void notifySwitchChanged(boolean on) {
        if (switchListeners == null || switchListeners.isEmpty()) {
            return;
        }
        for (FaceSwitchListener switchListener : switchListeners) {
            if (on) {
                switchListener.onSwitchOn();
            } else {
                switchListener.onSwitchOff();
            }
        }
    }

    /**
     * On failure the two strings are dropped, because onCompareFailed takes no arguments.
     */
    public void notifyCompare(boolean success, String matchFace, String totalFace) {
        if (compareListeners == null || compareListeners.isEmpty()) {
            return;
        }
        for (FaceCompareListener compareListener : compareListeners) {
            if (success) {
                compareListener.onCompareSuccess(matchFace, totalFace);
            } else {
                compareListener.onCompareFailed();
            }
        }
    }

    /**
     * Each error listener receives the code and message as given; nothing is logged here.
     */
    public void notifyError(int errorCode, String errorMsg) {
        if (errorListeners == null || errorListeners.isEmpty()) {
            return;
        }
        for (FaceErrorListener errorListener : errorListeners) {
            errorListener.onError(errorCode, errorMsg);
        }
    }

}
