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
import com.garneren.lib.storage.keyvalue.KeyValueStore;
import com.garneren.lib.workspace.config.ConfigBiz;
import com.garneren.lib.workspace.config.ConfigResponse;
import com.pingan.cs.AppTestCase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import io.reactivex.subscribers.TestSubscriber;

/** Page configs: ConfigBiz.fetchConfig against the backend stand-in on 127.0.0.1, cached in the one store. */
public class ConfigFetchTest extends AppTestCase {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void fetchConfigReturnsTheConfigAndCachesItWhereThePagesReadIt() throws Exception {
        // The application's first start emptied the page caches.
        assertEquals("", KeyValueStore.getAsString("pasc.smt.more.server"));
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
