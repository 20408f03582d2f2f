package com.garneren.lib.home.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garneren.business.push.activity.MessageCenterActivity;
import com.garneren.lib.home.R;
import com.garneren.lib.home.view.MainHeaderCardCell;
import com.garneren.lib.hybrid.nativeability.WebStrategy;
import com.garneren.lib.search.activity.MainSearchActivity;
import com.garneren.lib.storage.keyvalue.KeyValueStore;
import com.garneren.lib.user.bean.User;
import com.garneren.lib.user.manager.UserManager;
import com.garneren.lib.workspace.widget.SingleImageView;
import com.garneren.module.login.activity.LoginActivity;
import com.google.gson.Gson;
import com.pingan.cs.AppTestCase;
import com.pingan.cs.StartApp;
import com.pingan.cs.widget.BannerBean;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import stubs.backend.BackendServer;
import stubs.backend.LoginEndpoints;

/** The home tab of the running app: its cards from the page config (backend, else the bundled asset), the banner loader, the toolbar. */
public class HomePageFragmentTest extends AppTestCase {

    /** The app from its launcher, past the splash, on its first tab. */
    public static HomePageFragment homeTab() throws Exception {
        FragmentActivity main = (FragmentActivity) StartApp.launchPastSplash(10000).get();
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof HomePageFragment) {
                HomeScreensTest.passTime(3000, ((HomePageFragment) fragment).mainRecyclerView);
                shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
                return (HomePageFragment) fragment;
            }
        }
        throw new AssertionError("no home tab");
    }

    @Test
    public void showsTheBackendConfigAndFillsTheHeaderBanners() throws Exception {
        HomePageFragment fragment = homeTab();

        List<String> texts = StartApp.visibleTexts(fragment.mainRecyclerView);
        assertTrue(texts.toString(), texts.contains("热门服务") && texts.contains("违章查询"));
        assertFalse(texts.toString(), texts.contains("网上办事大厅"));
        // The header card's loader ran again for the backend's config and took its banners.
        MainHeaderCardCell header = (MainHeaderCardCell) fragment.engine.findCellById("cardBannerShowNfc");
        assertEquals(2, header.banners.size());
        assertEquals("https://h5.example/banner/card", header.banners.get(0).skipUrl);
        assertEquals(2, KeyValueStore.getList("bannar_save", BannerBean.class).size());
        // The slider shows the first banner's picture (picUrlNoNFC: no NFC here) as the backend serves it.
        ViewGroup slider = fragment.mainRecyclerView.findViewById(com.garneren.lib.workspace.R.id.slider);
        ImageView first = (ImageView) ((ViewGroup) slider.getChildAt(0)).getChildAt(0);
        waitFor(() -> first.getDrawable() instanceof BitmapDrawable);
        assertEquals(0xFF2E7D32, ((BitmapDrawable) first.getDrawable()).getBitmap().getPixel(0, 0));
    }

    @Test
    public void eachHotServiceTileOfTheBackendConfigOpensItsWebPage() throws Exception {
        HomePageFragment fragment = homeTab();
        String[][] tiles = {{"社保查询", "https://h5.example/social"}, {"公积金", "https://h5.example/fund"},
                {"违章查询", "https://h5.example/traffic"}, {"更多", "https://h5.example/more"}};
        for (String[] tile : tiles) {
            tile(fragment.mainRecyclerView, tile[0]).performClick();
            Intent started = HomeScreensTest.nextIntent();
            assertEquals(tile[1], ((WebStrategy) started.getSerializableExtra("hybrid_web_strategy")).url);
        }
    }

    /** The icon tile that shows title (the card header's "更多" is no tile). */
    private static View tile(View view, String title) {
        if (view instanceof SingleImageView) {
            return StartApp.visibleTexts(view).contains(title) ? view : null;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                View found = tile(((android.view.ViewGroup) view).getChildAt(i), title);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void showsTheAssetConfigWhenTheBackendIsDownAndACellOpensItsLink() throws Exception {
        int port = backend.port();
        backend.stop();
        try {
            HomePageFragment fragment = homeTab();
            List<String> texts = StartApp.visibleTexts(fragment.mainRecyclerView);
            assertTrue(texts.toString(), texts.contains("网上办事大厅") && texts.contains("交通违章"));
            View traffic = find(fragment.mainRecyclerView, "交通违章");
            while (!(traffic instanceof SingleImageView)) {
                traffic = (View) traffic.getParent();
            }
            traffic.performClick();
            Intent started = HomeScreensTest.nextIntent();
            assertEquals("https://h5.example/traffic",
                    ((WebStrategy) started.getSerializableExtra("hybrid_web_strategy")).url);
        } finally {
            backend = new BackendServer().start(port);
        }
    }

    @Test
    public void toolbarShowsTheUnreadCountAndOpensSearchAndMessages() throws Exception {
        HomePageFragment fragment = homeTab();
        fragment.tvSearch.performClick();
        assertEquals(MainSearchActivity.class.getName(), HomeScreensTest.nextStarted());

        // A guest's bell asks for a login first; a logged-in user's badge counts the unread messages.
        fragment.notification.performClick();
        assertEquals(LoginActivity.class.getName(), HomeScreensTest.nextStarted());
        User user = new Gson().fromJson(LoginEndpoints.startSession(backend, "13900139000"), User.class);
        UserManager.getInstance().login(user);
        TextView badge = fragment.getView().findViewById(R.id.tv_notification_num);
        HomeScreensTest.passTime(2000, null);
        assertEquals("3", badge.getText().toString());
        assertEquals(View.VISIBLE, badge.getVisibility());
        fragment.notification.performClick();
        assertEquals(MessageCenterActivity.class.getName(), HomeScreensTest.nextStarted());
    }

    @Test
    public void aSessionInvalidBroadcastSendsAGuestToLogin() throws Exception {
        homeTab();
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.pa.citycard.user.invalid.action"));
        assertEquals(LoginActivity.class.getName(), HomeScreensTest.nextStarted());
    }

    private static View find(View view, String text) {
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
