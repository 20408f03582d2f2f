/*
 * Host operations that plugin code calls into: screen stack control, a shared OkHttp client, a
 * loading indicator, page jumps, token retrieval, key-value storage at two scopes with
 * caller-supplied defaults, app and customer identity, module deletion and a share-plugin query.
 */
package com.valvabex.pluginboard.portals;

import android.app.Activity;
import android.content.Context;

import com.valvabex.hybridframe2.Callback;

import okhttp3.OkHttpClient;

@SuppressWarnings("all")
public interface PafBridge {

    void manageStack(String totalScreenNum);

    void clearStack(boolean canBack);


    OkHttpClient yqbGetHttpClient();


    void yqbShowLoading(Activity reactActivity, final boolean v);


    void yqbJump(Context context,  final String pageInfo);


    /**
     * The token arrives later through resultCb rather than as a return value. The WithLogin
     * variant also takes an Activity.
     */
    void yqbGetWltToken(Callback<String> resultCb);

    void yqbGetWltTokenWithLogin(Activity activity,Callback<String> resultCb);

    void yqbSetGlobalDbData(String key, String value);

    String yqbGetGlobalDbData(String key, String defaultValue);

    void yqbSetMemData(String key, String value);

    String yqbGetMemData(String key, String defaultValue);

    String yqbGetAppType();

    String yqbGetCustomerId();

    void deleteRnModules(String bundles, boolean b);

    void deleteRnModule(String bundles,boolean b);

    void yqbGetSharePlugin(Activity activity, String plugType, Callback<Boolean> resultCb);

}
