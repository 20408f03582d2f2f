package com.garneren.lib.hybrid.eh.router;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.garneren.lib.hybrid.behavior.BehaviorHandler;
import com.garneren.lib.hybrid.eh.behavior.CallPhoneBehavior;
import com.garneren.lib.hybrid.eh.behavior.NativeRouteBehavior;
import com.garneren.lib.hybrid.eh.behavior.PreviewPhotoBehavior;
import com.pingan.cs.behavoirs.base.BrowseFileBehavior;
import com.pingan.cs.behavoirs.base.GetUserInfoBehavior;
import com.pingan.cs.behavoirs.base.ShareBehavior;

/**
 * Hands out the web pages' native behaviours. Where a behaviour has two copies, the working one is
 * handed out: the app's user-info and share behaviours, this package's picture preview.
 */
@Route(path = "/web/service/manager")
public class HybridBehaviorProvider implements IBehavior {

    @Override
    public void init(Context context) {
    }

    @Override
    public <T extends BehaviorHandler> T getBrowseFileBehavior() {
        return (T) new BrowseFileBehavior();
    }

    @Override
    public <T extends BehaviorHandler> T getCallPhoneBehavior() {
        return (T) new CallPhoneBehavior();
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
