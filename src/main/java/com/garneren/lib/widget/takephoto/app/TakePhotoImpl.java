package com.garneren.lib.widget.takephoto.app;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import com.garneren.lib.widget.takephoto.compress.CompressConfig;
import com.garneren.lib.widget.takephoto.model.CropOptions;
import com.garneren.lib.widget.takephoto.model.TImage;
import com.garneren.lib.widget.takephoto.model.TResult;
import com.garneren.lib.widget.takephoto.model.TakePhotoOptions;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * TakePhoto over the platform's intents: the system picker or camera, then the system crop
 * ("com.android.camera.action.CROP") into the output file, then compression. Without a crop app
 * the photo is copied uncropped. Files are handed to other apps through the app's FileProvider
 * (authority "<package>.FileProvider").
 */
public class TakePhotoImpl implements TakePhoto {

    static final int REQUEST_PICK = 1001;
    static final int REQUEST_CAPTURE = 1002;
    static final int REQUEST_CROP = 1003;

    private final Activity activity;
    private final TakeResultListener listener;
    private File outputFile;
    private File captureFile;
    private CropOptions cropOptions;
    private CompressConfig compressConfig;
    private boolean showCompressDialog;
    private TakePhotoOptions takePhotoOptions = new TakePhotoOptions.Builder().build();

    public TakePhotoImpl(Activity activity, TakeResultListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public void onPickWithCrop(Uri outPutUri, CropOptions options) {
        outputFile = new File(outPutUri.getPath());
        cropOptions = options;
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        start(intent, REQUEST_PICK);
    }

    @Override
    public void onPickFromCaptureWithCrop(Uri outPutUri, CropOptions options) {
        outputFile = new File(outPutUri.getPath());
        cropOptions = options;
        File dir = activity.getExternalCacheDir() != null ? activity.getExternalCacheDir() : activity.getCacheDir();
        captureFile = new File(dir, "capture_" + System.currentTimeMillis() + ".jpg");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        Uri captureUri = shareUri(captureFile);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, captureUri);
        grant(intent, captureUri);
        start(intent, REQUEST_CAPTURE);
    }

    @Override
    public void enableCompress(CompressConfig config, boolean showCompressDialog) {
        this.compressConfig = config;
        this.showCompressDialog = showCompressDialog;
    }

