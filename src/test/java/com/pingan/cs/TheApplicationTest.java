package com.pingan.cs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Application;
import android.content.Context;

import com.garneren.lib.base.AppProxy;
import com.garneren.lib.storage.keyvalue.KeyValueStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/** TheApplication.onCreate runs all its steps in the app's main process and none in its other processes. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TheApplication.class)
public class TheApplicationTest {

    @Test
    public void onCreateRunsThroughInTheMainProcessAndReturnsEarlyInAnother() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertEquals("com.pingan.cs.TheApplication", app.getClass().getName());
        // Main process: the first start after an install (no stored version, so 100 < 104) empties the page caches
        // in its last step.
        assertSame(app, AppProxy.getInstance().getApplication());
        assertEquals("", KeyValueStore.getAsString("pasc.smt.lifepage"));

        KeyValueStore.put("pasc.smt.lifepage", null);
        ShadowApplication.setProcessName(app.getPackageName() + ":push");
        Application other = app.getClass().asSubclass(Application.class).newInstance();
        ReflectionHelpers.callInstanceMethod(other, "attachBaseContext",
                ClassParameter.from(Context.class, app.getBaseContext()));
        other.onCreate();

        assertSame(app, AppProxy.getInstance().getApplication());
        assertNull(KeyValueStore.getAsString("pasc.smt.lifepage"));
    }
}
