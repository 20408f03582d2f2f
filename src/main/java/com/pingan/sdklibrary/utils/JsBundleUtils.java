/*
 * Key names for configuring which JS bundle file, module entry and applet bundle to load.
 */
package com.pingan.sdklibrary.utils;

/**
 * jsbundle加载配置
 */
public class JsBundleUtils {
    public static String JS_BUNDEL_FILE_PATH = "JsBundelFile";
    //js包对应的入口
    public static String JS_MODULE_NAME = "JsModuleName";

    public static String APPLET_BUNDLE_NAME = "AppletBundleName";
}
