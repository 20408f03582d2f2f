package com.pingan.cs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

/**
 * The app's start, through the manifest's application and launcher as a phone runs them: splash, then the
 * main screen with its five tabs, tab switching by the "index" extra, and the double-back exit.
 * (Classes are found by name because the screens join the build only when all their parts compile.)
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TheApplication.class)
public class AppStartTest {

    private static final List<String> TAB_FRAGMENTS = Arrays.asList(
            "com.garneren.lib.home.activity.HomePageFragment",
            "com.garneren.lib.affair.activity.AffairsPageFragment",
            "com.garneren.lib.home.activity.EmtryFragment",
            "com.garneren.lib.life.activity.LifePageFragment",
            "com.garneren.lib.mine.activity.SettingPageFragment");

    private ActivityController<? extends Activity> main;

    @BeforeClass
    public static void startBackend() throws Exception {
        StartApp.startBackend();
    }

    @AfterClass
    public static void stopBackend() {
        StartApp.stopBackend();
    }

    @Before
    public void startApp() throws Exception {
        main = StartApp.launchPastSplash(10000);
    }

    @Test
    public void launcherSplashMovesOnToMainWithFiveTabsAndHomeShown() {
        assertEquals("com.pingan.cs.MainActivity", main.get().getClass().getName());
        ViewGroup bar = main.get().findViewById(R.id.home_bottom_tab);
        assertEquals(5, bar.getChildCount());
        assertEquals(Arrays.asList("首页", "办事", "扫一扫", "生活", "我的"), StartApp.visibleTexts(bar));
        assertEquals(TAB_FRAGMENTS.get(0), shownFragment());
    }

    @Test
    public void indexExtraOfANewIntentSelectsThatTab() {
        for (int index : new int[] {3, 4, 1}) {
            main.newIntent(new Intent(main.get(), main.get().getClass()).putExtra("index", index));
            StartApp.idle();
            assertEquals(TAB_FRAGMENTS.get(index), shownFragment());
            ViewGroup bar = main.get().findViewById(R.id.home_bottom_tab);
            assertTrue(bar.getChildAt(index).isSelected());
        }
    }

    @Test
    public void backOnceShowsTheHintTwiceWithinTwoSecondsExits() {
        main.get().onBackPressed();
        assertEquals(main.get().getString(R.string.double_click_exit), ShadowToast.getTextOfLatestToast());
        assertFalse(main.get().isFinishing());
        main.get().onBackPressed();
        assertTrue(main.get().isFinishing());
    }

    private String shownFragment() {
        for (Fragment fragment : ((FragmentActivity) main.get()).getSupportFragmentManager().getFragments()) {
            if (fragment.isVisible()) {
                return fragment.getClass().getName();
            }
        }
        return null;
    }
}
