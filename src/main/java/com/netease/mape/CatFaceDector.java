/*
 * Finds cat faces through a native detector whose handle is created in the constructor and freed
 * by release. The three lookup methods take the image as a Bitmap, a ByteBuffer or a byte array
 * and each returns a list of CatFaceData. The buffer and array forms first translate the Android
 * ImageFormat constant into the library's own code with ImageUtil. Every public method locks on
 * the instance, so a lookup and release never run at the same time.
 */
package com.netease.mape;

import android.graphics.Bitmap;

import java.nio.ByteBuffer;
import java.util.ArrayList;

public class CatFaceDector extends JNIBaseApi{
    /**
     * Native detector handle: set by the constructor and zeroed by release.
     */
    public long mNativePtr = 0;

    public CatFaceDector() {
        mNativePtr = nativeCreate();
    }

    public synchronized void  release() {
        nativeDestroy(mNativePtr);
        mNativePtr = 0;
    }

    public synchronized ArrayList<CatFaceData> GetFaceData(Bitmap src) {
        return nativeGetFaceData(mNativePtr, src);
    }

    /**
     * The width and height describe the raw pixels in data, and imageFormat must be an
     * android.graphics.ImageFormat constant. A format ImageUtil does not list reaches native code
     * as 0.
     */
    public synchronized ArrayList<CatFaceData> GetFaceDataWithByteBuffer(ByteBuffer data, int width, int height, int imageFormat) {
        return nativeGetFaceDataWithByteBuffer(mNativePtr, data, width, height, ImageUtil.getFormatWithImageFormat(imageFormat));
    }

    /**
     * Same as the ByteBuffer form, but the pixels arrive as a Java byte array and go to a separate
     * native entry point.
     */
    public synchronized ArrayList<CatFaceData> GetFaceDataWithByteArray(byte[] data, int width, int height, int imageFormat) {
        return nativeGetFaceDataWithData(mNativePtr, data, width, height, ImageUtil.getFormatWithImageFormat(imageFormat));
    }


    private native long nativeCreate();
    private native void nativeDestroy(long nativePtr);
    private native ArrayList<CatFaceData> nativeGetFaceData(long nativePtr, Bitmap src);
    private native ArrayList<CatFaceData> nativeGetFaceDataWithByteBuffer(long nativePtr, ByteBuffer src, int width, int height, int imageFormat);
    private native ArrayList<CatFaceData> nativeGetFaceDataWithData(long nativePtr, byte[] src, int width, int height, int imageFormat);
}
