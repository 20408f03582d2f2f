/*
 * Parses the action JSON into PhotoPreviewParams and shows the images in the host web activity's
 * photo pager, starting at the given index on the given background colour.
 */
package com.pingan.cs.behavoirs.base;

import android.content.Context;
import android.view.View;

import com.google.gson.Gson;
import com.garneren.lib.hybrid.PascWebviewActivity;
import com.garneren.lib.hybrid.behavior.BehaviorHandler;
import com.garneren.lib.hybrid.callback.CallBackFunction;
import com.garneren.lib.smtbrowser.entity.NativeResponse;
import com.garneren.lib.smtbrowser.view.PhotoViewPager;

import java.io.Serializable;
import java.util.ArrayList;

public class PreviewPhotoBehavior implements BehaviorHandler, Serializable {

    @Override
    public void handler(Context context, String action, CallBackFunction callBackFunction,
                        NativeResponse nativeResponse) {
        try {
            Gson gson = new Gson();
            PhotoPreviewParams params = gson.fromJson(action, PhotoPreviewParams.class);
            // context must be the web view activity; any other type throws ClassCastException,
            // which the RuntimeException catch absorbs.
            PhotoViewPager view = ((PascWebviewActivity) context).mWebviewFragment.photoViewPager;
            // Without a pager, nothing is shown and no callback is sent.
            if (view == null) {
                return;
            }

            view.init(params.backgroundColor);
            view.setVisibility(View.VISIBLE);
            // Gson builds List fields as ArrayList, so this cast holds for parsed input.
            view.setPicUrl((ArrayList) params.urls, params.index, params.backgroundColor);
        } catch (RuntimeException e) {
            e.printStackTrace();

        }
    }
}
