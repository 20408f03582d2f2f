package com.garneren.lib.hybrid.eh.behavior;

import android.content.Context;
import android.content.Intent;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.garneren.lib.hybrid.PascHybrid;
import com.garneren.lib.hybrid.behavior.BehaviorHandler;
import com.garneren.lib.hybrid.callback.ActivityResultCallback;
import com.garneren.lib.hybrid.callback.CallBackFunction;
import com.garneren.lib.hybrid.eh.bean.AddressJsBean;
import com.garneren.lib.hybrid.eh.bean.NativeRouteParamsBean;
import com.garneren.lib.router.Router;
import com.garneren.lib.router.certification.CertificationRouter;
import com.garneren.lib.router.login.LoginRouter;
import com.garneren.lib.smtbrowser.entity.NativeResponse;

import java.io.Serializable;

public class NativeRouteBehavior implements BehaviorHandler, Serializable {
    @Override
    public void handler(final Context context, String data, CallBackFunction function, NativeResponse nativeResponse) {
        try {
            Gson gson = new Gson();
            AddressJsBean addressJs = new AddressJsBean();
            // Gson returns null for null or empty data, so the next line throws a
            // NullPointerException, which is a RuntimeException and is caught below.
            NativeRoute route = gson.fromJson(data, NativeRoute.class);
            NativeRouteParamsBean params = route.params;
            // A null path also throws here when switching on a String, and is caught below.
            switch (route.path) {
                case "/user/login/main":
                    LoginRouter.openLogin(null);
                    break;
                case "/user/auth/verify":
                    CertificationRouter.openCertification(null);
                    break;
                case "/user/address/list":
                    Router.navigateWithBundle("/user5/h5Address/main", null);
                    break;
                case "/user/address/add":
                    Router.navigateWithBundle("/user/editAddress/main", null);
                    break;
                // Picture and file selection share one branch and register the same
                // activity-result callback on the PascHybrid singleton.
                case "/picture/hybrid/select":
                case "/file/hybrid/select":
                    PascHybrid.getInstance().setActivityResultCallback(new ActivityResultCallback() {
                        @Override
                        public void activityResult(Intent data, int requestCode) {

                        }
                    });
                    break;
                default:
                    break;
            }
            nativeResponse.code = 0;
            function.onCallBack(gson.toJson(nativeResponse));
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

    /**
     * Gson fills the private fields too. openType is an int, so it is 0 when absent.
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
     * Same keys as NativeRoute, but params is bound to AddressJsBean.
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
        public AddressJsBean params;
    }
}
