/*
 * Holds mutable public static settings that PayPortal and RequestSigner share: plugin ids,
 * merchant and app credentials, city, signing values and the Portals environment. The fields are
 * not final because PayPortal.applyConfig overwrites some of them from the init map. Values
 * assigned there last for the rest of the process and are read whenever a request is built or
 * signed.
 */
package com.garneren.lib.pay.config;

import com.valvabex.hybridframe_support.Env;

public class PayConfig {
    public static String APP_ID = "YOUR_APP_ID";
    public static String GROUP_ID = "0000801";
    public static String STATE = "state";

    public static String PLUGIN_ID_DEFAULT = "B0000031";
    public static String PLUGIN_ID_PAY = "B0000036";
    public static String PLUGIN_ID_LOTTERY = "B0000037";
    public static String PLUGIN_ID_ORDER = "B0000033";
    public static String PLUGIN_ID_FLIGHT = "B0000034";

    /**
     * applyConfig sets none of identityType, identityNumber, realName or uid, so buildParams signs
     * their empty defaults.
     */
    public static String identityType = "";
    public static String redirectUrl = "https://oauth.1qianbao.com";
    public static String pluginEntryId = "ps_001";

    public static String MID_KEY = "mid";
    public static String SCOPE_KEY = "scope";
    public static String identityNumber = "";
    public static String realName = "";
    public static String uid = "";
    public static String signType = "RSA";
    public static String midPrefix = "smt_yqb_";
    public static String merchantCryptKey = "YOUR_MERCHANT_PRIVATE_KEY";
    public static String merchantNo = "YOUR_MERCHANT_NO";
    public static String productId = "P0000002";
    public static String wxAppId = "YOUR_WX_APP_ID";
    public static String cityId = "320600";
    public static String cityName = "南通市";

    public static String debugUrl = "https://p1.yqbimg.net/mobileh5rcs";
    public static Env environment = Env.PRD;
}
