package com.garneren.lib.net.download;

/**
 * Told of each state or progress change of a download, on the Android main thread.
 */
public interface DownloadObserver {
    void onDownloadStateProgressed(DownloadInfo downloadInfo);
}
