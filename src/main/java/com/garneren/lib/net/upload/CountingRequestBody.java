package com.garneren.lib.net.upload;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

/**
 * Request body that sends its delegate unchanged and tells the {@link UploadListener} how many
 * bytes have been written, on the Android main thread.
 */
public class CountingRequestBody extends RequestBody {
    private final RequestBody delegate;
    private final UploadListener listener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public CountingRequestBody(RequestBody delegate, UploadListener listener) {
        this.delegate = delegate;
        this.listener = listener;
    }

    @Override
    public MediaType contentType() {
        return delegate.contentType();
    }

    @Override
    public long contentLength() throws IOException {
        return delegate.contentLength();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        final long total = contentLength();
        BufferedSink counting = Okio.buffer(new ForwardingSink(sink) {
            private long written;

            @Override
            public void write(Buffer source, long byteCount) throws IOException {
                super.write(source, byteCount);
                written += byteCount;
                report(written, total);
            }
        });
        delegate.writeTo(counting);
        counting.flush();
    }

    private void report(final long current, final long total) {
        if (listener == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                float percent = total > 0 ? current * 100f / total : 0f;
                listener.progress(percent, current, total, current == total);
            }
        });
    }
}
