package com.garneren.lib.onecard;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;

import com.garneren.business.common.ActivityRecorder;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The unfinished-order dialog as the home page's onResume drives it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OneCardManagerTest {
    private final OneCardManager manager = OneCardManager.getInstance();

    @After
    public void tearDown() {
        manager.clearSaveData(null);
    }

    /** What HomePageFragment.onResume does with the manager. */
    private void homeResumed() {
        if (manager.hasUnfinishedOrder() && OneCardManager.pendingDialog) {
            manager.showDialog();
            OneCardManager.pendingDialog = false;
        }
    }


    @Test
    public void failedOrderQueryOrLogoutShowsNoDialog() {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityRecorder.record(home);
        OneCardManager.pendingDialog = true;
        manager.queryUnfinishOrder(true, 1, "");
        manager.clearSaveData(home);
        homeResumed();
        manager.queryUnfinishOrder(false, 3, "timeout");
        homeResumed();
        assertNull(ShadowDialog.getLatestDialog());
    }
}
