/*
 * Process-wide singleton holding the endpoint config, the user parameter config, the token
 * provider and the result listeners. Presenters read the configs through it and broadcast finished
 * certifications with dispatchResult, which reaches every registered listener.
 */
package com.garneren.lib.certification;

import android.util.Log;

import java.util.HashSet;

public class CertificationManager {

  private static volatile CertificationManager instance;

  private CertificationConfig certificationConfig;

  private CertificationParamsConfig certificationParamsConfig;

  /**
   * A set, so adding the same listener twice registers it only once.
   */
  HashSet<CertificationListener> listeners = new HashSet<>();
  private TokenProvider tokenProvider;

  /**
   * Double-checked locking on the volatile field creates exactly one instance even when the first
   * calls happen concurrently.
   */
  public static CertificationManager getInstance() {
    if (instance == null) {
      synchronized (CertificationManager.class) {
        if (instance == null) {
          instance = new CertificationManager();
        }
      }
    }
    return instance;
  }

  private CertificationManager() {
  }

  /**
   * 初始化 实名认证配置信息
   *
   */
  public void setCertificationConfig(CertificationConfig certificationConfig) {
    this.certificationConfig = certificationConfig;
  }

  /**
   * When unset, each call returns a fresh builder-made config with null URLs and type 0; it is not
   * stored, so changes made to it are lost.
   */
  public CertificationConfig getCertificationConfig() {
    if (certificationConfig == null) {
      Log.e("CertificationManager", "certificationConfig is null, it will be get server data " +
              "failed, you need to initConfig()");
      return new CertificationConfig.Builder().build();
    }
    return certificationConfig;
  }

  /**
   * 初始化 实名认证参数信息
   *
   */
  public void setCertificationParamsConfig(CertificationParamsConfig certificationParamsConfig) {
    this.certificationParamsConfig = certificationParamsConfig;
  }

  public CertificationParamsConfig getCertificationParamsConfig() {
    if (certificationParamsConfig == null) {
      Log.e("CertificationManager", "CertificationParamsConfig is null, it will be get server data " +
              "failed, you need to initConfig()");
      // The same fallback applies here: a new empty params config with a null token and false
      // flags, not kept.
      return new CertificationParamsConfig.Builder().build();
    }
    return certificationParamsConfig;
  }

  public void addListener(CertificationListener listener) {
    listeners.add(listener);
  }

  public void removeListener(CertificationListener listener) {
    listeners.remove(listener);
  }

  public void dispatchResult(int code, String message) {
    if (listeners == null || listeners.isEmpty()) {
      return;
    }
    // Iterates over a copy so listeners can add or remove themselves inside onResult without
    // breaking the loop.
    for (CertificationListener listener : new HashSet<>(listeners)) {
      listener.onResult(code, message);
    }
  }


  /**
   * 设置提供用户 token 的对象
   */
  public void setTokenProvider(TokenProvider tokenProvider) {
    this.tokenProvider = tokenProvider;
  }

  /**
   * 获取用户的 token
   */
  public String getToken() {
    // Throws rather than returning null when setTokenProvider has not been called.
    if (tokenProvider == null) {
      throw new NullPointerException("先调用initCationUserToken进行初始化");
    }
    return tokenProvider.getToken();
  }
}
