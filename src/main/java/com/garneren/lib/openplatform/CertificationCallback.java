package com.garneren.lib.openplatform;

/**
 * Handed to {@link OpenPlatformProvider#getCertification} for the result of a real-name check.
 */
public interface CertificationCallback {
}
