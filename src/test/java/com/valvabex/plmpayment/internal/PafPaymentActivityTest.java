package com.valvabex.plmpayment.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.pingan.cs.AppTestCase;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.valvabex.cordova.LightCordovaActivity;
import com.valvabex.pluginboard.vehicle.PaymentBridge;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * The cashier as a plugin's payment bridge opens it (the app's start set the WeChat app id): the H5 page in
 * the payment web screen, the WeChat hand-off (swiftpass stand-in: unpaid), WeChat's answer through the
 * manifest's wxapi alias, and the end page's result handed back to the plugin.
 */
public class PafPaymentActivityTest extends AppTestCase {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void cashierOpensInTheWebScreenAndItsResultIsReadUnpaid() {
        LightCordovaActivity plugin = Robolectric.buildActivity(LightCordovaActivity.class).setup().get();
        String cashier = "https://cashier.example/cashier/index.html?order=1";
        String end = "https://cashier.example/end";
        PaymentBridge.startPayment(plugin, cashier, "onPayResult", end);
        ActivityController<PafPaymentActivity> screen =
                Robolectric.buildActivity(PafPaymentActivity.class, shadowOf(plugin).getNextStartedActivity()).setup();
        WebView web = (WebView) firstChild(firstChild(screen.get().findViewById(android.R.id.content)));
        assertEquals(cashier, shadowOf(web).getLastLoadedUrl());

        // The page asks for WeChat pay: the swiftpass stand-in leaves the order unpaid.
        JsBridge appPay = (JsBridge) shadowOf(web).getJavascriptInterface("AppPay");
        assertEquals("wx_demo_app_id", appPay.getWXAppId());
        appPay.startAppPay("wx", "{\"tokenId\":\"tok-1\",\"amount\":100}");
        assertEquals("微信支付不可用，订单未支付", ShadowToast.getTextOfLatestToast());

        // WeChat answers the app's package alias; the user left unpaid (-2), and the page is told on return.
        Intent answer = new Intent().setClassName(app, "com.pingan.cs.wxapi.WXPayEntryActivity");
        assertEquals(PafWXPayEntryActivity.class.getName(),
                app.getPackageManager().resolveActivity(answer, 0).activityInfo.targetActivity);
        PafWXPayEntryActivity entry = Robolectric.buildActivity(PafWXPayEntryActivity.class, answer).setup().get();
        PayResp resp = new PayResp();
        resp.errCode = -2;
        entry.onResp(resp);
        assertTrue(entry.isFinishing());
        screen.pause().resume();
        assertEquals("javascript:window.getWXPAYStatus('-2')", shadowOf(web).getLastLoadedUrl());

        // The cashier ends on its end page; the result goes back to the plugin's page.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, end + "?resultCode=unpaid");
        assertTrue(screen.get().isFinishing());
        shadowOf(android.os.Looper.getMainLooper()).idle();
        WebView pluginWeb = (WebView) firstChild(plugin.findViewById(android.R.id.content));
        assertEquals("javascript:onPayResult({\"resultCode\":\"unpaid\"})", shadowOf(pluginWeb).getLastLoadedUrl());
    }

    private static android.view.View firstChild(android.view.View group) {
        return ((ViewGroup) group).getChildAt(0);
    }
}
