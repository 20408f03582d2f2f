/*
 * Receives the AddressInfo produced for a LocationService.requestLocation call through its one
 * method.
 */
package com.garneren.lib.router.location;

public interface LocationCallback {
    void onLocationResult(AddressInfo addressInfo);
}
