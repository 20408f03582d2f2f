/*
 * Runs a face-versus-ID comparison on a full-screen camera view. The IdCardPresenter drives
 * detection and calls back through FaceIdComparisonCallback. This activity turns those callbacks
 * into progress, dialogs and results reported to FaceLibManager. Control goes detectSuccess, then
 * startCompare and submitInfo, then faceAndIdComparisonSuccess or faceAndIdComparisonFailed; a
 * non-auto success may lead, through the user's dialog choice, to submitImage and the
 * openOrOverrideFacelogin callbacks. A 12 s timeoutTimer runs alongside; pause, success and the
 * exit dialog cancel it, and it restarts in full when detection resumes. Result paths end with
 * finish(), either directly or after a dialog.
 */
package com.garneren.module.face.activity;

import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.app.DialogFragment;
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
import com.garneren.lib.face.callback.FaceIdComparisonCallback;
import com.garneren.lib.face.FaceLibManager;
import com.garneren.lib.face.presenter2.IdCardPresenter;
import com.garneren.lib.widget.FaceCircleProcessView;
import com.garneren.lib.widget.dialog.OnConfirmListener;
import com.garneren.lib.widget.dialog.common.ConfirmDialogFragment;
import com.garneren.lib.widget.dialog.loading.LoadingDialogFragment;
import com.garneren.lib.widget.message.MessageDialog;
import com.garneren.lib.widget.toast.ToastBuilder;
import com.garneren.lib.widget.toolbar.PascToolbar;
import com.garneren.module.face.R;
import com.garneren.module.face.util.CameraHelper;
import com.garneren.module.face.util.WindowHelper;

import io.reactivex.functions.Consumer;

/**
 * 人脸比对
 */
@Route(path = "/face/detectCompare/main")
public class FaceCompareActivity extends BaseFaceActivity implements FaceIdComparisonCallback {
    protected PascToolbar toolbar;

    FrameLayout surfaceContainer;
    FaceCircleProcessView faceProgressView;
    private FaceCircleProcessView faceCoverView;
    /**
     * Highest progress percentage shown so far. startCompare sets it to 20, comparison progress
     * only raises it and never past 80, and success moves the ring straight to 100.
     */
    private int process = 0;
    /**
     * Built lazily by showLoading(), rebuilt by showLoading(String), hidden by dismissLoading and
     * by onDestroy.
     */
    private LoadingDialogFragment loadingDialog;

    TextView timeText;
    TextView hintText;

    /**
     * A 12 s window with 1 s ticks, shared by onResume, onPause, the exit dialog handlers and the
     * success path.
     */
    private CountDownTimer timeoutTimer = new CountDownTimer(12000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division truncates, so 7600 ms left displays 7.
            timeText.setText(String.valueOf(millisUntilFinished / 1000));
        }

