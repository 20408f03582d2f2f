/*
 * Each method reads srcData in order and writes every byte, masked to 0..255, to a position in
 * dstData chosen by that method's index formula. dstData must hold at least width times height
 * floats.
 */
package com.pingan.paeauth.util;

/**
 * Copies 8-bit image data into float buffers, optionally rotated or transposed.
 */

public class ByteConverter {

    /**
     * Plain copy: the destination index equals the source index, so row order is kept.
     */
    public static void copyToFloat(float[] dstData, byte[] srcData,
                                   int width, int height) {
        int srcIndex = 0, dstIndex = 0;
        for (int i = 0; i < height; i++) {
            for (int j = 0; j < width; j++) {
                dstIndex = i * width + j;
                dstData[dstIndex] = srcData[srcIndex] & 0xff;
                if (dstData[dstIndex] < 0)
                    dstData[dstIndex] = 0;
                ++srcIndex;
            }
        }
    }

    public static void copyRotated90(float[] dstData, byte[] srcData,
                                     int originalWidth, int originalHeight) {
        int dstIndex = 0, srcIndex = 0;
        for (int i = 0; i < originalWidth; i++) {
            for (int j = 0; j < originalHeight; j++) {
                // Source is consumed in runs of originalHeight bytes; with width 2 and height 3,
                // source 0, 1, 2 go to 4, 2, 0 and source 3 goes to 5.
                dstIndex = i + (originalHeight - j - 1) * originalWidth;
                dstData[dstIndex] = srcData[srcIndex] & 0xff;
                if (dstData[dstIndex] < 0)
                    dstData[dstIndex] = 0;
                ++srcIndex;
            }
        }
    }

    public static void copyRotated180(float[] dstData, byte[] srcData,
                                      int originalWidth, int originalHeight) {
        int dstIndex = 0, srcIndex = 0;
        for (int i = 0; i < originalHeight; i++) {
            for (int j = 0; j < originalWidth; j++) {
                // Equals width*height - 1 - srcIndex, so the buffer is reversed: with width 4 and
                // height 2, source 0 lands at 7.
                dstIndex = originalWidth - j - 1
                        + (originalHeight - i - 1) * originalWidth;
                dstData[dstIndex] = srcData[srcIndex] & 0xff;
                if (dstData[dstIndex] < 0)
                    dstData[dstIndex] = 0;
                ++srcIndex;
            }
        }
    }

    public static void copyTransposed(float[] dstData, byte[] srcData,
                                      int originalWidth, int originalHeight) {
        int dstIndex = 0, srcIndex = 0;
        for (int j = 0; j < originalWidth; j++) {
            for (int i = 0; i < originalHeight; i++) {
                // Source is read column by column: with width 3 and height 2, source 0, 1, 2 go to
                // 0, 3, 1.
                dstIndex = j + i * originalWidth;
                dstData[dstIndex] = srcData[srcIndex] & 0xff;
                if (dstData[dstIndex] < 0)
                    dstData[dstIndex] = 0;
                ++srcIndex;
            }
        }
    }
}
