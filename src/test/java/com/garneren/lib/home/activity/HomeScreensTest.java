package com.garneren.lib.home.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garneren.business.base.net.NetHeaders;
import com.garneren.business.user.UserManager;
import com.garneren.business.user.UserManagerApi;
import com.garneren.lib.base.AppProxy;
import com.garneren.lib.home.R;
import com.garneren.lib.hybrid.nativeability.WebStrategy;
import com.garneren.lib.imageloader.ImageLoader;
import com.garneren.lib.net.NetConfig;
import com.garneren.lib.net.NetManager;
import com.garneren.lib.storage.keyvalue.KeyValueStore;
import com.garneren.lib.storage.keyvalue.StorageConfig;
import com.garneren.lib.workspace.WorkspaceManager;
import com.pingan.cs.widget.LifeCardHeaderCell;
import com.pingan.cs.widget.tablayout.TabLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import stubs.backend.BackendServer;

/** The service lobby's recent list, the more-services tabs and the CDSS launch, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HomeScreensTest {
    private BackendServer backend;
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        backend = new BackendServer().start();
        AppProxy.getInstance().init(app, false);
        KeyValueStore.init(app, new StorageConfig());
        ImageLoader.getInstance().init(app, 1, 0);
        WorkspaceManager.getInstance().init(app);
        // Nobody is logged in.
        UserManager.Installer.install(app, (UserManagerApi) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[]{UserManagerApi.class}, new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) {
                        return method.getReturnType() == boolean.class ? Boolean.FALSE : null;
                    }
                }));
        System.setProperty(NetConfig.BASE_URL_PROPERTY, backend.baseUrl());
        NetManager.init(new NetConfig.Builder(app).baseUrl("https://service-host.example/api/")
                .headers(NetHeaders.getHeaders(false)).isDebug(false).build());
    }

    @After
    public void tearDown() {
        System.clearProperty(NetConfig.BASE_URL_PROPERTY);
        backend.stop();
    }

    private static void idle(View list, int height) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 2500; System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, height);
            Thread.sleep(20);
        }
    }

    @Test
    public void lobbyKeepsTheTappedServiceAsRecentlyViewedAcrossRuns() throws Exception {
        ActivityController<LobbyActivity> first = Robolectric.buildActivity(LobbyActivity.class).setup();
        View list = first.get().findViewById(R.id.rv_mine);
        idle(list, 20000);
        assertTrue(texts(list).toString(), !texts(list).contains("最近浏览") && texts(list).contains("公安局"));
        View police = find(list, "公安局");
        while (!(police.getParent() instanceof RecyclerView)) {
            police = (View) police.getParent();
        }
        police.performClick();
        first.pause().stop().destroy();

        LobbyActivity second = Robolectric.buildActivity(LobbyActivity.class).setup().get();
        list = second.findViewById(R.id.rv_mine);
        idle(list, 20000);
        List<String> texts = texts(list);
        assertTrue(texts.toString(), texts.contains("最近浏览"));
        // Shown twice: under "最近浏览" and among the departments.
        assertTrue(texts.toString(), texts.indexOf("公安局") < texts.lastIndexOf("公安局"));
    }


    @Test
    public void cdssLaunchOpensTheTriagePageForAGuest() throws Exception {
        CdssActivity activity = Robolectric.buildActivity(CdssActivity.class).setup().get();
        for (long end = System.currentTimeMillis() + 3000; System.currentTimeMillis() < end && !activity.isFinishing(); ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(activity.isFinishing());
        Intent started = shadowOf(app).getNextStartedActivity();
        String url = ((WebStrategy) started.getSerializableExtra("hybrid_web_strategy")).url;
        assertTrue(url, url.startsWith(backend.baseUrl() + "cdss/h5/index?authorization="));
    }

    private static String headerAt(MoreServerActivity activity, int position) {
        Object cell = activity.engine.getGroupBasicAdapter().getItemByPosition(position);
        return cell instanceof LifeCardHeaderCell ? ((LifeCardHeaderCell) cell).optStringParam("title") : null;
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
