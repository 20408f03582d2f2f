/*
 * Tag adapter for the search flow layouts. It builds one TextView-based tag view per item from the
 * item's getString text, with newlines removed so each tag stays on one line.
 */
package com.garneren.lib.widget.common;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.garneren.lib.widget.R;
import com.garneren.lib.widget.flowlayout.FlowLayout;
import com.garneren.lib.widget.flowlayout.TagAdapter;

import java.util.List;

public class SearchTagAdapter<T extends SearchItem> extends TagAdapter<T> {

    private Context context;

    public SearchTagAdapter(Context context, List<T> list) {
        super(list);
        this.context = context;

    }

    @Override
    public View getView(FlowLayout parent, int position, T searchTag) {
        // A fresh view is inflated on every call with no parent, so no views are reused between
        // positions.
        View view = View.inflate(context, R.layout.item_search_tag, null);
        // 去掉换行符
        String text = searchTag.getString().replaceAll("\n", "");
        ((TextView) view.findViewById(R.id.rtv_tag)).setText(
                text);
        return view;
    }
}
