package com.pingan.cs.util;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.text.TextUtils;
import android.util.Log;

import com.garneren.lib.hybrid.PascHybrid;
import com.garneren.lib.hybrid.nativeability.WebStrategy;
import com.pingan.cs.jump.OnJumpListener;

/**
 * Opens what a link names: an http(s) link in the app's web shell, anything else (a scheme, a page or app
 * name) as a native page through the {@link JumpCallback} the application sets. Pages that keep a
 * "recently opened" list set an {@link OnJumpListener} and clear it when they close.
 */
public class JumpManager {
    private static final String TAG = "JumpManager";
    private static final JumpManager INSTANCE = new JumpManager();

    private JumpCallback callback;
    private OnJumpListener onJumpListener;

    public static JumpManager getInstance() {
        return INSTANCE;
    }

    public void setCallback(JumpCallback callback) {
        this.callback = callback;
    }

    public void setOnJumpListener(OnJumpListener onJumpListener) {
        this.onJumpListener = onJumpListener;
    }

    public OnJumpListener getOnJumpListener() {
        return onJumpListener;
    }

    public void clearListener() {
        onJumpListener = null;
    }

    /** Opens {@code url} in the web shell with its default settings (every caller passes the flag as true). */
    public static void openWebPage(Context context, String url, boolean flag) {
        openWeb(context, url, flag);
    }

    public static void openWeb(Context context, String url, boolean flag) {
        startWeb(context, url, null);
    }

    /** Opens {@code url} in the web shell under {@code title}. */
    public static void jumpWithTitle(Context context, String url, String title) {
        startWeb(context, url, title);
    }

    public static void jump(Context context, String url, boolean flag) {
        jump(context, null, url);
    }

    /** A web link opens in the web shell under {@code title}; any other non-empty link opens as a native page. */
    public static void jump(Context context, String title, String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (url.startsWith("http://") || url.startsWith("https://")) {
            startWeb(context, url, title);
        } else {
            openPage(context, url, title);
        }
    }

    public static void openScheme(Context context, String scheme, String title) {
        openPage(context, scheme, title);
    }

    /** Hands {@code page} to the application's callback, from the activity that {@code context} belongs to. */
    public static void openPage(Context context, String page, String title) {
        if (TextUtils.isEmpty(page)) {
            return;
        }
        Activity from = findActivity(context);
        if (INSTANCE.callback == null || from == null) {
            Log.w(TAG, "no page opener for " + page);
            return;
        }
        INSTANCE.callback.onJump(from, page);
    }

    /** Opens the app (page) that a push or link names in {@code appParams}. */
    public static void openAppWithParams(Activity activity, String appParams, String title) {
        openPage(activity, appParams, title);
    }

    private static void startWeb(Context context, String url, String title) {
        if (TextUtils.isEmpty(url) || context == null) {
            return;
        }
        WebStrategy strategy = new WebStrategy().setUrl(url);
        if (!TextUtils.isEmpty(title)) {
            strategy.setTitle(title);
        }
        PascHybrid.getInstance().start(context, strategy);
    }

    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
