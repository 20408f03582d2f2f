/*
 * Wraps AMap location updates, and the permission and GPS checks that come before them, as RxJava
 * streams. locate builds a new location client for each subscription and pushes each successful
 * fix downstream. It caches each fix as JSON in SpUtil under "locationInfo" and tears the client
 * down on cancellation. prepareLocation requests the location permission once and splits the
 * shared result into three filtered branches. It reports the user's path as PrepareStatus values,
 * showing an ActionDialog that leads to GPS or app settings when needed. The static
 * permissionDialogShowing flag is shared by every prepareLocation call, so a call skips its
 * permission dialog while another one is showing.
 */
package com.garneren.lib.nearby.map.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.garneren.lib.gaode.location.AMapLocationClients;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.google.gson.Gson;
import com.garneren.lib.base.permission.PermissionUtils;
import com.garneren.lib.base.util.DensityUtils;
import com.garneren.lib.base.util.DeviceUtils;
import com.garneren.lib.base.util.SpUtil;
import com.garneren.lib.nearby.R;
import com.garneren.lib.nearby.map.LocationInfo;
import com.garneren.lib.nearby.utils.AppSettingsOpener;
import com.garneren.lib.nearby.utils.GpsUtils;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Cancellable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;

import java.util.concurrent.atomic.AtomicBoolean;

public class Locator {

    private static final String TAG = Locator.class.getSimpleName();
    //权限弹窗是否正在显示，避免重复弹出
    private static AtomicBoolean permissionDialogShowing = new AtomicBoolean(false);


    /**
     * Cold Flowable: the create block runs once per subscriber, so each subscriber gets its own
     * client and listener. With once true the stream ends after the first successful fix. With
     * once false it keeps emitting at the configured interval until it is disposed or an error
     * arrives.
     */
    public static Flowable<AMapLocation> locate(final Context context, final boolean once) {
        Flowable<AMapLocation> observable = Flowable.create(new FlowableOnSubscribe<AMapLocation>() {
            @Override
            public void subscribe(final FlowableEmitter<AMapLocation> emitter) throws Exception {
                final AMapLocationClients.Client client = AMapLocationClients.create(context);
                // High-accuracy mode with a 2000 ms interval and address lookup.
                // setOnceLocation(once) asks the client itself for a single fix, in addition to
                // the take(1) applied at the end.
                AMapLocationClientOption option = new AMapLocationClientOption()
                        .setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy)
                        .setInterval(2 * 1000)
                        .setNeedAddress(true)
                        .setOnceLocation(once);
                client.setLocationOption(option);
                final AMapLocationListener listener = new AMapLocationListener() {
                    @Override
                    public void onLocationChanged(AMapLocation aMapLocation) {
                        // Fixes that arrive after the subscriber has gone are dropped here.
                        if (emitter.isCancelled()) {
                            return;
                        }
                        if (aMapLocation == null) {
                            // Errors end the stream, and the create emitter then runs the
                            // Cancellable below, so a failed fix also stops and destroys the
                            // client.
                            emitter.onError(new NotResultException("aMapLocation is null"));
                            return;
                        }
                        // A non-zero code means failure: for example, code 4 becomes
                        // LocationErrorException(4, getErrorMessage(4)), which carries the
                        // poor-network text.
                        if (aMapLocation.getErrorCode() != 0) {
                            emitter.onError(new LocationErrorException(aMapLocation.getErrorCode(), getErrorMessage(aMapLocation.getErrorCode())));
                            return;
                        }
                        // Downstream receives the fix before it is cached. With take(1) the
                        // subscriber may already have finished when the cache write below runs in
                        // this same callback.
                        emitter.onNext(aMapLocation);
                        LocationInfo locationInfo = new LocationInfo(aMapLocation.getLongitude(), aMapLocation.getLatitude(),
                                aMapLocation.getCountry(), aMapLocation.getProvince(), aMapLocation.getCity(), aMapLocation.getDistrict(),
                                aMapLocation.getAddress(), aMapLocation.getCityCode(), aMapLocation.getAdCode(), aMapLocation.getStreet(), aMapLocation.getAoiName());
                        //缓存最近一次定位信息
                        String locationInfoStr = new Gson().toJson(locationInfo);
                        // Each successful fix overwrites the same key, so SpUtil keeps only the
                        // newest location as Gson JSON of LocationInfo.
                        SpUtil.getInstance().putValue("locationInfo", locationInfoStr);
                        // When once is true the listener unregisters itself after the first
                        // successful fix; otherwise later fixes keep reaching this emitter.
                        // The client keeps running until the subscription is cancelled.
                        if (once) {
                            client.unRegisterLocationListener(this);
                        }
                    }
                };
                client.setLocationListener(listener);
                // Runs when the subscriber disposes, when take(1) cancels upstream and when an
                // error ends the stream, so the client is released on every ending path.
                emitter.setCancellable(new Cancellable() {
                    @Override
                    public void cancel() throws Exception {
                        client.unRegisterLocationListener(listener);
                        client.stopLocation();
                        client.onDestroy();
                    }
                });
                // The listener and the Cancellable are registered before startLocation, so the
                // first callback already finds both in place.
                client.stopLocation();
                client.startLocation();
            }
        }, BackpressureStrategy.LATEST);

