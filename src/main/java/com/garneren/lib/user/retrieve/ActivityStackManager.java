/*
 * Keeps a static list of pages like ActivityStack and logs each add and remove at verbose level.
 * finish() closes listed pages newest first and clears the list. A separately held current
 * activity can be set, read or finished apart from the list.
 */
package com.garneren.lib.user.retrieve;

import android.app.Activity;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述: 用于关系页面栈
 */
public class ActivityStackManager {
  private static List<Activity> activityStack = new ArrayList<Activity>();
  private static Activity currentActivity;

  /**
   * 功能描述: 添加页面
   */
  public static void addActivity(Class cls, Activity activity) {
    Log.v("StackTest", "className:" + cls.getSimpleName() + ",add:activity:" + activity);
    activityStack.add(activity);

  }

  /**
   * 功能描述: 移除页面
   */
  public static void removeActivity(Class cls, Activity activity) {
    Log.v("StackTest", "className:" + cls.getSimpleName() + ",remove:activity:" + activity);
    // Removing a page that is not listed does nothing, so calling this from both onBackPressed and
    // onDestroy is harmless; only the first matching entry is dropped.
    if (activityStack.contains(activity)) {
      activityStack.remove(activity);
    }
  }

  /**
   * 功能描述: 从栈顶至栈底逐一finish
   */
  public static void finish() {
    Log.v("StackTest", "finish");
    for (int i = activityStack.size() - 1; i >= 0; i--) {
      Activity activity = activityStack.get(i);
      if (!activity.isFinishing()) {
        activity.finish();
      }
    }
    activityStack.clear();

  }

  public static void setCurrentActivity(Activity currentActivity) {
    ActivityStackManager.currentActivity = currentActivity;
  }

  public static void finishCurrentActivity() {
    // The reference is cleared only when a page is actually finished here; a page that is already
    // finishing stays stored.
    if (currentActivity != null && !currentActivity.isFinishing()) {
      currentActivity.finish();
      currentActivity = null;
    }
  }

  public static Activity getCurrentActivity() {
    return currentActivity;
  }
}
