/*
 * Base Tangram cell that applies the card's style and extras to its view, and gives subclasses
 * typed lookups into the extras JSON. bindView copies padding, margins, background and size from
 * style. It then sets a click listener when the "onClick" extra parses to an id through CellUtils.
 * setDefaultImageTag picks a placeholder drawable and stores it on an ImageView under a tag key.
 * The getColor pair and the getString, getInt, getDouble and getBoolean wrappers read values for
 * subclasses.
 */
package com.garneren.lib.workspace.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.garneren.lib.base.util.DensityUtils;
import com.garneren.lib.workspace.R;
import com.garneren.lib.workspace.validation.CellUtils;
import com.tmall.wireless.tangram.structure.BaseCell;

import org.json.JSONObject;

public class BasePascCell<V extends View> extends BaseCell<V> {

    @Override
    public void bindView(V v) {
        super.bindView(v);
        // The style arrays are ordered top, right, bottom, left, so index 3 goes to the left
        // argument of setPadding(left, top, right, bottom); margins use the same order.
        v.setPadding(style.padding[3], style.padding[0], style.padding[1], style.padding[2]);
        ViewGroup.LayoutParams layoutParams = v.getLayoutParams();
        if (layoutParams != null && layoutParams instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) layoutParams).setMargins(style.margin[3], style.margin[0], style.margin[1], style.margin[2]);
        }
        v.setBackgroundColor(style.bgColor);
        // With no layout params yet, the width and height from style are not applied.
        if (layoutParams != null) {
            layoutParams.width = style.width;
            layoutParams.height = style.height;
        }

        Integer onClickId = CellUtils.parseOnClick(getString(extras, "onClick"));
        // A null id from parseOnClick means no listener is set.
        if (onClickId != null)
            setOnClickListener(v, onClickId);
    }

    protected void setDefaultImageTag(ImageView imageView, String keyDefaultImage) {
        Context context = imageView.getContext();
        // The placeholder name comes from the extras under the key plus "Default"; for example,
        // key "icon" reads "iconDefault".
        String defaultImage = keyDefaultImage + "Default";
        String defaultImageStr = getString(extras, defaultImage);
        Integer defaultImageId = CellUtils.getDrawableId(context, defaultImageStr);
        // A size-based placeholder is chosen only when that name does not resolve to a drawable
        // id.
        if (null == defaultImageId) {
            Integer width = null;
            // Width sources are tried in order: layout param width, laid-out width, measured
            // width, then max width. The first positive one wins, so negative MATCH_PARENT or
            // WRAP_CONTENT values fall through.
            int layoutParamsWidth = imageView.getLayoutParams().width;
            if (layoutParamsWidth > 0) {
                width = layoutParamsWidth;
            }
            if (null == width) {
                int realSizeWidth = imageView.getWidth();
                if (realSizeWidth > 0) {
                    width = realSizeWidth;
                }
            }
            if (null == width) {
                int measureWidth = imageView.getMeasuredWidth();
                if (measureWidth > 0) {
                    width = measureWidth;
                }
            }
            if (null == width) {
                int maxWidth = imageView.getMaxWidth();
                if (maxWidth > 0) {
                    width = maxWidth;
                }
            }
            if (null != width) {
                // pick the error placeholder that fits the image width
                if (width <= DensityUtils.dip2px(context, 16)) {
                    defaultImageId = R.drawable.ic_img_error_16;
                } else if (width <= DensityUtils.dip2px(context, 22)) {
                    defaultImageId = R.drawable.ic_img_error_22;
                } else if (width <= DensityUtils.dip2px(context, 36)) {
                    defaultImageId = R.drawable.ic_img_error_36;
                } else if (width <= DensityUtils.dip2px(context, 42)) {
                    defaultImageId = R.drawable.ic_img_error_42;
                } else if (width <= DensityUtils.dip2px(context, 44)) {
                    defaultImageId = R.drawable.ic_img_error_44;
                } else {
                    defaultImageId = R.drawable.img_error_banner;
                }
            }
        }
        Integer defaultImageIdTemp =defaultImageId;
        // When the extras give no default name at all, the tag becomes ic_img_error_44 whatever
        // the width chose. So the size ladder only counts when a name is given but does not
        // resolve.
        if(TextUtils.isEmpty(defaultImageStr)){
            defaultImageIdTemp = R.drawable.ic_img_error_44;
        }
        // If a name was given, did not resolve and no positive width was found, the stored tag is
        // null.
        imageView.setTag(R.integer.tag_key_default_image, defaultImageIdTemp);
    }


    /**
     * Returns defaultValue for an empty key, a missing or empty param, or a string
     * Color.parseColor rejects.
     */
    protected int getColor(String key, int defaultValue) {
        if (TextUtils.isEmpty(key)) {
            return defaultValue;
        }

        Integer color = getColor(key);
        if (color == null) {
            return defaultValue;
        }
        return color;
    }

    protected Integer getColor(String key) {
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        String str = optStringParam(key);
        if (TextUtils.isEmpty(str)) {
            return null;
        }
        Integer ret = null;
        // Color.parseColor throws on an unknown format; the exception is printed and swallowed, so
        // a bad color string yields null.
        try {
            ret = Color.parseColor(str);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * These wrappers delegate to CellUtils so every subclass reads extras the same way.
     */
    protected String getString(JSONObject jsonObject, String key) {
        return CellUtils.getString(jsonObject,key);
    }

    protected int getInt(JSONObject jsonObject, String key) {
        return CellUtils.getInt(jsonObject,key);
    }

    protected double getDouble(JSONObject jsonObject, String key) {
        return CellUtils.getDouble(jsonObject,key);
    }

    protected boolean getBoolean(JSONObject jsonObject, String key) {
        return CellUtils.getBoolean(jsonObject,key);
    }
}
