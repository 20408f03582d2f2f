/*
 * Registers under a fixed path as ARouter's degrade service. ARouter calls its onLost when a
 * navigation's route cannot be found. init does no setup.
 */
package com.garneren.lib.router;

import android.content.Context;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.facade.service.DegradeService;

@Route(path = "/pascDegrade/path/degrade/")
public class DegradeHandler implements DegradeService {

    @Override
    public void onLost(Context context, Postcard postcard) {
    }

    @Override
    public void init(Context context) {

    }
}
