package com.garneren.lib.feedback.activity;

import android.Manifest;
import android.content.Intent;
import android.database.Cursor;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.garneren.business.base.net.NetExceptionHandler;
import com.garneren.lib.base.util.AppUtils;
import com.garneren.lib.base.permission.PermissionUtils;
import com.garneren.lib.feedback.FeedbackUploader;
import com.garneren.lib.feedback.R;
import com.garneren.lib.feedback.pictureSelect.BrowsePicturesAdapter;
import com.garneren.lib.feedback.pictureSelect.LocalPicture;
import com.garneren.lib.feedback.pictureSelect.LocalPictureAdapter;
import com.garneren.lib.net.resp.VoidObject;
import com.pingan.cs.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.functions.Consumer;

/**
 * The feedback form at /settings/feedback/main: a feedback type, the question, and up to
 * MAX_PICTURES pictures picked from the device's images (tap the number to pick, tap the picture
 * to see it full screen). Submit compresses and uploads the pictures, sends the feedback, and
 * opens FeedBackSuccessActivity.
 */
@Route(path = "/settings/feedback/main")
public class FeedBackActivity extends BaseActivity {
    private static final int MAX_PICTURES = 4;
    private static final int SPAN_COUNT = 4;

    private final List<LocalPicture> pictures = new ArrayList<>();
    private final List<LocalPicture> selectedPictures = new ArrayList<>();
    private EditText typeEdit;
    private EditText contentEdit;
    private TextView countText;
    private ViewPager browsePager;
    private LocalPictureAdapter pictureAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_feed_back;
    }

    @Override
    protected void initView() {
        setTitle(getString(R.string.feedback_title));
        typeEdit = findViewById(R.id.et_feedback_type);
        contentEdit = findViewById(R.id.et_feedback_content);
        countText = findViewById(R.id.tv_picture_count);
        browsePager = findViewById(R.id.vp_browse);
        browsePager.setAdapter(new BrowsePicturesAdapter(this, selectedPictures));

        RecyclerView pictureList = findViewById(R.id.rv_pictures);
        pictureList.setLayoutManager(new GridLayoutManager(this, SPAN_COUNT));
        pictureAdapter = new LocalPictureAdapter(this, SPAN_COUNT, pictures, MAX_PICTURES, selectedPictures);
        pictureAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.fl_icon) {
                    toggleSelection(pictures.get(position));
                } else if (view.getId() == R.id.img_local) {
                    browse(pictures.get(position));
                }
            }
        });
        pictureList.setAdapter(pictureAdapter);

        findViewById(R.id.btn_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
        updateCount();
    }

    @Override
    protected void initData() {
        disposables.add(PermissionUtils.request(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean granted) {
                        if (granted) {
                            loadLocalPictures();
                        }
                    }
                }));
    }

    /** The device's images, newest first. */
    private void loadLocalPictures() {
        pictures.clear();
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null,
                MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    pictures.add(new LocalPicture(cursor.getString(0)));
                }
            } finally {
                cursor.close();
            }
        }
        pictureAdapter.notifyDataSetChanged();
    }

    private void toggleSelection(LocalPicture picture) {
        if (picture.isSelected()) {
            picture.setSelected(false);
            selectedPictures.remove(picture);
        } else if (selectedPictures.size() < MAX_PICTURES) {
            picture.setSelected(true);
            selectedPictures.add(picture);
        } else {
            return;
        }
        pictureAdapter.updateSelection(selectedPictures.size(), selectedPictures);
        browsePager.getAdapter().notifyDataSetChanged();
        updateCount();
    }

    /** Shows the picked pictures full screen, starting at this one (or this one alone). */
    private void browse(LocalPicture picture) {
        List<LocalPicture> shown = new ArrayList<>(selectedPictures);
        if (!shown.contains(picture)) {
            shown.clear();
            shown.add(picture);
        }
        browsePager.setAdapter(new BrowsePicturesAdapter(this, shown));
        browsePager.setCurrentItem(shown.indexOf(picture));
        browsePager.setVisibility(View.VISIBLE);
    }

    @Override
    public void onBackPressed() {
        if (browsePager.getVisibility() == View.VISIBLE) {
            browsePager.setVisibility(View.GONE);
            browsePager.setAdapter(new BrowsePicturesAdapter(this, selectedPictures));
            return;
        }
        super.onBackPressed();
    }

    private void updateCount() {
        countText.setText(getString(R.string.feedback_pictures, selectedPictures.size(), MAX_PICTURES));
    }

    private void submit() {
        String question = contentEdit.getText().toString().trim();
        if (TextUtils.isEmpty(question)) {
            showToast(getString(R.string.feedback_content_empty));
            return;
        }
        ArrayList<String> images = new ArrayList<>();
        for (LocalPicture picture : selectedPictures) {
            images.add(picture.path);
        }
        showLoading();
        disposables.add(FeedbackUploader.uploadImagesAndSubmit(images, typeEdit.getText().toString().trim(),
                "Android " + Build.VERSION.RELEASE, Build.MODEL,
                AppUtils.getVersionName(this), question)
                .subscribe(new Consumer<VoidObject>() {
                    @Override
                    public void accept(VoidObject result) {
                        dismissLoading();
                        startActivity(new Intent(FeedBackActivity.this, FeedBackSuccessActivity.class));
                        finish();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) {
                        dismissLoading();
                        showToast(NetExceptionHandler.handleException(e));
                    }
                }));
    }
}
