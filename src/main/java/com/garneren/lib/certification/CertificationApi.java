/*
 * Asynchronous real-name certification operations, each reporting through its own callback
 * interface. The cancel method stops pending requests. The presenters get implementations from
 * CertificationApiFactory and turn the callbacks into view calls.
 */
package com.garneren.lib.certification;

import com.garneren.lib.certification.model.AuthResult;

/**
 * description :  实名认证接口
 */
public interface CertificationApi {


  /**
   * 请求实名认证接口
   *
   */

  void authenticate(String token, String name, String idNo, String bankCardNo,
                    String mobileNo, String idType, AuthenticateCallback callback);

  /**
   * 发送验证码
   *
   */
  void sendCertificationCode(String token,String name, String idNo, String bankCardNo,
                             String mobileNo, String idType, String bankName,String bankCode,
                             SendCodeCallback callback);
  /**
   * 校验验证码
   *
   */
  void confirmByBank(CertificationBean certificationBean, String smsCode, ConfirmByBankCallback callback);

  /**
   * 完成实名认证
   */
  void completeCertification(String token, String idNo, String name, CompleteCallback callback);

  /**
   * 取消请求
   */
  void cancel();

  /**
   * AuthPresenter reads authResult and exists on the delivered bean to choose the view outcome.
   */
  interface AuthenticateCallback {
    void onResult(CertificationBean certificationInfo);

    void onError(String errorMsg);
  }

  interface ConfirmByBankCallback {
    void onResult(AuthResult authResultBean);

    void onError(String errorMsg);
  }

  interface SendCodeCallback {
    void onSuccess();

    void onError(String errorMsg);
  }

  /**
   * A failure carries a code beside the message; FacePresenter treats code 11104 as a successful
   * comparison.
   */
  interface CompleteCallback {
    void onSuccess();

    void onFailed(String code, String errorMsg);
  }
}
