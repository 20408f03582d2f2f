package com.garneren.business.base.update;

import android.app.Activity;

import com.garneren.business.base.manager.VersionManager;
import com.garneren.lib.ota.callback.UpdateCallback;
import com.garneren.lib.ota.callback.VersionCheckCallback;

/**
 * Update check that reports only whether a newer version exists; runs through VersionManager.
 */
public class UpgradeManager {

    private static final UpgradeManager INSTANCE = new UpgradeManager();

    public static UpgradeManager getInstance() {
        return INSTANCE;
    }

    public void checkUpdate(Activity activity, boolean auto, boolean showLoading, final UpdateCallback callback) {
        VersionManager.getInstance().checkVersion(activity, auto, showLoading, new VersionCheckCallback() {
            @Override
            public void onNoNewVersion() {
                callback.onCheckResult(false);
            }

            @Override
            public void onNewVersionFound(boolean force) {
                callback.onCheckResult(true);
            }
        });
    }
}
