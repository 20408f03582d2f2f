/*
 * Declares the lifecycle each face presenter implements: start, stop, attachView and release.
 */
package com.garneren.lib.face.base;

import com.garneren.lib.face.callback.FaceDetectCallback;

public abstract class BasePresenter<V extends FaceDetectCallback> {

  public abstract void start();


  public abstract void stop();

  public abstract void attachView(V view);


  public  abstract void release();
}
