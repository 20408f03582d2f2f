/*
 * Implements UserApi by running FaceRepository requests and reporting to DataCallback listeners.
 * Each operation subscribes, and on success first updates the cached User held by the
 * lib.user.manager UserManager, so the cache changes even when no one is left to notify. Only then
 * does it check isContextGone before calling back, and errors reach onV2Error with a code and
 * message. Every subscription goes into one CompositeDisposable, which clearSession empties to
 * cancel pending work. The business UserManager supplies the token; the other UserManager holds
 * the User object.
 */
package com.garneren.lib.user.face;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.garneren.business.user.UserManager;
import com.garneren.lib.base.AppProxy;
import com.garneren.lib.net.resp.BaseRespThrowableObserver;
import com.garneren.lib.net.resp.VoidObject;
import com.garneren.lib.user.UserApi;
import com.garneren.lib.user.bean.User;
import com.garneren.lib.user.callback.DataCallback;
import com.garneren.lib.user.param.UserDetail;
import com.garneren.lib.user.resp.HeadImgResp;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

/**
 * @desc api 入口
 */
public class FaceService implements UserApi {
    private static final FaceService instance = new FaceService();
    /**
     * Read once when the class is initialised, so AppProxy must already hold its host by then.
     */
    public static final String HOST = AppProxy.getInstance().getHost();
    /**
     * Collects every subscription made by the three operations so clearSession can dispose them
     * together.
     */
    private CompositeDisposable disposables = new CompositeDisposable();


    /**
     * On success the new headImg URL is written to the cached User and saved through update() and
     * updateUser before the callback runs.
     */
    @Override
    public void modifyAvatar(final Context context, String avatarFile, final DataCallback<HeadImgResp> callback) {
        Log.e("aaaaa","============ modifyAvatar");
        Disposable disposable = FaceRepository.uploadAvatar(avatarFile).subscribe(new Consumer<HeadImgResp>() {
            @Override
            public void accept(HeadImgResp headImgResp) throws Exception {
                handleHeadImg(headImgResp);
            }

            public void handleHeadImg(HeadImgResp headImgResp) throws Exception {
                final String avatar = headImgResp.headImg;
                User user = com.garneren.lib.user.manager.UserManager.getInstance().getUser();
                if (user != null) {
                    user.headImg = avatar;
                    user.update();
                    com.garneren.lib.user.manager.UserManager.getInstance().updateUser(user);
                }
                // The cache update above deliberately runs before this check, so a closed screen
                // still leaves the stored avatar current.
                if (isContextGone(context)) {
                    return;
                }
                if (callback != null) {
                    callback.onSuccess(headImgResp);
                }
            }
        }, new BaseRespThrowableObserver() {
            @Override
            public void onV2Error(String errCode, String errMsg) {
                if (isContextGone(context)) {
                    return;
                }
                if (callback != null) {
                    callback.onFailed(errCode, errMsg);
                }
            }
        });

        disposables.add(disposable);
    }

    @Override
    public void getOpenfaceState(final Context context, final String mobile, final DataCallback<UserDetail> callback) {
        final Disposable disposable = FaceRepository.getOpenfaceState(UserManager.getInstance().getToken(),mobile)
                .subscribe(new Consumer<UserDetail>() {
                    @Override
                    public void accept(UserDetail resp) throws Exception {
                        handleOpenface(resp);
                    }

                    // A reply whose hasOpenface is null counts as failure: the cached User is
                    // untouched and the callback gets empty error code and message.
                    public void handleOpenface(UserDetail userDetail) throws Exception {
                        final String hasOpenface = userDetail.hasOpenface;
                        if (null != hasOpenface) {
                            User user = com.garneren.lib.user.manager.UserManager.getInstance().getUser();
                            if (user != null) {
                                user.hasOpenface = hasOpenface;
                                user.update();
                                com.garneren.lib.user.manager.UserManager.getInstance().updateUser(user);
                            }
                            if (isContextGone(context)) {
                                return;
                            }
                            if (callback != null) {
                                callback.onSuccess(userDetail);
                            }
                        } else {
                            if (isContextGone(context)) {
                                return;
                            }
                            if (callback != null) {
                                callback.onFailed("", "");
                            }
                        }
                    }
                }, new BaseRespThrowableObserver() {
                    @Override
                    public void onV2Error(String errCode, String errMsg) {
                        if (isContextGone(context)) {
                            return;
                        }
                        if (callback != null) {
                            callback.onFailed(errCode, errMsg);
                        }
                    }
                });
        disposables.add(disposable);
    }

    @Override
    public void updateOpenFace(final Context context, final String hasOpenface, final DataCallback<VoidObject> callback) {
        Disposable disposable = FaceRepository.updateOpenFace(UserManager.getInstance().getToken(),hasOpenface)
                .subscribe(new Consumer<VoidObject>() {
                    @Override
                    public void accept(VoidObject resp) throws Exception {
                        handleVoid(resp);
                    }

                    // The server returns no data, so the cache stores the hasOpenface value the
                    // caller sent rather than one read back from the reply.
                    public void handleVoid(VoidObject resp) throws Exception {
                        User user = com.garneren.lib.user.manager.UserManager.getInstance().getUser();
                        if (user != null) {
                            user.hasOpenface = hasOpenface;
                            user.update();
                            com.garneren.lib.user.manager.UserManager.getInstance().updateUser(user);
                        }
                        if (isContextGone(context)) {
                            return;
                        }
                        if (callback != null) {
                            callback.onSuccess(resp);
                        }
                    }
                }, new BaseRespThrowableObserver() {
                    @Override
                    public void onV2Error(String errCode, String errMsg) {
                        if (isContextGone(context)) {
                            return;
                        }
                        if (callback != null) {
                            callback.onFailed(errCode, errMsg);
                        }
                    }
                });
        disposables.add(disposable);
    }

    /**
     * CompositeDisposable.clear disposes every pending request but keeps the container usable, so
     * later calls can still add subscriptions.
     */
    @Override
    public void clearSession() {
        if (disposables != null) {
            disposables.clear();
        }
    }

    /**
     * Decides whether callbacks should be skipped. A null context counts as gone, a finishing or
     * destroyed Activity counts as gone, and any non-Activity context, such as the application,
     * never does.
     */
    private boolean isContextGone(Context context) {
        if (context == null) {
            return true;
        }
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.isFinishing()) {
                return true;
            } else if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN
                    && activity.isDestroyed()) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }


}
