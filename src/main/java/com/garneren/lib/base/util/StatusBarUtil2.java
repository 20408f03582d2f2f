/*
 * Switches status bar icons between dark and light by whichever mechanism the device offers.
 * setLightStatusBar first tries a setStatusBarDarkIcon(boolean) method on the Activity and
 * otherwise takes the window path: below API 23 it toggles a vendor bit in meizuFlags of the
 * window attributes, and from API 23 it toggles the light status bar flag on the decor view and
 * makes the status bar transparent. Reflective lookups run once in the static initializer and stay
 * null or zero when absent.
 */
package com.garneren.lib.base.util;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * API 23 及以上或魅族手机修改状态栏icon颜色
 */
public class StatusBarUtil2 {

    private static Method darkIconIntMethod = null;

    private static Method darkIconBoolMethod = null;

    /**
     * Null when LayoutParams has no public statusBarColor field, and then setStatusBarColor does
     * nothing.
     */
    private static Field statusBarColorField = null;

    static {
        try {
            darkIconIntMethod = Activity.class.getMethod(
                    "setStatusBarDarkIcon", int.class);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
        try {
            darkIconBoolMethod = Activity.class.getMethod(
                    "setStatusBarDarkIcon", boolean.class);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
        try {
            statusBarColorField = WindowManager.LayoutParams.class.getField("statusBarColor");
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }
        try {
            // The static field is declared below without an initializer, so the value assigned
            // here is kept; if the lookup fails it stays 0.
            SYSTEM_UI_FLAG_LIGHT_STATUS_BAR = View.class.getField("SYSTEM_UI_FLAG_LIGHT_STATUS_BAR").getInt(null);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    private static int SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;

    public static void setLightStatusBar(Activity context, boolean dark) {
        setActivityLightStatusBar(context, dark, true);
    }

    private static boolean setMeizuStatusBarIcon(WindowManager.LayoutParams params,
                                                 String darkFlag, boolean dark) {
        try {
            // darkFlag names a constant field on the params class whose int value is the bit to
            // toggle; reflection reaches it even when it is not public.
            Field field = params.getClass().getDeclaredField(darkFlag);
            field.setAccessible(true);
            int darkFlagValue = field.getInt(params);

            Field meizuFlagsF = params.getClass().getDeclaredField("meizuFlags");
            meizuFlagsF.setAccessible(true);
            int meizuFlags = meizuFlagsF.getInt(params);
            int newFlags = meizuFlags;
            // Example: with meizuFlags 1 and a flag value of 4, dark gives 5 and light gives 1.
            if (dark) {
                newFlags |= darkFlagValue;
            } else {
                newFlags &= ~darkFlagValue;
            }
            // Returns true only when the bit actually changed; a missing field or any other
            // throwable yields false.
            if (meizuFlags != newFlags) {
                meizuFlagsF.setInt(params, newFlags);
                return true;
            }
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return false;
    }

    private static void setViewLightStatusBar(View decorView, boolean dark) {
        int systemUi = decorView.getSystemUiVisibility();
        int newFlag = systemUi;
        if (dark) {
            // If the flag lookup failed the constant is 0, so both branches leave the flags
            // unchanged and nothing is set.
            newFlag |= SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            newFlag &= ~SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        if (newFlag != systemUi) {
            decorView.setSystemUiVisibility(newFlag);
        }
    }

    /**
     * 设置window的状态栏颜色
     */
    private static void setStatusBarColor(Window win, int color) {
        WindowManager.LayoutParams winParams = win.getAttributes();
        if(statusBarColorField==null){
            return;
        }
        try {
            int currColor = statusBarColorField.getInt(winParams);
            // Writing and reapplying the attributes only on change avoids a redundant window
            // update.
            if (currColor != color) {
                statusBarColorField.set(winParams, color);
                win.setAttributes(winParams);
            }
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    public static void setWindowLightStatusBar(Window win, boolean dark) {
        // The vendor call's result is ignored, so on devices without those fields this branch has
        // no effect.
        if (Build.VERSION.SDK_INT < 23) {
            setMeizuStatusBarIcon(win.getAttributes(), "MEIZU_FLAG_DARK_STATUS_BAR_ICON", dark);
        } else {
            View decorView = win.getDecorView();
            if (decorView != null) {
                setViewLightStatusBar(decorView, dark);
                setStatusBarColor(win, Color.TRANSPARENT);
            }
        }
    }

    private static void setActivityLightStatusBar(Activity act, boolean dark, boolean def) {
        // When the Activity has the vendor method, only that method is used; the window path runs
        // only if it is absent and def is true, which setLightStatusBar always passes.
        if (darkIconBoolMethod != null) {
            try {
                darkIconBoolMethod.invoke(act, dark);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        } else if (def) {
            setWindowLightStatusBar(act.getWindow(), dark);
        }
    }


}
