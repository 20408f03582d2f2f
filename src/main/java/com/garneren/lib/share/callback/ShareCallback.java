package com.garneren.lib.share.callback;

/**
 * 分享回调接口
 */
public interface ShareCallback {
    /**
     * <p>描述：</p>
     * 分享后的回调结果
     */
    void onResult(int platform, String responseText);

    /**
     * <p>描述：</p>
     * 分享过程中出现的错误
     */
    void onError(int platform, Throwable error);

    /**
     * <p>描述：</p>
     * 分享取消
     */
    void onCancel(int platform);

}
