package com.garneren.lib.imageloader.glide.progress;

/**
 * Download progress of one load in whole percent (0-100).
 */
public interface PercentListener {

  void onProgress(int percent, boolean isDone, Exception exception);
}
