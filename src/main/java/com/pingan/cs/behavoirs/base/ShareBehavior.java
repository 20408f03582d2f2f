/*
 * Opens the share panel for a web page. It stores the page's callback under the share key, builds
 * ShareContent from the action JSON's text, title, link and image, and turns each requested
 * platform ID into an option flag. It then starts ShareManager on the host activity. When the user
 * picks a platform, that platform number is sent back through the stored callback; complete,
 * cancel and error send nothing back.
 */
package com.pingan.cs.behavoirs.base;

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

public class ShareBehavior implements BehaviorHandler, Serializable {

    @Override
    public void handler(Context context, String action, CallBackFunction callBackFunction,
                        NativeResponse nativeResponse) {
        //保存回调
        PascHybrid.getInstance().saveCallBackFunction("PASC.app.share", callBackFunction);
        //解析json数据
        Gson gson = new Gson();
        // action must be JSON matching WebShareBean; its shareType list is iterated below.
        WebShareBean shareData = gson.fromJson(action, WebShareBean.class);


        ShareContent.ShareContentBuilder builder = new ShareContent.ShareContentBuilder();
        builder.setContent(shareData.getContent()).setTitle(shareData.getTitle())
                .setShareUrl(shareData.getShareUrl()).setImageUrl(shareData.getImage());

        ShareOptions.ShareOptionsBuilder optionsBuilder = new ShareOptions.ShareOptionsBuilder();

        //设置分享渠道
        List<WebShareBean.ExtInfo> shares = shareData.getShareType();
        // A repeated ID just enables the same flag again, and unknown IDs are skipped by default.
        for (int i = 0; i < shares.size(); i++) {
            // IDs map as 0→flag 16, 1→2, 2→4, 3→1, 4→8. For example, shareType IDs [1,3] enable
            // flags 2 and 1.
            switch (shares.get(i).getPlatformID()) {
                case 0:
                    optionsBuilder.enableFlag16();
                    break;
                case 1:
                    optionsBuilder.enableFlag2();
                    break;
                case 2:
                    optionsBuilder.enableFlag4();
                    break;
                case 3:
                    optionsBuilder.enableFlag1();
                    break;
                case 4:
                    optionsBuilder.enableFlag8();
                    break;
                default:
                    break;
            }

        }

        //打开组件
        ShareManager.getInstance().setShareConfig(optionsBuilder.build()).share((Activity) context, builder.build(), new PlatformClickListener() {
            @Override
            public void onPlatformClick(int platform) {
                // Fires when a platform is picked, before sharing finishes, and replies through
                // the callback saved at the start.
                RespShareBean respShareBean = new RespShareBean(platform);
                //回调Hybrid
                PascHybrid.getInstance().triggerCallbackFunction("PASC.app.share", respShareBean);
            }

            @Override
            public void onComplete(int platform) {
            }

            @Override
            public void onCancel(int platform) {
                //不需要处理
            }

            @Override
            public void onError(int platform, Throwable t) {
                //不需要处理
            }
        });
    }
}
