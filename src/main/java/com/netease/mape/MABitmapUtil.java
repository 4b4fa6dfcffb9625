/*
 * Grayscale and invert helpers that call native code directly on Android bitmaps.
 */
package com.netease.mape;

import android.graphics.Bitmap;

public class MABitmapUtil extends JNIBaseApi {
    /**
     * The output is an ALPHA_8 bitmap the same size as the source, so it stores one byte per
     * pixel, which native code fills with the gray values.
     */
    public static Bitmap getGrayScaleBitmap(Bitmap srcBitmap) {
        Bitmap grayScaleBitmap = Bitmap.createBitmap(srcBitmap.getWidth(), srcBitmap.getHeight(), Bitmap.Config.ALPHA_8);
        nativeBitmapGrayScale(srcBitmap, grayScaleBitmap);
        return grayScaleBitmap;
    }

    public static native void nativeBitmapGrayScale(Bitmap srcBitmap, Bitmap dstBitmap);
    /**
     * Returns nothing, so it changes srcBitmap in place.
     */
    public static native void invertBitmap(Bitmap srcBitmap);
}
