package com.garneren.lib.mine.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garneren.business.base.net.NetHeaders;
import com.garneren.business.user.UserManager;
import com.garneren.business.user.UserManagerApi;
import com.garneren.business.user.callback.LoginStateListener;
import com.garneren.lib.base.AppProxy;
import com.garneren.lib.base.util.SpUtil;
import com.garneren.lib.hybrid.nativeability.WebStrategy;
import com.garneren.lib.imageloader.ImageLoader;
import com.garneren.lib.mine.R;
import com.garneren.lib.net.NetConfig;
import com.garneren.lib.net.NetManager;
import com.garneren.lib.router.RouterInitializer;
import com.garneren.lib.storage.keyvalue.KeyValueStore;
import com.garneren.lib.storage.keyvalue.StorageConfig;
import com.garneren.lib.widget.dialog.bottomchoice.BottomChoiceDialogFragment;
import com.garneren.lib.widget.dialog.common.ConfirmDialogFragment;
import com.garneren.lib.workspace.WorkspaceManager;
import com.pingan.cs.urls.WebUrls;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubs.backend.BackendServer;

/**
 * The mine tab (header by login state, the list from its asset, the settings icon) and the settings screen
 * (clear cache, logout). The user backend is a small session double: its own class is not in the build yet.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MineTabTest {
    private Application app;
    /** The session double's state; clearSession logs out as the backend does (the last mobile number stays). */
    private boolean loggedIn;
    private String mobile = "";
    private final List<LoginStateListener> listeners = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        AppProxy.getInstance().init(app, false);
        KeyValueStore.init(app, new StorageConfig());
        RouterInitializer.init(app, false);
        // The router keeps the first test's application (it initialises once per process): hand it this one.
        Field routerContext = Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("mContext");
        routerContext.setAccessible(true);
        routerContext.set(null, app);
        ImageLoader.getInstance().init(app, 1, 0);
        WorkspaceManager.getInstance().init(app);
        Field instance = UserManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        UserManager.Installer.install(app, (UserManagerApi) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[]{UserManagerApi.class}, new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) {
                        switch (method.getName()) {
                            case "isLogin": return loggedIn;
                            case "getMobileNo": return mobile;
                            case "addLoginStateListener": listeners.add((LoginStateListener) args[0]); return null;
                            case "removeLoginStateListener": listeners.remove(args[0]); return null;
                            case "clearSession":
                                loggedIn = false;
                                SpUtil.getInstance().putValue("has_login", false);
                                for (LoginStateListener l : new ArrayList<>(listeners)) {
                                    l.onUserLogout();
                                }
                                return null;
                            default: return method.getReturnType() == boolean.class ? Boolean.FALSE : null;
                        }
                    }
                }));
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The next started activity; ARouter runs its interceptors on a pool thread, then starts on the main thread. */
    private Intent nextStarted() throws InterruptedException {
        Intent next = null;
        for (int i = 0; i < 150 && next == null; i++) {
            Thread.sleep(20);
            idle(20);
            next = shadowOf(app).getNextStartedActivity();
        }
        return next;
    }

    private SettingPageFragment showMineTab() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        SettingPageFragment fragment = new SettingPageFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        idle(500);
        fragment.recyclerView.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        fragment.recyclerView.layout(0, 0, 1080, 20000);
        return fragment;
    }

    @Test
    public void loggedOutHeaderOffersLoginListsTheAssetAndTheIconOpensSettings() throws Exception {
        SettingPageFragment fragment = showMineTab();

        assertEquals(View.VISIBLE, fragment.loginText.getVisibility());
        assertEquals(View.GONE, fragment.loginLayout.getVisibility());
        List<String> texts = new ArrayList<>();
        collectTexts(fragment.recyclerView, texts);
        assertTrue(texts.toString(), texts.contains("我的服务") && texts.contains("我的订单")
                && texts.contains("办事记录") && texts.contains("我的证照"));

        fragment.getView().findViewById(R.id.iv_set).performClick();
        Intent started = nextStarted();
        assertEquals(SettingActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void loggedInHeaderMasksThePhoneOffersRealNameAndFollowsLogout() {
        loggedIn = true;
        mobile = "13812345678";
        SettingPageFragment fragment = showMineTab();

        assertEquals(View.GONE, fragment.loginText.getVisibility());
        assertEquals(View.VISIBLE, fragment.loginLayout.getVisibility());
        assertEquals("138****5678", fragment.phoneText.getText().toString());
        assertEquals("去实名", fragment.attestationText.getText().toString());
        assertEquals("个人信用", fragment.creditText.getText().toString());

        UserManager.getInstance().clearSession();
        assertEquals(View.VISIBLE, fragment.loginText.getVisibility());
        assertEquals(View.GONE, fragment.loginLayout.getVisibility());
    }

    @Test
    public void clearCacheShowsTheSizeThenEmptiesTheCache() throws Exception {
        File cached = new File(app.getCacheDir(), "img.bin");
        try (FileOutputStream out = new FileOutputStream(cached)) {
            out.write(new byte[3 * 1024 * 1024]);
        }
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        TextView size = activity.findViewById(R.id.common_clean).findViewById(R.id.common_item_more_next);
        assertEquals("3.00M", size.getText().toString());

        activity.findViewById(R.id.common_clean).performClick();
        idle(100);
        ConfirmDialogFragment dialog = (ConfirmDialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("ConfirmDialogFragment");
        dialog.getDialog().findViewById(R.id.confirm_tv).performClick();
        idle(1100);
        assertFalse(cached.exists());
        assertEquals("0.00M", size.getText().toString());
    }

    @Test
    public void logoutAfterConfirmLogsOutOpensLoginOnceAndCloses() throws Exception {
        loggedIn = true;
        mobile = "13812345678";
        SpUtil.getInstance().putValue("has_login", true);
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        View logout = activity.findViewById(R.id.tv_logout);
        assertEquals(View.VISIBLE, logout.getVisibility());

        logout.performClick();
        idle(100);
        BottomChoiceDialogFragment dialog = (BottomChoiceDialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("questionDialog");
        RecyclerView list = (RecyclerView) dialog.getDialog().findViewById(R.id.recyclerView);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        idle(1000);

        assertFalse(UserManager.getInstance().isLogin());
        assertTrue(activity.isFinishing());
        Intent login = nextStarted();
        assertEquals("com.garneren.module.login.activity.LoginActivity", login.getComponent().getClassName());
        assertEquals("13812345678", login.getStringExtra("lastUserPhoneNum"));
        assertEquals(null, nextStarted());
    }

    @Test
    public void aboutShowsTheVersionChecksSilentlyOnOpenAndOpensTheProtocol() throws Exception {
        BackendServer backend = new BackendServer().start();
        try {
            System.setProperty(NetConfig.BASE_URL_PROPERTY, backend.baseUrl());
            NetManager.init(new NetConfig.Builder(app).baseUrl("https://service-host.example/api/")
                    .headers(NetHeaders.getHeaders(false)).isDebug(false).build());
            AboutActivity activity = Robolectric.buildActivity(AboutActivity.class).setup().get();
            TextView tips = activity.findViewById(R.id.tv_tips);
            for (int i = 0; i < 200 && tips.getText().length() == 0; i++) {
                Thread.sleep(20);
                idle(20);
            }
            assertEquals("v1.0.4", ((TextView) activity.findViewById(R.id.tv_about_version)).getText().toString());
            // The app's 1.0.4 is the newest release: no red dot, no toast, and the row is switched off.
            assertEquals("最新版本", tips.getText().toString());
            assertEquals(null, ShadowToast.getTextOfLatestToast());
            assertFalse(activity.findViewById(R.id.rl_check_version).isEnabled());

            activity.findViewById(R.id.tv_protocol).performClick();
            Intent web = shadowOf(app).getNextStartedActivity();
            assertEquals(WebUrls.provisionDetailUrl, ((WebStrategy) web.getSerializableExtra("hybrid_web_strategy")).url);
        } finally {
            System.clearProperty(NetConfig.BASE_URL_PROPERTY);
            backend.stop();
        }
    }

    private static void collectTexts(View view, List<String> out) {
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            out.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
