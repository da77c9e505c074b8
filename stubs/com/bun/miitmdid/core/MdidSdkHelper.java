package com.bun.miitmdid.core;

import android.content.Context;

import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;

/**
 * Stand-in for the device-id SDK (com.bun.miitmdid). The ids come from a device id service, which this host has
 * none of: the listener is told the ids are not supported and the supplier gives none.
 */
public class MdidSdkHelper {

    /** Returned when the device has no id service. */
    private static final int NOT_SUPPORTED = 1;

    public static int InitSdk(Context context, boolean isLogOn, IIdentifierListener listener) {
        if (listener != null) {
            listener.OnSupport(false, new IdSupplier() {
                @Override
                public boolean isSupported() {
                    return false;
                }

                @Override
                public String getOAID() {
                    return null;
                }

                @Override
                public String getVAID() {
                    return null;
                }
            });
        }
        return NOT_SUPPORTED;
    }
}
