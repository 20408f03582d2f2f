/*
 * Implements the engine contract on top of GlideRequestBuilder, with a new builder for the target
 * ImageView on each call. Most URL methods lead into loadWithListener, which can attach a progress
 * hook that turns the final event into onSuccess or onError. It then applies a RequestOptions
 * whose scaling comes from requestOptions and whose placeholder and error drawables come from the
 * arguments. Calls without a placeholder use placeholderResId, a colour resource unless init
 * supplies one that resolves.
 */
package com.garneren.lib.imageloader.glide;

import android.content.Context;
import android.content.res.Resources;
import android.widget.ImageView;

import com.bumptech.glide.request.RequestOptions;
import com.garneren.lib.imageloader.R;
import com.garneren.lib.imageloader.ImageEngine;
import com.garneren.lib.imageloader.LoadCallback;
import com.garneren.lib.imageloader.glide.progress.ProgressListener;

/**
 * <pre>
 *     desc   : Glide 图片加载引擎
 * </pre>
 */
public class GlideImageEngine implements ImageEngine {

  private Context mContext;
  private int placeholderResId = R.color.violet_f0f5ff;

  @Override
  public void init(Context context, int type, int placeholderResId) {
    // With a null context nothing changes: mContext stays null and the default placeholder is
    // kept. The type argument is not read.
    if (context != null) {
      this.mContext = context.getApplicationContext();
      if (isValidResource(context, placeholderResId)) {
        this.placeholderResId = placeholderResId;
      }
    }
  }

  /**
   * An id is valid when Resources can give its name; an unknown id throws NotFoundException and
   * yields false, as does any other exception.
   */
  private boolean isValidResource(Context context, int placeholderResId) {
    if (context != null) {
      try {
        return context.getResources().getResourceName(placeholderResId) != null;
      } catch (Resources.NotFoundException e) {
        e.printStackTrace();
        return false;
      } catch (Exception e) {
        e.printStackTrace();
        return false;
      }
    }
    return false;
  }

  @Override
  public void load(String url, ImageView imageView) {
    loadWithPlaceholder(url, placeholderResId, imageView);
  }

  /**
   * 加载图片并指定占位图
   *
   * @param url    图片路径
   * @param placeholderResId 加载占位图
   * @param imageView
   */
  public void loadWithPlaceholder(String url, int placeholderResId, ImageView imageView) {
    GlideRequestBuilder.of(imageView)
        .loadWithPlaceholder(url, placeholderResId);
  }

  /**
   * 加载图片，使用默认占位图
   *
   * @param url      图片路径
   * @param imageView
   * @param errorResId 传给 requestOptions 的样式
   */
  @Override
  public void loadWithSize(String url, ImageView imageView, int errorResId) {
    // The third argument ends up in requestOptions as the scaling style, while the default
    // placeholder serves as both placeholder and error image.
    loadWithSizeAndPlaceholder(url, imageView, placeholderResId, errorResId);
  }


  /**
   * 加载图片并指定占位图  重载
   *
   * @param placeholderResId 加载占位图
   * @param url    图片路径
   * @param imageView
   * @param errorResId   传给 requestOptions 的样式
   */
  public void loadWithSizeAndPlaceholder(String url, ImageView imageView, int placeholderResId,
      int errorResId) {
    loadWithCallback(url, imageView, placeholderResId, errorResId, null);
  }

  @Override
  public void loadWithCallback(String url, ImageView imageView, int placeholderResId, int error,
      LoadCallback callback) {
    // The placeholder is passed twice, so it also shows on failure, and error moves into the style
    // slot: error 2, for example, gives centerCrop.
    loadWithListener(url, imageView, placeholderResId, placeholderResId, error, callback);
  }

