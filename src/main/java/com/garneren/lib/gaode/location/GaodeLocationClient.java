package com.garneren.lib.gaode.location;

import android.content.Context;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.garneren.lib.lbs.location.BaseLocationClient;
import com.garneren.lib.lbs.location.LocationException;
import com.garneren.lib.lbs.location.bean.PascLocationData;

/**
 * 高德定位客户端。场景（worker key）小于 1000 为单次定位，否则按场景值（毫秒）连续定位。
 */
public class GaodeLocationClient extends BaseLocationClient {
    private final Context context;
    private final int scene;
    private AMapLocationClients.Client client;

    private final AMapLocationListener locationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation location) {
            LocationResultListener resultListener = listener;
            if (resultListener == null) {
                return;
            }
            if (location == null) {
                resultListener.onError(new LocationException("定位结果为空"));
            } else if (location.getErrorCode() != 0) {
                resultListener.onError(new LocationException("定位失败(" + location.getErrorCode() + "): " + location.getErrorInfo()));
            } else {
                resultListener.onSuccess(new PascLocationData(location.getLatitude(), location.getLongitude(),
                        location.getProvince(), location.getCity(), location.getDistrict()));
            }
        }
    };

    public GaodeLocationClient(Context context, int scene) {
        this.context = context;
        this.scene = scene;
    }

    @Override
    protected void prepareLocating() {
        if (client == null) {
            client = AMapLocationClients.create(context);
            client.setLocationListener(locationListener);
        }
        boolean once = scene < 1000;
        AMapLocationClientOption option = new AMapLocationClientOption()
                .setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy)
                .setNeedAddress(true)
                .setOnceLocation(once);
        if (!once) {
            option.setInterval(scene);
        }
        client.setLocationOption(option);
    }

    @Override
    protected void startLocating() {
        client.stopLocation();
        client.startLocation();
    }

    @Override
    protected void stopLocating() {
        if (client != null) {
            client.stopLocation();
        }
    }
}
