package com.garneren.lib.hybrid.callback;

import android.content.Intent;

/**
 * Receives the result of a screen a behaviour started from the web screen.
 */
public interface ActivityResultCallback {
    void activityResult(Intent data, int requestCode);
}
