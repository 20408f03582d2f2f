package com.garneren.lib.mine.activity;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.garneren.lib.mine.R;
import com.pingan.cs.base.BaseActivity;

/**
 * The page at /mine/card/list; its content is added by the work on its module.
 */
@Route(path = "/mine/card/list")
public class MineCardActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mine_card;
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initData() {
    }
}
