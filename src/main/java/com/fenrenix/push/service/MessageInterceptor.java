package com.fenrenix.push.service;

import android.content.Context;

/**
 * Sees the message JSON of each notification after it is shown. Returning true stops the later
 * interceptors.
 */
public interface MessageInterceptor {

    boolean intercept(Context context, String message);
}
