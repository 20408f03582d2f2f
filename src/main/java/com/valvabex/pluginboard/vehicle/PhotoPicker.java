/*
 * Lets a web page get a photo from the camera or the album as a Base64 JPEG data string scaled to
 * a requested width. pickImage checks width, callback and type, then starts the camera or album
 * activity. The host activity must pass the result to onActivityResult, which resolves a file
 * path, loads, scales and compresses the image, and reports through sendResult. Callback, width
 * and camera file path are kept in fields between these two calls, so one instance serves one pick
 * at a time.
 */
package com.valvabex.pluginboard.vehicle;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.valvabex.cordova.LightCordovaActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class PhotoPicker {

    /**
     * The callback name is pasted into a javascript: URL, so only dotted identifier chains such as
     * "page.onPhoto" are accepted.
     */
    private static final Pattern CALLBACK_NAME = Pattern.compile("[A-Za-z_$][\\w$]*(\\.[A-Za-z_$][\\w$]*)*");

    private String callback;
    private int width;
    /**
     * Set by openCamera to the capture target, and reset and then filled by the album branch from
     * the media query; onActivityResult reads it for both sources.
     */
    private String filePath;

    public void pickImage(LightCordovaActivity activity, String type, String width, String callback) {
        try {
            // A non-numeric width reports result code 1001 and stops before any activity starts.
            this.width = Integer.parseInt(width);
        } catch (Exception e) {
            e.printStackTrace();
            sendResult(activity, 1001, "width参数错误", "");
            return;

        }
        this.callback = callback;

        if (TextUtils.isEmpty(this.callback)) {
            sendResult(activity, 1001, "js回调参数错误", "");
            return;
        }
        // Only "camera" and "album" are accepted; any other type reports 1001.
        switch (type) {
            case "camera":
                openCamera(activity);
                break;
            case "album":
                openAlbum(activity);
                break;
            default:
                sendResult(activity, 1001, "photoType参数错误", "");
        }
    }

    private void openAlbum(LightCordovaActivity activity) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        // Request code 303182355 marks album results in onActivityResult.
        activity.startActivityForResult(intent, 303182355);
    }

    private void openCamera(LightCordovaActivity activity) {
        File dir = activity.getExternalFilesDir("");
        String storageDir = dir.getPath() + "/image";
        File file2 = new File(storageDir);
        if (!file2.exists()) {
            file2.mkdir();
        }
        String fileName = createImageName() + ".jpg";
        filePath = storageDir + File.separator + fileName;
        File mCurrentPhotoFile = new File(filePath);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        Uri photoUri;
        // From Android N on, file URIs cannot be handed to other apps, so a content URI from the
        // FileProvider with authority "<package>.FileProvider" is used instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            photoUri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".FileProvider", mCurrentPhotoFile);
        } else {
            photoUri = Uri.fromFile(mCurrentPhotoFile);
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
        // Request code 303182356 marks camera results; the capture app writes into filePath
        // through EXTRA_OUTPUT, so the result needs no data.
        activity.startActivityForResult(intent, 303182356);
    }

    private String createImageName() {
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd_HHmmss");
        return "IMG_" + format.format(date);
    }

    /**
     * Any result other than RESULT_OK reports 1002. For the album request the path comes from the
     * media DATA column and stays null if the URI, cursor, row or column is missing; otherwise the
     * path stored by openCamera is used. An empty or unloadable image reports 1003; a loaded one
     * reports 1000 with the Base64 data after a data URL prefix.
     */
    public void onActivityResult(LightCordovaActivity activity, int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 303182355) {
                filePath = null;
                Uri uri = data.getData();
                if (uri != null) {
                    String[] filePathColumn = {MediaStore.Images.Media.DATA};
                    Cursor cursor = activity.getContentResolver().query(uri, filePathColumn, null, null, null);
                    if (cursor != null) {
                        if (cursor.moveToFirst()) {
                            int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                            if (columnIndex >= 0) {
                                filePath = cursor.getString(columnIndex);
                            }
                        }
                        cursor.close();
                    }
                }
            }
            String imageBase64 = null;
            if (!TextUtils.isEmpty(filePath)) {
                imageBase64 = loadImageBase64(filePath);
            }
            Log.e("test", "onActivityResult: " + imageBase64);
            if (!TextUtils.isEmpty(imageBase64)) {
                sendResult(activity, 1000, "成功", "data:image/png;base64," + imageBase64);
            } else {
                sendResult(activity, 1003, "暂不支持当前模式", "");
            }
        } else {
            sendResult(activity, 1002, "用户取消操作", "");
        }
    }

    /**
     * Returns "" when the file cannot be decoded, since decodeFile then gives null, or when any
     * step throws; onActivityResult reports that as 1003. Compression aims for at most 200 KB.
     */
    private String loadImageBase64(String filePath) {
        try {
            Bitmap originBitmap = BitmapFactory.decodeFile(filePath);
            Bitmap scaleBitmap = scaleBitmap(originBitmap, width);
            if (scaleBitmap != null) {
                byte[] compressBytes = compressBitmap(scaleBitmap, 200);
                return Base64.encodeToString(compressBytes, Base64.DEFAULT);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Scales both axes by width / originWidth so the aspect ratio is kept, e.g. 4000x3000 with
     * width 800 gives factor 0.2 and an 800x600 bitmap. The original is recycled only when
     * createBitmap returned a different object, since it can return the source itself.
     */
    private Bitmap scaleBitmap(Bitmap origin, int width) {
        if (origin == null) {
            return null;
        }
        int originWidth = origin.getWidth();
        int originHeight = origin.getHeight();
        float scaleWidth = ((float) width) / originWidth;
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleWidth);
        Bitmap newBM = Bitmap.createBitmap(origin, 0, 0, originWidth, originHeight, matrix, true);
        if (newBM != origin && !origin.isRecycled()) {
            origin.recycle();
        }
        return newBM;
    }

    /**
     * Starts at JPEG quality 100 and lowers it by 10 while the output exceeds size KB, stopping at
     * quality 0 at the latest. For example, 350 KB at 100, 240 at 90 and 180 at 80 ends at quality
     * 80. The last attempt is returned even if it is still above size.
     */
    private byte[] compressBitmap(Bitmap bitmap, int size) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int options = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);
        float length = baos.size() / 1024f;
        while (length > size && options > 0) {
            baos.reset();
            options = options - 10;
            bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);
            length = baos.size() / 1024.0f;
        }
        return baos.toByteArray();
    }

    /**
     * Codes used are 1000 success, 1001 bad parameter, 1002 cancelled and 1003 no image. The
     * result is dropped when the stored callback name is null or does not match the pattern.
     */
    private void sendResult(LightCordovaActivity activity, int resultCode, String resultMsg, String imageBase64) {
        JSONObject object = new JSONObject();
        try {
            object.put("resultCode", resultCode);
            object.put("resultMsg", resultMsg);
            object.put("imageBase64", imageBase64);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (this.callback == null || !CALLBACK_NAME.matcher(this.callback).matches()) {
            return;
        }
        String script = "javascript:" + this.callback + "(" + object.toString() + ")";
        activity.loadJavascript(script);
    }
}
