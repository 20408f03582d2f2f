package com.garneren.lib.net.upload;

/**
 * Upload progress, called on the Android main thread: percent (0 to 100), bytes sent so far,
 * total bytes, and whether the body has been sent completely.
 */
public interface UploadListener {
    void progress(float percent, long current, long total, boolean done);
}
