/*
 * Builds an OkHttpClient.Builder with fixed timeouts, a hostname check and TLS tied to the
 * platform's default trust store. The builder is returned unbuilt, so a caller can add settings
 * before calling build().
 */
package com.garneren.lib.imageloader.picasso;

import android.text.TextUtils;

import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.OkHttpClient;

class OkHttpClientFactory {

  public static OkHttpClient.Builder createClient() {
    OkHttpClient.Builder builder = new OkHttpClient.Builder();
    SSLContext ctx;
    try {
      ctx = SSLContext.getInstance("TLS");
      // the platform's default trust manager, handed to OkHttp with the socket factory
      TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
      // A null KeyStore makes the factory use the system's default trusted certificates; the first
      // manager is cast to X509TrustManager, which OkHttp needs alongside the socket factory.
      tmf.init((KeyStore) null);
      X509TrustManager trustManager = (X509TrustManager) tmf.getTrustManagers()[0];
      ctx.init(null, new TrustManager[]{trustManager}, new SecureRandom());
      // Connects and writes time out after 10 s, reads after 30 s.
      builder.connectTimeout(10, TimeUnit.SECONDS)
          .writeTimeout(10, TimeUnit.SECONDS)
          .readTimeout(30, TimeUnit.SECONDS)
          .hostnameVerifier(new NonEmptyHostVerifier())
          .sslSocketFactory(ctx.getSocketFactory(), trustManager);
    } catch (NoSuchAlgorithmException e) {
      e.printStackTrace();
    } catch (KeyManagementException e) {
      e.printStackTrace();
    } catch (KeyStoreException e) {
      e.printStackTrace();
    }
    // If any security step throws, the exception is only printed and the builder comes back
    // without any of the settings in the try, timeouts included.
    return builder;
  }

  public static class NonEmptyHostVerifier implements HostnameVerifier {

    @Override
    public boolean verify(String hostname, SSLSession session) {
      // A null or empty host is rejected outright; any other host goes to the platform's default
      // HTTPS hostname verifier.
      return !TextUtils.isEmpty(hostname)
          && HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
    }
  }
}
