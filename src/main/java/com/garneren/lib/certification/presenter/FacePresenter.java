/*
 * Drives the face-based certification step. initFromIntent loads the token and face-login flags
 * from the launching Intent or, failing that, from the shared params config; it should run before
 * completeCertification, which sends that token. Successful comparisons, whether from the face
 * library listener or a server 11104 code, are broadcast through
 * CertificationManager.dispatchResult with code 0 and a JSON name and idNo payload before the view
 * is told. release detaches the view, cancels requests and unregisters the compare listener.
 */
package com.garneren.lib.certification.presenter;

import android.content.Intent;
import android.text.TextUtils;

import com.garneren.lib.certification.CertificationApi;
import com.garneren.lib.certification.CertificationApiFactory;
import com.garneren.lib.certification.CertificationManager;
import com.garneren.lib.certification.CertificationParamsConfig;
import com.garneren.lib.certification.base.BasePresenter;
import com.garneren.lib.certification.view.FaceView;
import com.garneren.lib.face.FaceCompareListener;
import com.garneren.lib.face.FaceLibManager;

import org.json.JSONException;
import org.json.JSONObject;

public class FacePresenter extends BasePresenter<FaceView> {

    private FaceCompareListener faceListener;
    private FaceView view;
    private CertificationApi certificationService;

    private String token;
    private String phoneNum;
    private boolean updateFaceLogin;
    private boolean faceLoginOpened;
    public FacePresenter() {
        // The service kind is fixed here, from the certification type configured at construction
        // time.
        certificationService = CertificationApiFactory.getService();
    }

    /**
     * Returns false only when neither the Intent nor the stored params config supplies a non-empty
     * token.
     */
    public boolean initFromIntent(Intent intent) {
        token = intent.getStringExtra("token");
        if (TextUtils.isEmpty(token)) {
            // Fallback path: the Intent has no token, so all four fields come from the params
            // config held by CertificationManager.
            if (TextUtils.isEmpty(CertificationManager.getInstance().getCertificationParamsConfig().getToken())) {
                return false;
            }else {
                CertificationParamsConfig paramsConfig = CertificationManager.getInstance().getCertificationParamsConfig();

                token = paramsConfig.getToken();
                phoneNum =paramsConfig.getPhoneNum();
                updateFaceLogin = paramsConfig.isUpdateFaceLogin();
                faceLoginOpened =paramsConfig.isFaceLoginOpened();

            }
        }else {
            // Intent path: all four values come from extras, and the boolean flags default to
            // false when absent.
            token = intent.getStringExtra("token");
            phoneNum = intent.getStringExtra("phoneNum");
            updateFaceLogin = intent.getBooleanExtra("updateFaceLogin",false);
            faceLoginOpened = intent.getBooleanExtra("faceLoginIsOpened",false);

            CertificationParamsConfig.Builder builder = new CertificationParamsConfig.Builder();
            builder.setToken2(token).setPhoneNum(phoneNum)
                    .setUpdateFaceLogin(updateFaceLogin)
                    .setFaceLoginOpened(faceLoginOpened);
            // Replaces the stored params config so that later fallbacks and other readers see the
            // Intent values.
            CertificationManager.getInstance().setCertificationParamsConfig(builder.build());
        }

        return true;
    }

    public void completeCertification(final String name, final String idNo) {

        // The argument order here is idNo before name.
        certificationService.completeCertification(token, idNo, name, new CertificationApi.CompleteCallback() {
            @Override
            public void onSuccess() {
                if (view != null) {
                    view.onSuccess();
                }
            }

            @Override
            public void onFailed(String code, String errorMsg) {
                // All failure handling, including the 11104 dispatch, runs only while a view is
                // attached.
                if (view != null) {
                    // 返回 11104 时按人脸比对成功处理
                    if ("11104".equals(code)) {
                        JSONObject object = new JSONObject();
                        try {
                            object.put("name", name);
                            object.put("idNo", idNo);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Result code 0 marks face success, unlike the bank path's 1; the payload
                        // holds the name and idNo passed to completeCertification.
                        CertificationManager.getInstance().dispatchResult(0, object.toString());

                        view.onFaceCompareSuccess();

                    }else {
                        view.onFailed(code, errorMsg);
                    }
                }
            }
        });
    }

    /**
     * Each call replaces the listener registered by an earlier call, so release() removes the only
     * one.
     */
    public void startFaceDetection() {
        FaceLibManager.getInstance().removeCompareListener(faceListener);
        faceListener = new FaceCompareListener() {
            @Override
            public void onCompareSuccess(String name, String idNo) {
                // Here name and idNo come from the face library's callback arguments.
                JSONObject object = new JSONObject();
                try {
                    object.put("name", name);
                    object.put("idNo", idNo);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Broadcast before the view is told, and whether or not a view is attached.
                CertificationManager.getInstance().dispatchResult(0,  object.toString());

                if (view != null) {
                    view.onFaceCompareSuccess();
                }
            }

            @Override
            public void onCompareFailed() {

            }

        };
        FaceLibManager.getInstance().addCompareListener(faceListener);
    }

    @Override
    public void attachView(FaceView view) {
        if (view == null) throw new NullPointerException("传入的view 为 null ");
        this.view = view;
    }

    @Override
    public void release() {
        view = null;

        if (certificationService != null) {
            // Stops pending completion requests from the service created in the constructor.
            certificationService.cancel();
        }

        FaceLibManager.getInstance().removeCompareListener(faceListener);
    }
}
