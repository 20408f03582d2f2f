/*
 * Opens the native share panel for a web page. The data becomes a WebShareBean whose content,
 * title, URL and image fill a ShareContent, and whose share types switch on flags in ShareOptions.
 * The callback is stored under "PASC.app.share" and triggered with a RespShareBean when the user
 * picks a platform. There is no try block, so a parse failure or a null share-type list reaches
 * the caller.
 */
package com.garneren.lib.hybrid.eh.behavior;

import android.app.Activity;
import android.content.Context;

import com.google.gson.Gson;
import com.garneren.lib.hybrid.PascHybrid;
import com.garneren.lib.hybrid.behavior.BehaviorHandler;
import com.garneren.lib.hybrid.callback.CallBackFunction;
import com.garneren.lib.share.ShareManager;
import com.garneren.lib.share.callback.PlatformClickListener;
import com.garneren.lib.share.config.ShareContent;
import com.garneren.lib.share.config.ShareOptions;
import com.garneren.lib.smtbrowser.entity.NativeResponse;
import com.garneren.lib.smtbrowser.entity.RespShareBean;
import com.garneren.lib.smtbrowser.entity.WebShareBean;

import java.io.Serializable;
import java.util.List;

/**
 * 分享的行为
 */
public class ShareBehavior implements BehaviorHandler,Serializable {

    @Override
    public void handler(Context context, String data, final CallBackFunction function, NativeResponse nativeResponse) {
        // Stored before sharing so the click listener below can find it under the same key.
        PascHybrid.getInstance().saveCallBackFunction("PASC.app.share", function);
        Gson gson = new Gson();
        WebShareBean shareBean = gson.fromJson(data, WebShareBean.class);
        ShareContent.ShareContentBuilder contentBuilder = new ShareContent.ShareContentBuilder();
        contentBuilder.setContent(shareBean.getContent())
                .setTitle(shareBean.getTitle())
                .setShareUrl(shareBean.getShareUrl())
                .setImageUrl(shareBean.getImage());
        ShareOptions.ShareOptionsBuilder optionsBuilder = new ShareOptions.ShareOptionsBuilder();
        List<WebShareBean.ExtInfo> platformIDs = shareBean.getShareType();
        for (int i = 0; i < platformIDs.size(); i++) {
            // cases 0 to 3 fall through to the following ones
            switch (platformIDs.get(i).getPlatformID()) {
                case 0:
                    optionsBuilder.enableFlag1();
                case 1:
                    optionsBuilder.enableFlag2();
                case 2:
                    optionsBuilder.enableFlag4();
                case 3:
                    optionsBuilder.enableFlag8();
                case 4:
                    optionsBuilder.enableFlag16();
                    break;
                default:
                    break;
            }
        }
        // The context is cast to Activity, so a context that is not an Activity throws here.
        ShareManager.getInstance().setShareConfig(optionsBuilder.build()).share((Activity) context, contentBuilder.build(), new PlatformClickListener() {
            @Override
            public void onPlatformClick(int platformId) {
                // Only a platform click answers the page; complete, error and cancel leave it
                // unanswered.
                RespShareBean respShareBean = new RespShareBean(platformId);
                PascHybrid.getInstance().triggerCallbackFunction("PASC.app.share", respShareBean);
            }

            @Override
            public void onComplete(int platformId) {

            }

            @Override
            public void onError(int platformId, Throwable error) {

            }

            @Override
            public void onCancel(int platformId) {

            }
        });
    }
}
