/*
 * Asks a native classifier whether a bitmap shows a cat, using a native handle that the
 * constructor creates and release frees. Both public methods lock on the instance, so a check and
 * release never overlap.
 */
package com.netease.mape;

import android.graphics.Bitmap;

public class CatJudgeDetect extends JNIBaseApi{

    public long mNativePtr = 0;

    public CatJudgeDetect() {
        mNativePtr = nativeCreate();
    }

    public synchronized void  release() {
        nativeDestroy(mNativePtr);
        mNativePtr = 0;
    }

    /**
     * Returns the native classifier's answer directly as a boolean.
     */
    public synchronized boolean IsCatImage(Bitmap src) {
        return nativeIsCatImage(mNativePtr, src);
    }


    private native long nativeCreate();
    private native void nativeDestroy(long nativePtr);
    private native boolean nativeIsCatImage(long nativePtr, Bitmap src);
}
