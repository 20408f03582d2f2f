package com.garneren.lib.onecard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.nfc.NfcAdapter;
import android.os.Bundle;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.JavaScriptModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.garneren.module.login.LoginManager;
import com.pingan.cs.AppTestCase;
import com.pingan.cs.StartApp;
import com.pingan.sdklibrary.activity.CustomReactActivity;
import com.pingan.sdklibrary.rn.applet.AppletManager;
import com.pingan.sdklibrary.rn.communication.CommonPackage;
import com.pingan.sdklibrary.rn.communication.NfcModule;
import com.pingan.sdklibrary.rn.model.AppletModel;
import com.pingan.sdklibrary.rn.model.NineGridModel;
import com.pingan.sdklibrary.utils.JsBundleUtils;
import com.talbevo.tech.sdk.http.RequestConfig;
import com.talbevo.tech.sdk.nfc.NfcSdkTest;

import org.apache.commons.io.IOUtils;
import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import stubs.backend.LoginEndpoints;
import stubs.card.StandInCard;
import stubs.recharge.RechargeService;

/**
 * The city card from the home header card: the card mini-program fetched from the mini-program service
 * and opened in its React Native screen, a card held to the reader, a top-up against the recharge
 * stand-in (unpaid). No JS engine runs here: the native modules are created and called as the bridge would.
 */
@Config(shadows = {NfcSdkTest.FrameworkIsoDep.class, NfcSdkTest.FrameworkTagTechnology.class})
public class CityCardTest extends AppTestCase {
    private static RechargeService recharge;
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<String> events = Collections.synchronizedList(new ArrayList<String>());
    private long lastDownload = -1;

    @BeforeClass
    public static void pointTheCardSdkAtTheRechargeStandIn() throws Exception {
        recharge = new RechargeService("merchant-secret").start();
        System.setProperty(RequestConfig.HOST_PROPERTY, recharge.host());
    }

    @AfterClass
    public static void clearSettings() {
        System.clearProperty(RequestConfig.HOST_PROPERTY);
        recharge.stop();
    }

    @Test
    public void headerCardRechargeOpensTheCardPageThatReadsTheCardAndATopUpEndsUnpaid() throws Exception {
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
        shadowOf(NfcAdapter.getDefaultAdapter(app)).setEnabled(true);
        Activity main = StartApp.launchPastSplash(10000).get();
        LoginManager.getInstance().loginWithFaceToken(LoginEndpoints.startSession(backend, "13800138000").toString());

        main.findViewById(com.pingan.cs.R.id.tv_invest).performClick();
        Intent start = downloadAndAwaitStart();
        assertEquals("pacard://pacard/app/RechargeCommonCardPage?fromType=2", start.getStringExtra("web_url"));
        CustomReactActivity page = Robolectric.buildActivity(CustomReactActivity.class, start).setup().get();
        NfcModule nfc = bridge(page);

        StandInCard card = new StandInCard("12345678", "1122334455667788", 1000);
        card.spend(200, "000000000001", "20240501083000");
        page.onNewIntent(card.tagIntent());
        assertEquals("[cardTouchEvent ]", events.toString());
        final List<Object> info = new ArrayList<>();
        nfc.getCardInfo("", new Callback() {
            @Override
            public void invoke(Object... args) {
                info.add(args[0]);
            }
        });
        JSONObject shown = new JSONObject((String) info.get(0));
        assertEquals("12345678", shown.getString("cardNo"));
        assertEquals("800", shown.getString("overMoney"));
        assertEquals(1, shown.getJSONArray("tradeRecord").length());
        JSONObject record = shown.getJSONArray("tradeRecord").getJSONObject(0);
        assertEquals(200, record.getInt("amount"));
        assertEquals("06", record.getString("type"));
        assertEquals("20240501083000", record.getString("date"));

        events.clear();
        nfc.recharge("{\"mobile\":\"13800138000\",\"amount\":500,\"serialNumber\":\"order-1\","
                + "\"appKey\":\"app\",\"appSecret\":\"merchant-secret\"}", null);
        for (int i = 0; i < 200 && !events.toString().contains("\"status\":\"0\""); i++) {
            idle(25, null);
        }
        assertTrue(events.toString(), events.toString().contains("\"serverCode\":\"263\""));
        assertEquals(800, card.balance());
    }

