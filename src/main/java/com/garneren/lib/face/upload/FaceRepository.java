/*
 * Implements FaceService by subscribing to the upload Singles built in FaceUploader and turning
 * their outcome into FaceCallback calls. Each method maps to one uploader call, and so to one
 * configured server URL. It either wraps the progress listener or passes it on, and it adds the
 * resulting Disposable to one shared CompositeDisposable. The uploader observes on the Android
 * main thread, so callbacks arrive there. cancelUpload clears the composite, which disposes every
 * in-flight upload and stops its callbacks. The repository stays usable for later uploads.
 */
package com.garneren.lib.face.upload;

import com.garneren.lib.face.FaceCallback;
import com.garneren.lib.face.FaceService;
import com.garneren.lib.net.resp.BaseRespThrowableObserver;
import com.garneren.lib.net.resp.VoidObject;
import com.garneren.lib.net.upload.UploadListener;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public class FaceRepository implements FaceService {

    /**
     * Shared by all methods, so a single cancelUpload call disposes every upload this instance
     * started.
     */
    private CompositeDisposable subscriptions = new CompositeDisposable();

    @Override
    public void uploadFaceImageWithFlag(byte[] imageBytes, boolean isVerify, String token, String idCard,
            String userName, String plat, String version, String model, String type, final UploadListener listener,
            final FaceCallback<Void> callback) {
        // Goes to the update or compare URL depending on isVerify. The progress listener is
        // wrapped so that a null listener is tolerated.
        Disposable d = FaceUploader.uploadFaceWithFlag(imageBytes, isVerify, token, idCard, userName, plat, version, model, type,
                new UploadListener() {
                    @Override
                    public void progress(float percent, long current, long total, boolean done) {
                        if (listener != null) {
                            listener.progress(percent, current, total, done);
                        }
                    }
                }).subscribe(new Consumer<VoidObject>() {
            @Override
            public void accept(VoidObject result) {
                if (callback != null) {
                    // The callback is typed Void, so success always delivers null.
                    callback.onSuccess(null);
                }
            }
        }, new BaseRespThrowableObserver() {
            @Override
            public void onError(int errorCode, String errorMsg) {
                if (callback != null) {
                    // Failures arrive as a numeric code and a message, and here the code is passed
                    // on unchanged.
                    callback.onFailed(errorCode, errorMsg);
                }
            }
        });
        subscriptions.add(d);
    }

    @Override
    public void uploadFaceImage(byte[] imageBytes, String token, String mobile,
            String idCard, int checkType, final UploadListener listener,
            final FaceCallback<VoidObject> callback) {
        // Sends to the open-or-override URL. idCard is not part of this request, and the listener
        // is passed to the uploader as given.
        Disposable d = FaceUploader.uploadFaceByCheckType(imageBytes, token, mobile, checkType,listener)
                .subscribe(new Consumer<VoidObject>() {
            @Override
            public void accept(VoidObject result) {
                if (callback != null) {
                    // The caller gets no payload: null is delivered even though a VoidObject
                    // arrived.
                    callback.onSuccess(null);
                }
            }
        }, new BaseRespThrowableObserver() {
            @Override
            public void onError(int errorCode, String errorMsg) {
                if (callback != null) {
                    callback.onFailed(errorCode, errorMsg);
                }
            }
        });
        subscriptions.add(d);
    }

    @Override
    public void uploadFaceImageWithId(byte[] imageBytes, String token, String mobile,
            String contentType, String type, String system, final UploadListener listener,
            final FaceCallback<VoidObject> callback) {
        // Posts to the register URL. The error handler below forwards only the message, with code
        // 0.
        Disposable d = FaceUploader.uploadFaceWithMobile(imageBytes, token, mobile, contentType, type, system, listener)
                .subscribe(new Consumer<VoidObject>() {
                    @Override
                    public void accept(VoidObject result) {
                        if (callback != null) {
                            callback.onSuccess(null);
                        }
                    }
                }, new BaseRespThrowableObserver() {
                    @Override
                    public void onError(int errorCode, String errorMsg) {
                        if (callback != null) {
                            callback.onFailed(0, errorMsg);
                        }
                    }
                });
        subscriptions.add(d);
    }

    @Override
    public void uploadFaceCheck(byte[] imageBytes, String authorizationCode, String contentType, String idCard,
            String type, String system, final UploadListener listener, final FaceCallback<AuthCodeResult> callback) {
        // Account retrieval by card. The AuthCodeResult payload is handed to the callback as is,
        // idCard is not sent, and failures carry code 0.
        Disposable d = FaceUploader.uploadFaceWithAuthCode(imageBytes, authorizationCode, contentType, type, system, listener)
                .subscribe(new Consumer<AuthCodeResult>() {
                    @Override
                    public void accept(AuthCodeResult result) {
                        if (callback != null) {
                            callback.onSuccess(result);
                        }
                    }
                }, new BaseRespThrowableObserver() {
                    @Override
                    public void onError(int errorCode, String errorMsg) {
                        if (callback != null) {
                            callback.onFailed(0, errorMsg);
                        }
                    }
                });
        subscriptions.add(d);
    }

    @Override
    public void uploadFaceCheckVideo(byte[] videoByte, String authorizationCode, String plat, String version,
            String model, String type, final UploadListener listener, final FaceCallback<AuthCodeResult> callback) {
        // Account retrieval by face. It works like uploadFaceCheck but sends device details
        // instead of content details, and failures also carry code 0.
        Disposable d = FaceUploader.uploadFaceWithAuthInfo(videoByte, authorizationCode, plat, version, model, type, listener)
                .subscribe(new Consumer<AuthCodeResult>() {
            @Override
            public void accept(AuthCodeResult result) {
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }
        }, new BaseRespThrowableObserver() {
            @Override
            public void onError(int errorCode, String errorMsg) {
                if (callback != null) {
                    callback.onFailed(0, errorMsg);
                }
            }
        });
        subscriptions.add(d);
    }


    @Override
    public void uploadFaceImageWithResult(byte[] imageBytes, String token, String mobile, String idcard,
            String contentType, String type, String system, final UploadListener listener,
            final FaceCallback<String> callback) {
        // Login URL. The String payload from the server goes to onSuccess, and idcard is forwarded
        // although the uploader does not put it into the request.
        Disposable d = FaceUploader
                .uploadFaceWithText(imageBytes, token, mobile, idcard, contentType, type, system,
                new UploadListener() {
                    @Override
                    public void progress(float percent, long current, long total, boolean done) {
                        if (listener != null) {
                            listener.progress(percent, current, total, done);
                        }
                    }
                }).subscribe(new Consumer<String>() {
            @Override
            public void accept(String result) {
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }
        }, new BaseRespThrowableObserver() {
            @Override
            public void onError(int errorCode, String errorMsg) {
                if (callback != null) {
                    callback.onFailed(errorCode, errorMsg);
                }
            }
        });
        subscriptions.add(d);
    }

    @Override
    public void uploadFaceVideo(byte[] videoBytes, String token, String mobile, String contentType,
            String type, String system, final UploadListener listener, final FaceCallback<VoidObject> callback) {
        // Reset URL. This is the FaceService method that the presenter's uploadFace calls.
        Disposable d = FaceUploader.uploadFaceWithResult(videoBytes, token, mobile, contentType, type, system, listener)
                .subscribe(new Consumer<VoidObject>() {
            @Override
            public void accept(VoidObject result) {
                if (callback != null) {
                    callback.onSuccess(null);
                }
            }
        }, new BaseRespThrowableObserver() {
            @Override
            public void onError(int errorCode, String errorMsg) {
                if (callback != null) {
                    callback.onFailed(errorCode, errorMsg);
                }
            }
        });
        subscriptions.add(d);
    }

    @Override
    public void uploadFaceVideoWithId(byte[] videoBytes, String token, String mobile, String idCard,
            String contentType, String type, String system, final UploadListener listener,
            final FaceCallback<VoidObject> callback) {
        // Comparison URL. idCard reaches the uploader but not the JSON body.
        Disposable d = FaceUploader.uploadFaceByPhone(videoBytes, token, mobile, idCard, contentType, type, system, listener)
                .subscribe(new Consumer<VoidObject>() {
            @Override
            public void accept(VoidObject result) {
                if (callback != null) {
                    callback.onSuccess(null);
                }
            }
        }, new BaseRespThrowableObserver() {
            @Override
            public void onError(int errorCode, String errorMsg) {
                if (callback != null) {
                    callback.onFailed(errorCode, errorMsg);
                }
            }
        });
        subscriptions.add(d);
    }


    @Override
    public void cancelUpload() {
        if (subscriptions != null) {
            // Unlike dispose, clear leaves the composite open, so uploads started afterwards are
            // still tracked and can be cancelled.
            subscriptions.clear();
        }
    }

}
