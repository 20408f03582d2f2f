package com.garneren.lib.home.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garneren.business.base.net.NetHeaders;
import com.garneren.lib.base.AppProxy;
import com.garneren.lib.home.view.MainHeaderCardCell;
import com.garneren.lib.hybrid.nativeability.WebStrategy;
import com.garneren.lib.imageloader.ImageLoader;
import com.garneren.lib.net.NetConfig;
import com.garneren.lib.net.NetManager;
import com.garneren.lib.router.RouterInitializer;
import com.garneren.lib.storage.keyvalue.KeyValueStore;
import com.garneren.lib.storage.keyvalue.StorageConfig;
import com.garneren.lib.workspace.WorkspaceManager;
import com.garneren.lib.workspace.widget.SingleImageView;
import com.pingan.cs.widget.BannerBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import stubs.backend.BackendServer;

/** The home tab: its cards from the page config (backend, else the bundled asset), the banner loader, a cell's click. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HomePageFragmentTest {
    private BackendServer backend;
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        backend = new BackendServer().start();
        AppProxy.getInstance().init(app, false);
        KeyValueStore.init(app, new StorageConfig());
        RouterInitializer.init(app, false);
        ImageLoader.getInstance().init(app, 1, 0);
        WorkspaceManager.getInstance().init(app);
    }

    @After
    public void tearDown() {
        System.clearProperty(NetConfig.BASE_URL_PROPERTY);
        backend.stop();
    }

    private void pointAppAt(String baseUrl) {
        System.setProperty(NetConfig.BASE_URL_PROPERTY, baseUrl);
        NetManager.init(new NetConfig.Builder(app).baseUrl("https://service-host.example/api/")
                .headers(NetHeaders.getHeaders(false)).isDebug(false).build());
    }

    private HomePageFragment showHome() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        HomePageFragment fragment = new HomePageFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        for (long end = System.currentTimeMillis() + 3000; System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(250));
            Thread.sleep(20);
        }
        View list = fragment.mainRecyclerView;
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        return fragment;
    }

    @Test
    public void showsTheBackendConfigAndFillsTheHeaderBanners() throws Exception {
        pointAppAt(backend.baseUrl());
        HomePageFragment fragment = showHome();

        List<String> texts = texts(fragment.mainRecyclerView);
        assertTrue(texts.toString(), texts.contains("热门服务") && texts.contains("违章查询"));
        assertFalse(texts.toString(), texts.contains("网上办事大厅"));
        // The header card's loader ran again for the backend's config and took its banners.
        MainHeaderCardCell header = (MainHeaderCardCell) fragment.engine.findCellById("cardBannerShowNfc");
        assertEquals(2, header.banners.size());
        assertEquals("https://h5.example/banner/card", header.banners.get(0).skipUrl);
        assertEquals(2, KeyValueStore.getList("bannar_save", BannerBean.class).size());
    }

    @Test
    public void showsTheAssetConfigWhenTheBackendIsDownAndACellOpensItsLink() throws Exception {
        String downUrl = backend.baseUrl();
        backend.stop();
        pointAppAt(downUrl);
        HomePageFragment fragment = showHome();

        List<String> texts = texts(fragment.mainRecyclerView);
        assertTrue(texts.toString(), texts.contains("网上办事大厅") && texts.contains("交通违章"));
        View traffic = find(fragment.mainRecyclerView, "交通违章");
        while (!(traffic instanceof SingleImageView)) {
            traffic = (View) traffic.getParent();
        }
        traffic.performClick();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals("https://h5.example/traffic",
                ((WebStrategy) started.getSerializableExtra("hybrid_web_strategy")).url);
    }

    private static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
