package com.garneren.lib.home.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.garneren.lib.home.R;
import com.garneren.lib.hybrid.nativeability.WebStrategy;
import com.garneren.lib.life.activity.LifePageFragment;
import com.garneren.lib.router.homepage.HomepageRouter;
import com.pingan.cs.AppTestCase;
import com.pingan.cs.StartApp;
import com.pingan.cs.widget.LifeCardHeaderCell;
import com.pingan.cs.widget.tablayout.TabLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

/** The home area's other screens, from the tab bar or their routes: life tab, scan page, lobby, more services, CDSS, plain pages. */
public class HomeScreensTest extends AppTestCase {

    /** The intent of the activity the last navigation started (routes may post it), or null after a while. */
    public static Intent nextIntent() throws InterruptedException {
        Intent intent = null;
        for (long end = System.currentTimeMillis() + 3000; intent == null && System.currentTimeMillis() < end; ) {
            passTime(20, null);
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        return intent;
    }

    /** The class of the activity the last navigation started, or null. */
    public static String nextStarted() throws InterruptedException {
        Intent intent = nextIntent();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    /** The activity the last navigation started, built and set up. */
    public static <T extends Activity> ActivityController<T> opened(Class<T> type) throws Exception {
        Intent intent = nextIntent();
        assertEquals(type.getName(), intent == null ? null : intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup();
    }

    /** Lets ms of the main looper's clock pass (delayed posts run) while background work posts back; lays out the view. */
    public static void passTime(long ms, View toLayOut) throws InterruptedException {
        for (long passed = 0; passed < ms; passed += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            idle(20, toLayOut);
        }
    }

    @Test
    public void tabBarShowsTheLifeCardsWhoseMapOpensNearbyBanksAndItsMiddleSlotTheScanPage() throws Exception {
        ActivityController<? extends Activity> main = StartApp.launchPastSplash(10000);
        main.newIntent(new Intent(main.get(), main.get().getClass()).putExtra("index", 3));
        LifePageFragment life = null;
        for (Fragment fragment : ((FragmentActivity) main.get()).getSupportFragmentManager().getFragments()) {
            if (fragment instanceof LifePageFragment) {
                life = (LifePageFragment) fragment;
            }
        }
        final View lifeView = life.getView();
        // The backend's life config replaces the bundled one (whose header reads 生活服务).
        waitFor(() -> {
            passTime(50, lifeView);
            return StartApp.visibleTexts(lifeView).contains("宽带缴费");
        });
        assertTrue(StartApp.visibleTexts(lifeView).contains("便民生活"));
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        assertTrue(StartApp.visibleTexts(life.getView()).contains("发现周边"));
        life.getView().findViewById(R.id.ll_life_bank).performClick();
        Intent map = nextIntent();
        assertEquals("银行", map.getStringExtra("typeIndex"));

        main.get().findViewById(R.id.ll_two_card).performClick();
        opened(ScanCodeActivity.class);
    }

    @Test
    public void serviceSearchListsTheServicesOfATypedNameAndATappedOneOpensItsPage() throws Exception {
        HomePageFragmentTest.homeTab();
        ARouter.getInstance().build("/main/search/server").navigation();
        SearchActivity search = opened(SearchActivity.class).get();
        assertEquals(Arrays.asList("市民卡充值", "市民卡中心"), searchFor(search, "市民卡充值"));
        List<String> social = searchFor(search, "社保");
        assertTrue(social.toString(), social.contains("社保卡挂失") && social.contains("市人力资源和社会保障局"));
        View row = find(search.findViewById(R.id.recyclerview), "社保卡挂失");
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        row.performClick();
        assertEquals("https://h5.example/affairs/social-card/loss",
                ((WebStrategy) nextIntent().getSerializableExtra("hybrid_web_strategy")).url);

        assertEquals(Arrays.asList(), searchFor(search, "火星"));
        assertEquals("没有找到相关结果", ((TextView) search.findViewById(R.id.tv_info)).getText().toString());
    }

    /** Types name and presses done; the texts of the list once the answer is in. */
    private static List<String> searchFor(SearchActivity search, String name) throws Exception {
        final RecyclerView list = search.findViewById(R.id.recyclerview);
        final View empty = search.findViewById(R.id.ll_empty);
        TextView field = search.findViewById(R.id.et_name);
        field.setText(name);
        field.onEditorAction(EditorInfo.IME_ACTION_DONE);
        waitFor(() -> list.getAdapter().getItemCount() > 0 || empty.getVisibility() == View.VISIBLE);
        passTime(100, list);
        return texts(list);
    }

    @Test
    public void lobbyKeepsTheTappedServiceAsRecentlyViewedAcrossRuns() throws Exception {
        HomepageRouter.openMoreService();
        ActivityController<LobbyActivity> first = opened(LobbyActivity.class);
        View list = first.get().findViewById(R.id.rv_mine);
        passTime(2500, list);
        assertTrue(!texts(list).contains("最近浏览") && texts(list).contains("公安局"));
        View police = find(list, "公安局");
        while (!(police.getParent() instanceof RecyclerView)) {
            police = (View) police.getParent();
        }
        police.performClick();
        first.pause().stop().destroy();

        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        HomepageRouter.openMoreService();
        list = opened(LobbyActivity.class).get().findViewById(R.id.rv_mine);
        passTime(2500, list);
        List<String> texts = texts(list);
        assertTrue(texts.toString(), texts.contains("最近浏览"));
        // Shown twice: under "最近浏览" and among the departments.
        assertTrue(texts.toString(), texts.indexOf("公安局") < texts.lastIndexOf("公安局"));
    }

    @Test
    public void moreServicesTabsAndListFollowEachOther() throws Exception {
        HomepageRouter.openMoreServer(3);
        MoreServerActivity activity = opened(MoreServerActivity.class).get();
        RecyclerView list = activity.findViewById(R.id.rv_more);
        TabLayout tabs = activity.findViewById(R.id.tl_tabs);
        settle(list);
        // The caller's tab is selected and the list starts at that tab's header.
        assertEquals(3, tabs.getSelectedTabPosition());
        LinearLayoutManager manager = (LinearLayoutManager) list.getLayoutManager();
        assertEquals("生活缴费", headerAt(activity, manager.findFirstVisibleItemPosition()));
        // Choosing a tab brings its services to the top.
        tabs.getTabAt(2).select();
        settle(list);
        assertEquals("医疗健康", headerAt(activity, manager.findFirstVisibleItemPosition()));

        // Scrolling the list to another tab's services selects that tab.
        manager.scrollToPositionWithOffset(activity.engine.getGroupBasicAdapter().getComponents()
                .indexOf(activity.engine.findCardById("5_items").getCells().get(0)), 0);
        settle(list);
        list.smoothScrollBy(0, 1);
        settle(list);
        assertEquals(5, tabs.getSelectedTabPosition());
    }

    /** Lets the list settle at a phone's height, so that it scrolls. */
    private static void settle(View list) throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            passTime(50, null);
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 300);
        }
    }

