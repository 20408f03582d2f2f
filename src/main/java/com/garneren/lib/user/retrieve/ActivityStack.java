/*
 * Keeps a static, process-wide list of activities so a whole flow can be closed at once. Pages add
 * themselves and remove themselves when they leave. finish() closes every remaining page, from the
 * last added to the first, and then empties the list.
 */
package com.garneren.lib.user.retrieve;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述: 用于关系页面栈
 */
public class ActivityStack {
  private static List<Activity> activityStack = new ArrayList<Activity>();

  /**
   * 功能描述: 添加页面
   */
  public static void add(Activity activity) {
    activityStack.add(activity);
  }

  /**
   * 功能描述: 移除页面
   */
  public static void remove(Activity activity) {
    if (activityStack.contains(activity)) {
      activityStack.remove(activity);
    }
  }

  /**
   * 功能描述: 从栈顶至栈底逐一finish
   */
  public static void finish() {
    for (int i = activityStack.size() - 1; i >= 0; i--) {
      Activity activity = activityStack.get(i);
      if (!activity.isFinishing()) {
        activity.finish();
      }
    }
    activityStack.clear();
  }
}
