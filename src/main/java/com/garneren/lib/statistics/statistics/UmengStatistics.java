/*
 * Forwards events and activity lifecycle calls to MobclickAgent. Events use the Context stored at
 * construction, while pause and resume use the caller's Context.
 */
package com.garneren.lib.statistics.statistics;

import android.content.Context;

import com.garneren.lib.statistics.IPascStatistics;
import com.umeng.analytics.MobclickAgent;

import java.util.Map;

public class UmengStatistics implements IPascStatistics{
    private Context context;

    public UmengStatistics(Context context) {
        this.context = context;
    }

    public void onResume(Context context){
        MobclickAgent.onResume(context);
    }

    public void onPause(Context context) {
        MobclickAgent.onPause(context);
    }

    @Override
    public void onEvent(String eventId) {
        MobclickAgent.onEvent(context, eventId);
    }

    @Override
    public void onEvent(String eventId, String label) {
        MobclickAgent.onEvent(context, eventId, label);
    }

    @Override
    public void onEvent(String eventId, Map<String, String> label) {
        // The string map is passed straight to MobclickAgent.
        MobclickAgent.onEvent(context, eventId, label);
    }

    @Override
    public void onEvent(String eventId, String label, Map<String, String> params) {
        // The label argument is ignored and only eventId and params reach MobclickAgent, so two
        // calls that differ only in label are recorded alike.
        MobclickAgent.onEvent(context, eventId, params);
    }
}
