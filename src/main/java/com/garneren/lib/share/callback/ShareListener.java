/*
 * Lets callers learn how a share ended: cancelled, failed or completed, each with a platform code.
 */
package com.garneren.lib.share.callback;

public interface ShareListener {

    /**
     *  取消时回调
     */
    void onCancel(int platform);

    /**
     * 发生错误时回调
     */
    void onError(int platform, Throwable error);
    /**
     * 完成时回调
     *
     */
    void onComplete(int platform);


}