  /**
   * 加载图片并指定占位图
   *
   * @param url              图片路径
   * @param imageView
   * @param placeholderResId 加载占位图
   * @param errorResId       加载错误时占位图
   */
  @Override
  public void loadWithPlaceholderSize(String url, ImageView imageView, int placeholderResId,
      int errorResId, int errorResIv) {
    // Here errorResId is the error drawable and errorResIv picks the scaling.
    loadWithListener(url, imageView, placeholderResId, errorResId, errorResIv, null);
  }

  /**
   * 加载图片  重载
   *
   * @param url              图片路径
   * @param imageView
   * @param placeholderResId 加载占位图
   * @param errorResId       加载错误时占位图
   * @param callback
   */
  public void loadWithListener(String url, ImageView imageView, int placeholderResId,
      int errorResId,
      int errorResIv, final LoadCallback callback) {
    // One builder is shared by loadWithProgress and loadUrl, so the saved callback is also reached
    // by the request listener that buildRequest installs.
    GlideRequestBuilder builder = GlideRequestBuilder.of(imageView);
    if (callback != null) {
      builder.loadWithProgress(url, new ProgressListener() {
        @Override
        public void onProgress(String glideUrl, long bytesRead, long totalBytes,
            boolean isDone, Exception exception) {

          // Only final events matter: done without an exception reports success, done with one
          // reports failure, and intermediate progress is ignored. They arrive on the main thread,
          // from download tracking for http URLs or from the Glide listener for any URL.
          if (callback != null) {
            if (isDone && exception == null) {
              callback.onSuccess();
            } else if (isDone && exception != null) {
              callback.onError();
            }
          }
        }
      });
    }

    RequestOptions requestOptions = requestOptions(errorResIv)
        .error(errorResId)
        .placeholder(placeholderResId);
    builder.loadUrl(url, requestOptions);
  }

  /**
   * 加载本地图片
   *
   * @param filePath
   */
  @Override
  public void loadFile(String filePath, ImageView imageView) {
    GlideRequestBuilder.of(imageView)
        .loadFileWithPlaceholder(filePath, placeholderResId);
  }

  @Override
  public void loadResized(String url, ImageView imageView, int placeholderResId, int errorResId) {
    GlideRequestBuilder.of(imageView)
        .loadFile(url, requestOptions(errorResId).error(placeholderResId)
            .placeholder(placeholderResId));
  }

  @Override
  public void loadResource(int resId, ImageView imageView) {
    GlideRequestBuilder.of(imageView)
        .loadResourceWithPlaceholder(resId, placeholderResId);
  }

  /**
   * 加载图片并指定占位图
   *
   * @param resId
   * @param imageView
   */
  @Override
  public void loadResourceWithPlaceholder(int resId, ImageView imageView, int placeholderResId) {
    // The caller's placeholder is used, as in loadResource with the engine default.
    GlideRequestBuilder.of(imageView)
        .loadResourceWithPlaceholder(resId, placeholderResId);
  }

  /**
   * 加载本地图片并指定占位图
   *
   * @param resId
   * @param imageView
   * @param placeholderResId 加载占位图
   * @param errorResId       传给 requestOptions 的样式
   */
  public void loadResourceResized(int resId, ImageView imageView, int placeholderResId,
      int errorResId) {
    GlideRequestBuilder.of(imageView)
        .loadResource(resId, requestOptions(errorResId).error(placeholderResId)
            .placeholder(placeholderResId));
  }

  /**
   * Maps the style code to Glide scaling: 2 gives centerCrop, 1 gives centerInside, and any other
   * value gives fitCenter. Each call returns a new RequestOptions, so chaining error and
   * placeholder onto it affects only that request.
   */
  private static RequestOptions requestOptions(int style) {
    RequestOptions requestOptions;
    if (style == 2) {
      requestOptions = new RequestOptions()
          .centerCrop();
    } else if (style == 1) {
      requestOptions = new RequestOptions()
          .centerInside();
    } else {
      requestOptions = new RequestOptions()
          .fitCenter();
    }

    return requestOptions;
  }
}
