/*
 * Runs the payment plugin flow in two steps. init merges caller settings into PayConfig, starts
 * the Portals board with a signature callback and sets further Portals options. startPay picks a
 * plugin id from a type code, builds a selfParams JSON carrying mid and a Gson-serialized
 * PayRequest, then launches the plugin; the plugin's callback result is only parsed and logged.
 * The signature callback reads the static userId, which each startPay overwrites, so signing uses
 * the uid from the latest startPay. Config overrides take effect only through init, because
 * applyConfig is called nowhere else.
 */
package com.garneren.lib.pay.portal;

import android.app.Activity;
import android.app.Application;
import android.util.Log;

import com.google.gson.Gson;
import com.valvabex.hybridframe_support.Env;
import com.valvabex.pluginboard.portals.Portals;
import com.garneren.lib.pay.config.PayConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PayPortal {

    /**
     * Starts empty, so a signature made before any startPay gets a mid equal to midPrefix alone.
     */
    private static String userId = "";

    /**
     * Returns its argument unchanged; startPay passes null, so startApp receives null as the
     * identity value.
     */
    private static String identity(String identity) {
        return identity;
    }


    public static void init(Application application, HashMap<String, String> config) {
        // This runs before startSpileBoard and the setters below, which read merchantNo, APP_ID,
        // environment, wxAppId, GROUP_ID and debugUrl, so overrides from the map reach Portals.
        applyConfig(config);
        Portals.startSpileBoard(application, PayConfig.environment, PayConfig.merchantNo, PayConfig
        .APP_ID, new Portals.SignatureCreator() {
            @Override
            public String getSignature(String data) {
                // The string Portals asks to sign goes into RequestSigner's pluginId parameter, so
                // it becomes the plugin_id value of the signed query.
                return RequestSigner.signRequest(data, userId);
            }
        });

        Portals.setWxAppId(PayConfig.wxAppId);
        Portals.setGroupId(PayConfig.GROUP_ID);

        Portals.debug(application, PayConfig.debugUrl);
    }

    public static void startPay(Activity activity, String type, String uid, String phoneNum) {
        // Set before startApp so the signature callback signs with this uid rather than the
        // previous caller's.
        PayPortal.userId = uid;
        JSONObject selfParams = new JSONObject();
        String pluginId;
        String data;
        // Type codes map as follows: O to order, F to flight, LW/LE/LG to lottery and P to pay.
        // Any other value, including null, uses the default id.
        if ("O".equals(type)) {
            pluginId = PayConfig.PLUGIN_ID_ORDER;
        } else if ("F".equals(type)) {
            pluginId = PayConfig.PLUGIN_ID_FLIGHT;
        } else if ("LW".equals(type) || "LE".equals(type) || "LG".equals(type)) {
            pluginId = PayConfig.PLUGIN_ID_LOTTERY;
        } else if ("P".equals(type)) {
            pluginId = PayConfig.PLUGIN_ID_PAY;
        } else {
            pluginId = PayConfig.PLUGIN_ID_DEFAULT;
        }

        try {
            // The mid is midPrefix plus uid; for example, prefix "smt_yqb_" and uid "42" give
            // "smt_yqb_42".
            selfParams.put(PayConfig.MID_KEY, PayConfig.midPrefix + PayPortal
                    .userId);
            data = buildRequestJson(type, uid, phoneNum);
        } catch (JSONException e) {
            e.printStackTrace();
            data = "";
        }
        Portals.startApp(activity, pluginId, PayConfig.pluginEntryId,
                selfParams.toString(), data, identity(null), new Portals.PAFPluginCallback() {
                    @Override
                    public void onPluginCallback(String data) {
                        // The result is only logged; nothing reaches the caller of startPay.
                        handleResult(data, type, activity);
                    }
                });
    }

    /**
     * Gson leaves out null fields by default, so O and F bodies carry uid but no dest,
     * serviceCode, hideType or extraCity, and other types carry the reverse.
     */
    private static String buildRequestJson(String type, String uid, String phoneNum) {
        PayRequest request = new PayRequest();
        if ("O".equals(type) || "F".equals(type)) {
            request.setUid(PayConfig.midPrefix + uid);
        } else {
            fillRequest(type, request);
        }
        // These three fields are set after the branch, so they apply to every type.
        request.setUseDomainToken("0");
        request.setPhoneNum(phoneNum);
        request.setResultDisplayLevel("S");
        Gson gson = new Gson();
        return gson.toJson(request);
    }

    /**
     * Types other than LW, LE and LG keep dest equal to the type itself, hideType ["03"] and
     * serviceCode "A"; for example, "P" yields dest "P".
     */
    private static void fillRequest(String type, PayRequest request) {

        String dest = type;
        String[] hideTypes = new String[]{"03"};
        String serviceCode = "A";
        // Each lottery variant sends dest "L" and hides two of "01", "02" and "03". LW leaves
        // "01", LE leaves "02" and LG leaves "03", with service codes D, E and F.
        if ("LW".equals(type)) {
            dest = "L";
            hideTypes = new String[]{"02", "03"};
            serviceCode = "D";
        } else if ("LE".equals(type)) {
            dest = "L";
            hideTypes = new String[]{"01", "03"};
            serviceCode = "E";
        } else if ("LG".equals(type)) {
            dest = "L";
            hideTypes = new String[]{"01", "02"};
            serviceCode = "F";
        }
        request.setServiceCode(serviceCode);
        request.setDest(dest);
        request.setHideTypes(hideTypes);

        // extraCity is always a one-element list built from the current PayConfig city, so CITY_ID
        // and CITY_NAME given to init appear here.
        List<PayRequest.CityInfo> info = new ArrayList<>();
        PayRequest.CityInfo city = new PayRequest.CityInfo();
        city.setCityName(PayConfig.cityName);
        city.setCityNo(PayConfig.cityId);
        info.add(city);
        request.setExtraCity(info);
    }

    /**
     * Gson returns null for a null or empty callback string. The check below logs that case, or a
     * result without resultCode, as an error; anything else is logged at debug level.
     */
    private static void handleResult(String data, String type, Activity activity) {
        Gson gson = new Gson();
        PayResult result = gson.fromJson(data, PayResult.class);
        if (result == null || result.getResultCode() == null) {
            Log.e("PafBiz", type + " pay answered no result: " + data);
        } else {
            Log.d("PafBiz", type + " pay result " + result.getResultCode());
        }
    }

    private static void applyConfig(HashMap<String, String> config) {
        // A null map leaves every PayConfig value as it was.
        if (config == null) {
            return;
        }
        // Each known key overwrites its field only when present. containsKey is true for a key
        // mapped to null, which then stores null. FRONT_TEXT sets midPrefix.
        if (config.containsKey("CITY_ID")) {
            PayConfig.cityId = config.get("CITY_ID");
        }
        if (config.containsKey("CITY_NAME")) {
            PayConfig.cityName = config.get("CITY_NAME");
        }

        if (config.containsKey("WX_APP_ID")) {
            PayConfig.wxAppId = config.get("WX_APP_ID");
        }
        if (config.containsKey("APP_ID")) {
            PayConfig.APP_ID = config.get("APP_ID");
        }
        if (config.containsKey("PRODUCT_ID")) {
            PayConfig.productId = config.get("PRODUCT_ID");
        }
        if (config.containsKey("MERCHANT_NO")) {
            PayConfig.merchantNo = config.get("MERCHANT_NO");
        }
        if (config.containsKey("FRONT_TEXT")) {
            PayConfig.midPrefix = config.get("FRONT_TEXT");
        }
        if (config.containsKey("MERCHANT_CRYPT_KEY")) {
            PayConfig.merchantCryptKey = config.get("MERCHANT_CRYPT_KEY");
        }
        if (config.containsKey("GROUP_ID")) {
            PayConfig.GROUP_ID = config.get("GROUP_ID");
        }
        if (config.containsKey("DEBUG_URL")) {
            PayConfig.debugUrl = config.get("DEBUG_URL");
        }

        // Only these exact, case-sensitive names are accepted. Any other value, null included, is
        // logged and the previous environment is kept.
        if (config.containsKey("ENVIRONMENT")) {
            String env = config.get("ENVIRONMENT");
            if ("PRD".equals(env)) {
                PayConfig.environment = Env.PRD;
            } else if ("PRDT".equals(env)) {
                PayConfig.environment = Env.PRDT;
            } else if ("UAT".equals(env)) {
                PayConfig.environment = Env.UAT;
            } else if ("STG1".equals(env)) {
                PayConfig.environment = Env.STG1;
            } else if ("STG2".equals(env)) {
                PayConfig.environment = Env.STG2;
            } else if ("STG3".equals(env)) {
                PayConfig.environment = Env.STG3;
            } else if ("STG5".equals(env)) {
                PayConfig.environment = Env.STG5;
            } else if ("STABLE".equals(env)) {
                PayConfig.environment = Env.STABLE;
            } else if ("STG10".equals(env)) {
                PayConfig.environment = Env.STG10;
            } else if ("TESTSTABLE".equals(env)) {
                PayConfig.environment = Env.TESTSTABLE;
            } else {
                Log.e("PafBiz", "you env value is error");
            }
        }
    }
}
