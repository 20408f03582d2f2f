/*
 * Wraps one Glide request for one ImageView, holding the view weakly along with a main-thread
 * Handler. The load helpers turn a URL, file path or resource id into a model and RequestOptions,
 * and buildRequest starts Glide with a listener. If loadWithProgress runs first, an http URL is
 * also registered with ProgressManager. Download progress and Glide's final result both go through
 * dispatchProgress, which posts to the main thread. Loads are skipped when the view is gone or its
 * Activity is destroyed.
 */
package com.garneren.lib.imageloader.glide;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.garneren.lib.imageloader.glide.progress.PercentListener;
import com.garneren.lib.imageloader.glide.progress.ProgressListener;
import com.garneren.lib.imageloader.glide.progress.ProgressManager;

import java.lang.ref.WeakReference;

/**
 * <pre>
 *     desc   : 二次简单封装
 * </pre>
 */
public class GlideRequestBuilder {

  private static final int defaultPlaceholder = com.garneren.lib.imageloader.R.color.violet_f0f5ff;
  /**
   * Weak, so a pending load does not keep the view alive; once it is collected, getContext returns
   * null and loads are skipped.
   */
  private WeakReference<ImageView> imageViewRef;
  private Object model;
  private ProgressListener progressListener;
  /**
   * The caller's listener from loadWithProgress; progressListener is the internal one registered
   * with ProgressManager.
   */
  private ProgressListener progressCallback;
  private PercentListener percentListener;

  /**
   * Last values seen from ProgressManager, used to drop repeated events and reused as the byte
   * counts of the final dispatch from the Glide listener; they stay 0 when no tracking ran.
   */
  private long totalBytes = 0;
  private long bytesRead = 0;
  private boolean finished = false;
  private Handler mainHandler;

  private GlideRequestBuilder(ImageView imageView) {
    imageViewRef = new WeakReference<ImageView>(imageView);
    mainHandler = new Handler(Looper.getMainLooper());
  }

  /**
   * Each call returns a new builder, so no state is shared between requests.
   */
  public static GlideRequestBuilder of(ImageView imageView) {
    return new GlideRequestBuilder(imageView);
  }

  //-------------------config loadUrl-------------------------------------------------------------
  /**
   * 设置占位图
   *
   * @param url
   * @param placeholderResId
   */
  public void loadWithPlaceholder(String url, int placeholderResId) {
    loadUrl(url, placeholderOptions(placeholderResId));
  }

  /**
   * 设置本地占位图
   *
   * @param resId
   * @param placeholderResId
   */
  public void loadResourceWithPlaceholder(int resId, int placeholderResId) {
    loadResource(resId, placeholderOptions(placeholderResId));
  }

  /**
   * 加载本地图片
   *
   * @param filePath
   * @param placeholderResId
   */
  public void loadFileWithPlaceholder(String filePath, int placeholderResId) {
    loadUrl("file://" + filePath, placeholderOptions(placeholderResId));
  }

  /**
   * 加载本地图片
   *
   * @param filePath
   */
  public void loadFile(String filePath, RequestOptions requestOptions) {
    loadUrl("file://" + filePath, requestOptions);
  }

  /**
   * 获取本地图片资源
   *
   * @param resourceId
   * @param requestOptions
   */
  public void loadResource(int resourceId, RequestOptions requestOptions) {
    load(resourceUri(resourceId), requestOptions);
  }


  /**
   * 根据 uri 加载
   *
   * @param uri
   * @param requestOptions
   */
  public void load(Uri uri, RequestOptions requestOptions) {
    // A null uri, from resourceUri without a context, or a destroyed host skips the load; the
    // check also ensures getContext is non-null for Glide.with.
    if (uri != null && !isContextDestroyed()) {
      buildRequest(uri, requestOptions).into(getImageView());
    }
  }

  /**
   * 根据 url 加载图片
   *
   * @param url
   * @param requestOptions
   */
  public void loadUrl(String url, RequestOptions requestOptions) {
    if (url != null && !isContextDestroyed()) {
      buildRequest(url, requestOptions).into(getImageView());
    }
  }

