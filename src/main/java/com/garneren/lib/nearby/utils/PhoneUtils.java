/*
 * Opens the dialer with the given number filled in, and the NEW_TASK flag lets a non-activity
 * context start it.
 */
package com.garneren.lib.nearby.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class PhoneUtils {

  public static void call(Context context, String phone) {
    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    context.startActivity(intent);
  }
}
