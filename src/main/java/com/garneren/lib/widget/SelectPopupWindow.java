package com.garneren.lib.widget;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.chad.library.adapter.base.BaseQuickAdapter;

/**
 * A drop-down list under a view: the adapter's rows in a popup of the given width, optionally over
 * a dimming cover on the activity. A touch outside the popup closes it.
 */
public class SelectPopupWindow extends PopupWindow {

    /** A row of the list was tapped. */
    public interface OnItemClickListener {
        void onItemClick(BaseQuickAdapter adapter, View view, int position);
    }

    private static final int COVER_COLOR = 0x66000000;

    private final Activity activity;
    private View cover;

    public SelectPopupWindow(Activity activity, int width, BaseQuickAdapter adapter, boolean showDivider) {
        super(activity);
        this.activity = activity;
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        if (showDivider) {
            list.addItemDecoration(new DividerItemDecoration(activity, DividerItemDecoration.VERTICAL));
        }
        list.setAdapter(adapter);
        setContentView(list);
        setWidth(width);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        setFocusable(true);
        setOutsideTouchable(true);
    }

    /** Dims the activity behind the popup until it closes. */
    public void showCover() {
        if (cover != null) {
            return;
        }
        cover = new View(activity);
        cover.setBackgroundColor(COVER_COLOR);
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(cover,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** Opens the popup at the left edge of the window, just under the view. */
    public void showPopupAtView(View anchor) {
        int[] location = new int[2];
        anchor.getLocationInWindow(location);
        showAtLocation(anchor, Gravity.TOP | Gravity.START, 0, location[1] + anchor.getHeight());
    }

    @Override
    public void dismiss() {
        if (cover != null) {
            ((ViewGroup) cover.getParent()).removeView(cover);
            cover = null;
        }
        super.dismiss();
    }
}
