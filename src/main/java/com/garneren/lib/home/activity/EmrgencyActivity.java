package com.garneren.lib.home.activity;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.garneren.lib.home.R;
import com.pingan.cs.base.BaseActivity;

/**
 * The page at /homepage/one/worn; its content is added by the work on its module.
 */
@Route(path = "/homepage/one/worn")
public class EmrgencyActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_emrgency;
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initData() {
    }
}
