/*
 * Decides whether a plugin may launch, as a background task whose Result the next task in the
 * chain inspects. It succeeds at once for one fixed host package, when the permission check is
 * switched off in PluginBoardConfig, or when a success for the same plugin id was recorded less
 * than an hour ago. Otherwise it signs the plugin id and posts a JSON request to the configured
 * URL. When the reply's rCode is 1000 it records the current time in default shared preferences,
 * so later checks within the hour skip the network.
 */
package com.valvabex.pluginboard.portals;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.valvabex.hybridframe.util.PafLog;
import com.valvabex.hybridframe2.ErrorMessages;
import com.valvabex.hybridframe2.task.BackgroundTask;
import com.valvabex.hybridframe2.task.Result;
import com.valvabex.hybridframe_support.ConfigManager;
import com.valvabex.pluginboard.PluginBoardConfig;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

class PermissionChecker extends BackgroundTask {
    private String pluginId;
    /**
     * Sent as the request's businessData field; PluginLauncher passes the launch's protocolType
     * string here.
     */
    private String businessData;

    PermissionChecker(String pluginId, String businessData) {
        super(new Void[0]);
        this.pluginId = pluginId;
        this.businessData = businessData;
    }

    public Result<Void> checkPermission(Void aVoid) {
        Context context = PortalsContext.getInstance().getApplication();
        // 宿主为钱包应用时不需要鉴权
        if ("com.paic.zhifu.wallet.activity".equals(context.getPackageName())) {
            return Result.success(null);
        }
        // 判断是否需要关闭插件权限校验检测
        if (!PluginBoardConfig.isPermissionCheckEnabled()) {
            return Result.success(null);
        }

        // 一小时内已校验通过则跳过
        SharedPreferences nidSp = PreferenceManager.getDefaultSharedPreferences(context);
        // A missing key reads as 0, so the sum lies far in the past and the check runs. Example: a
        // success stored at time T makes every call before T + 3,600,000 ms return early.
        if (nidSp.getLong("sp_permission_guard" + pluginId, 0) + 60 * 60 * 1000 > System.currentTimeMillis()) {
            return Result.success(null);
        }

        // The plugin id doubles as the signed nonce, so the signature depends only on which plugin
        // is checked.
        String nonceStr = pluginId;
        String signature = Portals.getSigner().getSignature(nonceStr);
        JSONObject bodyObj = new JSONObject();
        try {
            bodyObj.put("serviceCode", "auth_plugin_module");
            bodyObj.put("deviceId", PortalsContext.getInstance().get(PortalsContext.keyDeviceId));
            bodyObj.put("platform", "android");
            bodyObj.put("version",
                    Portals.getSdkVersion(context));
            bodyObj.put("signData", signature);
            bodyObj.put("businessData", businessData);
        } catch (JSONException e) {
            // Code 0 marks local, transport and parse failures; the launcher then shows a fixed
            // network message instead of this text.
            return Result.failure(0,e.getMessage());
        }
        OkHttpClient okHttpClient = PortalsContext.getInstance().getHttpClient();

        RequestBody requestBody = RequestBody.create(MediaType
                        .parse("application/json; charset=utf-8"),
                bodyObj.toString());
        String url = ConfigManager.getAllUrl();
        PafLog.debug("PermissionChecker", "url=" + url);

        Request originalRequest = new Request.Builder().url(url)
                .post(requestBody).build();
        Response response;
        try {
            response = okHttpClient.newCall(originalRequest).execute();
        } catch (IOException e) {
            e.printStackTrace();
            return Result.failure(0,e.getMessage());
        }
        if (!response.isSuccessful()) {
            // The unread body is closed before returning, which releases the connection.
            response.body().close();
            return Result.failure(0,ErrorMessages.describeHttpFailure("check permission", originalRequest.url(), response));
        }
        String string;
        try {
            string = response.body().string();
        } catch (IOException e) {
            e.printStackTrace();
            return Result.failure(0,ErrorMessages.describeFailure("read string", e));
        }
        try {
            JSONObject result = new JSONObject(string);
            String rCode = result.optString("rCode");

            // Any other rCode, including a missing one (optString yields an empty string), fails
            // with code 1 and the server's rMemo, which the launcher shows to the user as it is.
            if ("1000".equals(rCode)) {
                // The timestamp is written only here, so a failed check never starts the one-hour
                // skip.
                nidSp.edit().putLong("sp_permission_guard" + pluginId, System.currentTimeMillis()).apply();
                return Result.success(null);
            } else {
                return Result.failure(1,result.optString("rMemo"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return Result.failure(0,ErrorMessages.describeParseFailure("parse string", string, e));
        }
    }

    /**
     * Adapts the task framework: the chained value is cast to Void, and the Result from
     * checkPermission becomes this task's output.
     */
    @Override
    public Object execute(Object o) {
        return checkPermission((Void) o);
    }
}
