/*
 * Looks up a provider by fixed path through the inherited getService and casts it to
 * LocationService, which throws ClassCastException if the object found has another type.
 */
package com.garneren.lib.router.location;

import com.garneren.lib.router.Router;

/**
 * 该service提供定位服务
 */
public class LocationServiceRouter extends Router {

    public static LocationService getLocationService() {
        return (LocationService) getService("/map/interfaceService/service");
    }
}
