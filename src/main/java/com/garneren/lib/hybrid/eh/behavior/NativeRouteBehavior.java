/*
 * Opens a native screen for a web page. The JSON in data is parsed into a NativeRoute, and its
 * path picks the branch. Login, verification and address-add are opened and answered at once with
 * code 0. Address list, picture and file selection first set an activity-result callback on the
 * PascHybrid singleton, then start a screen for result, and answer only when it returns. Any
 * RuntimeException, such as a null path or a context that is not an Activity, is printed and the
 * page gets no answer.
 */
package com.garneren.lib.hybrid.eh.behavior;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.garneren.lib.hybrid.PascHybrid;
import com.garneren.lib.hybrid.behavior.BehaviorHandler;
import com.garneren.lib.hybrid.callback.ActivityResultCallback;
import com.garneren.lib.hybrid.callback.CallBackFunction;
import com.garneren.lib.hybrid.eh.bean.NativeRouteParamsBean;
import com.garneren.lib.router.Router;
import com.garneren.lib.router.certification.CertificationRouter;
import com.garneren.lib.router.login.LoginRouter;
import com.garneren.lib.smtbrowser.entity.NativeResponse;
import com.garneren.lib.user.bean.AddressJsJson;

import java.io.Serializable;

public class NativeRouteBehavior implements BehaviorHandler, Serializable {
    /**
     * Request codes tie each started screen to its answer; answerOnResult ignores results carrying
     * any other code.
     */
    private static final int REQUEST_ADDRESS = 2001;
    private static final int REQUEST_PICTURE = 2002;
    private static final int REQUEST_FILE = 2003;

    @Override
    public void handler(final Context context, String data, CallBackFunction function, NativeResponse nativeResponse) {
        try {
            Gson gson = new Gson();
            AddressJsJson addressJs = new AddressJsJson();
            NativeRoute route = gson.fromJson(data, NativeRoute.class);
            NativeRouteParamsBean params = route.params;
            // A switch on a null String throws NullPointerException, so input without a path, or
            // null data, falls to the catch below with no answer.
            switch (route.path) {
                case "/user/login/main":
                    LoginRouter.openLogin(null);
                    break;
                case "/user/auth/verify":
                    CertificationRouter.openCertification(null);
                    break;
                case "/user/address/list":
                    // The page's params (type, requestId, sendId) tell the screen which row to check.
                    NativeRouteData addressRoute = gson.fromJson(data, NativeRouteData.class);
                    if (addressRoute.params != null) {
                        addressJs = addressRoute.params;
                    }
                    // The address data goes to the next screen under the key "addressJsJson"; with
                    // no params it is the empty AddressJsJson made above.
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("addressJsJson", addressJs);
                    // The callback is set before navigating so it is in place when the screen
                    // returns.
                    answerOnResult(REQUEST_ADDRESS, function, nativeResponse);
                    Router.navigateWithBundle("/user5/h5Address/main", (Activity) context, REQUEST_ADDRESS, bundle);
                    // Returning skips the immediate code 0 answer, so the page is answered only
                    // from the result callback.
                    return;
                case "/user/address/add":
                    Router.navigateWithBundle("/user/editAddress/main", null);
                    break;
                // Picture and file selection share one branch: the system picker, whose chosen
                // item is answered through the activity-result callback on the PascHybrid singleton.
                case "/picture/hybrid/select":
                case "/file/hybrid/select":
                    boolean picture = "/picture/hybrid/select".equals(route.path);
                    answerOnResult(picture ? REQUEST_PICTURE : REQUEST_FILE, function, nativeResponse);
                    Intent pick = new Intent(Intent.ACTION_GET_CONTENT).addCategory(Intent.CATEGORY_OPENABLE)
                            .setType(picture ? "image/*" : "*/*");
                    ((Activity) context).startActivityForResult(pick, picture ? REQUEST_PICTURE : REQUEST_FILE);
                    return;
                default:
                    break;
            }
            // Reached by the login, verification, address-add and unmatched paths.
            nativeResponse.code = 0;
            function.onCallBack(gson.toJson(nativeResponse));
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

    /**
     * Answers the page when the screen started for {@code request} returns to the web screen: the
     * address screen's "jsAddressJson", or the picked item's URI; nothing picked answers -1.
     */
    private static void answerOnResult(final int request, final CallBackFunction function, final NativeResponse nativeResponse) {
        PascHybrid.getInstance().setActivityResultCallback(new ActivityResultCallback() {
            @Override
            public void activityResult(Intent result, int requestCode) {
                // A result for another request leaves this callback set, so it can still answer
                // its own request later.
                if (requestCode != request) {
                    return;
                }
                // Clears the singleton's callback before answering, so this handler is not left
                // set.
                PascHybrid.getInstance().setActivityResultCallback(null);
                if (result == null) {
                    nativeResponse.code = -1;
                    nativeResponse.message = "cancelled";
                } else {
                    nativeResponse.code = 0;
                    // Example: for REQUEST_ADDRESS the data is the returned "jsAddressJson" extra;
                    // for 2002 or 2003 it is the picked item's URI as a string.
                    nativeResponse.data = request == REQUEST_ADDRESS ? result.getSerializableExtra("jsAddressJson") : result.getDataString();
                }
                function.onCallBack(new Gson().toJson(nativeResponse));
            }
        });
    }

    /**
     * Gson target for the whole request; redirectUrl and openType are bound but not read in this
     * class.
     */
    static class NativeRoute {
        @SerializedName("path")
        public String path;

        @SerializedName("businessType")
        public String businessType;

        @SerializedName("redirectUrl")
        private String redirectUrl;

        @SerializedName("openType")
        private int openType;

        @SerializedName("params")
        public NativeRouteParamsBean params;
    }

    /**
     * Same keys as NativeRoute, but params is bound to the address screen's AddressJsJson.
     */
    public static class NativeRouteData<T> {
        @SerializedName("path")
        public String path;

        @SerializedName("businessType")
        public String businessType;

        @SerializedName("redirectUrl")
        private String redirectUrl;

        @SerializedName("openType")
        private int openType;

        @SerializedName("params")
        public AddressJsJson params;
    }
}
