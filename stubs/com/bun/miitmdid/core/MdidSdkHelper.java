// Stand-in for the MSA OAID SDK (com.bun.miitmdid), not served. Without the vendor's id service the device is unsupported and the OAID is empty.
package com.bun.miitmdid.core;

import android.content.Context;

import com.bun.miitmdid.interfaces.IIdentifierListener;

public class MdidSdkHelper {

    public static final int INIT_ERROR_DEVICE_NOSUPPORT = 1008612;

    public static int InitSdk(Context context, boolean isLogOn, IIdentifierListener listener) {
        if (listener != null) {
            listener.OnSupport(false, () -> "");
        }
        return INIT_ERROR_DEVICE_NOSUPPORT;
    }
}
