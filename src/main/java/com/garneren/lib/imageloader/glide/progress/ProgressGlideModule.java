package com.garneren.lib.imageloader.glide.progress;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.module.GlideModule;

import java.io.InputStream;

/**
 * Lets Glide fetch urls through ProgressManager's OkHttp client, so their download progress is
 * reported. Glide finds it through the manifest (a meta-data entry named after this class with
 * the value "GlideModule").
 */
public class ProgressGlideModule implements GlideModule {

  @Override
  public void applyOptions(Context context, GlideBuilder builder) {
  }

  @Override
  public void registerComponents(Context context, Glide glide, Registry registry) {
    registry.replace(GlideUrl.class, InputStream.class,
        new OkHttpUrlLoader.Factory(ProgressManager.getOkHttpClient()));
  }
}
