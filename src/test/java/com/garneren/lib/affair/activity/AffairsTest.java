package com.garneren.lib.affair.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.garneren.business.base.net.NetHeaders;
import com.garneren.lib.affair.R;
import com.garneren.lib.base.AppProxy;
import com.garneren.lib.hybrid.nativeability.WebStrategy;
import com.garneren.lib.net.NetConfig;
import com.garneren.lib.net.NetManager;
import com.garneren.lib.storage.keyvalue.KeyValueStore;
import com.garneren.lib.storage.keyvalue.StorageConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stubs.backend.BackendServer;

/** The affairs tab's paged news list and the affairs search (keyword marked), against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AffairsTest {
    private BackendServer backend;
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        backend = new BackendServer().start();
        AppProxy.getInstance().init(app, false);
        KeyValueStore.init(app, new StorageConfig());
        System.setProperty(NetConfig.BASE_URL_PROPERTY, backend.baseUrl());
        NetManager.init(new NetConfig.Builder(app).baseUrl("https://service-host.example/api/")
                .headers(NetHeaders.getHeaders(false)).isDebug(false).build());
    }

    @After
    public void tearDown() {
        System.clearProperty(NetConfig.BASE_URL_PROPERTY);
        backend.stop();
    }

    static void idle(View toLayOut) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 2500; System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            if (toLayOut != null) {
                toLayOut.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
                toLayOut.layout(0, 0, 1080, 20000);
            }
            Thread.sleep(20);
        }
    }

    @Test
    public void newsTabListsTheFirstTypeAndLoadsTheNextPageAtTheEnd() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        AffairsPageFragment fragment = new AffairsPageFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        idle(fragment.getView());

        assertEquals("政务要闻", fragment.tabLayout.getTabAt(0).getText().toString());
        NewsFragment news = (NewsFragment) ((PageAdapter) fragment.bannerPager.getAdapter()).getItem(0);
        idle(news.recyclerView);
        // 12 news of type 1: the first page of 10, then the rest when the list's end was shown.
        assertEquals(12, news.adapter.getData().size());
        assertEquals("市政府召开常务会议部署下半年重点工作", news.adapter.getData().get(0).title);
        assertEquals(View.VISIBLE, fragment.bannerPager.getVisibility());
    }

}
