/*
 * Process-wide entry point for sharing. init stores the credentials and sets up the platforms, an
 * optional options object narrows which share types appear, and share opens a dialog listing the
 * matching platforms. The listener passed to share is kept in shared state so other code can fetch
 * it later through getCallback. The single instance is reached only through getInstance.
 */
package com.garneren.lib.share;

import android.app.Activity;
import android.app.Application;
import android.widget.Toast;

import com.garneren.lib.share.callback.ShareCallback;
import com.garneren.lib.share.callback.ShareListener;
import com.garneren.lib.share.config.ApiCredentials;
import com.garneren.lib.share.config.ShareContent;
import com.garneren.lib.share.config.ShareOptions;
import com.garneren.lib.share.config.ShareTheme;
import com.garneren.lib.share.dialog.ShareDialog;
import com.garneren.lib.share.platform.SharePlatformManager;

import java.util.List;

public class ShareManager {

    private ApiCredentials appSecretConfig;

    private ShareListener callback;

    private ShareCallback shareHandler;

    private ShareOptions shareConfig;

    private ShareTheme itemStyle;

    public static String shareText;

    public static ShareManager getInstance() {
        return ShareManager.SingletonHolder.INSTANCE;
    }

    /**
     * Must run before share. Null credentials throw before the platform manager is touched, so a
     * failed call leaves the platforms uninitialised.
     */
    public void init(Application application, ApiCredentials apiCredentials) {
        if (apiCredentials == null) {
            throw new NullPointerException("此处AppSecretConfig不能为null");
        }
        appSecretConfig = apiCredentials;
        SharePlatformManager.getInstance().initPlatforms(application);
        SharePlatformManager.getInstance().registerApplication(application);
    }

    public ShareManager setShareConfig(ShareOptions shareConfig) {
        this.shareConfig = shareConfig;
        return this;
    }

    public void share(Activity activity, ShareContent shareContent, ShareListener apiCallback) {
        // 63: all share types enabled when no config is set
        int flag = shareConfig == null ? 63 : shareConfig.getFlags();
        showShareDialog(activity, flag, shareContent, apiCallback);
    }

    /**
     * Holder idiom: the JVM creates INSTANCE when SingletonHolder is first loaded, so creation is
     * lazy and needs no explicit locking.
     */
    private static class SingletonHolder {
        private static final ShareManager INSTANCE = new ShareManager();
    }

    private void showShareDialog(Activity activity, int shareStyle, ShareContent shareContent, ShareListener apiCallback) {
        // The listener is stored before the empty check, so getCallback returns the latest
        // listener even when no dialog opens, and each call replaces the previous one.
        this.callback = apiCallback;
        List<ShareTheme.PlatformItem> items = SharePlatformManager.getInstance().getPlatformItems(shareStyle, activity);
        // When getPlatformItems returns nothing for these flags, a toast is shown and no dialog is
        // built.
        if (items.size() < 1) {
            Toast.makeText(activity, "暂无可用的分享方式", Toast.LENGTH_SHORT).show();
            return;
        }
        ShareDialog dialog = new ShareDialog(activity, shareContent, items);
        dialog.show();
    }

    public ShareCallback getShareHandler() {
        return shareHandler;
    }

    public ApiCredentials getAppSecretConfig() {
        return appSecretConfig;
    }

    public ShareListener getCallback() {
        return callback;
    }

    public ShareTheme getItemStyle() {
        return itemStyle;
    }

}
