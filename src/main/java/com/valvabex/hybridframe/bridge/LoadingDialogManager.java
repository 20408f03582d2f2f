package com.valvabex.hybridframe.bridge;

import android.app.Activity;

import com.valvabex.hybridframe.view.LoadingDialog;

import java.util.HashMap;
import java.util.Map;

/** One loading dialog per plugin id, bound to the activity that starts the plugin. */
public final class LoadingDialogManager {
    private static final Map<String, LoadingDialog> dialogs = new HashMap<>();

    private LoadingDialogManager() {
    }

    public static synchronized LoadingDialog getDialog(Activity activity, String pluginId) {
        LoadingDialog dialog = dialogs.get(pluginId);
        if (dialog == null || dialog.getOwnerActivity() != activity) {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            dialog = new LoadingDialog(activity);
            dialog.setOwnerActivity(activity);
            dialogs.put(pluginId, dialog);
        }
        return dialog;
    }

    public static synchronized void dismiss(String pluginId) {
        LoadingDialog dialog = dialogs.remove(pluginId);
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
