package com.garneren.lib.lbs.location;

/**
 * 定位失败（unchecked: thrown by the location classes without a throws clause）
 */
public class LocationException extends RuntimeException {
    public LocationException(String message) {
        super(message);
    }
}
