/*
 * Builds Bitmaps from PAFaceDetectorFrame data. toBitmap decodes the frame's NV21 bytes through an
 * in-memory JPEG at quality 100, then turns the result by the angle its rotation index names.
 * cropFace cuts an enlarged face region out of such a bitmap using the frame's box and size.
 * expandRect enlarges an x, y, width, height box within given bounds. Decoding failures are
 * printed and give null.
 */
package com.pingan.paeauth.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.YuvImage;

import com.pingan.paeauth.entity.PAFaceDetectorFrame;

import java.io.ByteArrayOutputStream;

public class FrameBitmapUtil {
    public static final String TAG = "a";

    public static Bitmap toBitmap(PAFaceDetectorFrame frame) {
        Bitmap bitmap = null;
        float rotate = 0.0f;
        if (frame.getRotationIndex() == 0) {
            rotate = 90f;
        } else if (frame.getRotationIndex() == 2) {
            rotate = 270f;
        } else if (frame.getRotationIndex() == 1) {
            rotate = 180f;
        } else {
            rotate = 0f;
        }
        int width = frame.getWidth();;
        int height = frame.getHeight();
        // For 90 and 270 degrees the stored width and height are swapped, so the YUV buffer is
        // read with the frame's height as its width.
        if(rotate == 270f || rotate==90f){
            width= frame.getHeight();
            height = frame.getWidth();
        }
            // Any exception while decoding leaves bitmap null, which is returned without rotation.
            try {
                YuvImage image = new YuvImage(frame.getYuvData(), ImageFormat.NV21, width,
                        height, null);
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                image.compressToJpeg(new Rect(0, 0, width, height), 100, stream);
                bitmap = BitmapFactory.decodeByteArray(stream.toByteArray(), 0, stream.size());
                stream.close();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        if (bitmap != null) {
            bitmap = rotateBitmap(bitmap, rotate);
        }
        return bitmap;
    }


    /**
     * Public entry to cropFaceRegion; returns null for a negative box, empty YUV data or a null
     * frame.
     */
    public static Bitmap cropFace(PAFaceDetectorFrame frame, Bitmap sourceBitmap) {
        return cropFaceRegion(frame, sourceBitmap);
    }

    /**
     * 翻转Bitmap
     *
     * @param rotate Bitmap被旋转的角度
     */
    private static Bitmap rotateBitmap(Bitmap bitmap, float rotate) {
        if (bitmap == null)
            return null;
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();

        Matrix mtx = new Matrix();
        mtx.setRotate(rotate);
        // A 90 degree turn is also mirrored left to right, so rotation index 0 gives a flipped
        // image while indexes 1 and 2 are only turned.
        if(rotate == 90f) {
            mtx.postScale(-1f,1f);
        }
        Bitmap rotaBitmap = Bitmap.createBitmap(bitmap, 0, 0, w, h, mtx, false);
        // The source is recycled whenever a different bitmap comes back. Bitmap.createBitmap can
        // return the same object for an identity matrix, as with a 0 degree turn, and that one
        // must stay usable.
        if (rotaBitmap == null || !rotaBitmap.equals(bitmap)) {
            bitmap.recycle();
        }

        return rotaBitmap;
    }

    /**
     * 图片裁剪
     *
     * @param frame        人脸定位检测到的人脸信息
     * @param cameraBitmap 摄像头预览Bitmap
     */
    private static Bitmap cropFaceRegion(PAFaceDetectorFrame frame, Bitmap cameraBitmap) {
        try {
            // The frame's right and bottom hold the box's width and height (see buildFrame in
            // FaceDetector). Any negative value, or empty YUV data, gives null.
            int left = frame.getLeft();
            int top = frame.getTop();
            int width = frame.getRight();
            int height = frame.getBottom();
            int camWidth = frame.getWidth();
            int camHeight = frame.getHeight();
            //判断点的位置
            if (!(left >= 0 && top >= 0 && width >= 0 && height >= 0)) {
                return null;
            }
            RectF rectF = new RectF(left, top, width, height);
            if (frame.getYuvData().length == 0) {
                return null;
            }
            int[] originRoi = new int[4];
            // Enlargement factor of about 0.45 applied to the box size.
            float borderEnlargeThreshold = 0.45000005F;
            originRoi[0] = (int) rectF.left;
            originRoi[1] = (int) rectF.top;
            // originRoi[2] and [3] end up holding the width and height again.
            originRoi[2] = (int) rectF.width() + originRoi[0];
            originRoi[3] = (int) rectF.height() + originRoi[1];


            // Margins scale with the box: left 100 and width 300 give left1 = 100 - 300*0.225 = 32
            // and right1 = 32 + 300*1.45 = 467, before clamping to camWidth - 1.
            int left1 = (int) (originRoi[0] - originRoi[2] * borderEnlargeThreshold * 0.5);
            int right1 = (int) (left1 + originRoi[2] * (1 + borderEnlargeThreshold));

            if (left1 < 0) {
                left1 = 0;
            }
            if (right1 > camWidth - 1) {
                right1 = camWidth - 1;
            }
            originRoi[0] = left1;
            originRoi[2] = right1 - left1 + 1;

            // Vertically the box grows more above the face than below: top 200 and height 400 give
            // top1 = 200 - 180 = 20 and bottom1 = 20 + 400 * 1.675 = 690, before clamping to
            // camHeight - 1.
            int top1 = (int) (originRoi[1] - originRoi[3] * borderEnlargeThreshold);
            int bottom1 = (int) (top1 + originRoi[3] * (borderEnlargeThreshold * 1.5 + 1.0));
            if (top1 < 0) {
                top1 = 0;
            }
            if (bottom1 > camHeight - 1) {
                bottom1 = camHeight - 1;
            }
            originRoi[1] = top1;
            originRoi[3] = bottom1 - top1 + 1;

            // The clamps keep the region inside the frame's own size. Only NullPointerException is
            // caught here, so createBitmap rejecting a region outside cameraBitmap still throws.
            return Bitmap.createBitmap(cameraBitmap, originRoi[0], originRoi[1], originRoi[2], originRoi[3]);
        } catch (NullPointerException ne) {
            ne.printStackTrace();
        }
        return null;
    }

    /**
     * Treats faceRect as x, y, width, height and returns a new array: x moves left by 0.2 width, y
     * up by 0.38 height, width grows by 40% and height by 50%. With bounds 640 by 480 and box 500,
     * 100, 200, 200, x becomes 460 and width 280, which overruns, so width is cut to 640 - 460 - 1
     * = 179.
     */
    public static int[] expandRect(int width, int height, int[] faceRect) {
        int[] expand = new int[4];
        expand[0] = (int) (faceRect[0] - faceRect[2] * 0.2f); //x
        expand[1] = (int) (faceRect[1] - faceRect[3] * 0.38000000566244124); //y
        expand[2] = (int) (faceRect[2] + faceRect[2] * 0.4f); //w
        expand[3] = (int) (faceRect[3] + faceRect[3] * 0.5000000074505806); //h
        // Only the origin is clamped at zero; the far edges are clamped to stay strictly below
        // width and height.
        if (expand[0] < 0) expand[0] = 0;
        if (expand[1] < 0) expand[1] = 0;
        if (expand[2] + expand[0] >= width) expand[2] = width - expand[0] - 1;
        if (expand[3] + expand[1] >= height) expand[3] = height - expand[1] - 1;

        return expand;
    }


}
