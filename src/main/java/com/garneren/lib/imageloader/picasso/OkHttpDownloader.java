/*
 * Serves Picasso's Downloader contract with an OkHttp client in two steps. load first tries a
 * cache-only request through fetchStream and keeps it if the body has a known positive length.
 * Otherwise it closes that stream and sends a second request whose cache headers follow Picasso's
 * network policy. Any status of 300 or more becomes a ResponseException after the body is closed.
 * shutdown closes the client's cache, if it has one.
 */
package com.garneren.lib.imageloader.picasso;

import android.net.Uri;

import com.squareup.picasso.Downloader;
import com.squareup.picasso.NetworkPolicy;

import java.io.IOException;

import okhttp3.Cache;
import okhttp3.CacheControl;
import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.ResponseBody;

public final class OkHttpDownloader implements Downloader {

  private final Call.Factory client;
  private final Cache cache;

  public OkHttpDownloader(OkHttpClient client) {
    this.client = client;
    // Null when the client was built without a cache; shutdown checks for that.
    this.cache = client.cache();
  }

  /**
   * First attempt, sent with CacheControl.FORCE_CACHE; load() makes it only when the policy is 0 or
   * allows reading the disk cache. A status of 300 or above is thrown as a ResponseException with policy 0.
   */
  private Response fetchStream(Uri uri) throws IOException {
    Request.Builder builder = new Request.Builder().cacheControl(CacheControl.FORCE_CACHE).url(uri.toString());
    // Under FORCE_CACHE, OkHttp answers a cache miss with 504, so a miss ends as a
    // ResponseException here.
    okhttp3.Response response = client.newCall(builder.build()).execute();
    int code = response.code();
    if (code >= 300) {
      response.body().close();
      throw new ResponseException(code + " " + response.message(), 0, code);
    }
    ResponseBody body = response.body();
    return new Response(body.byteStream(), true, body.contentLength());
  }

  @Override
  public Response load(Uri uri, int networkPolicy) throws IOException {
    Response multi = null;
    try {
      // Policy 0 sets no restriction, so the cache is tried first in that case too; any failure
      // only leads to the second request.
      if (networkPolicy == 0 || NetworkPolicy.shouldReadFromDiskCache(networkPolicy)) {
        multi = fetchStream(uri);
      }
    } catch (Exception e) {
      // ignored: falls back to a request that follows the network policy
    }
    // A cached body of 2048 bytes is returned as is; a length of 0 or -1 (unknown) leads to a
    // fresh request.
    if (multi != null && multi.getContentLength() > 0) {
      return multi;
    }
    if (multi != null) {
      try {
        multi.getInputStream().close();
      } catch (IOException ignored) {
        // the first response is dropped either way
      }
    }

    CacheControl cacheControl = null;
    // Policy 0 sets no Cache-Control, leaving OkHttp's normal caching; offline-only forces the
    // cache; otherwise noCache and noStore are added when the policy forbids reading or writing
    // the disk cache.
    if (networkPolicy != 0) {
      if (NetworkPolicy.isOfflineOnly(networkPolicy)) {
        cacheControl = CacheControl.FORCE_CACHE;
      } else {
        CacheControl.Builder builder = new CacheControl.Builder();
        if (!NetworkPolicy.shouldReadFromDiskCache(networkPolicy)) {
          builder.noCache();
        }
        if (!NetworkPolicy.shouldWriteToDiskCache(networkPolicy)) {
          builder.noStore();
        }
        cacheControl = builder.build();
      }
    }

    Request.Builder builder = new Request.Builder().url(uri.toString());
    if (cacheControl != null) {
      builder.cacheControl(cacheControl);
    }

    okhttp3.Response response = client.newCall(builder.build()).execute();
    int responseCode = response.code();
    if (responseCode >= 300) {
      response.body().close();
      throw new ResponseException(responseCode + " " + response.message(), networkPolicy,
          responseCode);
    }

    // Marked as cached whenever OkHttp attached a cache response to the result.
    boolean fromCache = response.cacheResponse() != null;

    ResponseBody responseBody = response.body();
    return new Response(responseBody.byteStream(), fromCache, responseBody.contentLength());
  }

  @Override
  public void shutdown() {
    if (cache != null) {
      try {
        cache.close();
      } catch (IOException ignored) {
        // the cache is dropped either way
      }
    }
  }
}
