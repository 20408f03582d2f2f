package com.garneren.lib.net.download;

import android.content.Context;

import java.io.File;

/**
 * One download: where from, the file name and sub-folder it is saved under, and its state and
 * progress in bytes as {@link DownLoadManager} updates them.
 */
public class DownloadInfo {
    public static final int STATE_NONE = 0;
    public static final int STATE_WAITING = 1;
    public static final int STATE_DOWNLOADING = 2;
    public static final int STATE_STOPPED = 3;
    public static final int STATE_FINISHED = 4;
    public static final int STATE_ERROR = 5;

    public final String url;
    public final String fileName;
    public final String folder;
    /** When true, a file already saved under this name counts as downloaded. */
    public final boolean useSaved;

    public volatile int downloadState = STATE_NONE;
    public volatile long progress;
    public volatile long totalLength;
    volatile boolean stopRequested;

    public DownloadInfo(String url, String fileName, String folder, boolean useSaved) {
        this.url = url;
        this.fileName = fileName;
        this.folder = folder == null ? "" : folder;
        this.useSaved = useSaved;
    }

    public String getFilePath(Context context) {
        File root = context.getExternalFilesDir(null);
        if (root == null) {
            root = context.getFilesDir();
        }
        File dir = new File(new File(root, "download"), folder);
        return new File(dir, fileName).getAbsolutePath();
    }
}
