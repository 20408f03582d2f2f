/*
 * Each navigate method turns a path into an ARouter Postcard through buildPostcard. It attaches
 * the given Serializable map or Bundle as extras and starts navigation through doNavigate. The
 * shorter overloads pass a null activity and request code -1, which sends them down the plain
 * navigation branch without a result. getService uses the same postcard building to fetch an
 * IProvider.
 */
package com.garneren.lib.router;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.NavigationCallback;
import com.alibaba.android.arouter.facade.template.IProvider;
import com.alibaba.android.arouter.launcher.ARouter;

import java.io.Serializable;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * Static helpers over ARouter. Every public method catches navigation failures, including an empty
 * path, and prints their stack trace instead of throwing.
 */
public class Router {

    /**
     * Returns null when navigation fails. Because T erases to IProvider, a result that is not an
     * IProvider fails inside the try and yields null. A provider of the wrong type fails only at
     * the caller's assignment.
     */
    public static <T extends IProvider> T getService(String path){

        T serviceInstance = null;
        try {
            serviceInstance = (T) buildPostcard(path).navigation();
        } catch (Exception ex){
            ex.printStackTrace();
        }
        return serviceInstance;
    }

    /**
     * 多个数据传递
     */
    public static void navigateWithSerializables(String path, Map<String, ? extends Serializable> data) {
        navigateWithSerializables(path, null, -1, data);
    }

    public static void navigateWithSerializables(String path, Activity activity, int requestCode, Map<String, ? extends Serializable> data) {
        try {
            Postcard postcard = buildPostcard(path);
            // A null or empty map adds no extras. Each entry becomes one Serializable extra under
            // its key.
            if (data != null && data.size() > 0) {
                for (Map.Entry<String, ? extends Serializable> entry : data.entrySet()) {
                    postcard.withSerializable(entry.getKey(), entry.getValue());
                }
            }
            doNavigate(postcard, activity, requestCode, null);
        } catch (Exception ex){
            ex.printStackTrace();
        }
    }


    public static void navigate(String path){
        navigateWithBundle(path, null);
    }

    public static void navigateWithBundle(String path,  Bundle data){
        navigateWithBundle(path, null, -1,  data);
    }


    public static void navigateWithBundle(String path, Activity activity, int requestCode, Bundle data){
        try {
            Postcard postcard = buildPostcard(path);
            // A null Bundle navigates without extras.
            if (data != null){
                postcard.with(data);
            }
            doNavigate(postcard,activity,requestCode ,null );
        } catch (Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * 切换到路由页面
     */
    private static void doNavigate(final Postcard postcard, Activity activity, int requestCode, NavigationCallback navigationCallback){
        // With an activity, the request code goes to ARouter so it can start the page for a
        // result. Otherwise no context is given and ARouter supplies its own.
        if (activity != null){
            postcard.navigation(activity, requestCode, navigationCallback);
        } else {
            postcard.navigation(null,  navigationCallback);
        }
    }


    /**
     * 构建路由参数
     */
    private static Postcard buildPostcard(String action) {

        Postcard postcard;
        // TextUtils.isEmpty catches null and "" only, so a blank "  " path gets through to
        // ARouter.
        if (TextUtils.isEmpty(action)) {
            throw new NullPointerException("ARouter path can't be null");
        } else if (Pattern.compile(".+?://").matcher(action).find()) {
            Uri uri = Uri.parse(action);
            postcard = ARouter.getInstance().build(uri);
        } else {
            postcard = ARouter.getInstance().build(action);
        }
        return postcard;
    }
}
