/*
 * Runs a native cat-face landmark model on one face region of a bitmap. The native call hands back
 * raw bytes, which are reinterpreted here as a buffer of floats. As with the other wrappers, the
 * handle lives from the constructor until release, and each call is locked on the instance.
 */
package com.netease.mape;

import android.graphics.Bitmap;
import android.graphics.Rect;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public class CatFaceLandmark extends JNIBaseApi {
    public long mNativePtr = 0;

    public CatFaceLandmark() {
        mNativePtr = nativeCreate();
    }

    public synchronized void  release() {
        nativeDestroy(mNativePtr);
        mNativePtr = 0;
    }

    /**
     * face is the region of src to examine, and janus is passed through to native code unchanged.
     */
    public synchronized FloatBuffer GetFaceLandmarkPoints(Bitmap src, Rect face, float janus) {
        ByteBuffer bb = nativeGetFaceLandmarkPoints(mNativePtr, src, face, janus);
        // A null result from native code is passed on as null, so callers must check for it.
        if (bb == null) {
            return null;
        }
        // order() sets the byte order on bb itself, and the float view shares bb's memory, so each
        // group of 4 bytes is read as one float.
        return bb.order(ByteOrder.nativeOrder()).asFloatBuffer();
    }

    private native long nativeCreate();
    private native void nativeDestroy(long nativePtr);
    private native ByteBuffer nativeGetFaceLandmarkPoints(long nativePtr, Bitmap src, Rect face, float janus);
}
