package com.garneren.lib.affair.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.garneren.lib.affair.R;
import com.garneren.lib.home.activity.HomeScreensTest;
import com.garneren.lib.home.activity.LobbyActivity;
import com.garneren.lib.hybrid.nativeability.WebStrategy;
import com.garneren.lib.user.bean.User;
import com.garneren.lib.user.manager.UserManager;
import com.garneren.module.login.activity.LoginActivity;
import com.google.gson.Gson;
import com.pingan.cs.AppTestCase;
import com.pingan.cs.StartApp;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stubs.backend.LoginEndpoints;

/** The affairs tab of the running app (paged news, service tiles, lobby) and the affairs search (keyword marked). */
public class AffairsTest extends AppTestCase {

    @Test
    public void affairsTabListsAndPagesTheNewsAndItsTilesOpenServicesAndTheLobby() throws Exception {
        ActivityController<? extends Activity> main = StartApp.launchPastSplash(10000);
        main.newIntent(new Intent(main.get(), main.get().getClass()).putExtra("index", 1));
        AffairsPageFragment fragment = null;
        for (Fragment shown : ((FragmentActivity) main.get()).getSupportFragmentManager().getFragments()) {
            if (shown instanceof AffairsPageFragment) {
                fragment = (AffairsPageFragment) shown;
            }
        }
        idle(2500, fragment.getView());
        assertEquals("政务要闻", fragment.tabLayout.getTabAt(0).getText().toString());
        NewsFragment news = (NewsFragment) ((PageAdapter) fragment.bannerPager.getAdapter()).getItem(0);
        idle(2500, news.recyclerView);
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        // 12 news of type 1: the first page of 10, then the rest when the list's end was shown.
        assertEquals(12, news.adapter.getData().size());
        assertEquals("市政府召开常务会议部署下半年重点工作", news.adapter.getData().get(0).title);
        assertEquals(View.VISIBLE, fragment.bannerPager.getVisibility());

        // A guest is asked to log in first; the tapped service opens once the login is done.
        fragment.getView().findViewById(R.id.ll_traffic).performClick();
        assertEquals(LoginActivity.class.getName(), HomeScreensTest.nextStarted());
        UserManager.getInstance().login(new Gson().fromJson(LoginEndpoints.startSession(backend, "13900139000"), User.class));
        assertEquals("https://h5.example/affairs/traffic",
                ((WebStrategy) HomeScreensTest.nextIntent().getSerializableExtra("hybrid_web_strategy")).url);
        fragment.getView().findViewById(R.id.ll_suggest).performClick();
        HomeScreensTest.opened(MayorBoxActivity.class);
        fragment.getView().findViewById(R.id.tv_lobby).performClick();
        HomeScreensTest.opened(LobbyActivity.class);
    }

    @Test
    public void searchMarksTheKeywordNamesTheTypeAndOpensTheHit() throws Exception {
        AffairSearchActivity activity = Robolectric.buildActivity(AffairSearchActivity.class).setup().get();
        TextView input = activity.findViewById(R.id.et_name);
        input.setText("居住证");
        input.onEditorAction(EditorInfo.IME_ACTION_DONE);
        View list = activity.findViewById(R.id.recyclerview);
        idle(2500, list);

        android.support.v7.widget.RecyclerView rv = (android.support.v7.widget.RecyclerView) list;
        assertEquals(4, rv.getAdapter().getItemCount()); // the header row and three hits
        View hit = rv.getLayoutManager().findViewByPosition(1);
        TextView title = hit.findViewById(R.id.title);
        android.text.Spanned marked = (android.text.Spanned) title.getText();
        ForegroundColorSpan[] spans = marked.getSpans(0, marked.length(), ForegroundColorSpan.class);
        assertEquals(1, spans.length);
        int start = marked.getSpanStart(spans[0]);
        assertEquals("居住证", marked.subSequence(start, marked.getSpanEnd(spans[0])).toString());
        String type = ((TextView) hit.findViewById(R.id.info)).getText().toString();
        assertTrue(type, type.equals("通知公告") || type.equals("政策解读") || type.equals("办事指南"));

        hit.performClick();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue(((WebStrategy) started.getSerializableExtra("hybrid_web_strategy")).url.startsWith("https://h5.example/news/"));
    }

    @Test
    public void aStoreChannelBuildHidesTheNewsPager() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.putString("CHANNEL_NAME", "store");
        ActivityController<? extends Activity> main = StartApp.launchPastSplash(10000);
        main.newIntent(new Intent(main.get(), main.get().getClass()).putExtra("index", 1));
        for (Fragment shown : ((FragmentActivity) main.get()).getSupportFragmentManager().getFragments()) {
            if (shown instanceof AffairsPageFragment) {
                idle(2500, shown.getView());
                assertEquals(View.GONE, ((AffairsPageFragment) shown).bannerPager.getVisibility());
                assertEquals(View.GONE, ((AffairsPageFragment) shown).tabLayout.getVisibility());
                return;
            }
        }
        throw new AssertionError("the affairs tab is not shown");
    }
}