    @Test
    public void aMiniProgramFromTheListDownloadsAndOpensItsScreenOrToldWhyNot() throws Exception {
        AppletManager applets = OneCardUtils.getInstance().getAppletManager();
        final List<AppletModel> listed = new ArrayList<>();
        applets.getMiniProgramData(false, new AppletManager.RequestResultCallback() {
            @Override
            public <T> void resultCallback(T data) {
                listed.addAll(((NineGridModel) data).getRows());
            }
        });
        for (int i = 0; i < 200 && listed.isEmpty(); i++) {
            idle(25, null);
        }
        assertEquals("一卡通", listed.get(0).getProgramName());

        AppletModel gone = new AppletModel();
        gone.setProgramCode("gone");
        applets.openMiniProgram(gone);
        awaitToast("no mini-program gone");

        applets.openMiniProgram(listed.get(0));
        download(false);
        awaitToast("解压失败");
        assertEquals(null, shadowOf(app).getNextStartedActivity());

        applets.openMiniProgram(listed.get(0));
        Intent start = downloadAndAwaitStart();
        Bundle bundle = start.getBundleExtra(JsBundleUtils.APPLET_BUNDLE_NAME);
        assertEquals("pacard", bundle.getString(JsBundleUtils.JS_MODULE_NAME));
        String js = new String(Files.readAllBytes(new File(bundle.getString(JsBundleUtils.JS_BUNDEL_FILE_PATH)).toPath()),
                StandardCharsets.UTF_8);
        assertTrue(js, js.startsWith("AppRegistry.registerComponent('pacard'"));
        CustomReactActivity screen = Robolectric.buildActivity(CustomReactActivity.class, start).setup().get();
        assertFalse(screen.isFinishing());
    }

    private void awaitToast(String text) throws Exception {
        for (int i = 0; i < 200 && !text.equals(ShadowToast.getTextOfLatestToast()); i++) {
            idle(25, null);
        }
        assertEquals(text, ShadowToast.getTextOfLatestToast());
    }

    /**
     * Plays the system download service: fetches the file the SDK enqueued last to its destination,
     * only its first half unless whole, and broadcasts the completion.
     */
    private void download(boolean whole) throws Exception {
        DownloadManager downloads = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Request request = null;
        long id = lastDownload;
        for (int i = 0; i < 200 && request == null; i++) {
            idle(25, null);
            for (id = lastDownload + 1; id < lastDownload + 6 && request == null; id++) {
                request = shadowOf(downloads).getRequest(id);
            }
        }
        lastDownload = --id;
        File destination = new File(shadowOf(request).getDestination().getPath());
        destination.getParentFile().mkdirs();
        byte[] bytes;
        try (InputStream in = new URL(shadowOf(request).getUri().toString()).openStream()) {
            bytes = IOUtils.toByteArray(in);
        }
        try (OutputStream out = new FileOutputStream(destination)) {
            out.write(bytes, 0, whole ? bytes.length : bytes.length / 2);
        }
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
    }

    /** Downloads the whole file, then waits for the screen the SDK starts. */
    private Intent downloadAndAwaitStart() throws Exception {
        download(true);
        for (int i = 0; i < 200; i++) {
            idle(25, null);
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null && next.getComponent() != null && CustomReactActivity.class.getName().equals(next.getComponent().getClassName())) {
                return next;
            }
        }
        throw new AssertionError("the mini-program screen was not started");
    }

    /** Creates the page's native modules as the bridge does, with a JS side that records the events they emit. */
    private NfcModule bridge(CustomReactActivity page) throws Exception {
        final Object emitter = Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[]{DeviceEventManagerModule.RCTDeviceEventEmitter.class}, new InvocationHandler() {
                    @Override
                    public Object invoke(Object p, Method method, Object[] args) {
                        events.add(args[0] + " " + args[1]);
                        return null;
                    }
                });
        ReactApplicationContext react = new ReactApplicationContext(page) {
            @Override
            public <T extends JavaScriptModule> T getJSModule(Class<T> type) {
                return type.cast(emitter);
            }
        };
        Field field = CustomReactActivity.class.getDeclaredField("mCommonPackage");
        field.setAccessible(true);
        CommonPackage modules = (CommonPackage) field.get(page);
        modules.createNativeModules(react);
        return modules.mNfcModule;
    }
}
