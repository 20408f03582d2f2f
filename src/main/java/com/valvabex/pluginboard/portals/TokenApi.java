/*
 * Performs the token requests behind the launch callbacks. Each request method signs the given
 * text with Portals' signer, posts a JSON body with its own serviceCode to ConfigManager's URL,
 * and returns the raw response body. On an I/O failure it returns an empty string instead.
 * saveAccount stores refresh tokens in the AccountManager preferences, keyed by mid plus merchant
 * number, and refreshAccessToken reads them back. Failures are reported to Analytics with the URL
 * and the request body; only the refresh request removes its token before reporting.
 */
package com.valvabex.pluginboard.portals;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.valvabex.common.utils.DeviceIdUtil;
import com.valvabex.hybridframe.util.Analytics;
import com.valvabex.hybridframe_support.ConfigManager;

import java.io.IOException;
import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

class TokenApi {
    private static final TokenApi instance = new TokenApi();
    /**
     * PluginLauncher.startPluginFlow resets this to null and then sets it from the token field of
     * orderInfo.
     */
    private String accessToken;

    private TokenApi() {
    }

    public static TokenApi getInstance() {
        return instance;
    }

    /**
     * 按 mid 与商户号保存账户令牌
     */
    void saveAccount(Activity activity, String accountAuthToken, String userContext) {
        // Nothing is saved when userContext is empty, is not JSON, or has no mid.
        String Lmid = null;
        if (!TextUtils.isEmpty(userContext)) {
            try {
                JSONObject userInfo = new JSONObject(userContext);
                Lmid = userInfo.optString("mid");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (!TextUtils.isEmpty(Lmid)) {
            // Mode 0 is Context.MODE_PRIVATE. Example key: mid u1 with merchant number M9 gives
            // u1M9, and a second save for the same pair overwrites the token.
            activity.getSharedPreferences("AccountManager", 0).edit()
                    .putString(Lmid + ConfigManager.merchantNo, accountAuthToken).apply();
        }
    }

    void setAccessToken(String token) {
        accessToken = token;
    }

    /**
     * 刷新token
     */
    public String refreshAccessToken(Activity activity, String signData, String businessData,
                                     String curUserContext, boolean checkRelFlag) {
        String Lmid = null;
        if (!TextUtils.isEmpty(curUserContext)) {
            try {
                JSONObject userInfo = new JSONObject(curUserContext);
                Lmid = userInfo.optString("mid");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // The stored token is the default. When businessData has canChangeUser equal to 01
        // (compared ignoring case, default 00), its refreshToken field replaces the stored one,
        // even if that field is missing and yields an empty string.
        String refreshToken = null;
        if (!TextUtils.isEmpty(Lmid)) {
            refreshToken = activity.getSharedPreferences("AccountManager", 0).getString(Lmid + ConfigManager.merchantNo, null);
        }
        if (!TextUtils.isEmpty(businessData)) {
            try {
                JSONObject biData = new JSONObject(businessData);
                if ("01".equalsIgnoreCase(biData.optString("canChangeUser", "00"))) {
                    refreshToken = biData.optString("refreshToken");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // With no refresh token, no request is made and the caller gets an empty string.
        if (TextUtils.isEmpty(refreshToken)) {
            return "";
        }

        String signature = Portals.getSigner().getSignature(signData);

        JSONObject bodyObj = new JSONObject();
        try {
            bodyObj.put("serviceCode", "exchange_token");
            bodyObj.put("grantType", "refresh_token");
            bodyObj.put("signData", signature);
            bodyObj.put("refreshToken", refreshToken);
            bodyObj.put("checkRelFlag", checkRelFlag);
        } catch (JSONException e) {
            // A failed put is only logged; the request is still sent with the fields added so far.
            e.printStackTrace();
        }

        RequestBody requestBody = RequestBody.create(MediaType
                        .parse("application/json; charset=utf-8"),
                bodyObj.toString());
        Request originalRequest = new Request.Builder().url(ConfigManager.getAllUrl())
                .post(requestBody).build();
        OkHttpClient okHttpClient = PortalsContext.getInstance().getHttpClient();
        try {
            Response response = okHttpClient.newCall(originalRequest).execute();
            // When isSuccessful() is false, the event is reported with the code from code(), but the body is
            // still read and returned. Callers therefore get error bodies as well as success
            // bodies.
            if (!response.isSuccessful()) {
                HashMap<String, String> params = new HashMap<>();
                params.put("url", originalRequest.url().toString());
                params.put("params", withoutRefreshToken(bodyObj));
                params.put("code", String.valueOf(response.code()));
                Analytics.reportEvent("failed_getAccessToken", 0, 0, params, "sdk_spileboard");
            }
            // Reading the body can itself throw IOException, which falls into the catch below and
            // gives an empty string.
            return response.body().string();
        } catch (IOException e) {
            e.printStackTrace();
            HashMap<String, String> params = new HashMap<>();
            params.put("url", originalRequest.url().toString());
            params.put("params", withoutRefreshToken(bodyObj));
            params.put("errorMsg", e.toString());
            Analytics.reportEvent("failed_getAccessToken", 0, 0, params, "sdk_spileboard");
        }
        // Reached only after an IOException, so callers cannot tell this result apart from an
        // empty body or the no-token return above.
        return "";
    }

    /**
     * 上报时去掉 refreshToken，避免凭证进入日志
     */
    private static String withoutRefreshToken(JSONObject body) {
        try {
            // Copying through serialization means removing the field leaves the real request body
            // unchanged; if the copy fails to parse, an empty string is reported instead.
            JSONObject copy = new JSONObject(body.toString());
            copy.remove("refreshToken");
            return copy.toString();
        } catch (JSONException e) {
            return "";
        }
    }

    /**
     * 通过 auth_merchant 服务获取 token
     */
    public String getNidToken(Activity activity, String signTxt, String businessData
            , boolean checkRelFlag) {
        // Unlike refreshAccessToken, this method needs no stored token and always sends a request.
        String signature = Portals.getSigner().getSignature(signTxt);

        JSONObject bodyObj = new JSONObject();
        try {
            bodyObj.put("serviceCode", "auth_merchant");
            // The device id is read from DeviceIdUtil here, not from PortalsContext.
            bodyObj.put("deviceId", DeviceIdUtil.getDeviceId(activity));
            bodyObj.put("platform", "android");
            bodyObj.put("version", Portals.getSdkVersion(activity));
            bodyObj.put("businessData", businessData);
            bodyObj.put("signData", signature);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody requestBody = RequestBody.create(MediaType
                        .parse("application/json; charset=utf-8"),
                bodyObj.toString());
        Request originalRequest = new Request.Builder().url(ConfigManager.getAllUrl())
                .post(requestBody).build();
        OkHttpClient okHttpClient = PortalsContext.getInstance().getHttpClient();
        try {
            Response response = okHttpClient.newCall(originalRequest).execute();
            // As in refreshAccessToken, a non-2xx status is reported and its body is still
            // returned; here the report carries the request body as sent.
            if (!response.isSuccessful()) {
                HashMap<String, String> params = new HashMap<>();
                params.put("url", originalRequest.url().toString());
                params.put("params", bodyObj.toString());
                params.put("code", String.valueOf(response.code()));
                Analytics.reportEvent("failed_getNidToken", 0, 0, params, "sdk_spileboard");
            }
            return response.body().string();
        } catch (IOException e) {
            e.printStackTrace();
            HashMap<String, String> params = new HashMap<>();
            params.put("url", originalRequest.url().toString());
            params.put("params", bodyObj.toString());
            params.put("errorMsg", e.toString());
            Analytics.reportEvent("failed_getNidToken", 0, 0, params, "sdk_spileboard");
        }
        return "";
    }

    /**
     * 通过 oauth_token_exchange_token_new 服务按账户关联关系换取 accessToken
     */
    public String getAccessTokenByAccRelation(Context context, String signTxt, String businessData, boolean checkRelFlag) {
        // Follows the same request pattern as getNidToken, but sends checkRelFlag as a boolean and
        // has no platform or version fields.
        String signature = Portals.getSigner().getSignature(signTxt);
        JSONObject bodyObj = new JSONObject();
        try {
            bodyObj.put("serviceCode", "oauth_token_exchange_token_new");
            bodyObj.put("deviceId", DeviceIdUtil.getDeviceId(context));
            bodyObj.put("checkRelFlag", checkRelFlag);
            bodyObj.put("businessData", businessData);
            bodyObj.put("signData", signature);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody requestBody = RequestBody.create(MediaType
                        .parse("application/json; charset=utf-8"),
                bodyObj.toString());
        Request originalRequest = new Request.Builder().url(ConfigManager.getAllUrl())
                .post(requestBody).build();
        OkHttpClient okHttpClient = PortalsContext.getInstance().getHttpClient();
        try {
            Response response = okHttpClient.newCall(originalRequest).execute();
            // Failures are reported under this method's own event name, so they stay separate from
            // the other two token requests in analytics.
            if (!response.isSuccessful()) {
                HashMap<String, String> params = new HashMap<>();
                params.put("url", originalRequest.url().toString());
                params.put("params", bodyObj.toString());
                params.put("code", String.valueOf(response.code()));
                Analytics.reportEvent("failed_getAccessTokenByAccRelation", 0, 0, params, "sdk_spileboard");
            }
            return response.body().string();
        } catch (IOException e) {
            e.printStackTrace();
            HashMap<String, String> params = new HashMap<>();
            params.put("url", originalRequest.url().toString());
            params.put("params", bodyObj.toString());
            params.put("errorMsg", e.toString());
            Analytics.reportEvent("failed_getAccessTokenByAccRelation", 0, 0, params, "sdk_spileboard");
        }
        return "";
    }
}
