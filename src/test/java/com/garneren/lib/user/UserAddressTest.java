package com.garneren.lib.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.garneren.lib.mine.activity.SettingActivity;
import com.garneren.lib.user.activity.RoundImageView;
import com.garneren.lib.user.address.activity.AddressForH5Activity;
import com.garneren.lib.user.address.activity.EditAddressActivity;
import com.garneren.lib.user.address.activity.MyAddressActivity;
import com.garneren.lib.user.address.activity.UserPruductionActivity;
import com.garneren.lib.user.address.adapter.MyAddressAdapter;
import com.garneren.lib.user.address.param.AddressItem;
import com.garneren.lib.user.bean.AddressJsJson;
import com.garneren.lib.user.bean.JsAddressJson;
import com.garneren.lib.widget.dialog.bottomchoice.BottomChoiceDialogFragment;
import com.garneren.lib.widget.takephoto.compress.CompressConfig;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import stubs.backend.LoginEndpoints;

/** The profile and its address book, from the app's start. */
public class UserAddressTest extends UserTestCase {

    private static void awaitRows(RecyclerView list, int rows) throws Exception {
        await(() -> list.getAdapter().getItemCount() == rows && list.getChildCount() == rows);
    }

    private static View row(RecyclerView list, int position, int id) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    private static AddressItem item(RecyclerView list, int position) {
        return (AddressItem) ((MyAddressAdapter) list.getAdapter()).getData().get(position);
    }

