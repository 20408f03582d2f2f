/*
 * Holds one image buffer with its size, row stride and format code, plus an optional float copy of
 * the pixels and a rotation index. The constructor fixes the bytes, stride and format, while size,
 * float data and rotation can change later.
 */
package com.pingan.paeauth.entity;

public class YuvFrame {
    private byte[] yuvData;
    private int width;
    private int height;
    private int stride;
    private int format;
    /**
     * Null until setFloatData is called; the constructor never fills it.
     */
    private float[] floatData;
    private int rotationIndex;

    /**
     * Arguments come in the order bytes, stride, format, width, height, unlike the field order, so
     * callers must not swap stride and width.
     */
    public YuvFrame(byte[] yuvData, int strid, int format, int width, int height) {
        this.yuvData = yuvData;
        this.width = width;
        this.height = height;
        this.stride = strid;
        this.format = format;
    }

    public byte[] getYuvData() {
        return yuvData;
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

    public int getStride() {
        return stride;
    }

    public int getFormat() {
        return format;
    }

    public float[] getFloatData() {
        return floatData;
    }

    public void setFloatData(float[] floatData) {
        this.floatData = floatData;
    }

    public int getRotationIndex() {
        return rotationIndex;
    }

    public void setRotationIndex(int rotationIndex) {
        this.rotationIndex = rotationIndex;
    }

}
