/*
 * Shows the signed-in user's profile (avatar, masked name, phone and address) and refills it from
 * UserManager on every resume. Tapping the avatar opens a two-item bottom dialog. Once the runtime
 * permissions are granted, one lazily created TakePhoto instance captures or picks an image, crops
 * it to 800 by 800 and compresses it, and its takeSuccess callback uploads the image and displays
 * the local file. The avatar shown on resume is cached in preferences as a Base64 PNG next to the
 * key it was downloaded for, so the network is used only when that key changes. Download
 * subscriptions share one CompositeDisposable that is disposed in onDestroy.
 */
package com.garneren.lib.user.address.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.garneren.business.base.activity.BaseLoadingActivity;
import com.garneren.business.user.UserManager;
import com.garneren.business.user.provider.SocialSecurityService;
import com.garneren.lib.base.permission.PermissionUtils;
import com.garneren.lib.base.util.SpUtil;
import com.garneren.lib.base.util.StringUtil2;
import com.garneren.lib.imageloader.ImageLoader;
import com.garneren.lib.log.LogUtils;
import com.garneren.lib.router.callback.SuccessCallback;
import com.garneren.lib.user.R;
import com.garneren.lib.user.activity.RoundImageView;
import com.garneren.lib.user.callback.DataCallback;
import com.garneren.lib.user.resp.HeadImgResp;
import com.garneren.lib.user.retrieve.activity.MobilePhoneActivity;
import com.garneren.lib.user.face.FaceRepository;
import com.garneren.lib.widget.dialog.OnSingleChoiceListener;
import com.garneren.lib.widget.dialog.bottomchoice.BottomChoiceDialogFragment;
import com.garneren.lib.widget.permission.PermissionSettingUtils;
import com.garneren.lib.widget.takephoto.app.TakePhoto;
import com.garneren.lib.widget.takephoto.app.TakePhotoImpl;
import com.garneren.lib.widget.takephoto.compress.CompressConfig;
import com.garneren.lib.widget.takephoto.model.CropOptions;
import com.garneren.lib.widget.takephoto.model.TContextWrap;
import com.garneren.lib.widget.takephoto.model.TImage;
import com.garneren.lib.widget.takephoto.model.TResult;
import com.garneren.lib.widget.takephoto.model.TakePhotoInvocation;
import com.garneren.lib.widget.takephoto.model.TakePhotoOptions;
import com.garneren.lib.widget.takephoto.permission.PermissionListener;
import com.garneren.lib.widget.takephoto.permission.PermissionManager;
import com.garneren.lib.widget.takephoto.permission.TakePhotoFactory;
import com.garneren.lib.widget.toast.ToastBuilder;
import com.garneren.lib.widget.toolbar.PascToolbar;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;

/**
 * Registered with ARouter under this path, so other modules open it by route rather than by class.
 */
@Route(path = "/user3/userInformation/main")
public class UserPruductionActivity extends BaseLoadingActivity implements TakePhoto.TakeResultListener, PermissionListener {

