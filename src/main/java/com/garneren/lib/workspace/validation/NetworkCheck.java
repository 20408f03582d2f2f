/*
 * Fails fast before network work: checkNetwork throws ApiV2Error with code "-1" and a message when
 * NetworkUtils reports no connection.
 */
package com.garneren.lib.workspace.validation;

import android.content.Context;

import com.garneren.lib.net.ApiV2Error;
import com.garneren.lib.workspace.config.NetworkUtils;

public class NetworkCheck {
  public static void checkNetwork(Context context) {
    boolean isNetworkAvailable = NetworkUtils.isNetworkAvailable(context);
    if (!isNetworkAvailable) {
      throw new ApiV2Error("-1",
          "当前网络异常，请检查一下");
    }
  }
}
