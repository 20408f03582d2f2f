package com.garneren.lib.imageloader;

/**
 * Outcome of one image load: exactly one of the two is called, on the main thread.
 */
public interface LoadCallback {

  void onSuccess();

  void onError();
}
