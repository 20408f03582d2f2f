/*
 * Callback that receives the Activity passed to LoginManager.triggerActivity.
 */
package com.garneren.lib.login;

import android.app.Activity;

public interface ActivityListener {
    void onActivityReady(Activity activity);
}
