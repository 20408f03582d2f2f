/*
 * Loads the JniSign native library at class initialization; getSignStr is implemented natively.
 */
package com.pingan.sdkdevelop;

public class JniSign {

    static {
        //加载so库
        System.loadLibrary("JniSign");
    }

    public native String getSignStr();
}
