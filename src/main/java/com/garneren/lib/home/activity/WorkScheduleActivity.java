/*
 * Shows the work-progress screen from its layout and sets its title during initData; it attaches
 * no views and loads no data.
 */
package com.garneren.lib.home.activity;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.garneren.lib.home.R;
import com.pingan.cs.base.BaseActivity;

@Route(path = "/main/affair/work/schedule")
public class WorkScheduleActivity extends BaseActivity{


    @Override
    protected int getLayoutId() {
        return R.layout.activity_work_schedule;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {
        setTitle("办事进度");
    }
}
