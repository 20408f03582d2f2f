package com.garneren.lib.imageloader.glide.progress;

/**
 * Download progress of one url: bytes read so far of the total, and a last report with done set
 * (and the failure, if the download failed).
 */
public interface ProgressListener {

  void onProgress(String url, long bytesRead, long totalBytes, boolean isDone, Exception exception);
}
