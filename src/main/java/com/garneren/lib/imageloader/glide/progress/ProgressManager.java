package com.garneren.lib.imageloader.glide.progress;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

/**
 * Reports the download progress of the images Glide fetches over {@link #getOkHttpClient()} (the
 * client ProgressGlideModule hands to Glide) to every registered listener; each listener picks
 * its own url out of the reports.
 */
public class ProgressManager {

  private static final List<ProgressListener> listeners = new CopyOnWriteArrayList<>();
  private static volatile OkHttpClient okHttpClient;

  private ProgressManager() {
  }

  public static OkHttpClient getOkHttpClient() {
    if (okHttpClient == null) {
      synchronized (ProgressManager.class) {
        if (okHttpClient == null) {
          okHttpClient = new OkHttpClient.Builder()
              .addNetworkInterceptor(new Interceptor() {
                @Override
                public Response intercept(Chain chain) throws IOException {
                  Response response = chain.proceed(chain.request());
                  String url = chain.request().url().toString();
                  return response.newBuilder()
                      .body(new ProgressResponseBody(url, response.body()))
                      .build();
                }
              })
              .build();
        }
      }
    }
    return okHttpClient;
  }

  public static void addListener(ProgressListener listener) {
    if (listener != null && !listeners.contains(listener)) {
      listeners.add(listener);
    }
  }

  public static void removeListener(ProgressListener listener) {
    if (listener != null) {
      listeners.remove(listener);
    }
  }

  private static void notifyProgress(String url, long bytesRead, long totalBytes, boolean done) {
    for (ProgressListener listener : listeners) {
      listener.onProgress(url, bytesRead, totalBytes, done, null);
    }
  }

  /** Counts the bytes the reader takes out of the wrapped body. */
  private static class ProgressResponseBody extends ResponseBody {
    private final String url;
    private final ResponseBody body;
    private BufferedSource source;

    ProgressResponseBody(String url, ResponseBody body) {
      this.url = url;
      this.body = body;
    }

    @Override
    public MediaType contentType() {
      return body.contentType();
    }

    @Override
    public long contentLength() {
      return body.contentLength();
    }

    @Override
    public BufferedSource source() {
      if (source == null) {
        source = Okio.buffer(counting(body.source()));
      }
      return source;
    }

    private Source counting(Source delegate) {
      return new ForwardingSource(delegate) {
        private long bytesRead = 0;

        @Override
        public long read(Buffer sink, long byteCount) throws IOException {
          long read = super.read(sink, byteCount);
          long total = body.contentLength();
          if (read != -1) {
            bytesRead += read;
          }
          notifyProgress(url, bytesRead, total, read == -1 || bytesRead == total);
          return read;
        }
      };
    }
  }
}
