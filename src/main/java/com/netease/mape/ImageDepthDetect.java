/*
 * Wraps a native depth-estimation engine: the constructor creates it, GetDepthImage turns a source
 * bitmap into a new bitmap returned by native code, and release frees it. Both public methods lock
 * on the instance.
 */
package com.netease.mape;

import android.graphics.Bitmap;

public class ImageDepthDetect  extends JNIBaseApi{

    /**
     * Native engine handle: zero before creation and after release.
     */
    public long mNativePtr = 0;

    public ImageDepthDetect() {
        mNativePtr = nativeCreate();
    }

    public synchronized void  release() {
        nativeDestroy(mNativePtr);
        mNativePtr = 0;
    }

    public synchronized Bitmap GetDepthImage(Bitmap src) {
        return nativeGetDepthImage(mNativePtr, src);
    }

    private native long nativeCreate();
    private native void nativeDestroy(long nativePtr);
    private native Bitmap nativeGetDepthImage(long nativePtr, Bitmap src);
}
