package com.garneren.business.common;

import android.app.Activity;

import java.lang.ref.WeakReference;

/**
 * Remembers the activity in front (the last resumed one) without keeping it alive.
 */
public class ActivityRecorder {

    private static WeakReference<Activity> current = new WeakReference<>(null);

    public static void record(Activity activity) {
        current = new WeakReference<>(activity);
    }

    /** The activity in front, or null when none is left. */
    public static Activity getCurrentActivity() {
        return current.get();
    }
}
