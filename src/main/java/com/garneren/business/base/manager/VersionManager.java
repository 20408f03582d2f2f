package com.garneren.business.base.manager;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import com.garneren.business.base.activity.BaseLoadingActivity;
import com.garneren.business.base.net.BaseV2RespTransformer;
import com.garneren.lib.base.util.ToastUtil2;
import com.garneren.lib.net.ApiGenerator;
import com.garneren.lib.ota.callback.VersionCheckCallback;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * Asks the backend whether a newer version of the app exists and offers it to the user.
 */
public class VersionManager {

    private static final VersionManager INSTANCE = new VersionManager();

    public static VersionManager getInstance() {
        return INSTANCE;
    }

    /**
     * @param auto        a check the app starts by itself: a failure stays silent
     * @param showLoading cover the screen with the loading dialog while asking
     */
    public void checkVersion(final Activity activity, final boolean auto, final boolean showLoading,
                             final VersionCheckCallback callback) {
        callback.onStart();
        if (showLoading) {
            showLoading(activity, true);
        }
        String versionName = "";
        int versionCode = 0;
        try {
            PackageInfo info = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
            versionName = info.versionName;
            versionCode = info.versionCode;
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        ApiGenerator.createApi(VersionApi.class)
                .queryNewVersion(new VersionRequest(versionName, versionCode))
                .compose(BaseV2RespTransformer.<VersionInfo>create())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<VersionInfo>() {
                    @Override
                    public void accept(VersionInfo info) {
                        if (showLoading) {
                            showLoading(activity, false);
                        }
                        callback.onSuccess();
                        if (info != null && info.hasNewVersion) {
                            showUpgradeDialog(activity, info);
                            callback.onNewVersionFound(info.forceUpdate);
                        } else {
                            callback.onNoNewVersion();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        if (showLoading) {
                            showLoading(activity, false);
                        }
                        if (!auto) {
                            ToastUtil2.toastMsg("检查更新失败");
                        }
                        callback.onFailed(throwable.getMessage());
                    }
                });
    }

    private void showLoading(Activity activity, boolean show) {
        if (activity instanceof BaseLoadingActivity) {
            if (show) {
                ((BaseLoadingActivity) activity).showLoading();
            } else {
                ((BaseLoadingActivity) activity).dismissLoading();
            }
        }
    }

    /** Offers the download; a forced update can't be put off. */
    private void showUpgradeDialog(final Activity activity, final VersionInfo info) {
        if (activity.isFinishing()) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle("发现新版本" + (TextUtils.isEmpty(info.versionName) ? "" : " v" + info.versionName))
                .setMessage(info.description)
                .setCancelable(!info.forceUpdate)
                .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (!TextUtils.isEmpty(info.downloadUrl)) {
                            try {
                                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(info.downloadUrl)));
                            } catch (ActivityNotFoundException e) {
                                ToastUtil2.toastMsg("无法打开下载地址");
                            }
                        }
                        if (info.forceUpdate) {
                            activity.finish();
                        }
                    }
                });
        if (!info.forceUpdate) {
            builder.setNegativeButton("以后再说", null);
        }
        builder.show();
    }
}
