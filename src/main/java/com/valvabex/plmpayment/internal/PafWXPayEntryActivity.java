/*
 * Receives the WeChat SDK's response through an IWXAPI built with the configured app id. It shows
 * a toast for the payment outcome and stores the error code in PafSdkConfig, where
 * PafPaymentActivity picks it up on resume.
 */
package com.valvabex.plmpayment.internal;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 描述 : 微信支付Activity.
 */

public class PafWXPayEntryActivity extends Activity implements com.tencent.mm.opensdk.openapi.IWXAPIEventHandler {
    private com.tencent.mm.opensdk.openapi.IWXAPI wxApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        wxApi = WXAPIFactory.createWXAPI(this, PafSdkConfig.getWxAppId());
        wxApi.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // An instance that is reused receives the new response here instead of through onCreate.
        wxApi.handleIntent(intent, this);
    }

    @Override
    public void onReq(com.tencent.mm.opensdk.modelbase.BaseReq request) {

    }

    @Override
    public void onResp(com.tencent.mm.opensdk.modelbase.BaseResp response) {

        // 5 为微信支付结果
        if (response.getType() == 5) {
            // Code 0 shows the success toast and -1 the error toast; any other code, such as a
            // cancel, shows the cancel message. The raw code is stored in every case before the
            // activity closes.
            if (response.errCode == 0) {
                Toast.makeText(this, "支付成功", Toast.LENGTH_SHORT).show();
            } else if (response.errCode == -1) {
                Toast.makeText(this, "原因：支付错误,可能的原因：签名错误、未注册APPID、项目设置APPID不正确、注册的APPID与设置的不匹配、其他异常等", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, "用户取消付款", Toast.LENGTH_SHORT).show();
            }

            PafSdkConfig.setResultCode(response.errCode);
            finish();
        }
    }
}
