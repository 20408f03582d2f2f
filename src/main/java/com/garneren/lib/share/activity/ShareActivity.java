package com.garneren.lib.share.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.garneren.lib.share.R;
import com.garneren.lib.share.ShareManager;
import com.garneren.lib.share.callback.ShareListener;
import com.garneren.lib.share.config.ShareContent;
import com.garneren.lib.share.platform.SharePlatformManager;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;

/**
 * Shares one {@link ShareContent} to one platform and finishes: WeChat and Moments through the WeChat
 * SDK, QQ and QZone through QQ's share screen, SMS through the messaging app, "more" through the
 * system share sheet. The outcome goes to {@link ShareManager#getCallback()}.
 */
public class ShareActivity extends Activity {
    private static final String EXTRA_CONTENT = "share_content";
    private static final String EXTRA_PLATFORM = "share_platform";
    private static final String QQ_PACKAGE = "com.tencent.mobileqq";

    public static void startActivity(Activity activity, ShareContent content, int platform) {
        Intent intent = new Intent(activity, ShareActivity.class);
        intent.putExtra(EXTRA_CONTENT, content);
        intent.putExtra(EXTRA_PLATFORM, platform);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ShareContent content = (ShareContent) getIntent().getSerializableExtra(EXTRA_CONTENT);
        int platform = getIntent().getIntExtra(EXTRA_PLATFORM, 0);
        ShareListener listener = ShareManager.getInstance().getCallback();
        try {
            share(content, platform);
            if (listener != null) {
                listener.onComplete(platform);
            }
        } catch (RuntimeException e) {
            Toast.makeText(this, R.string.share_failed, Toast.LENGTH_SHORT).show();
            if (listener != null) {
                listener.onError(platform, e);
            }
        }
        finish();
    }

    private void share(ShareContent content, int platform) {
        String text = TextUtils.isEmpty(content.getShareUrl()) ? content.getContent()
                : content.getContent() + " " + content.getShareUrl();
        switch (platform) {
            case SharePlatformManager.WECHAT:
            case SharePlatformManager.WECHAT_MOMENTS:
                shareToWeChat(content, platform == SharePlatformManager.WECHAT_MOMENTS);
                break;
            case SharePlatformManager.QQ:
            case SharePlatformManager.QZONE:
                startActivity(sendIntent(content.getTitle(), text).setPackage(QQ_PACKAGE));
                break;
            case SharePlatformManager.SMS:
                startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:")).putExtra("sms_body", text));
                break;
            default:
                startActivity(Intent.createChooser(sendIntent(content.getTitle(), text), content.getTitle()));
                break;
        }
    }

    private static Intent sendIntent(String title, String text) {
        return new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_SUBJECT, title).putExtra(Intent.EXTRA_TEXT, text);
    }

    private void shareToWeChat(ShareContent content, boolean moments) {
        IWXAPI api = SharePlatformManager.getInstance().getWxApi();
        if (api == null || !api.isWXAppInstalled()) {
            throw new ActivityNotFoundException("WeChat is not installed");
        }
        WXWebpageObject page = new WXWebpageObject();
        page.webpageUrl = content.getShareUrl();
        WXMediaMessage message = new WXMediaMessage(page);
        message.title = content.getTitle();
        message.description = content.getContent();
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = "webpage" + System.currentTimeMillis();
        req.message = message;
        req.scene = moments ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        if (!api.sendReq(req)) {
            throw new IllegalStateException("WeChat refused the share");
        }
    }
}
