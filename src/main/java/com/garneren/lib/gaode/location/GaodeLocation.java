package com.garneren.lib.gaode.location;

import android.content.Context;

import com.garneren.lib.lbs.location.BaseLocationClient;
import com.garneren.lib.lbs.location.LocationClientFactory;

/**
 * 高德定位：为 LbsManager 的每个定位场景创建一个高德定位客户端
 */
public class GaodeLocation implements LocationClientFactory {
    private final Context context;

    public GaodeLocation(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    @Override
    public BaseLocationClient createClient(int scene) {
        return new GaodeLocationClient(context, scene);
    }
}
