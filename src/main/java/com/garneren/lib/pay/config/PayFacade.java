/*
 * Forwards both calls unchanged to PayPortal's static methods, so every instance shares the same
 * static configuration and userId state.
 */
package com.garneren.lib.pay.config;

import android.app.Activity;
import android.app.Application;

import com.garneren.lib.pay.portal.PayPortal;

import java.util.HashMap;

public class PayFacade {

    public void init(Application application, HashMap<String, String> config) {
        PayPortal.init(application, config);
    }

    public void startPay(Activity activity, String type, String uid, String phoneNum) {
        PayPortal.startPay(activity, type, uid, phoneNum);
    }
}
