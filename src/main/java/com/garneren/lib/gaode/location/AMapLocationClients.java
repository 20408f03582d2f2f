package com.garneren.lib.gaode.location;

import android.content.Context;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

/**
 * Makes the location clients the app locates through (GaodeLocation, the nearby Locator and the
 * location picker). By default each is AMap's own AMapLocationClient. AMap's client needs AMap's
 * servers and a phone's radios; where it can't run (e.g. under Robolectric), the system property
 * {@link #SOURCE_PROPERTY} names a class implementing {@link Source} that answers instead.
 */
public final class AMapLocationClients {
    public static final String SOURCE_PROPERTY = "app.location.source";

    /** The members of AMapLocationClient the app calls. */
    public interface Client {
        void setLocationOption(AMapLocationClientOption option);

        void setLocationListener(AMapLocationListener listener);

        void unRegisterLocationListener(AMapLocationListener listener);

        void startLocation();

        void stopLocation();

        void onDestroy();
    }

    /** Makes clients; named by {@link #SOURCE_PROPERTY}, with a public no-argument constructor. */
    public interface Source {
        Client create(Context context);
    }

    private AMapLocationClients() {
    }

    public static Client create(Context context) {
        String source = System.getProperty(SOURCE_PROPERTY);
        if (source != null && !source.isEmpty()) {
            try {
                return ((Source) Class.forName(source).newInstance()).create(context);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("location source " + source + " cannot be made", e);
            }
        }
        return new AMapClient(new AMapLocationClient(context));
    }

    /** AMap's own client. */
    private static final class AMapClient implements Client {
        private final AMapLocationClient client;

        AMapClient(AMapLocationClient client) {
            this.client = client;
        }

        @Override
        public void setLocationOption(AMapLocationClientOption option) {
            client.setLocationOption(option);
        }

        @Override
        public void setLocationListener(AMapLocationListener listener) {
            client.setLocationListener(listener);
        }

        @Override
        public void unRegisterLocationListener(AMapLocationListener listener) {
            client.unRegisterLocationListener(listener);
        }

        @Override
        public void startLocation() {
            client.startLocation();
        }

        @Override
        public void stopLocation() {
            client.stopLocation();
        }

        @Override
        public void onDestroy() {
            client.onDestroy();
        }
    }
}
