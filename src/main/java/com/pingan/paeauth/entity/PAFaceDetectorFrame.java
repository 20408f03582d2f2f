/*
 * Mutable, serializable record of one camera frame and the face found in it: a bitmap and
 * thumbnail, the raw YUV bytes with their width, height and rotation index, a face box, pose
 * angles and scores such as confidence, quality and blurness. FrameBitmapUtil reads the YUV bytes,
 * size, rotation index and box to rebuild and crop an image; the thumbnail, pose and score fields
 * have setters but no getters here.
 */
package com.pingan.paeauth.entity;

import android.graphics.Bitmap;

import java.io.Serializable;

/**
 * 图片信息实体对象
 */
public class PAFaceDetectorFrame implements Serializable {
   
    private Bitmap bitmap;
    private Bitmap thumbnail;
    private float confidence;
    private float rotate;
    private float scale;
    private float quality;
    private float pitch;
    private float yaw;
    private float roll;
    private float blurness;
    /**
     * NV21 bytes; FrameBitmapUtil.toBitmap decodes them, and cropFaceRegion returns null when the
     * array is empty.
     */
    private byte[] yuvData;
    private int left;
    private int top;
    /**
     * FrameBitmapUtil.cropFaceRegion reads right and bottom as the face box width and height, not
     * as edge coordinates.
     */
    private int right;
    private int bottom;
    /**
     * Width and height bound the crop in cropFaceRegion; toBitmap swaps them before decoding when
     * the rotation index is 0 or 2.
     */
    private int width;
    private int height;
    /**
     * toBitmap maps 0 to 90 degrees, 1 to 180, 2 to 270, and any other value to no rotation.
     */
    private int rotationIndex;

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public void setThumbnail(Bitmap thumbnail) {
        this.thumbnail = thumbnail;
    }

    public void setConfidence(float confidence) {
        this.confidence = confidence;
    }

    public void setRotate(float rotate) {
        this.rotate = rotate;
    }

    public void setBlurness(float blurness) {
        this.blurness = blurness;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public byte[] getYuvData() {
        return yuvData;
    }

    public void setYuvData(byte[] yuvData) {
        this.yuvData = yuvData;
    }

    public int getLeft() {
        return left;
    }

    public void setLeft(int left) {
        this.left = left;
    }
    public int getTop() {
        return top;
    }

    public void setTop(int top) {
        this.top = top;
    }
    public int getRight() {
        return right;
    }

    public void setRight(int right) {
        this.right = right;
    }
    public int getBottom() {
        return bottom;
    }

    public void setBottom(int bottom) {
        this.bottom = bottom;
    }

    public void setYaw(float yaw) {
        this.yaw = yaw;
    }

    public void setPitch(float pitch) {
        this.pitch = pitch;
    }

  public void setQuality(float quality) {
        this.quality = quality;
    }

 public void setRoll(float roll) {
        this.roll = roll;
    }


    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }


    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getRotationIndex() {
        return rotationIndex;
    }

    public void setRotationIndex(int rotationIndex) {
        this.rotationIndex = rotationIndex;
    }
}
