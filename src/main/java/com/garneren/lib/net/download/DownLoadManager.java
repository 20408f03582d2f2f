package com.garneren.lib.net.download;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads files over HTTP into the app's download folder on a small thread pool, reporting each
 * state and progress change to the download's observer on the main thread.
 */
public class DownLoadManager {
    private static final DownLoadManager INSTANCE = new DownLoadManager();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final OkHttpClient client = new OkHttpClient();
    private Context context;
    private ExecutorService executor;

    public static DownLoadManager getDownInstance() {
        return INSTANCE;
    }

    /**
     * corePoolSize and maxPoolSize bound the number of downloads that run at once; idle extra
     * threads end after keepAliveSeconds.
     */
    public void init(Context context, int corePoolSize, int maxPoolSize, long keepAliveSeconds) {
        this.context = context.getApplicationContext();
        this.executor = new ThreadPoolExecutor(corePoolSize, maxPoolSize, keepAliveSeconds,
                TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
    }

    public void startDownload(final DownloadInfo info, final DownloadObserver observer) {
        info.stopRequested = false;
        update(info, DownloadInfo.STATE_WAITING, observer);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                download(info, observer);
            }
        });
    }

    public void stopDownload(DownloadInfo info) {
        info.stopRequested = true;
    }

    private void download(DownloadInfo info, DownloadObserver observer) {
        File file = new File(info.getFilePath(context));
        if (info.useSaved && file.isFile()) {
            info.progress = info.totalLength = file.length();
            update(info, DownloadInfo.STATE_FINISHED, observer);
            return;
        }
        File partial = new File(file.getPath() + ".part");
        Call call = client.newCall(new Request.Builder().url(info.url).build());
        try (Response response = call.execute()) {
            ResponseBody body = response.body();
            if (!response.isSuccessful() || body == null) {
                update(info, DownloadInfo.STATE_ERROR, observer);
                return;
            }
            info.totalLength = body.contentLength();
            info.progress = 0;
            update(info, DownloadInfo.STATE_DOWNLOADING, observer);
            partial.getParentFile().mkdirs();
            try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(partial)) {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    if (info.stopRequested) {
                        partial.delete();
                        update(info, DownloadInfo.STATE_STOPPED, observer);
                        return;
                    }
                    out.write(buffer, 0, read);
                    info.progress += read;
                    update(info, DownloadInfo.STATE_DOWNLOADING, observer);
                }
            }
            if (!partial.renameTo(file)) {
                update(info, DownloadInfo.STATE_ERROR, observer);
                return;
            }
            update(info, DownloadInfo.STATE_FINISHED, observer);
        } catch (Exception e) {
            partial.delete();
            update(info, info.stopRequested ? DownloadInfo.STATE_STOPPED : DownloadInfo.STATE_ERROR, observer);
        }
    }

    private void update(final DownloadInfo info, int state, final DownloadObserver observer) {
        info.downloadState = state;
        if (observer == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                observer.onDownloadStateProgressed(info);
            }
        });
    }
}
