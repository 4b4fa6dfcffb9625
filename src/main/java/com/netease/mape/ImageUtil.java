/*
 * Maps Android ImageFormat constants to the integer format codes that the native detectors accept.
 */
package com.netease.mape;

import android.graphics.ImageFormat;

public class ImageUtil {
    // Image format conversions
    public static int getFormatWithImageFormat(int format){
        // YUY2 and YV12 share code 1, and any format not listed returns 0; for example NV21 maps
        // to 3 and JPEG to 4.
        switch (format) {
            case ImageFormat.YUY2: return 1;
            case ImageFormat.YV12: return 1;
            case ImageFormat.YUV_420_888: return 2;
            case ImageFormat.NV21: return 3;
            case ImageFormat.JPEG: return 4;
            case ImageFormat.FLEX_RGBA_8888: return 5;
            default: return 0;
        }
    }

}