  /**
   * 检查Activity是否销毁 安全处理
   *
   * @return true 活动已销毁
   */
  private boolean isContextDestroyed() {
    // A null context means the view was collected; only an Activity host can count as destroyed,
    // and isDestroyed is checked only from API 17 on.
    if (getContext() == null) {
      return true;
    }
    if (getContext() instanceof Activity) {
      Activity context = (Activity) getContext();
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && context.isDestroyed()) {
        return true;
      }
    }
    return false;
  }

  /**
   * 设置加载进度监听
   */
  public void loadWithProgress(String url, ProgressListener progressListener) {
    // Must come before loadUrl: the stored URL lets startProgressTracking filter events, and the
    // saved callback is also called from buildRequest's listener.
    model = url;
    this.progressCallback = progressListener;
    startProgressTracking();
  }

  /**
   * 获取本地图片对应的 uri
   *
   * @param resourceId
   * @return
   */
  public Uri resourceUri(int resourceId) {
    if (getContext() == null) {
      return null;
    }
    return Uri.parse("android.resource://" + getContext().getPackageName() + "/" + resourceId);
  }

  //-------------------config loadUrl------------------------------------end-----------------------

  //----------------------one getter---------------------------------------------------------------

  public ImageView getImageView() {
    return imageViewRef != null ? imageViewRef.get() : null;
  }

  public Context getContext() {
    return getImageView() != null ? getImageView().getContext() : null;
  }

  /**
   * 获取 url
   */
  public String getUrl() {
    if (model == null) {
      return null;
    }
    if (model instanceof String) {
      return (String) model;
    } else {
      return null;
    }
  }

  private void startProgressTracking() {
    if (getUrl() == null) {
      return;
    }
    final String url = getUrl();
    // Only URLs starting with http are tracked; file, resource and other URLs return without
    // registering a listener.
    if (!url.startsWith("http")) {
      return;
    }

    progressListener = new ProgressListener() {
      @Override
      public void onProgress(String glideUrl, long bytesRead, long totalBytes, boolean isDone,
          Exception exception) {
        // Three kinds of event are dropped: those with no known total, those for another URL, and
        // those repeating the last bytesRead and done state. For example, two reports of 1024 of
        // 4096 bytes, not done, dispatch only the first.
        if (totalBytes == 0) {
          return;
        }

        if (!url.equals(glideUrl)) {
          return;
        }

        if (GlideRequestBuilder.this.bytesRead == bytesRead &&
            GlideRequestBuilder.this.finished == isDone) {
          return;
        }

        GlideRequestBuilder.this.bytesRead = bytesRead;
        GlideRequestBuilder.this.totalBytes = totalBytes;
        GlideRequestBuilder.this.finished = isDone;

        dispatchProgress(bytesRead, totalBytes, isDone, exception);
        if (isDone) {
          // Unregisters itself once done, so ProgressManager stops calling this builder.
          ProgressManager.removeListener(this);
        }
      }
    };
    ProgressManager.addListener(progressListener);
  }


  /**
   * 通过mainHandler在主线程中回调
   */
  private void dispatchProgress(final long bytesRead, final long totalBytes,
      final boolean done, final Exception exception) {
    // Posting keeps the listeners on the main thread whichever thread reported. The percent uses
    // float division: 1024 of 4096 bytes gives 25.
    mainHandler.post(new Runnable() {
      @Override
      public void run() {
        final int percent = (int) ((1.0f * bytesRead / totalBytes) * 100);
        if (progressCallback != null) {
          progressCallback.onProgress((String) model, bytesRead, totalBytes, done, exception);
        }

        if (percentListener != null) {
          percentListener.onProgress(percent, done, exception);
        }
      }
    });
  }

  //--------------------one getter---------------------------------------------------------------

  //--------------------one util-----------------------------------------------------------------

  /**
   * Glide加载事件构造者
   *  @param model          请求的数据模型
   *
   * @param requestOptions 请求参数
   */
  public RequestBuilder<Drawable> buildRequest(final Object model,
      RequestOptions requestOptions) {
    this.model = model;

    RequestListener<Drawable> listener =
        new RequestListener<Drawable>() {
          @Override
          public boolean onLoadFailed(GlideException e, Object model,
              Target<Drawable> target,
              boolean isFirstResource) {
            dispatchProgress(bytesRead, totalBytes, true, e);
            ProgressManager.removeListener(progressListener);
            // Returning false leaves Glide to set the loaded or error drawable as usual; this
            // listener only reports completion and unregisters the progress listener.
            return false;
          }

          @Override
          public boolean onResourceReady(Drawable resource, Object model,
              Target<Drawable> target, DataSource dataSource,
              boolean isFirstResource) {
            dispatchProgress(bytesRead, totalBytes, true, null);
            ProgressManager.removeListener(progressListener);
            return false;
          }
        };

    return Glide.with(getContext())
        .load(model)
        .apply(requestOptions)
        .listener(listener);
  }

  //--------------------one util-----------------------------------------------------------------


  //--------------------one config---------------------------------------------------------------

  /**
   * 设置占位图
   *
   * @param placeholderResId 加载占位图
   * @return
   */
  public RequestOptions placeholderOptions(int placeholderResId) {
    // One id serves as both the placeholder and the error image.
    return sizeOptions(placeholderResId, placeholderResId);
  }

  /**
   * 设置占位图
   *
   * @param placeholderResId 加载占位图
   * @param errorResId       加载错误时占位图
   * @return
   */
  public RequestOptions sizeOptions(int placeholderResId, int errorResId) {
    return new RequestOptions()
        .placeholder(placeholderResId)
        .error(errorResId);
  }

  //--------------------one config---------------------------------------------------------------
}
