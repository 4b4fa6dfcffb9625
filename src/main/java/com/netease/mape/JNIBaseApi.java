/*
 * Base class whose static initializer loads four native libraries, in this order, before any
 * subclass can call a native method.
 */
package com.netease.mape;

public class JNIBaseApi {
    static {
        System.loadLibrary("RSSupport");
        System.loadLibrary("RenderScriptLib");
        System.loadLibrary("MNN");
        System.loadLibrary("mape");
    }
}
