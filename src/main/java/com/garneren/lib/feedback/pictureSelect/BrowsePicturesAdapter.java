/*
 * Pages through a list of local pictures in a ViewPager, building a full-size, white-backed
 * ImageView for each page and loading the picture's path into it. The adapter keeps the caller's
 * list itself, so callers change that list and then call notifyDataSetChanged. That call arms a
 * counter that makes getItemPosition report pages as gone, so the pager rebuilds them.
 */
package com.garneren.lib.feedback.pictureSelect;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.garneren.business.base.R;
import com.garneren.lib.imageloader.ImageLoader;

import java.util.List;

public class BrowsePicturesAdapter extends PagerAdapter{
    private int pendingRefreshCount = 0;
    private final List<LocalPicture> pictures;
    private final Context context;

    public BrowsePicturesAdapter(Context context, List<LocalPicture> pictures) {
        this.pictures = pictures;
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return pictures != null ? pictures.size() : 0;
    }


    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(context);
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        imageView.setBackgroundColor(context.getResources().getColor(R.color.white_ffffff));
        ImageLoader.getInstance().loadResized(pictures.get(position).path, imageView, R.drawable.bg_default_image_color, 2);
        container.addView(imageView,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        return imageView;
    }


    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }


    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void notifyDataSetChanged() {
        // The counter is set to the page count at the moment of the change, and getItemPosition
        // uses up one each time it is asked. With 3 pictures, the first 3 queries return
        // POSITION_NONE and later ones fall back to the default unchanged answer.
        pendingRefreshCount = getCount();
        super.notifyDataSetChanged();
    }

    @Override
    public int getItemPosition(Object object) {
        // After a data change, force every current page to be recreated once
        if (pendingRefreshCount > 0) {
            pendingRefreshCount--;
            return POSITION_NONE;
        }
        return super.getItemPosition(object);
    }

}
