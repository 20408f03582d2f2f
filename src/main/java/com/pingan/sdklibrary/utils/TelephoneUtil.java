/*
 * Keeps one TelephonyManager in a static field, fetched from the first Context passed in and
 * reused afterwards.
 */
package com.pingan.sdklibrary.utils;

import android.content.Context;
import android.telephony.TelephonyManager;

public class TelephoneUtil {

    private static TelephonyManager telephonyManager;
    
    private static void initTelephonyManager(Context context){
        if(telephonyManager==null){
            telephonyManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);//取得相关系统服务  
        }
    }

}
