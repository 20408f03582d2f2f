package com.garneren.lib.nearby.map;

import android.content.Context;
import android.util.AttributeSet;

import com.amap.api.maps.TextureMapView;
import com.autonavi.amap.mapcore.interfaces.IMapFragmentDelegate;

/**
 * The nearby screens' map view: AMap's TextureMapView. Its map is drawn by AMap's native renderer,
 * which needs a device's OpenGL; where that can't run (e.g. under Robolectric) the system property
 * {@link #DELEGATE_PROPERTY} names a class implementing AMap's IMapFragmentDelegate (public
 * no-argument constructor) that stands in for the renderer.
 */
public class NearbyMapView extends TextureMapView {
    public static final String DELEGATE_PROPERTY = "app.map.delegate";

    // No initialiser: the super constructor already asks for the delegate.
    private IMapFragmentDelegate standIn;

    public NearbyMapView(Context context) {
        super(context);
    }

    public NearbyMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NearbyMapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected IMapFragmentDelegate getMapFragmentDelegate() {
        String delegate = System.getProperty(DELEGATE_PROPERTY);
        if (delegate == null || delegate.isEmpty()) {
            return super.getMapFragmentDelegate();
        }
        if (standIn == null) {
            try {
                standIn = (IMapFragmentDelegate) Class.forName(delegate).newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("map delegate " + delegate + " cannot be made", e);
            }
        }
        return standIn;
    }
}
