package com.valvabex.plmpayment.internal;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.c.a.a.g.d;

/**
 * 描述 : 微信支付Activity.
 */

public class PafWXPayEntryActivity extends Activity implements com.c.a.a.g.b {
    private com.c.a.a.g.a wxApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        wxApi = d.o(this, PafSdkConfig.getWxAppId());
        wxApi.a(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        wxApi.a(intent, this);
    }

    @Override
    public void a(com.c.a.a.c.a request) {

    }

    @Override
    public void a(com.c.a.a.c.b response) {

        // 5 为微信支付结果
        if (response.a() == 5) {
            if (response.a == 0) {
                Toast.makeText(this, "支付成功", Toast.LENGTH_SHORT).show();
            } else if (response.a == -1) {
                Toast.makeText(this, "原因：支付错误,可能的原因：签名错误、未注册APPID、项目设置APPID不正确、注册的APPID与设置的不匹配、其他异常等", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, "用户取消付款", Toast.LENGTH_SHORT).show();
            }

            PafSdkConfig.setResultCode(response.a);
            finish();
        }
    }
}