        @Override
        public void onFinish() {
            // Clears the hint and time display before the timeout toast closes the screen.
            resetCountdown(0);
            showToastAndFinish("检测超时");
        }
    };
    /**
     * Records which override-dialog button was pressed: -1 means none, 1 the first button, 2 the
     * second. Only 2 keeps the activity open after the dialog closes; the image-submission
     * callbacks finish it later.
     */
    private int dialogChoice = -1;
    /**
     * Set in onDestroy so showLoading stops using the fragment manager afterwards;
     * isActivityDestroy exposes it.
     */
    private boolean destroyed = false;

    @Override
    protected BasePresenter createPresenter() {
        // Delegates to createFacePresenter so a subclass can supply another IdCardPresenter. The
        // rest of the class casts presenter to IdCardPresenter, so the replacement must be of that
        // type.
        return createFacePresenter();
    }

    protected IdCardPresenter createFacePresenter() {
        return new IdCardPresenter();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.v("Test", getClass().getSimpleName() + "_onCreate");
        WindowHelper.setFullScreen(this);
        setContentView(R.layout.activity_face_detect);
        // A token in the intent sends the whole intent to the presenter. Without one, a token
        // already stored in FaceLibManager's compare params is enough, and if both are empty the
        // screen closes before initViews runs. Finishing inside onCreate skips onResume, which
        // would otherwise use the unbound toolbar.
        if (TextUtils.isEmpty(getIntent().getStringExtra("token"))) {
            if (TextUtils.isEmpty(FaceLibManager.getInstance().getCompareParams().getToken())) {
                ToastUtil2.toastMsg("出错啦，token为空");
                finish();
                return;
            }
        } else {
            ((IdCardPresenter) presenter).handleIntent(getIntent());
        }
        initViews();
        ((IdCardPresenter) presenter).setActivity(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // CountDownTimer.start restarts the countdown from the beginning, not from where it was
        // cancelled. With the exit dialog open, closing it starts the countdown.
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
        // new Handler() here binds to the main thread's looper, so the delayed hide runs on the UI
        // thread.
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
        // Stops the countdown while the screen is not in front; onResume starts it again from 12
        // s.
        timeoutTimer.cancel();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        destroyed = true;
        // Removes a loading dialog that is still visible as the activity goes away.
        dismissLoading();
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

    private void requestCameraPermission(final PermissionCallback callback) {
        // Requests CAMERA through the RxJava-based PermissionUtils. On denial the
        // permission-settings dialog appears and callback is not invoked. callback.onGranted runs
        // only when permission is granted and CameraHelper.isCameraAvailable() returns false.
        PermissionUtils.request(FaceCompareActivity.this, PermissionUtils.Permissions.CAMERA).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean result) {
                if (result) { // 拥有权限
                    if (!CameraHelper.isCameraAvailable()) {  // 相机不可用
                        callback.onGranted();
                    }
                } else { // 权限被拒绝
                    com.garneren.lib.widget.permission.PermissionSettingUtils.showPermissionSettingDialog(FaceCompareActivity.this);
                }
            }
        });
    }

    private void showToastAndFinish(String msg) {
        ToastUtil2.toastMsg(msg);
        finish();
    }

    private void startCompare() {
        // Starts the ring at 20 as the upload begins; faceAndIdComparisonProgress only moves it
        // forward from here.
        process = 20;
        faceProgressView.setProgress(process);
        PackageManager packageManager = this.getPackageManager();
        String version;
        try {
            // versionName of this app's package; it stays null if the package lookup throws.
            version = packageManager.getPackageInfo(this.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            version = null;
        }
        String model = Build.BRAND;
        // Loading appears only while the activity is alive; both comparison callbacks dismiss it.
        // The presenter then receives type "1", app version, device brand and "jpeg", in that
        // order.
        showLoadingSafely();

        ((IdCardPresenter) presenter).submitInfo("1", version, model, "jpeg");
    }

    private void showConfirmDialog(String content) {
        // isDestroyed exists only from API 17, so older devices rely on the isFinishing check
        // alone. Together the checks keep a dialog from opening on a closing activity.
        if (Build.VERSION.SDK_INT >= 17 && isDestroyed()) {
            return;
        }
        if (isFinishing()) {
            return;
        }
        // Single-button dialog. Confirming dismisses it, finishes the screen and reports a failed
        // comparison (false) with the stored user name and ID number.
        new ConfirmDialogFragment.Builder()
            .setTitle(content)
            .setConfirmTextColor(getResources().getColor(R.color.red_f14431))
            .setConfirmText("确定")
            .setCancelButtonHidden(true)
            .setOnConfirmListener(new OnConfirmListener() {
                @Override
                public void onConfirm(DialogFragment dialogFragment) {
                    handleConfirm((ConfirmDialogFragment) dialogFragment);
                }

                public void handleConfirm(ConfirmDialogFragment dialogFragment) {
                    dialogFragment.dismiss();
                    finish();
                    FaceLibManager.getInstance()
                        .notifyCompare(
                            false,
                            FaceLibManager.getInstance()
                                .getCompareParams()
                                .getUserName(),
                            FaceLibManager.getInstance()
                                .getCompareParams()
                                .getIdCard()
                        );
                }
            })
            .create()
            .show(getSupportFragmentManager(), "ConfirmDialogFragment");
    }

    /**
     * Clears the hint and time display and stops the timer; the remainCount argument does not
     * change what happens.
     */
    private void resetCountdown(int remainCount) {
        hintText.setText("");
        timeText.setText("0");
        timeoutTimer.cancel();
    }

    // 是否开通或者覆盖人脸信息
    private void showOverrideDialog(final byte[] image) {
        if (Build.VERSION.SDK_INT >= 17 && isDestroyed()) {
            return;
        }
        if (isFinishing()) {
            return;
        }
        final MessageDialog dialog = new MessageDialog(this);
        dialog.setCancelText("取消");
        dialog.setConfirmText("确认", "#f14431");

        // isFaceMatched chooses the wording: overwrite existing face data, or open face login for
        // the first time.
        if (FaceLibManager.getInstance().getCompareParams().isFaceMatched()) {
            dialog.setMessage("已存在人脸信息，是否覆盖");
        } else {
            dialog.setMessage("已完成实名认证，是否开通人脸登录");
        }
        dialog.setButtonListener(new MessageDialog.ButtonListener() {
            @Override
            public void button1Click() {
                // dialogChoice is set before dismiss so the dismiss listener already sees the
                // choice.
                dialogChoice = 1;
                dialog.dismiss();
                // Reports a passed comparison without submitting the image; the dismiss listener
                // then finishes the screen.
                FaceLibManager.getInstance()
                    .notifyCompare(
                        true,
                        FaceLibManager.getInstance()
                            .getCompareParams()
                            .getUserName(),
                        FaceLibManager.getInstance()
                            .getCompareParams()
                            .getIdCard()
                    );
            }

            @Override
            public void button2Click() {
                // Value 2 stops the dismiss listener from finishing. The openOrOverrideFacelogin
                // success or failure callback closes the screen once the upload answers.
                dialogChoice = 2;
                dialog.dismiss();
                // 提交图片
                submitFaceImage(image);
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                // Any dismissal without choice 2, including one that leaves dialogChoice at -1,
                // closes the activity.
                if (dialogChoice != 2) {
                    finish();
                }
            }
        });
        dialog.show();
    }

    private void submitFaceImage(final byte[] image) {
        ((IdCardPresenter) presenter).submitImage(image);
    }

    private void showLoadingSafely() {
        if (Build.VERSION.SDK_INT >= 17 && isDestroyed()) {
            return;
        }
        if (isFinishing()) {
            return;
        }
        // Shows the message-less loading dialog, with the same lifecycle guards as the dialogs.
        showLoading();
    }

    @Override
    public void faceAndIdComparisonSuccess(final byte[] image) {
        // Stops loading and the timeout first, so the timer cannot end the screen while the result
        // is on display.
        dismissLoading();
        if (timeoutTimer != null) {
            timeoutTimer.cancel();
        }
        faceProgressView.setProgress(100);
        faceProgressView.setCenterColor(getResources().getColor(R.color.face_detect_success_cicle_color));
        String tipMsg = "实名认证成功";
        // isAutoCompare decides the path. Auto mode reports success to the host and closes with a
        // toast. Otherwise the user is asked whether to open or overwrite face login with the
        // captured image.
        if (FaceLibManager.getInstance().getCompareParams().isAutoCompare()) {
            tipMsg = "人脸升级成功";
        }
        if (FaceLibManager.getInstance().getCompareParams().isAutoCompare()) {
            // 人脸升级成功，通知宿主app
            FaceLibManager.getInstance()
                .notifyCompare(
                    true,
                    FaceLibManager.getInstance()
                        .getCompareParams()
                        .getUserName(),
                    FaceLibManager.getInstance()
                        .getCompareParams()
                        .getIdCard()
                );
            ToastUtil2.toastMsg(tipMsg);
            finish();
        } else {
            // 实名认证成功，询问是否开通或覆盖人脸登录
            showOverrideDialog(image);
        }
    }

    @Override
    public void faceAndIdComparisonFailed(String cerr, String merr) {
        dismissLoading();
        // Code 14004 gets a fixed daily-limit message, and any other code shows the server text
        // merr. cerr must not be null, because a switch on a null String throws
        // NullPointerException.
        switch (cerr) {
            case "14004":
                showConfirmDialog("您今日的验证次数已超过3次，请24小时后再进行尝试!");
                break;
            default:
                showConfirmDialog(merr);
                break;
        }

    }

    @Override
    public void faceAndIdComparisonProgress(float aes, long cost, long id, boolean run) {
        // Maps cost to id as a percentage; for example cost 450 of id 1000 gives 45. The ring only
        // moves forward and is capped at 80, leaving the last step to success. cost*100 is
        // computed as a long before the int cast.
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
    public void openOrOverrideFaceloginSuccess(int isOverride) {
        dismissLoading();
        // Reports a passed comparison to the host, then shows a centred success toast. isOverride
        // 0 means face login was opened; any other value means it was overwritten.
        FaceLibManager.getInstance()
            .notifyCompare(
                true,
                FaceLibManager.getInstance()
                    .getCompareParams()
                    .getUserName(),
                FaceLibManager.getInstance()
                    .getCompareParams()
                    .getIdCard()
            );
        String msg;
        if (isOverride == 0) {
            msg = "开通成功";
        } else {
            msg = "覆盖成功";
        }
        ToastBuilder.create(FaceCompareActivity.this)
            .setText(msg)
            .setColor(getResources().getColor(R.color.black_333333))
            .centerGravity()
            .setIconRes(R.drawable.user_toast_success).show();
        finish();
    }

    @Override
    public void openOrOverrideFaceloginFailed(String code, String errMsg, int isOverride) {
        dismissLoading();
        // Reports a passed comparison (true) and closes, just as on success; code and errMsg are
        // not shown to the user.
        FaceLibManager.getInstance()
            .notifyCompare(
                true,
                FaceLibManager.getInstance()
                    .getCompareParams()
                    .getUserName(),
                FaceLibManager.getInstance()
                    .getCompareParams()
                    .getIdCard()
            );
        finish();
    }

    @Override
    public void detecting(int reason, String msg) {
        // Shows the detector's live guidance text under the face ring.
        hintText.setText(msg);
    }

    @Override
    public void detectFailed(int reason, String msg) {
        showToastAndFinish(msg);
    }

    @Override
    public void detectSuccess(Bitmap bitmap) {
        // A captured face starts the comparison upload; the bitmap is not passed on from here.
        startCompare();
    }

    @Override
    public void checkCameraPermission() {
        requestCameraPermission(new PermissionCallback() {
            @Override
            public void onGranted() {
                // CameraHelper receives this activity both as context and as callback.
                CameraHelper.checkCameraPermission(FaceCompareActivity.this, FaceCompareActivity.this);
            }
        });
    }

    @Override
    public void attachSurfaceViewToWindow(SurfaceView surfaceView) {
        // Puts the presenter's camera preview into the layout's FrameLayout.
        surfaceContainer.addView(surfaceView);
    }

    public boolean isActivityDestroy() {
        return destroyed;
    }

    /**
     * Reuses a single LoadingDialogFragment without a message; does nothing after onDestroy.
     */
    public void showLoading() {
        if (destroyed) {
            return;
        }
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialogFragment.Builder()
                .setMessage(null)
                .setRotateImageRes(R.drawable.loading_big_red)
                .build();
        }
        loadingDialog.show(getSupportFragmentManager(), "LoadingDialogFragment");
    }

    public void showLoading(@StringRes int resId) {
        showLoading(getString(resId));
    }

    public void showLoading(String message) {
        if (destroyed) {
            return;
        }
        // A call that carries a message always produces a fresh dialog: any existing one is
        // dismissed if visible and replaced by one built with the new text.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialogFragment.Builder()
                    .setMessage(message)
                    .setRotateImageRes(R.drawable.loading_big_red)
                    .build();
        } else {
            dismissLoading();
            loadingDialog = new LoadingDialogFragment.Builder()
                    .setMessage(message)
                    .setRotateImageRes(R.drawable.loading_big_red)
                    .build();
        }

        loadingDialog.show(getSupportFragmentManager(), "LoadingDialogFragment");
    }

    public void dismissLoading() {
        // Dismisses only a visible dialog, so calls made before any show, or repeated calls, do
        // nothing.
        if (loadingDialog != null && loadingDialog.isVisible()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onSelected() {
        // Exit confirmed: clears the inherited dialogShowing flag and closes the screen.
        dialogShowing = false;
        finish();
    }

    @Override
    public void onCancel() {
        dialogShowing = false;
        // Exit cancelled: the countdown restarts from 12 s and the presenter resumes detection.
        timeoutTimer.start();
        ((IdCardPresenter) presenter).start();
    }

    @Override
    public void onBackPressed() {
        // Back toggles the inherited exit dialog. Closing it resumes the timer and detection;
        // opening it pauses both, so no timeout or result arrives while it is up.
        if (exitDialog != null && exitDialog.isShowing()) {
            exitDialog.dismiss();
            timeoutTimer.start();
            ((IdCardPresenter) presenter).start();
        } else {
            showDialog();
            timeoutTimer.cancel();
            ((IdCardPresenter) presenter).stop();
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Resumes only while dialogShowing is still true, so a dismiss after onSelected or
        // onCancel, which clear the flag, restarts nothing twice.
        if (dialogShowing) {
            timeoutTimer.start();
            ((IdCardPresenter) presenter).start();
        }
    }
}
