package com.garneren.lib.widget.tdialog;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.garneren.lib.widget.R;
import com.garneren.lib.widget.tdialog.base.BindViewHolder;
import com.garneren.lib.widget.tdialog.listener.OnBindViewListener;
import com.garneren.lib.widget.tdialog.listener.OnViewClickListener;

/**
 * A dialog over any layout: the Builder names the layout, the width (a share of the screen), the
 * views whose taps are reported, and a listener that fills the views once inflated.
 */
public class TDialog extends DialogFragment {

    private static final String TAG = "TDialog";
    private static final String KEY_LAYOUT_RES = "layoutRes";
    private static final String KEY_WIDTH = "width";
    private static final String KEY_CLICK_IDS = "clickIds";

    private FragmentManager fragmentManager;
    private int layoutRes;
    private int width = ViewGroup.LayoutParams.WRAP_CONTENT;
    private int[] clickIds = new int[0];
    private OnBindViewListener onBindViewListener;
    private OnViewClickListener onViewClickListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.RoundDialog);
        if (savedInstanceState != null) {
            layoutRes = savedInstanceState.getInt(KEY_LAYOUT_RES);
            width = savedInstanceState.getInt(KEY_WIDTH, width);
            clickIds = savedInstanceState.getIntArray(KEY_CLICK_IDS);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(KEY_LAYOUT_RES, layoutRes);
        outState.putInt(KEY_WIDTH, width);
        outState.putIntArray(KEY_CLICK_IDS, clickIds);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(layoutRes, container, false);
        final BindViewHolder holder = new BindViewHolder(view);
        if (onBindViewListener != null) {
            onBindViewListener.bindView(holder);
        }
        for (int id : clickIds) {
            View target = holder.getView(id);
            if (target == null) {
                continue;
            }
            target.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onViewClickListener != null) {
                        onViewClickListener.onViewClick(holder, v, TDialog.this);
                    }
                }
            });
        }
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        if (window != null) {
            window.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    public TDialog show() {
        show(fragmentManager, TAG);
        return this;
    }

    public static class Builder {
        private final TDialog dialog = new TDialog();

        public Builder(FragmentManager fragmentManager) {
            dialog.fragmentManager = fragmentManager;
        }

        public Builder setLayoutRes(int layoutRes) {
            dialog.layoutRes = layoutRes;
            return this;
        }

        /** The dialog is this share (0 to 1) of the screen's width. */
        public Builder setScreenWidthAspect(Activity activity, float aspect) {
            DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
            dialog.width = (int) (metrics.widthPixels * aspect);
            return this;
        }

        public Builder addOnClickListener(int... ids) {
            dialog.clickIds = ids;
            return this;
        }

        public Builder setOnBindViewListener(OnBindViewListener listener) {
            dialog.onBindViewListener = listener;
            return this;
        }

        public Builder setOnViewClickListener(OnViewClickListener listener) {
            dialog.onViewClickListener = listener;
            return this;
        }

        public TDialog create() {
            return dialog;
        }
    }
}
