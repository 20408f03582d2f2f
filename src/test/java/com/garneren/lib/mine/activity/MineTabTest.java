package com.garneren.lib.mine.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.garneren.business.user.UserManager;
import com.garneren.lib.hybrid.nativeability.WebStrategy;
import com.garneren.lib.mine.R;
import com.garneren.lib.mine.wxapi.WXEntryActivity;
import com.garneren.lib.user.UserTestCase;
import com.garneren.lib.widget.dialog.bottomchoice.BottomChoiceDialogFragment;
import com.garneren.lib.widget.dialog.common.ConfirmDialogFragment;
import com.garneren.module.login.activity.LoginActivity;
import com.pingan.cs.urls.WebUrls;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/** The mine tab (tab 4) and what it opens: header by login state, its list, settings, about, the card pages. */
public class MineTabTest extends UserTestCase {

    @Test
    public void loggedOutHeaderOffersLoginAndTheListComesFromTheAsset() throws Exception {
        View tab = mineTab();
        assertEquals(View.VISIBLE, tab.findViewById(R.id.tv_login).getVisibility());
        assertEquals(View.GONE, tab.findViewById(R.id.ll_login).getVisibility());
        idle(300, tab.findViewById(R.id.rv_mine));
        List<String> texts = new ArrayList<>();
        collectTexts(tab.findViewById(R.id.rv_mine), texts);
        assertTrue(texts.toString(), texts.contains("我的服务") && texts.contains("我的订单")
                && texts.contains("办事记录") && texts.contains("我的证照"));
    }

    @Test
    public void loggedInHeaderShowsTheVerifiedNameAndFollowsLogout() throws Exception {
        signIn("13800138000");
        View tab = mineTab();
        assertEquals(View.VISIBLE, tab.findViewById(R.id.ll_login).getVisibility());
        assertEquals("张三", ((TextView) tab.findViewById(R.id.tv_phone)).getText().toString());
        assertEquals("已实名", ((TextView) tab.findViewById(R.id.tv_attestation)).getText().toString());

        UserManager.getInstance().clearSession();
        tick(100);
        assertEquals(View.VISIBLE, tab.findViewById(R.id.tv_login).getVisibility());
        assertEquals(View.GONE, tab.findViewById(R.id.ll_login).getVisibility());
    }

    @Test
    public void settingsClearsTheCacheAfterShowingItsSize() throws Exception {
        File cached = new File(app().getCacheDir(), "img.bin");
        try (FileOutputStream out = new FileOutputStream(cached)) {
            out.write(new byte[3 * 1024 * 1024]);
        }
        mineTab().findViewById(R.id.iv_set).performClick();
        SettingActivity settings = next(SettingActivity.class);
        TextView size = settings.findViewById(R.id.common_clean).findViewById(R.id.common_item_more_next);
        assertTrue(size.getText().toString(), size.getText().toString().startsWith("3."));

        settings.findViewById(R.id.common_clean).performClick();
        tick(100);
        ConfirmDialogFragment dialog = (ConfirmDialogFragment) settings.getSupportFragmentManager()
                .findFragmentByTag("ConfirmDialogFragment");
        dialog.getDialog().findViewById(R.id.confirm_tv).performClick();
        tick(1100);
        assertFalse(cached.exists());
        assertEquals("0.00M", size.getText().toString());
    }

    @Test
    public void logoutFromSettingsLogsOutAndOpensLoginOnce() throws Exception {
        signIn("13900139000");
        mineTab().findViewById(R.id.iv_set).performClick();
        SettingActivity settings = next(SettingActivity.class);
        settings.findViewById(R.id.tv_logout).performClick();
        tick(100);
        BottomChoiceDialogFragment dialog = (BottomChoiceDialogFragment) settings.getSupportFragmentManager()
                .findFragmentByTag("questionDialog");
        RecyclerView list = (RecyclerView) dialog.getDialog().findViewById(R.id.recyclerView);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();

        LoginActivity login = next(LoginActivity.class);
        assertEquals("13900139000", login.getIntent().getStringExtra("lastUserPhoneNum"));
        assertFalse(UserManager.getInstance().isLogin());
        assertTrue(settings.isFinishing());
        tick(1000);
        assertNull(shadowOf(app()).getNextStartedActivity());
    }

    @Test
    public void aboutShowsTheVersionChecksSilentlyAndOpensTheProtocol() throws Exception {
        mineTab().findViewById(R.id.iv_set).performClick();
        next(SettingActivity.class).findViewById(R.id.common_about).performClick();
        AboutActivity about = next(AboutActivity.class);
        TextView tips = about.findViewById(R.id.tv_tips);
        await(() -> tips.getText().length() > 0);
        assertEquals("v1.0.4", ((TextView) about.findViewById(R.id.tv_about_version)).getText().toString());
        // 1.0.4 is the newest release: no toast, and the row is switched off.
        assertEquals("最新版本", tips.getText().toString());
        assertNull(ShadowToast.getTextOfLatestToast());
        assertFalse(about.findViewById(R.id.rl_check_version).isEnabled());

        about.findViewById(R.id.tv_protocol).performClick();
        Intent web = shadowOf(app()).getNextStartedActivity();
        assertEquals(WebUrls.provisionDetailUrl, ((WebStrategy) web.getSerializableExtra("hybrid_web_strategy")).url);
    }

    @Test
    public void cardRoutesOpenTheCardInfoAndTheCardList() throws Exception {
        View tab = mineTab();
        ARouter.getInstance().build("/mine/card/info").navigation(tab.getContext());
        CardInfoActivity info = next(CardInfoActivity.class);
        assertEquals("交通卡查询", ((TextView) info.findViewById(R.id.common_traffic)
                .findViewById(R.id.common_item_more_name)).getText().toString());
        ARouter.getInstance().build("/mine/card/list").navigation(tab.getContext());
        next(MineCardActivity.class);
    }

    @Test
    public void weChatsLoginAnswerReachesTheCallbackUnderTheAppsWxapiName() throws Exception {
        SendAuth.Resp answer = new SendAuth.Resp();
        answer.code = "wx-code-1";
        answer.state = "login";
        Bundle bundle = new Bundle();
        answer.toBundle(bundle);
        bundle.putString(ConstantsAPI.Token.WX_TOKEN_KEY, ConstantsAPI.Token.WX_TOKEN_VALUE_MSG);
        // WeChat answers through the SDK's channel, which signs the intent and names <package>.wxapi.WXEntryActivity.
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app().getPackageName();
        args.bundle = bundle;
        assertTrue(MMessageActV2.send(app(), args));
        Intent delivered = shadowOf(app()).getNextStartedActivity();
        assertEquals(WXEntryActivity.class.getName(),
                app().getPackageManager().resolveActivity(delivered, 0).activityInfo.targetActivity);
        // The SDK takes the intent as WeChat's and hands the answer on; the callback then closes.
        assertTrue(Robolectric.buildActivity(WXEntryActivity.class, delivered).setup().get().isFinishing());
    }

    private static void collectTexts(View view, List<String> out) {
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            out.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
