/*
 * Configures the pay facade from the pay section of the service config and starts payments by
 * picking a pay type from the configured list by index. Initialization runs in the constructor
 * with the application from AppProxy, so the facade is ready once PaServiceManager has built this
 * object.
 */
package com.garneren.business.paservice.init;

import android.app.Activity;
import android.app.Application;

import com.garneren.business.paservice.account.AccountInfo;
import com.garneren.business.paservice.config.ServiceConfig.PafConfig;
import com.garneren.lib.base.AppProxy;
import com.garneren.lib.pay.config.PayFacade;

import java.util.HashMap;

public class PafInitializer {
    /**
     * One facade per initializer; initPay sets it up and both pay methods use it.
     */
    private final PayFacade payManager = new PayFacade();
    private PafConfig pafConfig;
    private AccountInfo accountInfo;

    PafInitializer(PafConfig pafConfig, AccountInfo accountInfo) {
        this.pafConfig = pafConfig;
        this.accountInfo = accountInfo;
        initPay(AppProxy.getInstance().getApplication());
    }

    private PafInitializer initPay(Application app) {
        // Keys match the JSON names in PafConfig, so the pay library gets the same names the asset
        // uses; missing values are stored as null.
        HashMap<String, String> initMap = new HashMap<>();
        initMap.put("CITY_ID", pafConfig.cityId);
        initMap.put("CITY_NAME", pafConfig.cityName);
        initMap.put("WX_APP_ID", pafConfig.wxAppId);
        initMap.put("APP_ID", pafConfig.appId);
        initMap.put("FRONT_TEXT", pafConfig.frontText);
        initMap.put("MERCHANT_CRYPT_KEY", pafConfig.merchantCryptKey);
        initMap.put("MERCHANT_NO", pafConfig.merchantNo);
        initMap.put("PRODUCT_ID", pafConfig.productId);
        initMap.put("ENVIRONMENT", pafConfig.environment);
        initMap.put("GROUP_ID", pafConfig.groupId);
        //网络接口地址
        initMap.put("DEBUG_URL", pafConfig.debugUrl);
        payManager.init(app, initMap);
        return this;
    }

    public void payWithCurrentUser(Activity activity, int payIndex) {
        // An out-of-range index returns silently: with two configured types, indexes 0 and 1 start
        // a payment and 2 does nothing.
        if (payIndex < 0 || payIndex >= pafConfig.pafType.size()) {
            return;
        }
        String payType = pafConfig.pafType.get(payIndex);

        // The user id and mobile number are read from AccountInfo at pay time, not cached at init.
        payManager.startPay(activity, payType, accountInfo.getUserId(), accountInfo.getMobileNo());
    }

    public void payWithUser(Activity activity, int payIndex, String userId, String mobile) {
        if (payIndex < 0 || payIndex >= pafConfig.pafType.size()) {
            return;
        }
        String payType = pafConfig.pafType.get(payIndex);

        payManager.startPay(activity, payType, userId, mobile);
    }

}
