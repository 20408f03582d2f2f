package com.garneren.lib.hybrid.eh.router;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.garneren.lib.hybrid.behavior.BehaviorHandler;
import com.garneren.lib.hybrid.eh.behavior.GetUserInfoBehavior;
import com.garneren.lib.hybrid.eh.behavior.NativeRouteBehavior;
import com.garneren.lib.hybrid.eh.behavior.PreviewPhotoBehavior;
import com.garneren.lib.hybrid.eh.behavior.ShareBehavior;

/**
 * Hands out the web pages' native behaviours. The file-browse and call-phone behaviours are
 * added by the web work.
 */
@Route(path = "/web/service/manager")
public class HybridBehaviorProvider implements IBehavior {

    @Override
    public void init(Context context) {
    }

    @Override
    public <T extends BehaviorHandler> T getBrowseFileBehavior() {
        return null;
    }

    @Override
    public <T extends BehaviorHandler> T getCallPhoneBehavior() {
        return null;
    }

    @Override
    public <T extends BehaviorHandler> T getNativeRouteBehavior() {
        return (T) new NativeRouteBehavior();
    }

    @Override
    public <T extends BehaviorHandler> T getPreviewPhotoBehavior() {
        return (T) new PreviewPhotoBehavior();
    }

    @Override
    public <T extends BehaviorHandler> T getShareBehavior() {
        return (T) new ShareBehavior();
    }

    @Override
    public <T extends BehaviorHandler> T getUserInfoBehavior() {
        return (T) new GetUserInfoBehavior();
    }
}
