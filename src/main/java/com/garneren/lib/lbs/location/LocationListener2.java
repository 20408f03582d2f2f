/*
 * Callback a caller registers with LbsManager to receive a location fix or its failure.
 */
package com.garneren.lib.lbs.location;

import com.garneren.lib.lbs.location.bean.PascLocationData;

/**
 * 功能：定位监听
 */

public interface LocationListener2{

    void onLocation(PascLocationData pascLocationData);
    void onFailure(LocationException e);
}
