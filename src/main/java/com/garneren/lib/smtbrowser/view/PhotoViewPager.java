package com.garneren.lib.smtbrowser.view;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.garneren.lib.hybrid.PascHybrid;
import com.garneren.lib.hybrid.callback.HybridInitCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * Full-screen pager over a page's pictures, loaded through the app's image loader
 * ({@link HybridInitCallback#loadImage}); a tap on a picture hides the pager.
 */
public class PhotoViewPager extends ViewPager {
    private final List<String> urls = new ArrayList<>();

    public PhotoViewPager(Context context) {
        super(context);
        setBackgroundColor(Color.BLACK);
        setVisibility(GONE);
        setAdapter(new PhotoAdapter());
    }

    /** Sets the background behind the pictures, e.g. "#000000". */
    public void init(String backgroundColor) {
        setBackgroundColor(Color.parseColor(backgroundColor));
    }

    public void setPicUrl(ArrayList<String> picUrls, int index) {
        urls.clear();
        if (picUrls != null) {
            urls.addAll(picUrls);
        }
        getAdapter().notifyDataSetChanged();
        setCurrentItem(index, false);
    }

    public void setPicUrl(ArrayList<String> picUrls, int index, String backgroundColor) {
        init(backgroundColor);
        setPicUrl(picUrls, index);
    }

    public List<String> getPicUrls() {
        return urls;
    }

    private class PhotoAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return urls.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = new ImageView(container.getContext());
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            HybridInitCallback callback = PascHybrid.getInstance().getInitConfig().getHybridInitCallback();
            if (callback != null) {
                callback.loadImage(imageView, urls.get(position));
            }
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    PhotoViewPager.this.setVisibility(GONE);
                }
            });
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    }
}
