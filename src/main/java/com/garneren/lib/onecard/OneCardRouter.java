package com.garneren.lib.onecard;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;

import com.pingan.cs.util.JumpManager;
import com.pingan.sdklibrary.rn.applet.AppletManager;
import com.pingan.sdklibrary.rn.model.AppletModel;

/**
 * Opens one-card pages. A page link such as "pacard://pacard/app/MyOrderListPage" names the
 * mini-program by its host and the page to show by the whole link: the mini-program is checked,
 * fetched when needed and started on that page.
 */
public class OneCardRouter {

    /** Opens the mini-program page that {@code page} names. */
    public static void openPage(Activity from, String page) {
        OneCardUtils utils = OneCardUtils.getInstance();
        if (TextUtils.isEmpty(page) || utils == null || utils.getAppletManager() == null) {
            return;
        }
        Uri uri = Uri.parse(page);
        String programCode = TextUtils.isEmpty(uri.getHost()) ? page : uri.getHost();
        AppletModel model = new AppletModel();
        model.setProgramCode(programCode);
        model.setIndexPageUri(page);
        AppletManager appletManager = utils.getAppletManager();
        appletManager.openMiniProgram(model);
    }

    /** Opens a link: a web link in the web shell, any other as a one-card page. */
    public static void openUrl(Activity from, String url) {
        JumpManager.jump(from, null, url);
    }
}
