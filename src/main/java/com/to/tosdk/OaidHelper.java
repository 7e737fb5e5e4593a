/*
 * Gets the device OAID through MdidSdkHelper, keeps the last value in a static field and passes it
 * to the callback. When a non-empty value is already cached, the callback gets it at once, and the
 * query still runs and reports again.
 */
package com.to.tosdk;

import android.app.Application;
import android.text.TextUtils;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;
import com.to.base.common.Logger;

public class OaidHelper {

    private static final String TAG = "ToOAIDHelper";
    private static String oaid;

    public interface OaidCallback {
        void onGetOaid(String oaid);
    }

    public static void initOaid(Application application, final OaidCallback callback) {
        if (!TextUtils.isEmpty(oaid) && callback != null) {
            callback.onGetOaid(oaid);
        }
        MdidSdkHelper.InitSdk(application, true, new IIdentifierListener() {
            @Override
            public void OnSupport(boolean isSupport, IdSupplier idSupplier) {
                // With a null supplier the listener neither changes the cached value nor calls the
                // callback.
                if (idSupplier != null) {
                    String oAid = idSupplier.getOAID();
                    Logger.d(TAG, "OnSupport", "oaid=" + oAid);
                    oaid = oAid;
                    if (callback != null) {
                        callback.onGetOaid(oaid);
                    }
                }
            }
        });
    }

}