    /**
     * Runs the edit screen the address book started; hands its result back. An area of 0 or more
     * opens the area picker, turns its city and district wheels to that index unless 0, and confirms.
     */
    private static void edit(Activity from, String name, String phone, int area, String detail) throws Exception {
        Intent started = shadowOf(from).getNextStartedActivityForResult().intent;
        EditAddressActivity form = Robolectric.buildActivity(EditAddressActivity.class, started).setup().get();
        ((TextView) form.findViewById(R.id.et_name)).setText(name);
        ((TextView) form.findViewById(R.id.et_phone)).setText(phone);
        ((TextView) form.findViewById(R.id.et_address)).setText(detail);
        if (area >= 0) {
            shadowOf(form).setCurrentFocus(form.findViewById(R.id.et_name));
            form.findViewById(R.id.ll_area).performClick();
            await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
            Dialog picker = ShadowDialog.getLatestDialog();
            for (int wheelId : area > 0 ? new int[]{R.id.city, R.id.country} : new int[0]) {
                NumberPicker wheel = picker.findViewById(wheelId);
                wheel.setValue(area);
                shadowOf(wheel).getOnValueChangeListener().onValueChange(wheel, 0, area);
            }
            picker.findViewById(R.id.options_picker_submit).performClick();
        }
        form.findViewById(R.id.tv_save_address).performClick();
        await(form::isFinishing);
        shadowOf(from).receiveResult(started, shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
    }

    @Test
    public void profileShowsTheUserAndItsAddressBookAddsEditsSetsDefaultAndDeletes() throws Exception {
        signIn("13800138000");
        mineTab().findViewById(R.id.iv_set).performClick();
        next(SettingActivity.class).findViewById(R.id.common_user).performClick();
        UserPruductionActivity profile = next(UserPruductionActivity.class);
        assertEquals("张*", ((TextView) profile.findViewById(R.id.tv_name_desc)).getText().toString());
        assertEquals("13800138000", ((TextView) profile.findViewById(R.id.tv_phone_number_value)).getText().toString());
        profile.findViewById(R.id.address).performClick();
        Intent book = shadowOf(profile).getNextStartedActivityForResult().intent;
        MyAddressActivity screen = Robolectric.buildActivity(MyAddressActivity.class, book).setup().get();
        RecyclerView list = screen.findViewById(R.id.rv_address);
        awaitRows(list, 2);

        // The form's rules: a name of 2-18 characters and a mobile number, checked before any request.
        screen.findViewById(R.id.tv_add_new_address).performClick();
        Intent started = shadowOf(screen).peekNextStartedActivityForResult().intent;
        EditAddressActivity form = Robolectric.buildActivity(EditAddressActivity.class, started).setup().get();
        ((TextView) form.findViewById(R.id.et_name)).setText("李");
        ((TextView) form.findViewById(R.id.et_phone)).setText("13900139000");
        ((TextView) form.findViewById(R.id.et_address)).setText("人民路2号");
        form.findViewById(R.id.tv_save_address).performClick();
        assertEquals("请填写2-18个字的姓名", ShadowToast.getTextOfLatestToast());
        ((TextView) form.findViewById(R.id.et_name)).setText("李四");
        ((TextView) form.findViewById(R.id.et_phone)).setText("1390013900");
        form.findViewById(R.id.tv_save_address).performClick();
        assertEquals("请填写正确的手机号码", ShadowToast.getTextOfLatestToast());

        edit(screen, "李四", "13900139000", 0, "人民路2号");
        awaitRows(list, 3);
        assertEquals("江苏省南通市崇川区人民路2号", ((TextView) row(list, 2, R.id.tv_address)).getText().toString());

        row(list, 2, R.id.tv_set_default_address).performClick();
        await(() -> "1".equals(item(list, 2).isDefault) && "0".equals(item(list, 0).isDefault));

        row(list, 2, R.id.tv_edit_address).performClick();
        edit(screen, "王五", "13900139000", -1, "人民路3号");
        await(() -> "王五".contentEquals(((TextView) row(list, 2, R.id.tv_name)).getText()));
        assertEquals("江苏省南通市崇川区人民路3号", ((TextView) row(list, 2, R.id.tv_address)).getText().toString());

        row(list, 0, R.id.tv_delete_address).performClick();
        tick(100);
        screen.getSupportFragmentManager().findFragmentByTag("ConfirmDialogFragment").getView()
                .findViewById(R.id.confirm_tv).performClick();
        awaitRows(list, 2);

        // An address in the second city and district keeps both when edited with the area picker
        // confirmed as it opens.
        screen.findViewById(R.id.tv_add_new_address).performClick();
        edit(screen, "李四", "13900139000", 1, "中山路5号");
        awaitRows(list, 3);
        row(list, 2, R.id.tv_edit_address).performClick();
        edit(screen, "李四", "13900139000", 0, "中山路6号");
        await(() -> ((TextView) row(list, 2, R.id.tv_address)).getText().toString().endsWith("中山路6号"));
        assertEquals("江苏省南京市秦淮区中山路6号", ((TextView) row(list, 2, R.id.tv_address)).getText().toString());
    }

    @Test
    public void webPagePickerReturnsTheRequestedAddress() throws Exception {
        signIn("13800138000");
        AddressJsJson request = new Gson().fromJson("{\"type\":\"0\",\"requestId\":\"2\"}", AddressJsJson.class);
        Intent intent = new Intent(app(), AddressForH5Activity.class).putExtra("addressJsJson", request);
        AddressForH5Activity picker = Robolectric.buildActivity(AddressForH5Activity.class, intent).setup().get();
        awaitRows((RecyclerView) picker.findViewById(R.id.rv_address), 2);
        picker.onBackPressed();
        assertEquals(20, shadowOf(picker).getResultCode());
        JsAddressJson chosen = (JsAddressJson) shadowOf(picker).getResultIntent().getSerializableExtra("jsAddressJson");
        assertEquals("2", chosen.getAddressID());
        assertEquals("上海上海市黄浦区南京东路100号", chosen.getAddress());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void avatarPickedFromTheAlbumIsCroppedUploadedAndShownOnTheProfile() throws Exception {
        signIn("13800138000");
        shadowOf(app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The phone has a crop app.
        ComponentName cropper = new ComponentName("com.example.gallery", "com.example.gallery.CropActivity");
        ShadowPackageManager packages = shadowOf(app().getPackageManager());
        packages.addActivityIfNotPresent(cropper);
        IntentFilter crops = new IntentFilter("com.android.camera.action.CROP");
        crops.addCategory(Intent.CATEGORY_DEFAULT);
        crops.addDataType("image/*");
        packages.addIntentFilterForActivity(cropper, crops);

        View mine = mineTab();
        mine.findViewById(R.id.iv_set).performClick();
        SettingActivity settings = next(SettingActivity.class);
        settings.findViewById(R.id.common_user).performClick();
        UserPruductionActivity profile = next(UserPruductionActivity.class);
        profile.findViewById(R.id.cl_head).performClick();
        tick(100);
        BottomChoiceDialogFragment choice = (BottomChoiceDialogFragment) profile.getSupportFragmentManager().findFragmentByTag("questionDialog");
        ((RecyclerView) choice.getDialog().findViewById(R.id.recyclerView)).findViewHolderForAdapterPosition(1).itemView.performClick();
        tick(100);

        // The album hands back a photo; the crop app writes its square where it is told.
        File photo = new File(app().getCacheDir(), "photo.png");
        try (OutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(1600, 1200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent pick = shadowOf(profile).getNextStartedActivityForResult().intent;
        shadowOf(profile).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        Intent crop = shadowOf(profile).getNextStartedActivityForResult().intent;
        assertEquals(800, crop.getIntExtra("outputX", 0));
        try (OutputStream out = app().getContentResolver().openOutputStream((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
            Bitmap.createBitmap(800, 800, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        // With the compress dialog asked for, it shows while the photo is compressed off the main thread.
        profile.getTakePhoto().enableCompress(new CompressConfig.Builder().setMaxSize(100 * 1024).setMaxPixel(800).build(), true);
        shadowOf(profile).receiveResult(crop, Activity.RESULT_OK, null);
        Dialog compressing = ShadowDialog.getLatestDialog();
        assertTrue(compressing instanceof ProgressDialog && compressing.isShowing());

        await(() -> !LoginEndpoints.userForMobile(backend, "13800138000").get("headImg").getAsString().isEmpty());
        assertFalse(compressing.isShowing());
        // The mine tab takes in the new avatar and caches it; the profile, opened again, shows that cache.
        android.widget.ImageView tabHead = mine.findViewById(R.id.iv_header);
        await(() -> tabHead.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) tabHead.getDrawable()).getBitmap().getHeight() == 800);
        // The profile, opened again, shows the picture the backend now serves as the avatar.
        settings.findViewById(R.id.common_user).performClick();
        RoundImageView head = next(UserPruductionActivity.class).findViewById(R.id.iv_head);
        await(() -> head.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) head.getDrawable()).getBitmap().getHeight() == 800);
    }
}
