package com.garneren.lib.widget.banner;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.garneren.lib.widget.DimenUtils;
import com.garneren.lib.widget.banner.view.BannerViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * Banner: pages of images (from URLs or drawables) with dots under them, turning on by itself
 * every few seconds while auto cycle is on and the view is attached. A tap reports the page index.
 */
public class SliderLayout extends FrameLayout {

    public interface OnItemClickListener {
        void onItemClick(int index);
    }

    private static final long CYCLE_DELAY_MS = 4000;

    private final BannerViewPager pager;
    private final LinearLayout indicator;
    /** Each page's image: a URL (String) or a drawable id (Integer). */
    private final List<Object> images = new ArrayList<>();
    private boolean autoCycle;
    private boolean indicatorVisible = true;
    private OnItemClickListener onItemClickListener;

    private final Runnable cycle = new Runnable() {
        @Override
        public void run() {
            int count = images.size();
            if (autoCycle && count > 1) {
                pager.setCurrentItem((pager.getCurrentItem() + 1) % count, true);
                postDelayed(this, CYCLE_DELAY_MS);
            }
        }
    };

    public SliderLayout(Context context) {
        this(context, null);
    }

    public SliderLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new BannerViewPager(context);
        pager.setAdapter(new ImagePagerAdapter());
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateIndicator();
            }
        });
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicator = new LinearLayout(context);
        indicator.setOrientation(LinearLayout.HORIZONTAL);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        lp.bottomMargin = DimenUtils.dp2px(8);
        addView(indicator, lp);
    }

    public void setAutoCycle(boolean autoCycle) {
        this.autoCycle = autoCycle;
        restartCycle();
    }

    public void setIndicatorVisible(boolean visible) {
        indicatorVisible = visible;
        updateIndicator();
    }

    /** Whether a swipe turns the page. */
    public void setEnableHandSlide(boolean enable) {
        pager.setScrollable(enable);
    }

    public void setImageUrls(String[] urls) {
        images.clear();
        for (String url : urls) {
            images.add(url);
        }
        onImagesChanged();
    }

    public void setImages(int[] resIds) {
        images.clear();
        for (int resId : resIds) {
            images.add(resId);
        }
        onImagesChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    private void onImagesChanged() {
        pager.getAdapter().notifyDataSetChanged();
        pager.setCurrentItem(0, false);
        updateIndicator();
        restartCycle();
    }

    private void updateIndicator() {
        int count = images.size();
        indicator.setVisibility(indicatorVisible && count > 1 ? VISIBLE : GONE);
        if (indicator.getChildCount() != count) {
            indicator.removeAllViews();
            int size = DimenUtils.dp2px(6);
            for (int i = 0; i < count; i++) {
                View dot = new View(getContext());
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
                lp.leftMargin = lp.rightMargin = size / 2;
                indicator.addView(dot, lp);
            }
        }
        for (int i = 0; i < count; i++) {
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(i == pager.getCurrentItem() ? Color.WHITE : 0x80FFFFFF);
            indicator.getChildAt(i).setBackground(dot);
        }
    }

    private void restartCycle() {
        removeCallbacks(cycle);
        if (autoCycle && images.size() > 1 && getWindowToken() != null) {
            postDelayed(cycle, CYCLE_DELAY_MS);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        restartCycle();
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(cycle);
        super.onDetachedFromWindow();
    }

    private class ImagePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            ImageView imageView = new ImageView(container.getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            Object image = images.get(position);
            if (image instanceof Integer) {
                imageView.setImageResource((Integer) image);
            } else {
                Glide.with(container.getContext()).load((String) image).into(imageView);
            }
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(position);
                    }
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
            // Pages are rebuilt whenever the image list changes.
            return POSITION_NONE;
        }
    }
}
