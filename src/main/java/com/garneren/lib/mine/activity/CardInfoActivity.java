/*
 * Card info screen on BaseActivity: getLayoutId supplies the layout, initView binds three item
 * rows, and initData sets the title and the row names. initData uses the fields that initView
 * fills, so it relies on initView having run first. No click handlers are attached to the rows
 * here.
 */
package com.garneren.lib.mine.activity;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.garneren.lib.mine.R;
import com.pingan.cs.base.BaseActivity;
import com.pingan.cs.widget.CommonItemMoreView;

@Route(path = "/mine/card/info")
public class CardInfoActivity extends BaseActivity {

    private CommonItemMoreView branchItem,trafficItem,refundItem;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_card_info;
    }

    @Override
    protected void initView() {
        branchItem = findViewById(R.id.common_branch);
        trafficItem = findViewById(R.id.common_traffic);
        refundItem = findViewById(R.id.common_refund);
    }

    @Override
    protected void initData() {
        setTitle("市民通卡");
        branchItem.setName("飞充网点查询");
        trafficItem.setName("交通卡查询");
        refundItem.setName("交通卡退款");
    }
}
