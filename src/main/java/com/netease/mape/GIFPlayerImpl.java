/*
 * Thin Java handle for a native GIF decoder: the constructor creates the decoder, and each method
 * passes mGifPlayer to the matching native call until release zeroes it. Init must succeed before
 * the size queries or UpdateFrame are useful, and GIFPlayer uses them in that order.
 */
package com.netease.mape;

import android.graphics.Bitmap;

import java.nio.ByteBuffer;

public class GIFPlayerImpl extends JNIBaseApi{
    /**
     * Native decoder handle: zero before nativeCreate and after release.
     */
    public long mGifPlayer = 0;

    public GIFPlayerImpl() {
        mGifPlayer = nativeCreate();
    }

    public void release() {
        nativeDestroy(mGifPlayer);
        mGifPlayer = 0;
    }

    public int getWidth() {
        return nativeGetWidth(mGifPlayer);
    }

    public int getHeight() {
        return nativeGetHeight(mGifPlayer);
    }

    public boolean Init(ByteBuffer byteBuffer, boolean loop) {
        return nativeInit(mGifPlayer, byteBuffer, loop);
    }

    /**
     * Draws the current frame into bitmap and returns a number that GIFPlayer uses directly as the
     * Handler delay before the next frame.
     */
    public int UpdateFrame(Bitmap bitmap) {
        return nativeUpdateFrame(mGifPlayer, bitmap);
    }

    /**
     * Static, so it needs no decoder and works on any bitmap, including one kept after release.
     */
    public static void ClearBitmap(Bitmap bitmap) {
        nativeClearBitmap(bitmap);
    }

    private native long nativeCreate();
    private native void nativeDestroy(long nativePtr);
    private native int nativeGetWidth(long nativePtr);
    private native int nativeGetHeight(long nativePtr);
    private native boolean nativeInit(long nativePtr, ByteBuffer byteBuffer, boolean loop);
    private native int nativeUpdateFrame(long nativePtr, Bitmap bitmap);
    public static native void nativeClearBitmap(Bitmap bitmap);
}
