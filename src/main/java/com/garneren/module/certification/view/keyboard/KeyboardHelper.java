/*
 * Shows a custom number-keyboard popup at the bottom of an activity and wires edit texts to it in
 * place of the system keyboard. One shared instance keeps a weak reference to the popup on screen,
 * so a second request while it is visible only rebinds that popup to the new edit text and its
 * stored mode. bindTouchShow turns off the system keyboard and records the mode on the edit text.
 * On a short tap it opens the popup, sliding the content up when the keyboard would cover the
 * field and back down when the popup closes; clicking the content view dismisses it.
 */
package com.garneren.module.certification.view.keyboard;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.SystemClock;
import android.text.InputType;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.garneren.module.certification.R;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * 数字键盘显示
 */
public class KeyboardHelper {

  /**
   * Raw screen coordinates of the last ACTION_DOWN, shared by every edit text bound through this
   * single helper.
   */
  float lastTouchX;
  float lastTouchY;
  /**
   * elapsedRealtime of the last ACTION_DOWN; a long move resets it to 0 so the following ACTION_UP
   * fails the tap check.
   */
  private long lastTouchTime;

  /**
   * Weak, so the singleton does not by itself keep a popup reachable after it is gone.
   */
  private WeakReference<KeyboardPopup> popupRef;

  private KeyboardHelper() {
  }

  public static KeyboardHelper getInstance() {
    return HelperHolder.instance;
  }

  /**
   * 显示键盘弹窗
   */
  public KeyboardPopup showPopup(int inputMode, Activity activity, EditText editText) {
    if (activity == null || activity.isFinishing() || editText == null) {
      return null;
    }
    // Reuse path: the visible popup is rebound and, when the edit text carries a mode tag set by
    // bindTouchShow, switched to that mode; the inputMode argument is ignored here.
    if (popupRef != null && popupRef.get() != null && popupRef.get().isShowing()) {
      popupRef.get().bindEditText(editText);
      if (editText.getTag(com.garneren.module.certification.R.id.edittext_tag_id) != null) {
        int tempMode = ((Integer) editText.getTag(com.garneren.module.certification.R.id.edittext_tag_id)).intValue();
        popupRef.get().setInputMod(tempMode);
      }
      return popupRef.get();
    }

    final KeyboardPopup keyboardPopup = new KeyboardPopup(activity, editText);
    keyboardPopup.setInputMod(inputMode);
    if (keyboardPopup.isFocusable()) {
      try {
        // Sets PopupWindow's private mNotTouchModal flag, and only for a focusable popup; if the
        // field cannot be found or set, the error is printed and the popup is still shown.
        Field field = keyboardPopup.getClass().getSuperclass().getDeclaredField("mNotTouchModal");
        if (field != null) {
          field.setAccessible(true);
          field.set(keyboardPopup, Boolean.valueOf(true));
        }
      } catch (NoSuchFieldException e) {
        e.printStackTrace();
      } catch (IllegalAccessException e) {
        e.printStackTrace();
      }
    }

    View decorView = activity.getWindow().getDecorView();
    keyboardPopup.showAtLocation(decorView, 81, 0, 0);
    popupRef = new WeakReference<>(keyboardPopup);

    return keyboardPopup;
  }

  /**
   * Drops the reference without dismissing, so the next showPopup builds a new popup.
   */
  public void clearPopupRef() {
    if (popupRef != null) {
      popupRef = null;
    }
  }

