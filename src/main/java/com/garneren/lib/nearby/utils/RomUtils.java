/*
 * Reads the system property ro.build.version.emui through reflection on the hidden
 * SystemProperties class and compares the result with one fixed version string. Any reflection
 * failure is logged and yields an empty string, so the check then returns false.
 */
package com.garneren.lib.nearby.utils;

import android.util.Log;

import java.lang.reflect.Method;

public class RomUtils {

  public static boolean isEMUI3_1() {
    String V = "EmotionUI_3.1";
    return V.equals(getEmuiVersion());
  }

  private static String getEmuiVersion() {
    String emuiVersion = "";
    try {
      final String SYSTEM_PROPERTIES_CLASS = "android.os.SystemProperties";
      final String KEY_EMUI_VERSION_CODE = "ro.build.version.emui";
      Class<?> clz = Class.forName(SYSTEM_PROPERTIES_CLASS);
      Method get = clz.getDeclaredMethod("get", String.class);
      emuiVersion = (String) get.invoke(clz, KEY_EMUI_VERSION_CODE);
    } catch (Exception e) {
      Log.e("Rom", e.toString());
    }
    return emuiVersion;
  }

}
