/*
 * Provider interface for looking up the web bridge's handlers. Each getter's type parameter is
 * inferred from the assignment, so callers get a BehaviorHandler subtype without writing a cast.
 */
package com.garneren.lib.hybrid.eh.router;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.garneren.lib.hybrid.behavior.BehaviorHandler;

public interface IBehavior extends IProvider {

    <T extends BehaviorHandler> T getBrowseFileBehavior();

    <T extends BehaviorHandler> T getCallPhoneBehavior();

    <T extends BehaviorHandler> T getNativeRouteBehavior();

    <T extends BehaviorHandler> T getPreviewPhotoBehavior();

    <T extends BehaviorHandler> T getShareBehavior();

    <T extends BehaviorHandler> T getUserInfoBehavior();
}
