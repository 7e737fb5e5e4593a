/*
 * Shared base for the network loaders: it holds the error codes and messages they put into
 * AdErrorInfo and one event-sending hook. The codes are distinct negative values between -9999 and
 * -9990, and subclasses turn them into strings before use.
 */
package com.to.adsdk.adloader;

import com.to.adsdk.AdDotReporter;
import com.to.tosdk.AdConfig;

public abstract class BaseAdLoader implements AdLoader {
    public static final String TAG = "BaseAdLoader";
    public static final int ERROR_CODE_UNKNOWN = -9998;
    public static final int ERROR_CODE_CONFIG = -9993;
    public static final int ERROR_CODE_INIT = -9994;
    public static final int ERROR_CODE_LOAD = -9992;
    public static final int ERROR_CODE_RENDER = -9991;
    public static final int ERROR_CODE_NETWORK = -9990;
    public static final String NO_OR_WRONG_CONFIG_MSG = "no or wrong ad config";

    public static final String AD_NOT_READY_MSG = "ad not ready";
    public static final String AD_VIEW_NULL_MSG = "ad view is null";
    public static final String CONTEXT_NOT_ACTIVITY_MSG = "context must be Activity";

    public static final int AD_TIMEOUT_CODE = -9999;
    public static final String AD_TIMEOUT_MSG = "time out";
    public static final int AD_EMPTY_CODE = -9996;
    public static final String AD_EMPTY_MSG = "ad is empty";

    public static final int METHOD_NOT_IMPLEMENTED_CODE = -9995;
    public static final String METHOD_NOT_IMPLEMENTED_MSG = "method no implementation";

    public static final String AD_ABNORMAL_MSG = "ad abnormal";
    public static final String AD_RENDER_ERROR_MSG = "ad render error";

    public BaseAdLoader() {

    }

    /**
     * Each report method in the subclasses ends here, so event delivery can be changed in one
     * place; the AdConfig goes straight to AdDotReporter.sendAdEvent.
     */
    public void sendEvent(AdConfig params) {
        AdDotReporter.sendAdEvent(params);
    }

}
