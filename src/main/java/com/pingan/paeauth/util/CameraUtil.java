/*
 * Camera helpers. One turns the camera's mounting angle and the screen rotation into a display
 * orientation; the other picks a preview size from a list by matching swapped dimensions.
 */
package com.pingan.paeauth.util;

import android.app.Activity;
import android.content.Context;
import android.hardware.Camera;
import android.view.Surface;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class CameraUtil {
    private static final String TAG = "b";
    private static SizeComparator sizeComparator =new SizeComparator();

    /**
     * A null context gives 0; any other context is cast to Activity to read the screen rotation.
     */
    public static int getCameraDisplayOrientation(Context mContext, int cameraId) {
        if (mContext == null) {
            return 0;
        }
        int rotation;
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);

        int degrees = 0;
        int result = 0;
        rotation = ((Activity) mContext).getWindowManager().getDefaultDisplay().getRotation();

        switch (rotation) {
            case Surface.ROTATION_0:
                degrees = 0;
                break;
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
        }
        // Front cameras are mirrored, so the sum is negated: sensor orientation 270 with screen
        // rotation 0 gives 270, then (360 - 270) % 360 = 90. Back cameras subtract: orientation 90
        // with rotation 90 gives 0.
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            result = (info.orientation + (degrees)) % 360;
            result = (360 - result) % 360;
        } else {
            result = (info.orientation - (degrees) + 360) % 360;

        }
        return result;
    }

    /**
     * Sorts the caller's list in place by width, then returns the first size whose width equals
     * the requested height and whose height equals the requested width. With no match it returns
     * the narrowest size, and an empty list throws on get(0).
     */
    public static Camera.Size getPreviewSize(List<Camera.Size> sizeList, int width, int height) {

        Collections.sort(sizeList, sizeComparator);
        int i = 0;
        for (Camera.Size s : sizeList) {
            if ((s.width == height && s.height == width)) {
                return sizeList.get(i);
            }
            i++;
        }
        return sizeList.get(0);
    }
    /**
     * Orders by width alone, so sizes with equal widths compare as equal whatever their heights.
     */
    private static  class SizeComparator implements Comparator
    {
        @Override
        public int compare(Object lhs, Object rhs) {
            return  compareWidth((Camera.Size) lhs, (Camera.Size) rhs);
        }

        public int compareWidth(Camera.Size lhs, Camera.Size rhs) {
            if(lhs.width == rhs.width)
                return 0;
            else if(lhs.width > rhs.width)
                return 1;
            else
                return -1;
        }
    };

}
