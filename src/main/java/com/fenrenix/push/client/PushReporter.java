package com.fenrenix.push.client;

import android.content.Context;

import com.fenrenix.push.callback.PushCallback;
import com.fenrenix.push.task.TaskRunner;
import com.fenrenix.push.util.LogUtil2;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Sets the device's alias and tags on the gateway, in the order asked. The callback hears the outcome on a
 * background thread.
 */
public final class PushReporter {

    private static final String TAG = "PAPush.ClientReporter";

    public static void setAlias(final Context context, final String alias, final PushCallback callback) {
        TaskRunner.executeInOrder(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject body = com.fenrenix.push.report.PushReporter.newBody(context).put("alias", alias == null ? "" : alias);
                    answer(callback, com.fenrenix.push.report.PushReporter.post(context, "/alias", body), null);
                } catch (Exception e) {
                    answer(callback, null, e);
                }
            }
        });
    }

    /**
     * add true adds the tags to the device, false removes them.
     */
    public static void updateTags(final Context context, final boolean add, final PushCallback callback, final String... tags) {
        TaskRunner.executeInOrder(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONArray list = new JSONArray();
                    if (tags != null) {
                        for (String tag : tags) {
                            list.put(tag);
                        }
                    }
                    JSONObject body = com.fenrenix.push.report.PushReporter.newBody(context)
                            .put("op", add ? "add" : "delete").put("tags", list);
                    answer(callback, com.fenrenix.push.report.PushReporter.post(context, "/tags", body), null);
                } catch (Exception e) {
                    answer(callback, null, e);
                }
            }
        });
    }

    private static void answer(PushCallback callback, JSONObject result, Exception error) {
        if (error != null) {
            LogUtil2.warn(TAG, "request failed: " + error);
        }
        if (callback == null) {
            return;
        }
        if (error == null) {
            callback.onSuccess(result.optString("msg"));
        } else if (error instanceof com.fenrenix.push.report.PushReporter.GatewayException) {
            callback.onFail(((com.fenrenix.push.report.PushReporter.GatewayException) error).code, error.getMessage());
        } else {
            callback.onFail(-1, String.valueOf(error.getMessage()));
        }
    }
}
