package com.garneren.lib.widget.takephoto.app;

import android.content.Intent;
import android.net.Uri;

import com.garneren.lib.widget.takephoto.compress.CompressConfig;
import com.garneren.lib.widget.takephoto.model.CropOptions;
import com.garneren.lib.widget.takephoto.model.TResult;
import com.garneren.lib.widget.takephoto.model.TakePhotoOptions;

/**
 * Gets one photo from the gallery or the camera, cropped into outPutUri (a file Uri). The screen
 * hands its onActivityResult on; the result goes to its TakeResultListener.
 */
public interface TakePhoto {

    void onPickWithCrop(Uri outPutUri, CropOptions options);

    void onPickFromCaptureWithCrop(Uri outPutUri, CropOptions options);

    /** showCompressDialog: whether a "compressing" box is shown meanwhile. */
    void enableCompress(CompressConfig config, boolean showCompressDialog);

    void setTakePhotoOptions(TakePhotoOptions options);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    interface TakeResultListener {
        void takeSuccess(TResult result);

        void takeFail(TResult result, String msg);

        void takeCancel();
    }
}