    PascToolbar toolbar;
    RoundImageView civHead;
    TextView tvNameDesc;
    TextView name;
    TextView tvPhoneNumberValue;
    TextView tvAddressDesc;
    /**
     * Assigned in initData, so it stays null until the first onResume; the permission-denied
     * dialogs read it.
     */
    Context context;
    /**
     * Camera capture asks for storage access too, because the photo is written to a file on
     * external storage before it is cropped.
     */
    String[] cameraPermissions = {Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    String[] storagePermissions = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * Created once by getTakePhoto and reused; onActivityResult forwards to it, so the instance
     * that started a capture or pick is the one that receives the result.
     */
    private TakePhoto takePhoto;
    /**
     * Set in invoke when the TakePhoto permission check answers WAIT.
     */
    private TakePhotoInvocation pendingInvocation;

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // One listener serves every view wired in initListener and dispatches by view id; ids
            // that match no branch do nothing.
            int i1 = v.getId();
            if (i1 == R.id.cl_head) {
                showPhotoChoiceDialog();

            } else if (i1 == R.id.tv_name_desc || i1 == R.id.name) {
                // Both name views start identity verification; on success the activity finishes
                // instead of refreshing in place.
                SocialSecurityService.getInstance().startVerify((Activity) mContext, new SuccessCallback() {
                    @Override
                    public void onSuccess() {
                        finish();
                    }
                });

            } else if (i1 == R.id.address) {
                // Both address views open the address screen with request code 2; its result
                // arrives in onActivityResult, which forwards every result to TakePhoto.
                actionStartForResult(MyAddressActivity.class, 2);
            } else if (i1 == R.id.tv_address_desc) {
                actionStartForResult(MyAddressActivity.class, 2);
            }
        }
    };

    /**
     * Holds the avatar download subscriptions so onDestroy can cancel them before their callbacks
     * touch the views of a finished activity.
     */
    private CompositeDisposable disposables = new CompositeDisposable();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_production);
        // Assigned before initView and initListener because their click handlers use it for
        // intents and cast it to Activity.
        mContext = this;
        toolbar = findViewById(R.id.top_bar);
        civHead = findViewById(R.id.iv_head);
        tvNameDesc = findViewById(R.id.tv_name_desc);
        name = findViewById(R.id.name);
        tvPhoneNumberValue = findViewById(R.id.tv_phone_number_value);
        tvAddressDesc = findViewById(R.id.tv_address_desc);
        // Listeners are wired once here; filling in data is left to onResume, so returning from
        // the phone, address or verification screens shows fresh values.
        initView();
        initListener();

    }

    Context mContext;

    private void initView() {
        toolbar.setDividerVisible(true);
        toolbar.addBackButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tvPhoneNumberValue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(mContext, MobilePhoneActivity.class);
                startActivity(intent);
            }
        });
    }

    private void initListener() {
        findViewById(R.id.cl_head).setOnClickListener(onClickListener);
        findViewById(R.id.address).setOnClickListener(onClickListener);
        tvNameDesc.setOnClickListener(onClickListener);
        name.setOnClickListener(onClickListener);
        tvAddressDesc.setOnClickListener(onClickListener);
    }

    /**
     * Logged-in users get the avatar, masked name, phone and a name row whose editability follows
     * verification. Logged-out users get the default header and blank texts.
     */
    private void initData() {
        context = this;
        if (UserManager.getInstance().isLogin()) {
            UserManager userManager = UserManager.getInstance();

            // The session id is passed as the avatar key; loadAvatar compares it with the stored
            // key to choose between downloading and reading the cache.
            loadAvatar(userManager.getSessionId());

            // An empty name is shown as empty without masking; any other name goes through
            // maskString with the arguments 1 and 0.
            tvNameDesc.setText(TextUtils.isEmpty(userManager.getUserName()) ? "" : StringUtil2.maskString(userManager.getUserName(),1,0));
            tvPhoneNumberValue.setText(TextUtils.isEmpty(userManager.getMobileNo()) ? " " : userManager.getMobileNo());
            // Line count is known only after layout, so the listener waits for the next layout
            // pass, moves a multi-line address to start alignment, and then removes itself so it
            // runs only once.
            tvAddressDesc.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    if (tvAddressDesc.getLineCount() > 1) {
                        tvAddressDesc.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
                    }
                    tvAddressDesc.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            });

            // Verified users cannot change the name, so both views are disabled and the arrow
            // removed. Unverified users get the arrow with explicit bounds, because
            // setCompoundDrawables draws nothing without them.
            if (UserManager.getInstance().isVerified()) {
                name.setEnabled(false);
                tvNameDesc.setEnabled(false);
                tvNameDesc.setCompoundDrawables(null, null, null, null);
            } else {
                name.setEnabled(true);
                tvNameDesc.setEnabled(true);
                Drawable drawableEnd = getResources().getDrawable(R.mipmap.ic_arrow_right);
                drawableEnd.setBounds(0, 0, drawableEnd.getMinimumWidth(), drawableEnd.getMinimumHeight());
                tvNameDesc.setCompoundDrawables(null, null, drawableEnd, null);
            }
        } else {
            ImageLoader.getInstance().loadResourceWithPlaceholder(R.drawable.ic_mine_header, civHead, R.drawable.ic_mine_header);
            tvNameDesc.setText("");
            tvPhoneNumberValue.setText("");
            tvAddressDesc.setText("");
        }
        // The phone row is tappable only when logged in; otherwise its click listener from
        // initView cannot fire.
        if (UserManager.getInstance().isLogin()) {
            tvPhoneNumberValue.setEnabled(true);
            tvPhoneNumberValue.setFocusable(true);
        } else {
            tvPhoneNumberValue.setEnabled(false);
            tvPhoneNumberValue.setFocusable(false);
        }
    }

    private void loadAvatar(final String avatarUrl) {

        Log.e("NetManager", "   avatarUrl   " + avatarUrl);
        // The default header is set first, so an earlier image never stays on screen while the
        // source is decided, and an empty key stops here.
        civHead.setImageResource(R.drawable.ic_mine_header);
        if (TextUtils.isEmpty(avatarUrl)) {
            return;
        }

        String avatar_url = (String) SpUtil.getInstance().getValue("avatar_url", "");
        // The stored key decides the path. Example: stored "a" and new "b" downloads and then
        // stores the bitmap and "b"; the next call with "b" reads the cache without any network
        // access.
        if (!avatar_url.equals(avatarUrl)) {
            // The new value is stored only after the download succeeds, so a failed download is
            // retried on a later call.
            disposables.add(FaceRepository.downloadBitmap(avatarUrl).subscribe(new Consumer<Bitmap>() {
                @Override
                public void accept(Bitmap bitmap) throws Exception {
                    cacheAvatarBitmap(bitmap);
                }

                // The Base64 bitmap is written before the key, so if encoding throws, the key is
                // not updated and the next call downloads again.
                public void cacheAvatarBitmap(Bitmap bitmap) throws Exception {
                    civHead.setImageBitmap(bitmap);
                    SpUtil.getInstance().putValue("bm_avatar_url", convertIconToString(bitmap));
                    SpUtil.getInstance().putValue("avatar_url", avatarUrl);
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    Log.e("NetManager", "   失败   ");
                    // The preference keys are left untouched on failure; only the view falls back
                    // to the default header.
                    ImageLoader.getInstance().loadResourceWithPlaceholder(R.drawable.ic_mine_header, civHead, R.drawable.ic_mine_header);
                }
            }));
        } else {
            // 头像地址未变，使用缓存的 base64 图片
            String avatarString = (String) SpUtil.getInstance().getValue("bm_avatar_url", "");
            // Bad cached data comes back as null from convertStringToIcon, and the default header
            // is kept.
            Bitmap avatarBitmap = convertStringToIcon(avatarString);
            if (avatarBitmap == null) {
                civHead.setImageResource(R.drawable.ic_mine_header);
            } else {
                civHead.setImageBitmap(avatarBitmap);
            }
        }
    }

    /**
     * PNG is lossless, so the quality value 100 does not affect the output. The DEFAULT Base64
     * flags match the flags that convertStringToIcon decodes with.
     */
    public static String convertIconToString(Bitmap bitmap)
    {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);// 参数1为压缩格式，参数2为质量(0~100)，参数3为写入的输出流
        byte[] appicon = baos.toByteArray();// 转为byte数组
        return Base64.encodeToString(appicon, Base64.DEFAULT);
    }

    /**
     * Both failure paths give null: Base64.decode throws on malformed input, which the catch turns
     * into null, and BitmapFactory returns null for bytes that are not an image.
     */
    public static Bitmap convertStringToIcon(String st)
    {
        Bitmap bitmap = null;
        try
        {
            byte[] bitmapArray;
            bitmapArray = Base64.decode(st, Base64.DEFAULT);
            bitmap = BitmapFactory.decodeByteArray(bitmapArray, 0, bitmapArray.length);
            return bitmap;
        }
        catch (Exception e)
        {
            return null;
        }
    }

    private void showPhotoChoiceDialog() {
        // The order of the items fixes the index passed to onSingleChoice: 0 is the camera and 1
        // is the album.
        ArrayList<CharSequence> items = new ArrayList<>();
        items.add("相机");
        items.add("从相册选择");


        BottomChoiceDialogFragment dialog = new BottomChoiceDialogFragment.BottomChoiceBuilder()
                .setOnSingleChoiceListener(new OnSingleChoiceListener<BottomChoiceDialogFragment>() {
                    @Override
                    public void onSingleChoice(BottomChoiceDialogFragment dialog, int index) {
                        dialog.dismiss();
                        if (index == 0) {//相机
                            PermissionUtils.request(UserPruductionActivity.this,
                                    cameraPermissions).subscribe(new Consumer<Boolean>() {
                                @Override
                                public void accept(Boolean granted) {
                                    if (granted) {
                                        takeCameraPhoto();
                                    } else {
                                        PermissionSettingUtils.showPermissionSettingDialog(context);
                                    }
                                }
                            });

                        } else if (index == 1) {//相册
                            PermissionUtils.request(UserPruductionActivity.this, storagePermissions)
                                    .subscribe(new Consumer<Boolean>() {
                                        @Override
                                        public void accept(Boolean granted) {
                                            if (granted) {
                                                pickFromAlbum();
                                            } else {
                                                PermissionSettingUtils.showPermissionSettingDialog(context);
                                            }
                                        }
                                    });

                        }
                    }
                })
                .setItems(items)
                .build();
        // A new fragment is built on every call, so its dialog has not been created yet at this
        // point and show runs.
        if (dialog.getDialog() == null || (!dialog.getDialog().isShowing())) {
            dialog.show(getSupportFragmentManager(), "questionDialog");
        }
    }

    private void pickFromAlbum() {
        TakePhoto takePhoto = getTakePhoto();
        // The file name is "temp" plus the current millisecond count. Its parent is the external
        // storage root itself, so mkdirs runs only when that root is missing.
        File file = new File(Environment.getExternalStorageDirectory(), "/temp" + System.currentTimeMillis() + ".jpg");
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        Uri imageUri = Uri.fromFile(file);
        // Compression and options are applied again on every pick, because the shared TakePhoto
        // instance keeps whatever was set last.
        configureCompress(takePhoto);
        configureTakePhoto(takePhoto);
        takePhoto.onPickWithCrop(imageUri, buildCropOptions());

    }

    private void takeCameraPhoto() {
        TakePhoto takePhoto = getTakePhoto();
        File file = new File(Environment.getExternalStorageDirectory(), "/temp" + System.currentTimeMillis() + ".jpg");
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        Uri imageUri = Uri.fromFile(file);
        configureCompress(takePhoto);
        configureTakePhoto(takePhoto);
        takePhoto.onPickFromCaptureWithCrop(imageUri, buildCropOptions());
    }

    public TakePhoto getTakePhoto() {
        if (takePhoto == null) {
            // Binding through TakePhotoFactory with this activity as listener sends TakePhoto's
            // permission checks to invoke.
            takePhoto = (TakePhoto) TakePhotoFactory.with(this).bind(new TakePhotoImpl(this, this));
        }
        return takePhoto;
    }

    private void configureCompress(TakePhoto takePhoto) {
        // Example: 100 * 1024 gives a 102400-byte ceiling, and the pixel limit is the larger of
        // width and height, here 800.
        int maxSize = 100 * 1024;
        int width = 800;
        int height = 800;
        CompressConfig config = new CompressConfig.Builder()
                .setMaxSize(maxSize)
                .setMaxPixel(width >= height ? width : height)
                .setEnableReserveRaw(true)
                .build();
        takePhoto.enableCompress(config, false);
    }

    private void configureTakePhoto(TakePhoto takePhoto) {
        TakePhotoOptions.Builder builder = new TakePhotoOptions.Builder();
        builder.setWithOwnGallery(false);
        builder.setCorrectImage(true);
        takePhoto.setTakePhotoOptions(builder.build());
    }

    private CropOptions buildCropOptions() {
        int width = 800;
        int height = 800;
        boolean withWonCrop = false;
        CropOptions.Builder builder = new CropOptions.Builder();
        // An 800 by 800 output makes the cropped avatar square and the same size as the
        // compression pixel limit.
        builder.setOutputX(width).setOutputY(height);
        builder.setWithOwnCrop(withWonCrop);
        return builder.build();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pending avatar downloads are cancelled so their callbacks cannot update views after
        // destruction.
        disposables.dispose();
        SocialSecurityService.getInstance().onDestroy();
        // Leaving this page clears the avatar service session and the SocialSecurityService state.
        com.garneren.lib.user.UserManager.getInstance().clearSession();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refilling here rather than in onCreate picks up changes made on screens opened from this
        // one.
        initData();
    }

    @Override
    public void takeSuccess(TResult result) {
        LogUtils.i(TAG, "takeSuccess：" + result.getImage().getPath());
        ArrayList<TImage> images = result.getImages();
        // The last image in the result list is uploaded, while the log above prints the single
        // getImage path.
        TImage image = images.get(images.size() - 1);
        uploadAvatar(image.getPath());
    }

    @Override
    public void takeFail(TResult result, String msg) {
        LogUtils.i(TAG, "takeFail:" + msg);
    }

    @Override
    public void takeCancel() {
        LogUtils.i(TAG, getResources().getString(R.string.msg_operation_canceled));
    }

    @Override
    public PermissionManager.TPermissionType invoke(TakePhotoInvocation invocation) {

        // The check uses the TakePhoto method about to run. WAIT means a permission request is
        // still outstanding, so the invocation is kept.
        PermissionManager.TPermissionType type = PermissionManager.checkPermission(TContextWrap.of(UserPruductionActivity.this), invocation.getMethod());
        if (PermissionManager.TPermissionType.WAIT.equals(type)) {
            this.pendingInvocation = invocation;
        }
        return type;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result goes to TakePhoto before super, so capture and crop results reach the
        // instance that started them.
        getTakePhoto().onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void uploadAvatar(final String path) {
        // The loading indicator stays until one of the two callbacks dismisses it.
        showLoading("图片上传中");
        com.garneren.lib.user.UserManager.getInstance().modifyAvatar(getActivity(), path, new DataCallback<HeadImgResp>() {
            @Override
            public void onSuccess(HeadImgResp headImgResp) {
                handleUploadResult(headImgResp);
            }

            public void handleUploadResult(HeadImgResp headImgResp) {
                dismissLoading();
                // The local file is shown instead of anything from the response, and the
                // preference cache is not changed here, so loadAvatar decides again on the next
                // resume.
                ImageLoader.getInstance().loadFile(path, civHead);
            }

            @Override
            public void onFailed(String messageCode, String msg) {
                // The failure toast shows the message returned by modifyAvatar, and the loading
                // indicator is dismissed after it is shown.
                ToastBuilder.create(mContext).setText(msg)
                        .setColor(getResources().getColor(R.color.black_333333))
                        .centerGravity()
                        .setIconRes(R.drawable.user_toast_failed)
                        .show();
                dismissLoading();
            }
        });

    }
}
