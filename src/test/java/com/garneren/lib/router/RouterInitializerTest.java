package com.garneren.lib.router;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProviderGroup;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;
import com.alibaba.android.arouter.launcher.ARouter;

import com.pingan.cs.AppTestCase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

/** The router as TheApplication starts it; every route of the tables in the build must resolve. */
public class RouterInitializerTest extends AppTestCase {

    @Test
    public void mainTabPathStartsMainActivity() throws Exception {
        ARouter.getInstance().build("/app/tab/main").navigation();
        Intent started = null;
        // The interceptors run on ARouter's pool thread, then the start is posted to the main thread.
        for (int i = 0; i < 250 && started == null; i++) {
            idle(20, null);
            started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertNotNull(started);
        assertEquals("com.pingan.cs.MainActivity", started.getComponent().getClassName());
    }

    @Test
    public void everyTablePathResolvesToItsClassAndEveryProviderToItsService() throws Exception {
        Map<String, Class<? extends IRouteGroup>> groups = new HashMap<>();
        Map<String, RouteMeta> providers = new HashMap<>();
        for (String table : RouterInitializer.TABLES) {
            Object loaded = Class.forName("com.alibaba.android.arouter.routes.ARouter$$" + table).newInstance();
            if (loaded instanceof IRouteRoot) {
                ((IRouteRoot) loaded).loadInto(groups);
            } else if (loaded instanceof IProviderGroup) {
                ((IProviderGroup) loaded).loadInto(providers);
            }
        }
        assertTrue(groups.containsKey("arouter"));

        for (Class<? extends IRouteGroup> group : groups.values()) {
            Map<String, RouteMeta> atlas = new HashMap<>();
            group.newInstance().loadInto(atlas);
            for (Map.Entry<String, RouteMeta> route : atlas.entrySet()) {
                Postcard postcard = ARouter.getInstance().build(route.getKey());
                LogisticsCenter.completion(postcard);
                assertEquals(route.getKey(), route.getValue().getDestination(), postcard.getDestination());
                if (route.getValue().getType() == RouteType.PROVIDER) {
                    assertTrue(route.getKey(), route.getValue().getDestination()
                            .isInstance(ARouter.getInstance().build(route.getKey()).navigation()));
                }
            }
        }
        for (RouteMeta provider : providers.values()) {
            Object service = ARouter.getInstance().build(provider.getPath()).navigation();
            assertTrue(provider.getPath(), provider.getDestination().isInstance(service));
        }
    }
}
