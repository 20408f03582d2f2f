package com.garneren.lib.onecard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;

import com.garneren.lib.openplatform.forthird.OpenPlatformForThird;
import com.garneren.lib.openplatform.forthird.RequestIdCallback;
import com.garneren.module.login.LoginManager;
import com.pingan.cs.AppTestCase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubs.backend.LoginEndpoints;
import stubs.backend.OneCardEndpoints;

/** The unfinished-order dialog as the home page drives it: authorisation on login, the card service's orders, onResume. */
public class OneCardManagerTest extends AppTestCase {
    private final OneCardManager manager = OneCardManager.getInstance();

    /** What HomePageFragment.onResume does with the manager. */
    private void homeResumed() {
        if (manager.hasUnfinishedOrder() && OneCardManager.pendingDialog) {
            manager.showDialog();
            OneCardManager.pendingDialog = false;
        }
    }

    /** What HomePageFragment's login listener does; waits for the card service's answers. */
    private void userLoggedIn() throws InterruptedException {
        OneCardManager.pendingDialog = false;
        manager.authorization();
        for (int i = 0; i < 200 && !(OneCardManager.pendingDialog && manager.hasUnfinishedOrder()); i++) {
            idle(25, null);
        }
    }

    @Test
    public void unfinishedOrdersShowTheDialogOncePerLogin() throws Exception {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        OneCardEndpoints.addOrder(backend, "13800138000", "order-1", false);
        LoginManager.getInstance().loginWithFaceToken(LoginEndpoints.startSession(backend, "13800138000").toString());
        // The card service holds another signing key than the SDK's: its mac is refused, no orders come.
        OneCardEndpoints.signKey(backend, "another-key");
        userLoggedIn();
        assertFalse(manager.hasUnfinishedOrder());
        OneCardEndpoints.signKey(backend, null);
        userLoggedIn();

        homeResumed();
        Dialog first = ShadowDialog.getLatestDialog();
        assertTrue(first != null && first.isShowing());
        first.dismiss();
        homeResumed();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        userLoggedIn();
        homeResumed();
        Dialog second = ShadowDialog.getLatestDialog();
        assertTrue(second != first && second.isShowing());
        assertFalse(home.isFinishing());
    }

    @Test
    public void failedOrderQueryOrLogoutShowsNoDialog() {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        OneCardManager.pendingDialog = true;
        manager.queryUnfinishOrder(true, 1, "");
        manager.clearSaveData(home);
        homeResumed();
        manager.queryUnfinishOrder(false, 3, "timeout");
        homeResumed();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void aThirdPartyInitCodeThatTheOpenPlatformDidNotIssueGetsNoToken() throws Exception {
        final List<Integer> answers = new ArrayList<>();
        OpenPlatformForThird third = OpenPlatformForThird.getInstance().setRequestIdCallback(new RequestIdCallback() {
            @Override
            public void getRequestId(String requestId, int errorCode) {
                answers.add(errorCode);
            }

            @Override
            public void authfail(int errorCode, String errorMsg) {
                answers.add(errorCode);
            }

            @Override
            public void initSuccess(int errorCode, String errorMsg) {
                answers.add(errorCode);
            }
        });
        third.initJsSDK(RuntimeEnvironment.getApplication(), "cs-transit-002", "code-of-its-own", "公交出行");
        waitFor(() -> !answers.isEmpty());
        third.userAuth(RuntimeEnvironment.getApplication(), "cs-transit-002", "公交出行");
        assertEquals(Arrays.asList(OpenPlatformForThird.ERROR_NOT_INITED, OpenPlatformForThird.ERROR_NOT_INITED), answers);
    }
}
