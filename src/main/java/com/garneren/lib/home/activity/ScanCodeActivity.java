/*
 * Shows a static scan-code screen from its layout and turns on the toolbar back button when the
 * toolbar is not null; it loads no data.
 */
package com.garneren.lib.home.activity;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.garneren.lib.home.R;
import com.pingan.cs.base.BaseActivity;

@Route(path = "/homepage/scron/code")
public class ScanCodeActivity extends BaseActivity{

    @Override
    protected int getLayoutId() {
        return R.layout.activity_scran_code;
    }

    @Override
    protected void initView() {
        if (toolbar != null) {
            toolbar.showBackButton(true);
        }
    }

    @Override
    protected void initData() {

    }

}
