package com.garneren.lib.workspace.widget;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garneren.lib.workspace.content.HotseatDisplayItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The bottom tab bar of a {@link com.garneren.lib.workspace.BaseTabActivity}: one equal-width slot per
 * {@link HotseatDisplayItem}, icon above title. The focused slot shows {@code focusIconId} and the
 * colour resource in {@code spanY}; the others show {@code normalIconId} and the colour in {@code spanX}.
 */
public class BottomTabView extends LinearLayout {

    public interface OnTabClickListener {
        void onItemClick(int index);
    }

    private final List<HotseatDisplayItem> items = new ArrayList<>();
    private final List<ImageView> icons = new ArrayList<>();
    private final List<TextView> titles = new ArrayList<>();
    private OnTabClickListener listener;
    private int focusIndex = -1;

    public BottomTabView(Context context) {
        this(context, null);
    }

    public BottomTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setItems(List<HotseatDisplayItem> tabItems) {
        removeAllViews();
        items.clear();
        icons.clear();
        titles.clear();
        items.addAll(tabItems);
        int iconSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics());
        for (int i = 0; i < items.size(); i++) {
            HotseatDisplayItem item = items.get(i);
            LinearLayout slot = new LinearLayout(getContext());
            slot.setOrientation(VERTICAL);
            slot.setGravity(Gravity.CENTER);
            ImageView icon = new ImageView(getContext());
            slot.addView(icon, new LayoutParams(iconSize, iconSize));
            TextView title = new TextView(getContext());
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
            if (item.title_res_id != 0) {
                title.setText(item.title_res_id);
            }
            slot.addView(title, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            final int index = i;
            slot.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setFocusIndex(index);
                    if (listener != null) {
                        listener.onItemClick(index);
                    }
                }
            });
            addView(slot, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
            icons.add(icon);
            titles.add(title);
        }
        int focus = focusIndex;
        focusIndex = -1;
        setFocusIndex(focus);
    }

    public void setOnTabClickListener(OnTabClickListener listener) {
        this.listener = listener;
    }

    /** Shows the slot at {@code index} as the selected one; an index outside the bar selects none. */
    public void setFocusIndex(int index) {
        focusIndex = index;
        for (int i = 0; i < items.size(); i++) {
            HotseatDisplayItem item = items.get(i);
            boolean focused = i == index;
            int iconRes = focused ? item.focusIconId : item.normalIconId;
            int colorRes = focused ? item.spanY : item.spanX;
            if (iconRes != 0) {
                icons.get(i).setImageResource(iconRes);
            }
            if (colorRes != 0) {
                titles.get(i).setTextColor(ContextCompat.getColor(getContext(), colorRes));
            }
            getChildAt(i).setSelected(focused);
        }
    }
}
