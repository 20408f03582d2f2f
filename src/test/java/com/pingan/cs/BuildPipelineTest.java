package com.pingan.cs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.support.v7.view.ContextThemeWrapper;
import android.support.v7.widget.Toolbar;
import android.util.TypedValue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Fails when the build's class path or aapt's resources break: hand-written R ids, the support library's res. */
@RunWith(RobolectricTestRunner.class)
public class BuildPipelineTest {

    @Test
    public void handWrittenRIdsAndSupportLibraryResourcesResolve() {
        Application app = RuntimeEnvironment.getApplication();
        assertEquals(app.getString(R.string.app_name), app.getString(com.garneren.lib.router.R.string.app_name));
        Context themed = new ContextThemeWrapper(app, R.style.AppTheme);
        Toolbar toolbar = new Toolbar(themed);
        toolbar.setTitle(R.string.app_name);
        assertEquals("Smart City", toolbar.getTitle().toString());
        assertTrue(themed.getTheme().resolveAttribute(android.support.v7.appcompat.R.attr.colorPrimary, new TypedValue(), true));
    }
}
