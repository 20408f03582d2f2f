package com.garneren.lib.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.garneren.business.user.UserManager;
import com.garneren.lib.user.activity.AuthenticationIntroActivity;
import com.garneren.lib.user.activity.MyCreditScoreCsActivity;
import com.garneren.module.login.activity.LoginActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The real-name gates: the mine tab's credit entry and the social-security verification. */
public class UserVerificationTest extends UserTestCase {

    @Test
    public void creditEntrySendsAnUnverifiedUserToCertificationAndAVerifiedOneToTheScoreThatTheTabThenShows() throws Exception {
        signIn("13900139000");
        View tab = mineTab();
        tab.findViewById(R.id.img_credit).performClick();
        tick(100);
        assertEquals("请先认证", ShadowToast.getTextOfLatestToast());
        nextIntent("com.garneren.module.certification.base.ChooseCertificationActivity");

        UserManager.getInstance().clearSession();
        signIn("13800138000");
        tick(600);
        shadowOf(app()).clearNextStartedActivities();
        tab.findViewById(R.id.img_credit).performClick();
        MyCreditScoreCsActivity page = next(MyCreditScoreCsActivity.class);
        TextView score = page.findViewById(R.id.tv_score);
        await(() -> score.getText().length() > 0);
        // Verified, face login open, four services used: 550 + 50 + 40.
        assertEquals("640", score.getText().toString());
        // Back on the tab, the credit label shows the score's grade.
        mainScreen.pause().resume();
        assertEquals("信用良好", ((TextView) tab.findViewById(R.id.tv_credit)).getText().toString());
    }

    @Test
    public void socialSecurityVerificationLogsInFirstAndEndsForAVerifiedUser() throws Exception {
        ARouter.getInstance().build("/user/Authentication/Intro").navigation(app());
        AuthenticationIntroActivity intro = next(AuthenticationIntroActivity.class);
        intro.findViewById(R.id.tv_authentication_btn).performClick();
        smsLogin(next(LoginActivity.class), "13800138000");
        await(intro::isFinishing);
    }
}
