/*
 * Supplies LbsManager with a location client for a normalized scene value.
 */
package com.garneren.lib.lbs.location;

public interface LocationClientFactory{
    BaseLocationClient createClient(int scene) ;
}
