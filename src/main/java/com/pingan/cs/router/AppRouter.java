package com.pingan.cs.router;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.garneren.business.user.LoginHelper;
import com.garneren.lib.base.LoginCallback;
import com.garneren.lib.base.util.AppUtils;
import com.garneren.lib.router.Router;
import com.pingan.cs.util.JumpManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Opens the app's services by their catalogue number and its web pages. The catalogue
 * (asset {@link #SERVICES_ASSET}) lists, per service group and service code, the service's title and
 * link: a route path ("/group/page") opens a native page, any other link goes through {@link JumpManager}.
 */
public class AppRouter {
    public static final String SERVICES_ASSET = "configSystem/pasc.smt.services.json";

    /**
     * Opens service {@code serviceCode} of group {@code serviceGroup}; with {@code needLogin} the user
     * logs in first (at once when already logged in). An unknown service shows a toast.
     */
    public static void openService(final Context context, int serviceGroup, String serviceCode, boolean needLogin) {
        final JSONObject service = findService(context, serviceGroup, serviceCode);
        if (service == null || TextUtils.isEmpty(service.optString("link"))) {
            Toast.makeText(context, "暂不可在线办理", Toast.LENGTH_SHORT).show();
            return;
        }
        if (needLogin) {
            LoginHelper.getInstance().loginIfNeeded(context, new LoginCallback() {
                @Override
                public void onLoginSuccess() {
                    open(context, service);
                }
            });
        } else {
            open(context, service);
        }
    }

    /** Opens {@code url} in the app's web shell. */
    public static void openWebPage(Context context, String url) {
        JumpManager.openWebPage(context, url, true);
    }

    private static void open(Context context, JSONObject service) {
        String link = service.optString("link");
        if (link.startsWith("/")) {
            Router.navigate(link);
        } else {
            JumpManager.jump(context, service.optString("title"), link);
        }
    }

    private static JSONObject findService(Context context, int serviceGroup, String serviceCode) {
        try {
            String catalogue = AppUtils.readAssetFile(context, SERVICES_ASSET);
            JSONObject group = TextUtils.isEmpty(catalogue) ? null
                    : new JSONObject(catalogue).optJSONObject(String.valueOf(serviceGroup));
            return group == null ? null : group.optJSONObject(serviceCode);
        } catch (JSONException e) {
            return null;
        }
    }
}
