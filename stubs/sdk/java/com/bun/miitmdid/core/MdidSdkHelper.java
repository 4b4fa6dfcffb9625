// Stand-in for the MSA (OAID) SDK's entry point. The device id service can't be had here, so every
// request answers "not supported" through the listener, at once.
package com.bun.miitmdid.core;

import android.content.Context;
import com.bun.supplier.IIdentifierListener;
import com.bun.supplier.IdSupplier;

public final class MdidSdkHelper {
    /** Returned by InitSdk: the device offers no OAID. */
    public static final int RESULT_NOT_SUPPORTED = -1;

    private MdidSdkHelper() {
    }

    public static int InitSdk(Context context, boolean logEnabled, IIdentifierListener listener) {
        if (listener != null) {
            // Always answers "not supported" at once, unlike the MSA SDK, which answers from the
            // device's id service.
            listener.OnSupport(false, new IdSupplier() {
                @Override
                public boolean isSupported() {
                    return false;
                }

                @Override
                public String getOAID() {
                    return null;
                }
            });
        }
        return RESULT_NOT_SUPPORTED;
    }
}
