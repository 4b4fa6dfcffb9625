/*
 * Drives a native generator that takes a source bitmap and a template byte array and returns the
 * animated result as one ByteBuffer. It reports progress through OnProgressListener and can be
 * stopped with Cancel. The native handle lives from the constructor until release.
 */
package com.netease.mape;

import android.graphics.Bitmap;

import java.nio.ByteBuffer;

public class MAFommGenerate extends JNIBaseApi {
    public long mNativePtr = 0;

    public MAFommGenerate() {
        mNativePtr = nativeCreate();
    }

    /**
     * Deliberately not synchronized, so another thread can call it while GetFommAnimateImages
     * holds the lock and is still running.
     */
    public void Cancel() {
        nativeCancel(mNativePtr);
    }

    public synchronized void  release() {
        nativeDestroy(mNativePtr);
        mNativePtr = 0;
    }

    /**
     * Blocks until native code finishes; listener is handed to native code for progress callbacks
     * during the run.
     */
    public synchronized ByteBuffer GetFommAnimateImages(Bitmap src, byte[] tpl, OnProgressListener listener) {
        return nativeGetFommAnimateImages(mNativePtr, src, tpl, listener);
    }

    private native long nativeCreate();
    private native void nativeDestroy(long nativePtr);
    private native ByteBuffer nativeGetFommAnimateImages(long nativePtr, Bitmap src, byte[] tpl, OnProgressListener listener);
    private native void nativeCancel(long nativePtr);

    public interface OnProgressListener {
        /**
         * now counts completed steps out of total.
         */
        public void onProgressChange(int now, int total);
    }
}
