/*
 * Runs face liveness login on the same full-screen camera layout. LivenessPresenter detects a face
 * and detectSuccess triggers startLogin's upload. The FaceLoginCallback results then either report
 * the user name to FaceLibManager or open FaceDetectLoginFailActivity with a message. A 12 s
 * timeoutTimer runs alongside; it restarts in full on resume and after the exit dialog closes, and
 * sends the user to the failure screen when it expires. The back button toggles the inherited exit
 * dialog, pausing the timer and presenter while it is open.
 */
package com.garneren.module.face.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.garneren.lib.base.PermissionCallback;
import com.garneren.lib.base.permission.PermissionUtils;
import com.garneren.lib.base.util.ToastUtil2;
import com.garneren.lib.face.base.BasePresenter;
import com.garneren.lib.face.FaceLibManager;
import com.garneren.lib.face.callback.FaceLoginCallback;
import com.garneren.lib.face.presenter2.LivenessPresenter;
import com.garneren.lib.widget.FaceCircleProcessView;
import com.garneren.lib.widget.toolbar.PascToolbar;
import com.garneren.module.face.R;
import com.garneren.module.face.util.CameraHelper;
import com.garneren.module.face.util.WindowHelper;

import io.reactivex.functions.Consumer;

/**
 * 人脸验证
 */
@Route(path = "/face/detectLogin/main")
public class FaceDetectLoginActivity extends BaseFaceActivity implements FaceLoginCallback {
    protected PascToolbar toolbar;
    private FrameLayout surfaceContainer;
    private FaceCircleProcessView faceProgressView;
    private FaceCircleProcessView faceCoverView;
    private int process = 0;

    private TextView timeText;
    private TextView hintText;

    /**
     * Kept for showFailAndFinish, which timer and presenter callbacks call.
     */
    private Context mContext;

    private CountDownTimer timeoutTimer = new CountDownTimer(12000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            // Whole seconds left, truncated; for example 4300 ms shows 4.
            timeText.setText(String.valueOf(millisUntilFinished / 1000));
        }

