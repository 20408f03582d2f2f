/*
 * Shows full-screen photos for a web page. The data is parsed into a BigPhotosBean, and its urls
 * and index go to a PhotoViewPager kept on the web activity's fragment. The page gets no callback
 * answer, and any RuntimeException is printed.
 */
package com.garneren.lib.hybrid.eh.behavior;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.garneren.lib.hybrid.PascWebviewActivity;
import com.garneren.lib.hybrid.behavior.BehaviorHandler;
import com.garneren.lib.hybrid.callback.CallBackFunction;
import com.garneren.lib.hybrid.eh.bean.BigPhotosBean;
import com.garneren.lib.smtbrowser.entity.NativeResponse;
import com.garneren.lib.smtbrowser.view.PhotoViewPager;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 展示大图点击行为
 */
public class PreviewPhotoBehavior implements BehaviorHandler,Serializable {

    @Override
    public void handler(Context context, String data, CallBackFunction function, NativeResponse nativeResponse) {
        try {
            Gson gson = new Gson();
            BigPhotosBean bean = gson.fromJson(data, BigPhotosBean.class);
            // The context must be a PascWebviewActivity; otherwise the cast throws and the catch
            // prints it.
            PhotoViewPager photoViewPager = ((PascWebviewActivity) context).mWebviewFragment.photoViewPager;
            // The pager is made once, stored on the fragment and laid over the WebView's parent at
            // full size; later calls reuse it.
            if (null == photoViewPager) {
                photoViewPager = new PhotoViewPager(context);
                ((PascWebviewActivity) context).mWebviewFragment.photoViewPager = photoViewPager;
                ((ViewGroup) ((PascWebviewActivity) context).mWebviewFragment.mWebView.getParent()).addView(photoViewPager, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            }
            photoViewPager.setVisibility(View.VISIBLE);
            // Gson fills List fields with an ArrayList, which lets this cast hold.
            photoViewPager.setPicUrl((ArrayList<String>) bean.urls, bean.index);
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }
}
