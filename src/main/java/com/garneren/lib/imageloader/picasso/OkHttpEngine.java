package com.garneren.lib.imageloader.picasso;

import android.content.Context;
import android.content.res.Resources;
import android.widget.ImageView;

import com.garneren.lib.imageloader.ImageEngine;
import com.garneren.lib.imageloader.LoadCallback;
import com.garneren.lib.imageloader.R;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.io.File;

/**
 * Picasso image engine (ImageLoader type 0): images are downloaded through OkHttpDownloader on
 * OkHttpClientFactory's client. The style values are those of the Glide engine: 2 crops to the
 * view, 1 fits inside it, any other value keeps the view's own scaling.
 */
public class OkHttpEngine implements ImageEngine {

  private Picasso picasso;
  private int placeholderResId = R.color.violet_f0f5ff;

  @Override
  public void init(Context context, int type, int placeholderResId) {
    Context appContext = context.getApplicationContext();
    picasso = new Picasso.Builder(appContext)
        .downloader(new OkHttpDownloader(OkHttpClientFactory.createClient().build()))
        .build();
    if (isValidResource(appContext, placeholderResId)) {
      this.placeholderResId = placeholderResId;
    }
  }

  private static boolean isValidResource(Context context, int resId) {
    try {
      return context.getResources().getResourceName(resId) != null;
    } catch (Resources.NotFoundException e) {
      return false;
    }
  }

  @Override
  public void load(String url, ImageView imageView) {
    into(picasso.load(url), imageView, placeholderResId, placeholderResId, 0, null);
  }

  @Override
  public void loadWithSize(String url, ImageView imageView, int errorResId) {
    into(picasso.load(url), imageView, placeholderResId, placeholderResId, errorResId, null);
  }

  @Override
  public void loadWithPlaceholderSize(String url, ImageView imageView, int placeholderResId,
      int errorResId, int errorResIv) {
    into(picasso.load(url), imageView, placeholderResId, errorResId, errorResIv, null);
  }

  @Override
  public void loadWithCallback(String url, ImageView imageView, int placeholderResId, int error,
      LoadCallback callback) {
    into(picasso.load(url), imageView, placeholderResId, placeholderResId, error, callback);
  }

  @Override
  public void loadFile(String filePath, ImageView imageView) {
    into(picasso.load(new File(filePath)), imageView, placeholderResId, placeholderResId, 0, null);
  }

  @Override
  public void loadResized(String url, ImageView imageView, int placeholderResId, int errorResId) {
    into(picasso.load(new File(url)), imageView, placeholderResId, placeholderResId, errorResId,
        null);
  }

  @Override
  public void loadResource(int resId, ImageView imageView) {
    into(picasso.load(resId), imageView, placeholderResId, placeholderResId, 0, null);
  }

  @Override
  public void loadResourceWithPlaceholder(int resId, ImageView imageView, int errorResId) {
    into(picasso.load(resId), imageView, errorResId, errorResId, 0, null);
  }

  private static void into(RequestCreator request, ImageView imageView, int placeholderResId,
      int errorResId, int style, final LoadCallback callback) {
    request.placeholder(placeholderResId).error(errorResId);
    if (style == 2) {
      request.fit().centerCrop();
    } else if (style == 1) {
      request.fit().centerInside();
    }
    if (callback == null) {
      request.into(imageView);
      return;
    }
    request.into(imageView, new Callback() {
      @Override
      public void onSuccess() {
        callback.onSuccess();
      }

      @Override
      public void onError() {
        callback.onError();
      }
    });
  }
}
