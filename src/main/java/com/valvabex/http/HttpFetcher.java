package com.valvabex.http;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class HttpFetcher {
  private static final MediaType JSON_MEDIA_TYPE = MediaType.parse("application/json; charset=utf-8");
  private static final MediaType PROTOBUF_MEDIA_TYPE = MediaType.parse("application/x-protobuf");
  /**
   * One client is shared by every call.
   */
  private static final OkHttpClient client = new OkHttpClient();

  /**
   * Sends a GET with a max-age=0 cache header and returns the body as text. A failed status or a
   * missing body throws IOException carrying the response description.
   */
  public static String get(String castUrl) throws IOException {
    Request request = new Request.Builder()
        .url(castUrl)
        .header("Cache-Control", "public, max-age=0")
        .get()
        .build();

    Response response = client.newCall(request).execute();

    ResponseBody responseBody = response.body();
    if (!response.isSuccessful() || (responseBody == null)) {
      if (responseBody != null) {
        responseBody.close();
      }
      throw new IOException(response.toString());
    }

    return responseBody.string();
  }
}
