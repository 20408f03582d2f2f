/*
 * Process-wide entry point that reads a JSON asset into ServiceConfig. For each service whose
 * needInit is "1", it builds that service's initializer, and most of these register URLs or pay
 * settings with their modules while being constructed. Callers run initConfig once with an asset
 * path and an AccountInfo, then fetch the pay initializer. A second initConfig does nothing, and
 * getPafInitializer throws until the first one has finished.
 */
package com.garneren.business.paservice.init;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.garneren.business.paservice.AssetUtils;
import com.garneren.business.paservice.account.AccountInfo;
import com.garneren.business.paservice.config.ServiceConfig;
import com.garneren.lib.base.AppProxy;

/**
 * 服务初始化管理
 */
public class PaServiceManager {
    private AccountPassInitializer accountPassInitializer;
    private CertificationInitializer certificationInitializer;
    private FaceInitializer faceInitializer;
    private LoginInitializer loginInitializer;
    private SafeHouseInitializer safeHouseInitializer;
    private PafInitializer pafInitializer;
    private GoodDoctorInitializer goodDoctorInitializer;
    /**
     * Set only after every enabled initializer has been built, so a failure part-way through
     * leaves it false and a later call starts over.
     */
    private boolean initialized;

    /**
     * 充值业务模块
     */
    public PafInitializer getPafInitializer() {
        // Throws before initConfig completes; after that it still returns null if the pay
        // section's needInit was not "1".
        checkInitialized();
        return pafInitializer;
    }

    //--------------------------单例相关逻辑-----------------------------

    private PaServiceManager() {
    }

    public static PaServiceManager getInstance() {
        return PaServiceManager.InstanceHolder.INSTANCE;
    }

    /**
     * 根据配置文件初始化
     *
     * @param serviceConfigPath asset路径
     * @param paServiceUserBiz  用户接口适配
     */
    public PaServiceManager initConfig(String serviceConfigPath, AccountInfo paServiceUserBiz) {
        // Later calls return at once, even with another path or adapter; the first configuration
        // stays in place.
        if (initialized) {//已经初始化了，就不要重复初始化
            return this;
        }
        if (TextUtils.isEmpty(serviceConfigPath) || paServiceUserBiz == null) {
            throw new NullPointerException("请传入正确的serviceConfigPath和paServiceUserBiz");
        }
        Context context = AppProxy.getInstance().getContext();
        String paServiceJson = AssetUtils.readAssetFile(context, serviceConfigPath);
        // Every section object must be present in the JSON, since each needInit below is read
        // without a null check.
        ServiceConfig serviceConfig = new Gson().fromJson(paServiceJson, ServiceConfig.class);
        // Sections are handled in this fixed order; any flag other than exactly "1", such as
        // "true" or "0", skips the section.
        if ("1".equals(serviceConfig.accountPassConfig.needInit)) {
            accountPassInitializer = new AccountPassInitializer(serviceConfig.accountPassConfig);
        }
        if ("1".equals(serviceConfig.certificationConfig.needInit)) {
            certificationInitializer = new CertificationInitializer(serviceConfig.certificationConfig);
        }
        if ("1".equals(serviceConfig.faceConfig.needInit)) {
            faceInitializer = new FaceInitializer(serviceConfig.faceConfig, paServiceUserBiz);
        }
        if ("1".equals(serviceConfig.safeHouseConfig.needInit)) {
            safeHouseInitializer = new SafeHouseInitializer(serviceConfig.safeHouseConfig);
        }
        if ("1".equals(serviceConfig.pafConfig.needInit)) {
            pafInitializer = new PafInitializer(serviceConfig.pafConfig, paServiceUserBiz);
        }
        if ("1".equals(serviceConfig.goodDoctorConfig.needInit)) {
            goodDoctorInitializer = new GoodDoctorInitializer(serviceConfig.goodDoctorConfig, paServiceUserBiz);
        }
        if ("1".equals(serviceConfig.loginConfig.needInit)) {
            loginInitializer = new LoginInitializer(serviceConfig.loginConfig, paServiceUserBiz);
        }
        initialized = true;
        return this;
    }

    private void checkInitialized() {
        if (!initialized) {
            throw new NullPointerException("请先调用initConfig进行初始化");
        }
    }

    /**
     * Holder class: INSTANCE is created when getInstance first loads this class, and JVM class
     * initialization makes that happen once.
     */
    private static class InstanceHolder {
        private static final PaServiceManager INSTANCE = new PaServiceManager();
    }
}
