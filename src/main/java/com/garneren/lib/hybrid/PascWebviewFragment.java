package com.garneren.lib.hybrid;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.garneren.lib.hybrid.webview.PascWebView;
import com.garneren.lib.smtbrowser.view.PhotoViewPager;

/**
 * The page part of the web screen: the web view, with the picture pager (hidden until a page
 * previews pictures) above it.
 */
public class PascWebviewFragment extends Fragment {
    public PascWebView mWebView;
    public PhotoViewPager photoViewPager;

    private FrameLayout frame;

    /** Builds the page's views; called by the screen before the fragment is added. */
    void createViews(Context context) {
        frame = new FrameLayout(context);
        mWebView = new PascWebView(context);
        frame.addView(mWebView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        photoViewPager = new PhotoViewPager(context);
        frame.addView(photoViewPager, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (frame.getParent() != null) {
            ((ViewGroup) frame.getParent()).removeView(frame);
        }
        return frame;
    }

    @Override
    public void onDestroy() {
        mWebView.destroy();
        super.onDestroy();
    }
}
