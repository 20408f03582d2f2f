/*
 * RecyclerView adapter that binds MenuItem entries into item_credit_score rows. The library calls
 * convert for each row, which casts the item and fills the icon, name and description.
 */
package com.garneren.lib.user.credit;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garneren.lib.user.R;
import com.garneren.lib.user.bean.MenuItem;

import java.util.List;

public class CreditScoreAdapter extends BaseQuickAdapter {


    /**
     * The list is raw-typed, so every element must be a MenuItem or convert throws
     * ClassCastException.
     */
    public CreditScoreAdapter(List list) {
        super(R.layout.item_credit_score, list);
    }

    protected void bindItem(BaseViewHolder helper, final MenuItem item) {
        ImageView ivIcon = helper.getView(R.id.iv_icon);
        ivIcon.setImageResource(item.icon);
        helper.setText(R.id.tv_name, item.name);
        helper.setText(R.id.tv_desc, item.desc);
        // The score text is set to empty, so a recycled row shows no value left over from before.
        helper.setText(R.id.tv_score,"");

    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindItem(helper, (MenuItem) item);
    }
}
