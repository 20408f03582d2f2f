package com.garneren.lib.net;

import static com.garneren.lib.net.NetLayerTest.awaitOnMain;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;

import com.garneren.business.base.net.NetExceptionHandler;
import com.garneren.business.base.net.NetHeaders;
import com.garneren.lib.storage.keyvalue.KeyValueStore;
import com.garneren.lib.storage.keyvalue.StorageConfig;
import com.garneren.lib.workspace.config.ConfigBiz;
import com.garneren.lib.workspace.config.ConfigResponse;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import io.reactivex.subscribers.TestSubscriber;
import stubs.backend.BackendServer;

/** Page configs: ConfigBiz.fetchConfig against the backend stand-in on 127.0.0.1, cached in the one store. */
@RunWith(RobolectricTestRunner.class)
public class ConfigFetchTest {
    private BackendServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = new BackendServer().start();
        System.setProperty(NetConfig.BASE_URL_PROPERTY, server.baseUrl());
        NetManager.init(new NetConfig.Builder(app)
                .baseUrl("https://service-host.example/api/")
                .headers(NetHeaders.getHeaders(false))
                .isDebug(false)
                .build());
        KeyValueStore.init(app, new StorageConfig());
    }

    @After
    public void tearDown() {
        System.clearProperty(NetConfig.BASE_URL_PROPERTY);
        server.stop();
    }

    @Test
    public void fetchConfigReturnsTheConfigForTheAppVersionAndCachesIt() throws Exception {
        TestSubscriber<ConfigResponse> subscriber =
                ConfigBiz.fetchConfig(app, "pasc.smt.more.server", "1.0.4").test();
        awaitOnMain(subscriber);
        subscriber.assertNoErrors();
        String content = subscriber.values().get(0).configContent;
        assertTrue(content, content.contains("container-fourColumn"));
        assertEquals(content, KeyValueStore.getAsString("pasc.smt.more.server"));
    }

    @Test
    public void offlineFetchFailsWithV2CodeMinusOne() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        try {
            ConfigBiz.fetchConfig(app, "pasc.smt.more.server", "1.0.4");
            fail("expected ApiV2Error");
        } catch (ApiV2Error e) {
            assertEquals("-1", e.code);
            assertEquals(-1, NetExceptionHandler.getExceptionWithCode(e));
        }
    }
}
