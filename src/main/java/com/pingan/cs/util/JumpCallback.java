package com.pingan.cs.util;

import android.app.Activity;

/** Opens a native page that {@link JumpManager} was asked for; the application sets it. */
public interface JumpCallback {
    void onJump(Activity from, String to);
}