  /**
   * 将dp转成对应的px
   */
  public static float dpToPx(Context context, float dpValue) {
    return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, context.getResources().getDisplayMetrics());
  }

  /**
   * Returns false when a visible popup was closed and true when none was showing.
   */
  public boolean dismissPopup() {
    if (popupRef != null && popupRef.get() != null && popupRef.get().isShowing()) {
      popupRef.get().dismiss();
      popupRef = null;
      return false;
    } else {
      return true;
    }
  }

  /**
   * 为EditText绑定点击弹出数字键盘，键盘遮挡输入框时上移内容区域
   */
  public void bindTouchShow(final Activity activity, final EditText editText, final PopupWindow popupWindow, final int inputMode) {
    if (activity == null || activity.isFinishing() || editText == null) {
      return;
    }
    disableSystemKeyboard(activity, editText);
    final View contentView = activity.getWindow().getDecorView().findViewById(android.R.id.content);
    DisplayMetrics dm = new DisplayMetrics();
    activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
    // Display height in pixels, read once at bind time and reused for the overlap calculation on
    // every tap.
    final int screenHeight = dm.heightPixels;
    // Stores the mode on the edit text so showPopup can restore it when an already open popup
    // moves to this field.
    editText.setTag(R.id.edittext_tag_id, inputMode);
    editText.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
          case MotionEvent.ACTION_DOWN:
            KeyboardHelper.hideSoftKeyboard(activity);
            if (popupWindow != null && popupWindow.isShowing()) {
              popupWindow.dismiss();
            }
            lastTouchTime = SystemClock.elapsedRealtime();
            lastTouchX = event.getRawX();
            lastTouchY = event.getRawY();
            break;
          case MotionEvent.ACTION_MOVE:
            // Beyond 50 px of travel the gesture counts as a drag; zeroing the time makes the up
            // event fail the 300 ms check.
            if (Math.abs(event.getRawX() - lastTouchX) > 50 || Math.abs(event.getRawY() - lastTouchY) > 50) {
              lastTouchTime = 0;
            }
            break;
          case MotionEvent.ACTION_UP:
            float x = event.getRawX();
            float y = event.getRawY();
            // A tap is an up event within 300 ms and 50 px of the down event; anything else
            // returns false and leaves the keyboard closed.
            if ((SystemClock.elapsedRealtime() - lastTouchTime) > 300
                || Math.abs(x - lastTouchX) > 50 || Math.abs(y - lastTouchY) > 50) {
              return false;
            }
            final KeyboardPopup keyboard = showPopup(inputMode, activity, editText);
            final int[] location = new int[2];
            editText.getLocationOnScreen(location);
            // Overlap of the field's bottom edge with a 250 dp keyboard: at density 2 on a 1920 px
            // screen, a field at y 1500 that is 100 px tall gives 500 - 1920 + 1500 + 100 = 180,
            // so the content slides up 180 px.
            final float offset = dpToPx(activity, 250) - screenHeight + location[1] + editText.getHeight();
            if (offset > 0 && contentView != null) {
              ObjectAnimator move = ObjectAnimator.ofFloat(contentView, "translationY", 0.0f, -offset);
              move.setDuration(300);
              move.start();
              // Undoes the shift by the same offset when the popup closes; this listener is
              // installed only when a shift was made.
              keyboard.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                  ObjectAnimator move = ObjectAnimator.ofFloat(contentView,
                      "translationY", -offset, 0.0f);
                  move.setDuration(300);
                  move.start();
                }
              });
            }
            break;
          default:
            break;
        }
        // Returning false lets the edit text's own touch handling still run.
        return false;
      }
    });
    if (contentView != null) {
      contentView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          dismissPopup();
        }
      });
    }
  }


  /**
   * 绑定EditText，点击时显示键盘
   */
  public void showKeyboard(final Activity activity, final EditText editText, final int inputMode) {
    // Same as bindTouchShow, with no other popup to close on touch down.
    bindTouchShow(activity, editText, null, inputMode);
  }

  /**
   * 屏蔽系统键盘
   */
  public static void disableSystemKeyboard(final Activity activity, EditText editText) {
    activity.getWindow().setSoftInputMode(3);
    String methodName = null;
    // Picks the TextView method that stops the system keyboard from appearing on focus for the
    // running API level; below both levels, or if the reflective call throws, the input type is
    // set to TYPE_NULL instead.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
      methodName = "setShowSoftInputOnFocus";
    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
      methodName = "setSoftInputShownOnFocus";
    }

    if (methodName == null) {
      editText.setInputType(InputType.TYPE_NULL);
    } else {
      try {
        Method method = TextView.class.getMethod(methodName, new Class[]{Boolean.TYPE});
        method.setAccessible(true);
        method.invoke(editText, new Object[]{Boolean.valueOf(false)});
      } catch (Exception e) {
        editText.setInputType(InputType.TYPE_NULL);
        e.printStackTrace();
      }
    }
  }


  /**
   * 隐藏系统键盘
   */
  public static void hideSoftKeyboard(Activity activity) {
    // The window token comes from the focused view, so with nothing focused no hide request is
    // made.
    View v = activity.getCurrentFocus();
    if (v != null) {
      ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE))
          .hideSoftInputFromWindow(v.getWindowToken(), 0);
    }
  }

  /**
   * The instance is created when getInstance first touches this holder class, and JVM class
   * initialization runs that creation once.
   */
  private static class HelperHolder {

    public static final KeyboardHelper instance = new KeyboardHelper();

    private HelperHolder() {
    }
  }

}
