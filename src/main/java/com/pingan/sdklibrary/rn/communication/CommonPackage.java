/*
 * React package that creates the camera, common and NFC bridge modules for a
 * ReactApplicationContext and keeps each instance in a public field. Native code can then reach
 * the same objects JavaScript talks to, for example to emit events or pass in an NFC tag. It adds
 * no JavaScript modules or view managers.
 */
package com.pingan.sdklibrary.rn.communication;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.JavaScriptModule;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CommonPackage implements ReactPackage {


  /**
   * Null until createNativeModules runs; each later run replaces them with new instances.
   */
  public CameraModule mCameraModule;//相机模块
  public CommonModule mCommonModule;//通用模块
  public NfcModule mNfcModule;//NFC模块


  @Override
  public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
    // The three modules are created, stored and returned in this order.
    List<NativeModule> modules = new ArrayList<>();
    mCameraModule = new CameraModule(reactContext);
    mCommonModule = new CommonModule(reactContext);
    mNfcModule = new NfcModule(reactContext);

    modules.add(mCameraModule);//相机模块
    modules.add(mCommonModule);//通用模块
    modules.add(mNfcModule);//NFC模块
    return modules;
  }

  @Override
  public List<Class<? extends JavaScriptModule>> createJSModules() {
    return Collections.emptyList();
  }

  @Override
  public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
    return Collections.emptyList();
  }
}