    @Override
    public void setTakePhotoOptions(TakePhotoOptions options) {
        this.takePhotoOptions = options;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_PICK && requestCode != REQUEST_CAPTURE && requestCode != REQUEST_CROP) {
            return;
        }
        if (resultCode == Activity.RESULT_CANCELED) {
            listener.takeCancel();
            return;
        }
        if (resultCode != Activity.RESULT_OK) {
            listener.takeFail(TResult.of(null), "result code " + resultCode);
            return;
        }
        if (requestCode == REQUEST_PICK) {
            if (data == null || data.getData() == null) {
                listener.takeFail(TResult.of(null), "no image picked");
                return;
            }
            crop(data.getData());
        } else if (requestCode == REQUEST_CAPTURE) {
            crop(shareUri(captureFile));
        } else {
            deliver();
        }
    }

    private void crop(Uri source) {
        Uri output = shareUri(outputFile);
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(source, "image/*");
        intent.putExtra("crop", "true");
        if (cropOptions != null && cropOptions.getOutputX() > 0 && cropOptions.getOutputY() > 0) {
            intent.putExtra("aspectX", cropOptions.getOutputX());
            intent.putExtra("aspectY", cropOptions.getOutputY());
            intent.putExtra("outputX", cropOptions.getOutputX());
            intent.putExtra("outputY", cropOptions.getOutputY());
        }
        intent.putExtra("scale", true);
        intent.putExtra("return-data", false);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
        ClipData clip = ClipData.newRawUri("output", output);
        clip.addItem(new ClipData.Item(source));
        intent.setClipData(clip);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        if (intent.resolveActivity(activity.getPackageManager()) != null) {
            activity.startActivityForResult(intent, REQUEST_CROP);
            return;
        }
        // No crop app: the photo is kept as it is.
        try {
            copy(source, outputFile);
            deliver();
        } catch (IOException e) {
            listener.takeFail(TResult.of(null), "copy failed: " + e.getMessage());
        }
    }

    /**
     * Compression runs on a worker thread; the result and the dialog's dismissal come back on the main
     * thread, unless the screen is finishing by then.
     */
    private void deliver() {
        final String path = outputFile.getPath();
        if (compressConfig != null) {
            final ProgressDialog progress = showCompressDialog ? ProgressDialog.show(activity, null, "压缩中...") : null;
            final CompressConfig config = compressConfig;
            final boolean correctImage = takePhotoOptions.isCorrectImage();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    String compressed = null;
                    String error = null;
                    try {
                        compressed = compress(new File(path), config, correctImage);
                    } catch (IOException e) {
                        error = e.getMessage();
                    }
                    final String result = compressed;
                    final String failure = error;
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (activity.isFinishing()) {
                                return;
                            }
                            if (progress != null) {
                                progress.dismiss();
                            }
                            if (result == null) {
                                listener.takeFail(TResult.of(new TImage(path)), "compress failed: " + failure);
                            } else {
                                listener.takeSuccess(TResult.of(new TImage(result)));
                            }
                        }
                    });
                }
            }).start();
            return;
        }
        listener.takeSuccess(TResult.of(new TImage(path)));
    }

    /**
     * Shrinks the image so its longer side is at most maxPixel and its JPEG at most maxSize bytes
     * (lowering the quality step by step, down to 10). Returns the path of the result: a new
     * "compress_" file beside the original when the raw file is kept, else the original file.
     */
    static String compress(File source, CompressConfig config, boolean correctImage) throws IOException {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(source.getPath(), bounds);
        int longer = Math.max(bounds.outWidth, bounds.outHeight);
        if (longer <= 0) {
            throw new IOException("not an image: " + source);
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        while (longer / (options.inSampleSize * 2) >= config.getMaxPixel()) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(source.getPath(), options);
        if (bitmap == null) {
            throw new IOException("cannot decode " + source);
        }
        Matrix matrix = new Matrix();
        float scale = Math.min(1f, (float) config.getMaxPixel() / Math.max(bitmap.getWidth(), bitmap.getHeight()));
        matrix.postScale(scale, scale);
        if (correctImage) {
            matrix.postRotate(rotation(source));
        }
        if (!matrix.isIdentity()) {
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        int quality = 90;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bytes);
        while (bytes.size() > config.getMaxSize() && quality > 10) {
            quality -= 10;
            bytes.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bytes);
        }
        File target = config.isEnableReserveRaw()
                ? new File(source.getParentFile(), "compress_" + source.getName()) : source;
        FileOutputStream out = new FileOutputStream(target);
        try {
            bytes.writeTo(out);
        } finally {
            out.close();
        }
        return target.getPath();
    }

    private static int rotation(File file) throws IOException {
        int orientation = new ExifInterface(file.getPath())
                .getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
        switch (orientation) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                return 90;
            case ExifInterface.ORIENTATION_ROTATE_180:
                return 180;
            case ExifInterface.ORIENTATION_ROTATE_270:
                return 270;
            default:
                return 0;
        }
    }

    private void copy(Uri source, File target) throws IOException {
        InputStream in = activity.getContentResolver().openInputStream(source);
        if (in == null) {
            throw new IOException("cannot open " + source);
        }
        OutputStream out = new FileOutputStream(target);
        try {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        } finally {
            in.close();
            out.close();
        }
    }

    private Uri shareUri(File file) {
        return FileProvider.getUriForFile(activity, activity.getPackageName() + ".FileProvider", file);
    }

    private static void grant(Intent intent, Uri uri) {
        intent.setClipData(ClipData.newRawUri("output", uri));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
    }

    private void start(Intent intent, int requestCode) {
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            listener.takeFail(TResult.of(null), "no app for " + intent.getAction());
        }
    }
}
