package com.garneren.lib.hybrid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import com.garneren.lib.net.download.DownLoadManager;
import com.garneren.lib.share.ShareManager;
import com.garneren.lib.share.config.ApiCredentials;
import com.pingan.cs.behavoirs.base.FileBrowseActivity;
import com.pingan.cs.behavoirs.base.FileDisplayView;
import com.pingan.cs.web.AccountJsInterface;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.backend.BackendServer;

/**
 * The bridges TheApplication registers, each called as a page calls it from the web screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HybridBridgeTest extends WebScreenTestBase {

    @Test
    public void getUserInfoAnswersTheUserWhenLoggedInAndMinusOneWhenNot() throws Exception {
        callRaw("PASC.app.getUserInfo", "{}");
        assertEquals(-1, answer(web().getLastEvaluatedJavascript()).getInt("code"));

        user.login("tok-1");
        callRaw("PASC.app.getUserInfo", "{}");
        JSONObject reply = answer(web().getLastEvaluatedJavascript());
        assertEquals(0, reply.getInt("code"));
        assertEquals("tok-1", reply.getJSONObject("data").getString("token"));
        assertEquals("13800138000", reply.getJSONObject("data").getString("mobile"));
        assertTrue(reply.getJSONObject("data").getBoolean("isAuth"));
    }

    @Test
    public void shareOffersThePlatformOfEachPageIdAndAnswersTheChosenOne() throws Exception {
        ShareManager.getInstance().init(app, new ApiCredentials.ApiCredentialsBuilder()
                .setAppId("qq-id").setAppSecret("wx-id").build());
        int[] flagOfId = {16, 2, 4, 1, 8};
        for (int id = 0; id < flagOfId.length; id++) {
            callRaw("PASC.app.share", "{\"title\":\"t\",\"content\":\"c\",\"shareUrl\":\"https://s.example\","
                    + "\"shareType\":[{\"platformID\":" + id + "}]}");
            Dialog dialog = ShadowDialog.getLatestDialog();
            RecyclerView grid = dialog.findViewById(id("dialog_share_gr"));
            assertEquals(1, grid.getAdapter().getItemCount());
            grid.measure(0, 0);
            grid.layout(0, 0, 1000, 300);
            grid.getChildAt(0).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("page id " + id, flagOfId[id],
                    answer(web().getLastEvaluatedJavascript()).getJSONObject("data").getInt("platform"));
        }
    }

    @Test
    public void oldPagesGoBackThroughThePaAccountAppObject() {
        ((AccountJsInterface) web().getJavascriptInterface("paAccountApp")).goBack();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void browseFileDownloadsTheFileAndShowsItOrToastsAFailure() throws Exception {
        BackendServer server = new BackendServer().start();
        try {
            DownLoadManager.getDownInstance().init(app, 1, 1, 0);
            shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
            String link = upload(server, "notice.txt", "Opening hours 9-17");

            callRaw("PASC.app.browseFile", "{\"url\":\"" + link + "\",\"type\":0}");
            assertEquals(0, answer(web().getLastEvaluatedJavascript()).getInt("code"));
            FileBrowseActivity files = Robolectric.buildActivity(FileBrowseActivity.class,
                    shadowOf(app).getNextStartedActivity()).setup().get();
            FileDisplayView display = files.findViewById(id("fileDisplayView"));
            await(display, "Opening hours 9-17");

            FileBrowseActivity missing = Robolectric.buildActivity(FileBrowseActivity.class, new Intent(app, FileBrowseActivity.class)
                    .putExtra("file_url", server.baseUrl() + "files?id=999")
                    .putExtra("file_type", 0)).setup().get();
            long end = System.currentTimeMillis() + 10000;
            while (!"文件下载失败".equals(ShadowToast.getTextOfLatestToast()) && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
            assertEquals("文件下载失败", ShadowToast.getTextOfLatestToast());
            assertNotNull(missing);
        } finally {
            server.stop();
        }
    }

    @Test
    public void previewImagesShowsThePagesPictures() throws Exception {
        callRaw("PASC.app.previewImages", "{\"index\":1,\"urls\":[\"https://p.example/a.png\",\"https://p.example/b.png\"]}");
        assertEquals(android.view.View.VISIBLE, screen.mWebviewFragment.photoViewPager.getVisibility());
        assertEquals(1, screen.mWebviewFragment.photoViewPager.getCurrentItem());
        assertEquals(2, screen.mWebviewFragment.photoViewPager.getPicUrls().size());
    }
}
