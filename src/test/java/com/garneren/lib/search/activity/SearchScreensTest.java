package com.garneren.lib.search.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.garneren.lib.home.activity.HomePageFragmentTest;
import com.garneren.lib.hybrid.nativeability.WebStrategy;
import com.garneren.lib.router.search.SearchRouter;
import com.garneren.lib.search.R;
import com.garneren.lib.search.db2.SearchHistoryItem;
import com.pingan.cs.AppTestCase;
import com.pingan.cs.util.SearchManager;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import stubs.backend.BackendServer;

/** The search home (local services, history, hot words) and the result tabs, from the home page's search box or their routes. */
public class SearchScreensTest extends AppTestCase {

    @Before
    public void setUp() {
        nfc(false);
    }

    private static void nfc(final boolean supported) {
        SearchManager.getInstance().setNfcProvider(new SearchManager.NfcProvider() {
            @Override
            public boolean isNfcSupported() {
                return supported;
            }
        });
    }

    /** Idles the main thread, laying out view, until condition holds. */
    private static void await(View view, Callable<Boolean> condition) throws Exception {
        for (long end = System.currentTimeMillis() + 10_000; ; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
            view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
            view.layout(0, 0, 1080, 20000);
            if (condition.call()) {
                return;
            }
            assertTrue("timed out: " + texts(view), System.currentTimeMillis() < end);
        }
    }

    private static Callable<Boolean> shows(final View view, final String text) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return texts(view).contains(text);
            }
        };
    }

    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) {
            return texts;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    /** Taps the first list row that shows text. */
    private static boolean tapRow(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            while (!(view.getParent() instanceof RecyclerView)) {
                view = (View) view.getParent();
            }
            return view.performClick();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (tapRow(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    private Intent started() throws Exception {
        final Intent[] intent = new Intent[1];
        for (long end = System.currentTimeMillis() + 10_000; intent[0] == null; Thread.sleep(5)) {
            assertTrue("nothing started", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            intent[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        return intent[0];
    }

    private <T extends Activity> T open(Class<T> type) throws Exception {
        Intent intent = started();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    @Test
    public void typingListsTheMatchingServicesOfTheConfigWithBalanceEntriesOnlyWithNfc() throws Exception {
        HomePageFragmentTest.homeTab().getView().findViewById(R.id.tv_search).performClick();
        nfc(false);
        MainSearchActivity home = open(MainSearchActivity.class);
        ((TextView) home.findViewById(R.id.et_name)).setText("查询");
        RecyclerView list = home.findViewById(R.id.recyclerview);
        await(list, shows(list, "服务"));
        assertEquals(Arrays.asList("服务", "网点查询", "社保查询", "医保查询", "公交查询", "房源查询"), texts(list));

        nfc(true);
        SearchRouter.openSearchHome(1);
        home = open(MainSearchActivity.class);
        ((TextView) home.findViewById(R.id.et_name)).setText("查询");
        list = home.findViewById(R.id.recyclerview);
        await(list, shows(list, "查看更多结果"));
        assertTrue(texts(list).toString(), texts(list).contains("余额查询"));

        tapRow(list, "查看更多结果");
        Intent result = started();
        assertEquals(MainSearchResultActivity.class.getName(), result.getComponent().getClassName());
        assertEquals("查询", result.getStringExtra(MainSearchResultActivity.KEY_KEYWORDS));
        assertEquals(1, result.getIntExtra("search_tab", 0));
    }

    @Test
    public void aLocalHitFromTheHomeSearchBoxOpensItsWebPage() throws Exception {
        HomePageFragmentTest.homeTab().getView().findViewById(R.id.tv_search).performClick();
        MainSearchActivity home = open(MainSearchActivity.class);
        ((TextView) home.findViewById(R.id.et_name)).setText("费");
        RecyclerView list = home.findViewById(R.id.recyclerview);
        await(list, shows(list, "水费"));
        tapRow(list, "水费");
        assertEquals("https://h5.example/pay/water",
                ((WebStrategy) started().getSerializableExtra("hybrid_web_strategy")).url);
    }

    @Test
    public void historyShowsTheLastFiveAndClearsHotWordsFallBackWhenTheServerFails() throws Exception {
        for (String keyword : new String[]{"一", "二", "三", "四", "五", "六"}) {
            SearchHistoryItem.saveKeyWord(keyword, SearchHistoryItem.MAIN_SEARCH_TYPE);
        }
        SearchRouter.openSearchHome(1);
        MainSearchActivity home = open(MainSearchActivity.class);
        View history = home.findViewById(R.id.flow_history);
        View hot = home.findViewById(R.id.flow_hot);
        await(hot, shows(hot, "公积金"));
        assertEquals(Arrays.asList("社保", "公积金", "港澳通行证", "结婚"), texts(hot));
        assertEquals(Arrays.asList("六", "五", "四", "三", "二"), texts(history));

        home.findViewById(R.id.img_remove).performClick();
        assertEquals(View.GONE, home.findViewById(R.id.ll_search_history).getVisibility());
        assertTrue(SearchHistoryItem.getSearchHistoryList(SearchHistoryItem.MAIN_SEARCH_TYPE).isEmpty());

        int port = backend.port();
        backend.stop();
        try {
            SearchRouter.openSearchHome(1);
            home = open(MainSearchActivity.class);
            hot = home.findViewById(R.id.flow_hot);
            await(hot, shows(hot, "法律"));
            assertEquals(Arrays.asList("结婚", "港澳通行证", "法律"), texts(hot));
            assertEquals(View.GONE, home.findViewById(R.id.flow_history).getVisibility());
        } finally {
            backend = new BackendServer().start(port);
        }
    }

    @Test
    public void seeMoreSwitchesToTheServicesTabWhichPagesThroughTheHits() throws Exception {
        SearchRouter.openSearchResult("社保", 1);
        MainSearchResultActivity result = open(MainSearchResultActivity.class);
        View page = result.getSupportFragmentManager().getFragments().get(0).getView();
        await(page, shows(page, "查看更多结果"));
        List<String> all = texts(page);
        // Five of the eleven services, then the first matters.
        assertEquals("服务", all.get(0));
        assertTrue(all.toString(), all.indexOf("社保转移接续") < all.indexOf("查看更多结果")
                && all.indexOf("查看更多结果") < all.indexOf("行政审批事项"));
        assertFalse(all.toString(), all.contains("社保待遇领取资格认证"));

        tapRow(page, "查看更多结果");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, result.viewPager.getCurrentItem());
        final RecyclerView services = result.getSupportFragmentManager().getFragments().get(1)
                .getView().findViewById(R.id.recycler_view);
        // Pages of ten: the second page comes when the end of the first is shown.
        await(services, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ((BaseQuickAdapter) services.getAdapter()).getData().size() == 11;
            }
        });
        assertFalse(texts(services).contains("行政审批事项"));
        assertTrue(texts(services).contains("社保退休待遇测算"));
    }

    @Test
    public void aKeywordWithoutHitsShowsTheEmptyView() throws Exception {
        SearchRouter.openSearchResult("火星", 2);
        MainSearchResultActivity result = open(MainSearchResultActivity.class);
        assertEquals(3, result.viewPager.getAdapter().getCount());
        assertEquals("部门", result.viewPager.getAdapter().getPageTitle(2));
        View page = result.getSupportFragmentManager().getFragments().get(0).getView();
        await(page, shows(page, "未搜索到相关内容哦"));
    }
}
