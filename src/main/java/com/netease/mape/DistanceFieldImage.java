/*
 * Exposes three static native bitmap conversions; they return nothing, so their results come back
 * only through the bitmaps passed in.
 */
package com.netease.mape;

import android.graphics.Bitmap;

public class DistanceFieldImage extends JNIBaseApi{
    /**
     * Works on the given bitmap in place, with range passed to native code as a float.
     */
    public static native void createDistanceFieldImage(Bitmap bitmap, float range);
    public static native void createGrayImage(Bitmap input, Bitmap output);
    public static native void createRGBAImage(Bitmap input, Bitmap output);
}
