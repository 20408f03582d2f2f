package com.garneren.lib.feedback.activity;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.garneren.lib.feedback.R;
import com.pingan.cs.base.BaseActivity;

/**
 * The page at /settings/feedback/main; its content is added by the work on its module.
 */
@Route(path = "/settings/feedback/main")
public class FeedBackActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_feed_back;
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initData() {
    }
}
