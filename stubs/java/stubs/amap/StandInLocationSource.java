/*
 * Stand-in for AMap's location service (AMapLocationClient), which needs AMap's servers and a
 * phone's GPS, Wi-Fi and cell radios and so gets no fix here (e.g. under Robolectric). Set the
 * system property "app.location.source" to this class's name and the app's location clients
 * (AMapLocationClients) answer with the place in stubs/data/pois.json ("location"), as AMap would:
 * error 12 without a location permission, else one fix per start (or one per interval when the
 * option is not once-only), delivered on the main thread.
 */
package stubs.amap;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.garneren.lib.gaode.location.AMapLocationClients;

import java.util.ArrayList;
import java.util.List;

public class StandInLocationSource implements AMapLocationClients.Source {

    @Override
    public AMapLocationClients.Client create(Context context) {
        return new Client(context);
    }

    /** The fix AMap would give at the data file's place. */
    public static AMapLocation currentFix() {
        PoiData.Place place = PoiData.get().location;
        AMapLocation fix = new AMapLocation("lbs");
        fix.setLatitude(place.latitude);
        fix.setLongitude(place.longitude);
        fix.setCountry(place.country);
        fix.setProvince(place.province);
        fix.setCity(place.city);
        fix.setDistrict(place.district);
        fix.setAddress(place.address);
        fix.setCityCode(place.cityCode);
        fix.setAdCode(place.adCode);
        fix.setStreet(place.street);
        fix.setNumber(place.streetNum);
        fix.setAoiName(place.aoiName);
        fix.setErrorCode(AMapLocation.LOCATION_SUCCESS);
        return fix;
    }

    static final class Client implements AMapLocationClients.Client {
        private final Context context;
        private final Handler handler = new Handler(Looper.getMainLooper());
        private final List<AMapLocationListener> listeners = new ArrayList<>();
        private AMapLocationClientOption option = new AMapLocationClientOption();
        private boolean started;

        private final Runnable deliver = new Runnable() {
            @Override
            public void run() {
                if (!started) {
                    return;
                }
                AMapLocation result = hasPermission() ? currentFix() : permissionError();
                for (AMapLocationListener listener : new ArrayList<>(listeners)) {
                    listener.onLocationChanged(result);
                }
                if (option.isOnceLocation()) {
                    started = false;
                } else {
                    handler.postDelayed(this, Math.max(1000L, option.getInterval()));
                }
            }
        };

        Client(Context context) {
            this.context = context;
        }

        private boolean hasPermission() {
            return context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                    || context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
        }

        private static AMapLocation permissionError() {
            AMapLocation error = new AMapLocation("lbs");
            error.setErrorCode(AMapLocation.ERROR_CODE_FAILURE_LOCATION_PERMISSION);
            error.setErrorInfo("缺少定位权限");
            return error;
        }

        @Override
        public void setLocationOption(AMapLocationClientOption option) {
            this.option = option;
        }

        @Override
        public void setLocationListener(AMapLocationListener listener) {
            if (listener != null && !listeners.contains(listener)) {
                listeners.add(listener);
            }
        }

        @Override
        public void unRegisterLocationListener(AMapLocationListener listener) {
            listeners.remove(listener);
        }

        @Override
        public void startLocation() {
            handler.removeCallbacks(deliver);
            started = true;
            handler.post(deliver);
        }

        @Override
        public void stopLocation() {
            started = false;
            handler.removeCallbacks(deliver);
        }

        @Override
        public void onDestroy() {
            stopLocation();
            listeners.clear();
        }
    }
}
