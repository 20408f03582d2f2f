/*
 * Runs each face upload or face check by calling the matching FaceUploadClient method, subscribing
 * to the Single it returns, and turning the outcome into a FaceCallback success or failure. Every
 * subscription goes into one shared CompositeDisposable, the only state the class keeps, and
 * cancelUpload clears it to stop all pending requests at once. Each callback use is null-checked,
 * so callers may pass no callback. The two check methods take the id card number and user name
 * from FaceLibManager's compare parameters rather than from their own arguments.
 */
package com.garneren.lib.face.upload2;

import android.os.Build;

import com.garneren.lib.face.FaceCallback;
import com.garneren.lib.face.FaceCompareParams;
import com.garneren.lib.face.FaceLibManager;
import com.garneren.lib.face.FaceService;
import com.garneren.lib.face.upload.AuthCodeResult;
import com.garneren.lib.net.resp.BaseRespThrowableObserver;
import com.garneren.lib.net.resp.VoidObject;
import com.garneren.lib.net.upload.UploadListener;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public class FaceUploaderImpl implements FaceService {
    /**
     * Collects the Disposable of every started upload so cancelUpload can dispose them together;
     * entries are added on each call and leave only when the set is cleared.
     */
    private CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Progress goes through a wrapper that drops updates when listener is null, so
     * FaceUploadClient always receives a non-null listener.
     */
    @Override
    public void uploadFaceImageWithFlag(byte[] data, boolean fuzzyFlag, String version, String serviceId,
                                        String type, String plat, String uniqueId, String model, String osType,
                                        UploadListener listener, FaceCallback<Void> callback) {
        Disposable disposable = FaceUploadClient.uploadImageWithFlag(data, fuzzyFlag, version, serviceId, type,
                plat, uniqueId, model, osType,
                new UploadListener() {
                    @Override
                    public void progress(float percent, long current, long total, boolean isDone) {
                        if (listener != null) {
                            listener.progress(percent, current, total, isDone);
                        }
                    }
                })
                .subscribe(new Consumer<VoidObject>() {
                    @Override
                    public void accept(VoidObject baseResp)  {
                        handleResult(baseResp);
                    }

                    // The VoidObject body carries nothing to pass on, so success is reported as
                    // onSuccess(null), the only value a FaceCallback<Void> can take.
                    public void handleResult(VoidObject stringBaseResp) {
                        if (callback != null) {
                            callback.onSuccess(null);
                        }
                    }
                }, new BaseRespThrowableObserver() {
                    // BaseRespThrowableObserver hands failures over as a string code and a
                    // message, which reach the callback unchanged.
                    @Override
                    public void onV2Error(String code, String msg) {
                        if (callback != null) {
                            callback.onFailed(code, msg);
                        }
                    }
                });
        disposables.add(disposable);
    }

    /**
     * Same flow as the flagged upload, but the caller's listener goes to the client as given,
     * without the null-safe wrapper, so a null listener reaches FaceUploadClient.
     */
    @Override
    public void uploadFaceImage(byte[] data, String uniqueId, String plat, String type, int videoType,
                                UploadListener listener, FaceCallback<VoidObject> callback) {
        Disposable disposable = FaceUploadClient.uploadImage(data, uniqueId, plat, type, videoType, listener)
                .subscribe(new Consumer<VoidObject>() {
                    @Override
                    public void accept(VoidObject baseResp) {
                        handleResult(baseResp);
                    }

                    // Success carries no data: onSuccess(null) is sent even though the callback is
                    // typed for VoidObject.
                    public void handleResult(VoidObject baseResp) {
                        if (callback != null) {
                            callback.onSuccess(null);
                        }
                    }
                }, new BaseRespThrowableObserver() {
                    @Override
                    public void onV2Error(String code, String msg) {
                        if (callback != null) {
                            callback.onFailed(code, msg);
                        }
                    }
                });
        disposables.add(disposable);
    }

    /**
     * Adds source, version and serviceId to the upload; otherwise it matches uploadFaceImage, with
     * the listener forwarded as is, success sent as onSuccess(null) and string error codes passed
     * on.
     */
    @Override
    public void uploadFaceImageWithId(byte[] data, String uniqueId, String plat, String source, String version,
                                      String serviceId, UploadListener listener,
                                      FaceCallback<VoidObject> callback) {
        Disposable disposable = FaceUploadClient.uploadImageWithId(data, uniqueId, plat, source, version, serviceId,
                listener)
                .subscribe(new Consumer<VoidObject>() {
                    @Override
                    public void accept(VoidObject baseResp) {
                        handleResult(baseResp);
                    }

                    public void handleResult(VoidObject baseResp) {
                        if (callback != null) {
                            callback.onSuccess(null);
                        }
                    }
                }, new BaseRespThrowableObserver() {
                    @Override
                    public void onV2Error(String code, String msg) {
                        if (callback != null) {
                            callback.onFailed(code, msg);
                        }
                    }
                });
        disposables.add(disposable);
    }

    /**
     * This is the only image upload whose success has a payload: the string from the client goes
     * to onSuccess unchanged. Progress is wrapped null-safely, as in uploadFaceImageWithFlag.
     */
    @Override
    public void uploadFaceImageWithResult(byte[] data, String version, String serviceId, String type, String plat,
                                          String uniqueId, String model, UploadListener listener,
                                          FaceCallback<String> callback) {
        Disposable disposable = FaceUploadClient.uploadImageWithResult(data, serviceId, type, plat, uniqueId, model,
                new UploadListener() {
                    @Override
                    public void progress(float percent, long current, long total, boolean isDone) {
                        if (listener != null) {
                            listener.progress(percent, current, total, isDone);
                        }
                    }
                })
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String baseResp) {
                        handleResult(baseResp);
                    }

                    public void handleResult(String baseResp) {
                        if (callback != null) {
                            callback.onSuccess(baseResp);
                        }
                    }
                }, new BaseRespThrowableObserver() {
                    @Override
                    public void onV2Error(String code, String msg) {
                        if (callback != null) {
                            callback.onFailed(code, msg);
                        }
                    }
                });
        disposables.add(disposable);
    }

    /**
     * Uploads recorded video bytes with the given file suffix; the flow matches uploadFaceImage,
     * including the unwrapped listener and onSuccess(null).
     */
    @Override
    public void uploadFaceVideo(byte[] data, String uniqueId, String plat, String type, String serviceId,
                                String fileSuffix, UploadListener listener, FaceCallback<VoidObject> callback) {
        Disposable disposable = FaceUploadClient.uploadVideo(data, uniqueId, plat, type, serviceId, fileSuffix,
                listener)
                .subscribe(new Consumer<VoidObject>() {
                    @Override
                    public void accept(VoidObject stringBaseResp) {
                        handleResult(stringBaseResp);
                    }

                    public void handleResult(VoidObject stringBaseResp) {
                        if (callback != null) {
                            callback.onSuccess(null);
                        }
                    }
                }, new BaseRespThrowableObserver() {
                    @Override
                    public void onV2Error(String code, String msg) {
                        if (callback != null) {
                            callback.onFailed(code, msg);
                        }
                    }
                });
        disposables.add(disposable);
    }

    /**
     * Same as uploadFaceVideo, with an extra bizId forwarded to the client.
     */
    @Override
    public void uploadFaceVideoWithId(byte[] data, String uniqueId, String plat, String type, String serviceId,
                                      String fileSuffix, String bizId, UploadListener listener,
                                      FaceCallback<VoidObject> callback) {
        Disposable disposable = FaceUploadClient.uploadVideoWithId(data, uniqueId, plat, type, serviceId,
                fileSuffix, bizId, listener)
                .subscribe(new Consumer<VoidObject>() {
                    @Override
                    public void accept(VoidObject stringBaseResp) {
                        handleResult(stringBaseResp);
                    }

                    public void handleResult(VoidObject stringBaseResp) {
                        if (callback != null) {
                            callback.onSuccess(null);
                        }
                    }
                }, new BaseRespThrowableObserver() {
                    @Override
                    public void onV2Error(String code, String msg) {
                        if (callback != null) {
                            callback.onFailed(code, msg);
                        }
                    }
                });
        disposables.add(disposable);
    }

    /**
     * Sends a face image for checking and, on success, wraps the returned string in an
     * AuthCodeResult as its authorizationCode.
     */
    @Override
    public void uploadFaceCheck(byte[] data, String checkId, String serviceId, String type, String fileSuffix,
                                String osType, UploadListener listener, FaceCallback<AuthCodeResult> callback) {
        // The device model string from Build.MODEL goes into the request, together with the fixed
        // values "1" and "jpg" below.
        String version = Build.MODEL;
        // The id card number and user name come from the compare parameters stored in
        // FaceLibManager, so whatever was stored there before this call is what gets checked.
        FaceCompareParams compareParams = FaceLibManager.getInstance().getCompareParams();
        Disposable disposable = FaceUploadClient.checkFace(data, compareParams.getIdCard(),
                compareParams.getUserName(), "1", type, version, "jpg", null).subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String str) {
                        handleResult(str);
                    }

                    public void handleResult(String str) {
                        AuthCodeResult result = new AuthCodeResult();
                        result.authorizationCode = str;
                        if (callback != null) {
                            callback.onSuccess(result);
                        }
                    }
                }, new BaseRespThrowableObserver() {

                    // Here failures arrive through onError(int, String) instead of onV2Error; the
                    // numeric code is dropped, and the callback gets 0 with the message.
                    @Override
                    public void onError(int code, String msg) {
                        if (callback != null) {
                            callback.onFailed(0, msg);
                        }
                    }
                });
        disposables.add(disposable);
    }

    /**
     * Video form of uploadFaceCheck: osType, type, fileSuffix and serviceId come from the
     * arguments, while the id card number and name still come from FaceLibManager's compare
     * parameters.
     */
    @Override
    public void uploadFaceCheckVideo(byte[] data, String checkId, String osType, String type,
                                     String fileSuffix, String serviceId,
                                     UploadListener listener, FaceCallback<AuthCodeResult> callback) {
        FaceCompareParams compareParams = FaceLibManager.getInstance().getCompareParams();
        Disposable disposable = FaceUploadClient.checkFace(data, compareParams.getIdCard(),
                compareParams.getUserName(), osType, type, fileSuffix, serviceId, null)
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String str) {
                        handleResult(str);
                    }

                    public void handleResult(String str) {
                        AuthCodeResult result = new AuthCodeResult();
                        result.authorizationCode = str;
                        if (callback != null) {
                            callback.onSuccess(result);
                        }
                    }
                }, new BaseRespThrowableObserver() {
                    // Errors arrive through onV2Error, but as in uploadFaceCheck the string code
                    // is replaced by 0 before it reaches the callback.
                    @Override
                    public void onV2Error(String code, String msg) {
                        if (callback != null) {
                            callback.onFailed(0, msg);
                        }
                    }
                });
        disposables.add(disposable);
    }

    /**
     * clear() disposes every tracked subscription, so pending requests stop and their callbacks no
     * longer fire, yet the composite stays usable for later uploads, which dispose() would
     * prevent.
     */
    @Override
    public void cancelUpload() {
        if (disposables != null) {
            disposables.clear();
        }
    }
}
