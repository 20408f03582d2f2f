/*
 * Adapter that supplies one title row per news item to UpRollView, inflating each row once and
 * caching it in mViews. Later requests for the same position reuse the cached view and only set
 * its title text again.
 */
package com.pingan.cs;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.pingan.cs.resp.InteractionNewsBean;
import com.pingan.cs.widget.UpRollView;

import java.util.List;

public class NewsRollAdapter extends UpRollView.Adapter<InteractionNewsBean> {
    public NewsRollAdapter(Context context, List<InteractionNewsBean> items) {
        super(context, items);
        this.items = items;
    }

    @Override
    public View getView(int position) {

        if (items.isEmpty()) {
            return null;
        }

        View outerView;
        // A new row is inflated only when position equals the cache size, so positions must first
        // be requested in order from 0. Any smaller position reuses its cached row.
        if (mViews.size() == position) {
            outerView = LayoutInflater.from(mContext).inflate(com.garneren.lib.workspace.R.layout.item_main_news, null);
            // The tag is set only when the row is inflated, while the title below is set on every
            // call.
            outerView.setTag(items.get(position));
            mViews.add(outerView);
        } else {
            outerView = mViews.get(position);
        }

        TextView textView = outerView.findViewById(com.garneren.lib.workspace.R.id.tv_title);
        textView.setText(items.get(position).title);
        return outerView;
    }
}
