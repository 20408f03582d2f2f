package com.garneren.lib.share.platform;

import android.app.Activity;
import android.app.Application;

import com.garneren.lib.share.R;
import com.garneren.lib.share.ShareManager;
import com.garneren.lib.share.config.ApiCredentials;
import com.garneren.lib.share.config.ShareTheme;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * The share platforms, one bit each in the share flags: {@link #WECHAT} 1, {@link #WECHAT_MOMENTS} 2,
 * {@link #QQ} 4, {@link #QZONE} 8, {@link #SMS} 16, {@link #MORE} 32 (the system share sheet); 63 is
 * all of them.
 */
public class SharePlatformManager {
    public static final int WECHAT = 1;
    public static final int WECHAT_MOMENTS = 1 << 1;
    public static final int QQ = 1 << 2;
    public static final int QZONE = 1 << 3;
    public static final int SMS = 1 << 4;
    public static final int MORE = 1 << 5;

    private static final SharePlatformManager INSTANCE = new SharePlatformManager();

    private final List<ShareTheme.PlatformItem> platforms = new ArrayList<>();
    private IWXAPI wxApi;

    public static SharePlatformManager getInstance() {
        return INSTANCE;
    }

    /** Builds the platform list, in the order the dialog shows it. */
    public void initPlatforms(Application application) {
        platforms.clear();
        add(application, WECHAT, R.string.share_platform_wechat, R.drawable.share_ic_wechat);
        add(application, WECHAT_MOMENTS, R.string.share_platform_moments, R.drawable.share_ic_moments);
        add(application, QQ, R.string.share_platform_qq, R.drawable.share_ic_qq);
        add(application, QZONE, R.string.share_platform_qzone, R.drawable.share_ic_qzone);
        add(application, SMS, R.string.share_platform_sms, R.drawable.share_ic_sms);
        add(application, MORE, R.string.share_dialog_more, R.drawable.share_ic_more);
    }

    private void add(Application application, int platform, int textRes, int iconRes) {
        platforms.add(new ShareTheme.PlatformItem().setPlatform(platform)
                .setText(application.getString(textRes)).setIconResId(iconRes));
    }

    /** Registers the app with WeChat under the WeChat app id of the share credentials. */
    public void registerApplication(Application application) {
        String wxAppId = wxAppId();
        wxApi = WXAPIFactory.createWXAPI(application, wxAppId, true);
        wxApi.registerApp(wxAppId);
    }

    /** The WeChat app id: TheApplication hands it in as the credentials' app secret. */
    public static String wxAppId() {
        ApiCredentials credentials = ShareManager.getInstance().getAppSecretConfig();
        return credentials == null ? null : credentials.getAppSecret();
    }

    public IWXAPI getWxApi() {
        return wxApi;
    }

    /** The platforms whose bit is set in {@code flags}. */
    public List<ShareTheme.PlatformItem> getPlatformItems(int flags, Activity activity) {
        List<ShareTheme.PlatformItem> items = new ArrayList<>();
        for (ShareTheme.PlatformItem item : platforms) {
            if ((flags & item.getPlatform()) != 0) {
                items.add(item);
            }
        }
        return items;
    }
}
