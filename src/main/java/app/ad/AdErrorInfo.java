/*
 * Puts ad-load errors into one shape: an error category, a code and a description, plus, where
 * available, the underlying platform's code and message. One constructor takes a raw category,
 * code and message. The other two wrap the two ad SDK error classes and tag them TYPE_API_FAIL.
 */
package app.ad;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;

import com.anythink.core.api.AdError;
import com.galnonix.api.TAAdError;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 广告错误
 */
public class AdErrorInfo {

    /**
     * Category values stored in errorType.
     */
    public static final int TYPE_SDK_FAIL = 0x1;
    public static final int TYPE_API_FAIL = 0x2;
    public static final int TYPE_UNKNOWN = 0x3;

    private int errorType;

    private String errorCode;
    private String errorDesc;
    private String platformCode;
    private String platformMsg;

    public int getErrorType() {
        return errorType;
    }

    public String getErrorDesc() {
        return errorDesc;
    }

    public String getPlatformCode() {
        return platformCode;
    }

    public String getPlatformMsg() {
        return platformMsg;
    }

    @NonNull
    @Override
    public String toString() {
        return "errorCode: " + errorCode + " "
                + "errorMsg: " + errorDesc + ""
                + "platformCode: " + platformCode + ""
                + "platformMsg: " + platformMsg;
    }


    /**
     * platformCode and platformMsg are left null here, so toString prints "null" for both.
     */
    public AdErrorInfo(int code, String sdkCode, String sdkMsg) {
        errorType = code;
        errorCode = sdkCode;
        errorDesc = sdkMsg;
    }

    public String getErrorCode() {
        return errorCode;
    }


    /**
     * Both the description and the platform message come from the ad source's error message. The
     * error code, by contrast, is the placement-level one.
     */
    public AdErrorInfo(TAAdError ex) {
        errorType = TYPE_API_FAIL;
        errorCode = ex.getAdPlacementErrorCode();
        errorDesc = ex.getAdSourceErrorMsg();
        platformCode = ex.getAdSourceErrorCode();
        platformMsg = ex.getAdSourceErrorMsg();
    }

    public AdErrorInfo(AdError ex) {
        errorType = TYPE_API_FAIL;
        errorCode = ex.getCode();
        errorDesc = ex.getDesc();
        platformCode = ex.getPlatformCode();
        platformMsg = ex.getPlatformMSG();
    }

    /**
     * A source-retained IntDef lets lint check category arguments. It has no effect at runtime.
     */
    @IntDef({
            TYPE_SDK_FAIL,
            TYPE_API_FAIL,
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface AdErrorCode {

    }
}
