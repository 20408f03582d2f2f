/*
 * Sends every image request through one process-wide instance to whichever engine init picked.
 * Type 0 selects the OkHttp-based engine from the picasso package, and any other value selects the
 * Glide engine. Both engines receive the same context, type and default placeholder. Every load
 * method passes its arguments unchanged to that engine, so init must run before the first load.
 */
package com.garneren.lib.imageloader;

import android.content.Context;
import android.widget.ImageView;

import com.garneren.lib.imageloader.glide.GlideImageEngine;
import com.garneren.lib.imageloader.picasso.OkHttpEngine;

/**
 * <pre>
 *     desc   : 图片加载 Facade
 * </pre>
 */
public class ImageLoader {

  private static ImageLoader instance;
  /**
   * Null until init runs, so a load call made before init throws a NullPointerException.
   */
  private ImageEngine engine;

  public static ImageLoader getInstance() {
    if (instance == null) {
      synchronized (ImageLoader.class) {
        if (instance == null) {
          instance = new ImageLoader();
        }
      }
    }
    return instance;
  }

  /**
   * Each call builds a fresh engine and replaces the previous one, so later loads use whichever
   * type was passed last.
   */
  public void init(Context context, int type, int placeholderResId) {
    if (type == 0) {
      engine = new OkHttpEngine();
      engine.init(context, type, placeholderResId);
    } else {
      engine = new GlideImageEngine();
      engine.init(context, type, placeholderResId);
    }
  }

  public void load(String url, ImageView imageView) {
    engine.load(url, imageView);
  }

  public void loadWithSize(String url, ImageView imageView, int errorResId) {
    engine.loadWithSize(url, imageView, errorResId);
  }

  public void loadWithPlaceholderSize(String url, ImageView imageView, int placeholderResId, int errorResId, int errorResId2) {
    engine.loadWithPlaceholderSize(url, imageView, placeholderResId, errorResId, errorResId2);
  }


  public void loadWithCallback(String url, ImageView imageView, int placeholderResId, int error,
      LoadCallback callback) {
    engine.loadWithCallback(url, imageView, placeholderResId, error, callback);
  }

  public void loadFile(String filePath, ImageView imageView) {
    engine.loadFile(filePath, imageView);
  }

  public void loadResized(String url, ImageView imageView, int placeholderResId, int errorResId) {
    engine.loadResized(url, imageView, placeholderResId, errorResId);
  }

  public void loadResource(int resId, ImageView imageView) {
    engine.loadResource(resId, imageView);
  }

  public void loadResourceWithPlaceholder(int id, ImageView imageView, int placeholderResId) {
    engine.loadResourceWithPlaceholder(id, imageView, placeholderResId);
  }
}
