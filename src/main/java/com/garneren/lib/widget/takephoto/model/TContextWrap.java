package com.garneren.lib.widget.takephoto.model;

import android.app.Activity;

/**
 * The screen a TakePhoto job runs for.
 */
public class TContextWrap {

    private final Activity activity;

    private TContextWrap(Activity activity) {
        this.activity = activity;
    }

    public static TContextWrap of(Activity activity) {
        return new TContextWrap(activity);
    }

    public Activity getActivity() {
        return activity;
    }
}
