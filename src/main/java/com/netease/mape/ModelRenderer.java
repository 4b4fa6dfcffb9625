/*
 * Holds a native model handle that loadModel sets from a file path and release frees; the
 * constructor creates nothing, so the handle stays 0 until a model is loaded.
 */
package com.netease.mape;

public class ModelRenderer extends JNIBaseApi {
    public long mNativePtr = 0;

    public ModelRenderer() {
        mNativePtr = 0;
    }

    /**
     * Replaces mNativePtr with the handle for the newly loaded model.
     */
    public synchronized void loadModel(String path) {
        mNativePtr = nativeLoadModel(path);
    }

    /**
     * nativeDraw is given only the texture id, not mNativePtr.
     */
    private synchronized void draw(long textureId) {
        nativeDraw(textureId);
    }

    public synchronized void release() {
        nativeDestroy(mNativePtr);
        mNativePtr = 0;
    }

    private native long nativeLoadModel(String path);
    private native void nativeDestroy(long nativePtr);
    private native void nativeDraw(long textureId);

}