        // take(1) completes after the first fix and cancels upstream, which triggers the
        // Cancellable. BackpressureStrategy.LATEST keeps only the newest fix when a subscriber
        // falls behind.
        return once ? observable.take(1) : observable;
    }

    /**
     * Reports outcomes as PrepareStatus items instead of failing, and stays open after emitting
     * until the caller disposes it. callback may be null; when it is set, it hears about each
     * button press or cancel before the matching status is emitted.
     */
    public static  Observable<PrepareStatus> prepareLocation (final Activity activity,final LocationCallback callback){
        Observable<PrepareStatus> prepareObservable = Observable.create(new ObservableOnSubscribe<PrepareStatus>() {
            @Override
            public void subscribe(final ObservableEmitter<PrepareStatus> emitter) throws Exception {
                final CompositeDisposable disposables = new CompositeDisposable();
                // share() lets the three branches below use one permission request instead of each
                // starting its own.
                Observable<Boolean> requestLocationObservable = PermissionUtils.request(activity, PermissionUtils.Groups.LOCATION)
                        .map(new Function<Boolean, Boolean>() {
                            @Override
                            public Boolean apply(Boolean hasPermission) throws Exception {
                                // On vivo devices the request's own result is replaced. For
                                // example, a vivo phone with GPS off yields true even if
                                // hasPermission is false; on a device that needs GPS, that value
                                // then reaches the GPS dialog branch rather than
                                // PERMISSION_GRANTED.
                                if (DeviceUtils.isVivoMobilePhone()){
                                    //如果检测到为 vivo 设备
                                    //如果设备没有开GPS，则不需要管 vivo GPS 权限的问题
                                    //如果设备已经开启GPS，需判定 vivo 权限
                                    return !GpsUtils.isGpsEnabled(activity) || new VivoLocationHelper(activity).checkVivoPermission();
                                }
                                return hasPermission;
                            }
                        }).share();
                // This branch and the next test complementary conditions on a true value, so each
                // grant goes to one of them unless the GPS state changes between the two checks.
                disposables.add(requestLocationObservable
                        .filter(new Predicate<Boolean>() {
                            @Override
                            public boolean test(Boolean aBoolean) throws Exception {
                                return aBoolean && (!DeviceUtils.isLocationNeedGPSDevice() || GpsUtils.isGpsEnabled(activity));
                            }
                        })
                        .subscribe(new Consumer<Boolean>() {
                            @Override
                            public void accept(Boolean aBoolean) throws Exception {
                                //没有 gps 模块的，直接判断即可
                                //如果有 gps 模块，且 gps 已经开启
                                emitter.onNext(PrepareStatus.PERMISSION_GRANTED);
                            }
                        }));

                // GPS branch: permission is granted, but this device needs GPS for location and
                // GPS is off.
                disposables.add(requestLocationObservable
                        .filter(new Predicate<Boolean>() {
                            @Override
                            public boolean test(Boolean aBoolean) throws Exception {
                                return aBoolean && DeviceUtils.isLocationNeedGPSDevice() && !GpsUtils.isGpsEnabled(activity);
                            }
                        })
                        .subscribe(new Consumer<Boolean>() {
                            @Override
                            public void accept(Boolean aBoolean) throws Exception {
                                // Each button dismisses the dialog before running its handler, and
                                // dismissing does not invoke the cancel listener, so one click
                                // emits one status.
                                final ActionDialog dialog = new ActionDialog(activity)
                                        .setNegativeButton("取消", new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                if (callback != null) {
                                                    callback.onCancelled();
                                                }
                                                emitter.onNext(PrepareStatus.CANCEL_DIALOG);
                                            }
                                        })
                                        .setPositiveButton("去开启", new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                if (callback != null) {
                                                    callback.onOpenSettings();
                                                }
                                                emitter.onNext(PrepareStatus.OPEN_GPS_SETTING);
                                                // The callback and the status go out before the
                                                // system location settings screen is launched.
                                                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                                activity.startActivity(intent);
                                            }
                                        });
                                dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                                    @Override
                                    public void onCancel(DialogInterface dialog) {
                                        if (callback != null) {
                                            callback.onCancelled();
                                        }
                                        // Reached when the dialog is cancelled rather than closed
                                        // by a button, for example with the back key.
                                        if (!emitter.isDisposed()) {
                                            emitter.onNext(PrepareStatus.CANCEL_DIALOG);
                                        }
                                    }
                                });
                                dialog.show();
                            }
                        }));

                // Denial branch: take(1) handles only the first false and then unsubscribes, so
                // later denials from the same request show no dialog.
                disposables.add(requestLocationObservable
                        .filter(new Predicate<Boolean>() {
                            @Override
                            public boolean test(Boolean aBoolean) throws Exception {
                                return !aBoolean;
                            }
                        })
                        .take(1)
                        .subscribe(new Consumer<Boolean>() {
                            @Override
                            public void accept(Boolean aBoolean) throws Exception {
                                // While a permission dialog from any prepareLocation call is
                                // showing, this one is skipped and no status is emitted.
                                if (permissionDialogShowing.get()) {
                                    return;
                                }
                                final ActionDialog dialog = new ActionDialog(activity)
                                        .setPositiveButton("去开启", new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                if (callback != null) {
                                                    callback.onOpenSettings();
                                                }
                                                emitter.onNext(PrepareStatus.OPEN_PERMISSION_SETTING);
                                                AppSettingsOpener.open(activity);
                                            }
                                        }).setNegativeButton("取消", new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                if (callback != null) {
                                                    callback.onCancelled();
                                                }
                                                emitter.onNext(PrepareStatus.PERMISSION_NOT_GRANTED);
                                            }
                                        });
                                // Cancelling reports the same PERMISSION_NOT_GRANTED status as the
                                // negative button.
                                dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                                    @Override
                                    public void onCancel(DialogInterface dialog) {
                                        if (callback != null) {
                                            callback.onCancelled();
                                        }
                                        emitter.onNext(PrepareStatus.PERMISSION_NOT_GRANTED);
                                    }
                                });
                                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                    @Override
                                    public void onDismiss(DialogInterface dialog) {
                                        // Dismiss happens for button clicks and for cancels alike,
                                        // so the flag is cleared however the dialog closes.
                                        permissionDialogShowing.set(false);
                                    }
                                });
                                // The flag is set just before show and stays true until the
                                // dismiss listener above clears it.
                                permissionDialogShowing.set(true);
                                dialog.show();
                            }
                        })
                );
                emitter.setCancellable(new Cancellable() {
                    @Override
                    public void cancel() throws Exception {
                        // Disposing the returned Observable disposes the three branch
                        // subscriptions. Dialogs already on screen stay there, and the disposed
                        // emitter ignores their later onNext calls.
                        disposables.clear();
                    }
                });
            }
        }).onErrorReturn(new Function<Throwable, PrepareStatus>() {
            @Override
            public PrepareStatus apply(Throwable throwable) throws Exception {
                // An error that reaches this Observable is logged and replaced by a single
                // UNKNOWN_ERROR item, after which the stream completes. String.valueOf turns a
                // null message into "null".
                Log.e(TAG, String.valueOf(throwable.getMessage()));
                return PrepareStatus.UNKNOWN_ERROR;
            }
        });

        return prepareObservable;
    }

    /**
     * 高德定位错误码说明
     */
    public static final String getErrorMessage(int errorCode) {
        // Codes 0 and 17, and any value outside 1 to 19, fall to the default unknown-error text;
        // for example, 7 yields the key-authentication-failure text.
        String errorMessage = "";
        switch (errorCode) {
            case 1:
                errorMessage = "一些重要参数为空";
                break;
            case 2:
                errorMessage = "定位失败，由于仅扫描到单个wifi，且没有基站信息";
                break;
            case 3:
                errorMessage = "获取到的请求参数为空，可能获取过程中出现异常";
                break;
            case 4:
                errorMessage = "网络情况差";
                break;
            case 5:
                errorMessage = "请求被恶意劫持，定位结果解析失败";
                break;
            case 6:
                errorMessage = "定位服务返回定位失败。";
                break;
            case 7:
                errorMessage = "KEY鉴权失败。";
                break;
            case 8:
                errorMessage = "Android exception常规错误";
                break;
            case 9:
                errorMessage = "定位初始化时出现异常";
                break;
            case 10:
                errorMessage = "定位客户端启动失败";
                break;
            case 11:
                errorMessage = "定位时的基站信息错误";
                break;
            case 12:
                errorMessage = "缺少定位权限";
                break;
            case 13:
                errorMessage = "定位失败，由于未获得WIFI列表和基站信息，且GPS当前不可用";
                break;
            case 14:
                errorMessage = "GPS 定位失败，由于设备当前 GPS 状态差";
                break;
            case 15:
                errorMessage = "定位结果被模拟导致定位失败";
                break;
            case 16:
                errorMessage = "当前POI检索条件、行政区划检索条件下，无可用地理围栏";
                break;
            case 18:
                errorMessage = "定位失败，由于手机WIFI功能被关闭同时设置为飞行模";
                break;
            case 19:
                errorMessage = "定位失败，由于手机没插sim卡且WIFI功能被关闭";
                break;
            default:
                errorMessage = "未知异常";
                break;
        }
        return errorMessage;
    }

    /**
     * Notified by prepareLocation's dialogs. onOpenSettings runs before a settings screen opens,
     * and onCancelled runs on the negative button or on a cancel. Neither is called for
     * PERMISSION_GRANTED.
     */
    public interface LocationCallback {

        void onOpenSettings();

        void onCancelled();
    }

    /**
     * PERMISSION_GRANTED comes from the first branch, and CANCEL_DIALOG and OPEN_GPS_SETTING only
     * from the GPS dialog. PERMISSION_NOT_GRANTED and OPEN_PERMISSION_SETTING come only from the
     * permission dialog, and UNKNOWN_ERROR only from onErrorReturn.
     */
    public enum PrepareStatus {
        PERMISSION_GRANTED,                 //权限已开启,可以直接定位
        CANCEL_DIALOG,                      //点击取消开启GPS回调
        OPEN_GPS_SETTING,                   //点击开启需要开启GPS的情况
        PERMISSION_NOT_GRANTED,             //点击取消开启权限回调
        OPEN_PERMISSION_SETTING,            //点击开启没有开启权限的情况
        UNKNOWN_ERROR;                      //准备过程中出现异常
    }

    /**
     * Raised by locate when the AMap callback delivers a null location.
     */
    public static class NotResultException extends Exception {

        public NotResultException(String detailMessage) {
            super(detailMessage);
        }
    }

    /**
     * 定位错误，含错误码
     */
    public static class LocationErrorException extends Exception {
        /**
         * The non-zero AMap error code; the exception message is getErrorMessage's text for this
         * code.
         */
        public int errorCode;

        public LocationErrorException(int errorCode, String detailMessage) {
            super(detailMessage);
            this.errorCode = errorCode;
        }
    }

    /**
     * Two-button dialog built from the dialog_action layout. The setters below only set the button
     * labels and click handlers, and each returns this for chaining.
     */
    public static final class ActionDialog extends Dialog {
        TextView negativeButton;
        TextView positiveButton;

        public ActionDialog(Context context) {
            super(context, R.style.RoundDialog);
            View rootView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_action, null);
            setContentView(rootView);
            negativeButton = rootView.findViewById(R.id.negative);
            positiveButton = rootView.findViewById(R.id.positive);
            if (getWindow() != null) {
                // Sets the window width to 290dp converted to pixels through its layout
                // attributes; this step is skipped when the dialog has no window.
                getWindow().getAttributes().width = DensityUtils.dp2px(290.0F);
            }
        }

        public ActionDialog setNegativeButton(String text, final View.OnClickListener onClickListener) {
            negativeButton.setText(text);
            negativeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog is dismissed before the caller's listener runs. onClickListener
                    // must not be null, or the click throws a NullPointerException.
                    dismiss();
                    onClickListener.onClick(v);
                }
            });
            return this;
        }

        public ActionDialog setPositiveButton(String text, final View.OnClickListener onClickListener) {
            positiveButton.setText(text);
            positiveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Same order as the negative button: dismiss first, then the caller's
                    // listener.
                    dismiss();
                    onClickListener.onClick(v);
                }
            });
            return this;
        }
    }
}
