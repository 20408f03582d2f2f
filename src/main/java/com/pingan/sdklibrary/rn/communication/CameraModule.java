/*
 * React Native module that lets JavaScript take a photo with the system camera and get back the
 * picture's content URI as a string. openCamera checks for a foreground activity, stores the
 * caller's promise in mPickerPromise and starts the image-capture intent. The constructor
 * registers the module for activity results, and onActivityResult settles that stored promise when
 * a result with this module's request code arrives. The promise is cleared after each settlement.
 * A new openCamera call overwrites any promise still pending, so only the latest caller is
 * answered. The lifecycle hooks are registered but do nothing.
 */
package com.pingan.sdklibrary.rn.communication;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.facebook.react.bridge.ActivityEventListener;
import com.facebook.react.bridge.LifecycleEventListener;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

public class CameraModule extends ReactContextBaseJavaModule implements ActivityEventListener, LifecycleEventListener {

  /**
   * These error codes are the first argument to Promise.reject, so JavaScript can tell the failure
   * causes apart.
   */
  private static final String E_ACTIVITY_DOES_NOT_EXIST = "E_ACTIVITY_DOES_NOT_EXIST";
  private static final String E_FAILED_TO_CAPTURE = "E_FAILED_TO_CAPTURE";
  private static final String E_CAPTURE_CANCELLED = "E_CAPTURE_CANCELLED";
  private static final String E_NO_IMAGE_DATA_FOUND = "E_NO_IMAGE_DATA_FOUND";
  private ReactApplicationContext mReactContext;
  /**
   * Set only between a successful launch and the matching activity result, then reset to null so
   * each promise is settled at most once.
   */
  private Promise mPickerPromise;
  /**
   * Request code sent with the capture intent; onActivityResult ignores results that carry any
   * other code.
   */
  private static final int REQUEST_CODE_TAKE_PICTURE = 100;

  private static final String MODULE_NAME = "CameraModule";


  public CameraModule(ReactApplicationContext reactContext) {
    super(reactContext);
    mReactContext = reactContext;
    // Add the listener for `onActivityResult`
    reactContext.addActivityEventListener(this);
    reactContext.addLifecycleEventListener(this);
  }

  /**
   * Returns the name of the module.
   * This will be the name used to {@code require()} this module
   * from javascript.
   */
  @Override
  public String getName() {
    return MODULE_NAME;
  }

  @ReactMethod
  public void openCamera(Promise promise) {
    // Without a foreground activity nothing is stored and the promise fails at once.
    Activity currentActivity = getCurrentActivity();
    if (currentActivity == null) {
      promise.reject(E_ACTIVITY_DOES_NOT_EXIST, "Activity doesn't exist");
      return;
    }
    // Stored before launching, because onActivityResult can only reach the caller through this
    // field.
    mPickerPromise = promise;
    try {
      final Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
      currentActivity.startActivityForResult(intent, REQUEST_CODE_TAKE_PICTURE);
    } catch (Exception e) {
      // A failure while starting the activity, such as no app handling the capture action, rejects
      // here and clears the field, since no result will arrive.
      mPickerPromise.reject(E_FAILED_TO_CAPTURE, e);
      mPickerPromise = null;
    }
  }

  @Override
  public void onActivityResult(final int requestCode, final int resultCode, final Intent intent) {
    // A result with no pending promise is ignored, which also covers a result delivered after the
    // promise was already settled.
    if (requestCode == REQUEST_CODE_TAKE_PICTURE && mPickerPromise != null) {
      if (resultCode == Activity.RESULT_CANCELED) {
        mPickerPromise.reject(E_CAPTURE_CANCELLED, "Capture was cancelled");
      } else if (resultCode == Activity.RESULT_OK) {
        // The picture location comes from the returned intent's data URI; a missing URI is
        // reported as a rejection rather than an empty success.
        Uri uri = intent.getData();

        if (uri == null) {
          mPickerPromise.reject(E_NO_IMAGE_DATA_FOUND, "No image data found");
        } else {
          mPickerPromise.resolve(uri.toString());
        }
      }
      // Cleared whatever the outcome so the next openCamera starts fresh.
      mPickerPromise = null;
    }
  }

  public void onNewIntent(Intent intent) {

  }

  @Override
  public void onHostResume() {
    // Activity `onResume`
  }

  @Override
  public void onHostPause() {
    // Activity `onPause`
  }

  @Override
  public void onHostDestroy() {
    // Activity `onDestroy`
  }
}
