package com.garneren.lib.affair.activity;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.garneren.lib.affair.R;
import com.pingan.cs.base.BaseActivity;

/**
 * The page at /affair/work/mayorbox; its content is added by the work on its module.
 */
@Route(path = "/affair/work/mayorbox")
public class MayorBoxActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mayor_box;
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initData() {
    }
}
