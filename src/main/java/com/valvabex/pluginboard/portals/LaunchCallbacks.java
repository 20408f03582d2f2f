package com.valvabex.pluginboard.portals;

import android.app.Activity;
import android.content.Context;

/** What a launched plugin asks of the host: tokens, signatures, account and other plugins. */
public interface LaunchCallbacks {
    void onComplete();

    void onAccountAuthorized(Activity activity, String pluginId, String accountAuthToken, String userContext);

    void startAppByApp(Activity activity, String pluginId, String appId, String orderInfo, String protocolType, String extraData,
                       Portals.PAFPluginCallback callback);

    String requestToken(Activity activity, String methodType, String signData, String businessData, String curUserContext, boolean checkRelFlag);

    String sign(String nonceStr);

    String requestTokenByAccRelation(Context context, String signData, String businessData, boolean checkRelFlag);

    void onPluginSelected(Activity activity, String pluginId);
}