    @Test
    public void cdssLaunchOpensTheTriagePageForAGuest() throws Exception {
        HomepageRouter.openScanCdss();
        CdssActivity activity = opened(CdssActivity.class).get();
        Intent started = nextIntent();
        assertTrue(activity.isFinishing());
        String url = ((WebStrategy) started.getSerializableExtra("hybrid_web_strategy")).url;
        assertTrue(url, url.startsWith(backend.baseUrl() + "cdss/h5/index?authorization="));
    }

    @Test
    public void plainPagesOpenByTheirRoutes() throws Exception {
        ARouter.getInstance().build("/homepage/police/main").navigation();
        View police = opened(WisdomPoliceAffairsActivity.class).get().findViewById(R.id.recyclerview);
        passTime(500, police);
        assertTrue(texts(police).toString(), texts(police).contains("户籍办理"));

        ARouter.getInstance().build("/main/affair/work/schedule").navigation();
        assertTrue(StartApp.visibleTexts(opened(WorkScheduleActivity.class).get().getWindow().getDecorView()).contains("办事进度"));
        HomepageRouter.openOneWorn();
        opened(EmrgencyActivity.class);
    }

    private static String headerAt(MoreServerActivity activity, int position) {
        Object cell = activity.engine.getGroupBasicAdapter().getItemByPosition(position);
        return cell instanceof LifeCardHeaderCell ? ((LifeCardHeaderCell) cell).optStringParam("title") : null;
    }

    private static List<String> texts(View view) {
        return StartApp.visibleTexts(view);
    }

    static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                View found = find(((android.view.ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