        @Override
        public void onFinish() {
            // 倒计时结束后，检测超时
            resetCountdown(0);
            showFailAndFinish("检测超时");
        }
    };

    @Override
    protected BasePresenter createPresenter() {
        return createLoginPresenter();
    }

    /**
     * Launch helper. Either extra may be null, and onCreate then falls back to FaceLibManager's
     * base params, as the failure screen's retry button relies on.
     */
    public static void start(Context context, String token, String phoneNum) {
        Intent intent = new Intent();
        intent.putExtra("token", token);
        intent.putExtra("phoneNum", phoneNum);
        intent.setClass(context, FaceDetectLoginActivity.class);
        context.startActivity(intent);
    }

    protected LivenessPresenter createLoginPresenter() {
        return new LivenessPresenter();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.v("Test", getClass().getSimpleName() + "_onCreate");
        WindowHelper.setFullScreen(this);
        setContentView(R.layout.activity_face_detect);
        mContext = this;
        // Views are bound before the phone-number check, so onResume finds them even on the
        // early-exit path.
        initViews();
        // Only phoneNum decides. If the intent has one, the whole intent goes to the presenter; if
        // not, a phone number already stored in FaceLibManager is enough; with neither, the screen
        // closes.
        if (TextUtils.isEmpty(getIntent().getStringExtra("phoneNum"))) {
            if (TextUtils.isEmpty(FaceLibManager.getInstance().getBaseParams().getPhoneNum())) {
                ToastUtil2.toastMsg("出错啦，手机号为空");
                finish();
                return;
            }
        } else {
            ((LivenessPresenter) presenter).handleIntent(getIntent());
        }
        ((LivenessPresenter) presenter).setActivity(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restarts the full 12 s window on every resume, unless the exit dialog is open (closing it
        // restarts the window). onPause cancels it.
        if (exitDialog == null || !exitDialog.isShowing()) {
            timeoutTimer.start();
        }
        toolbar.setBackgroundColor(getResources().getColor(R.color.white_ffffff));
        // 华为 CRR-UL00 机型先显示遮罩，200ms 后隐藏
        if (Build.MODEL.equals("HUAWEI CRR-UL00")) {
            faceCoverView.setVisibility(View.VISIBLE);
            hideCoverView();
        }
    }

    private void hideCoverView() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                faceCoverView.setVisibility(View.GONE);
            }
        }, 200);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cancelled here, restarted in full by onResume.
        timeoutTimer.cancel();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void requestCameraPermission(final PermissionCallback callback) {
        PermissionUtils.request(FaceDetectLoginActivity.this, PermissionUtils.Permissions.CAMERA).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean result) {
                if (result) { // 拥有权限
                    if (!CameraHelper.isCameraAvailable()) {  // 相机不可用
                        callback.onGranted();
                    }
                } else { // 权限被拒绝
                    com.garneren.lib.widget.permission.PermissionSettingUtils.showPermissionSettingDialog(FaceDetectLoginActivity.this);
                }
            }
        });
    }

    private void initViews() {
        toolbar = findViewById(R.id.activity_face_detect_toolbar);
        timeText = findViewById(R.id.tv_time);
        surfaceContainer = findViewById(R.id.frameLayout);
        hintText = findViewById(R.id.tv_face_hint);
        faceProgressView = findViewById(R.id.cpv_face);
        faceCoverView = findViewById(R.id.cpv_face_cover);
        toolbar.setDividerVisible(true);
        toolbar.addBackButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    private void showFailAndFinish(String msg) {
        // Opens the failure screen with the message, then finishes so this screen leaves the back
        // stack.
        FaceDetectLoginFailActivity.start(mContext, msg);
        finish();
    }

    private void startLogin() {
        // Progress starts at 20 on upload; loginFaceProgress can raise it, but only up to 80.
        process = 20;
        faceProgressView.setProgress(process);

        // Submits type "2" and format "jpg" with the device model and Android release.
        String model = Build.MODEL;
        String version = Build.VERSION.RELEASE;
        ((LivenessPresenter) presenter).submitInfo("2", "jpg", model, version);
    }

    private void resetCountdown(int remainCount) {
        hintText.setText("");
        timeText.setText("0");
        timeoutTimer.cancel();
    }

    @Override
    public void loginFaceSuccess(String userName) {
        faceProgressView.setProgress(100);
        if (timeoutTimer != null) {
            timeoutTimer.cancel();
        }
        // Passes the recognised user name to the host through FaceLibManager before closing.
        FaceLibManager.getInstance().notifyStateSuccess(userName);
        finish();
    }

    @Override
    public void loginFaceFailed(String cerr, String merr) {
        // Stops the timer first so its onFinish cannot open the failure screen a second time.
        resetCountdown(0);
        showFailAndFinish(merr);
    }

    @Override
    public void loginFaceProgress(float aes, long cost, long id, boolean run) {
        // Same mapping as the compare screen: cost 600 of id 1000 gives 60; the ring moves forward
        // only and is capped at 80.
        int p = (int) (cost * 100 / id);
        if (p > process) {
            process = p;
            if (process > 80) {
                process = 80;
            }
            faceProgressView.setProgress(process);
        }
    }

    @Override
    public void detecting(int reason, String msg) {
        hintText.setText(msg);
    }

    @Override
    public void detectFailed(int reason, String msg) {
        // Clears the countdown before leaving, as loginFaceFailed does.
        resetCountdown(0);
        showFailAndFinish(msg);
    }

    @Override
    public void detectSuccess(Bitmap bitmap) {
        startLogin();
    }

    @Override
    public void checkCameraPermission() {
        requestCameraPermission(new PermissionCallback() {
            @Override
            public void onGranted() {
                CameraHelper.checkCameraPermission(FaceDetectLoginActivity.this, FaceDetectLoginActivity.this);
            }
        });
    }

    @Override
    public void attachSurfaceViewToWindow(SurfaceView surfaceView) {
        surfaceContainer.addView(surfaceView);
    }

    @Override
    public void onSelected() {
        dialogShowing = false;
        // Exit confirmed: the host is notified through notifyStateStart before the screen closes.
        FaceLibManager.getInstance().notifyStateStart();
        finish();
    }

    @Override
    public void onCancel() {
        dialogShowing = false;
        timeoutTimer.start();
        ((LivenessPresenter) presenter).start();
        // Dropping the dismiss listener after resuming stops later dismissals of exitDialog from
        // reaching onDismiss. exitDialog must be non-null here.
        exitDialog.setOnDismissListener(null);

    }

    @Override
    public void onBackPressed() {
        // Closing the open exit dialog resumes timer and detection; otherwise the dialog opens and
        // both pause.
        if (exitDialog != null && exitDialog.isShowing()) {
            exitDialog.dismiss();
            timeoutTimer.start();
            ((LivenessPresenter) presenter).start();
        } else {
            showDialog();
            timeoutTimer.cancel();
            ((LivenessPresenter) presenter).stop();
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Restarts only while dialogShowing is true; onSelected and onCancel clear it first.
        if (dialogShowing) {
            timeoutTimer.start();
            ((LivenessPresenter) presenter).start();
        }
    }
}
