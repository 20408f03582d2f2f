package com.garneren.lib.hybrid.callback;

import android.widget.ImageView;

import com.tencent.smtt.sdk.WebSettings;

/**
 * Subclasses must supply image loading and WebView settings; the close icon and progress colour
 * are optional overrides.
 */
public abstract class HybridInitCallback {

    /**
     * @param ivLoad 加载图片的控件
     * @param url    图片地址
     */
    public abstract void loadImage(ImageView ivLoad, String url);

    /**
     * webview未定制深色模式时，此方法可以调节webview深色模式的展示问题
     * 要根据具体定制化来修改webview配置
     */
    public abstract void setWebSettings(WebSettings settings);

    /**
     * hybrid界面标题栏关闭按钮icon
     */
    public int titleCloseButton() {
        // Default of 0 when the icon is not overridden.
        return 0;
    }

    /**
     * webview 加载进度条的颜色值
     *
     * @return 例如#00BAFF
     */
    public String themeColorString() {
        // Default of null when no colour is overridden.
        return null;
    }
}
