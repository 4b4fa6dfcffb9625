/*
 * Wraps a native cat-detection engine behind a Java object: the constructor creates a native
 * instance and keeps its handle in mNativePtr, GetCatDetectResult passes that handle and a bitmap
 * to native code and returns the bitmap it produces, and release destroys the instance and zeroes
 * the handle.
 */
package com.netease.mape;

import android.graphics.Bitmap;

public class CatDetect extends JNIBaseApi{

    /**
     * Zero until nativeCreate returns, and zero again after release.
     */
    public long mNativePtr = 0;

    public CatDetect() {
        mNativePtr = nativeCreate();
    }

    /**
     * The lock on this object keeps release from running while GetCatDetectResult is using the
     * same handle.
     */
    public synchronized void  release() {
        nativeDestroy(mNativePtr);
        mNativePtr = 0;
    }

    public synchronized Bitmap GetCatDetectResult(Bitmap src) {
        return nativeGetCatDetectResult(mNativePtr, src);
    }


    private native long nativeCreate();
    private native void nativeDestroy(long nativePtr);
    private native Bitmap nativeGetCatDetectResult(long nativePtr, Bitmap src);
}
