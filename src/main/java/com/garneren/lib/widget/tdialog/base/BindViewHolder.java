package com.garneren.lib.widget.tdialog.base;

import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

/**
 * Finds (and keeps) the views of a TDialog's layout by id.
 */
public class BindViewHolder {

    private final View root;
    private final SparseArray<View> views = new SparseArray<>();

    public BindViewHolder(View root) {
        this.root = root;
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V getView(int id) {
        View view = views.get(id);
        if (view == null) {
            view = root.findViewById(id);
            views.put(id, view);
        }
        return (V) view;
    }

    public BindViewHolder setText(int id, CharSequence text) {
        TextView textView = getView(id);
        textView.setText(text);
        return this;
    }
}
