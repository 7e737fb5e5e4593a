package com.galnonix.api;

import com.galnonix.core.constant.TAAdErrorConst;

/**
 * A load error: the placement-level code and message, plus what the ad network said, if any.
 */
public class TAAdError {
    private final String adPlacementErrorCode;
    private final String adPlacementErrorMsg;
    private final String sourceType;
    private final String adSourceErrorCode;
    private final String adSourceErrorMsg;

    private TAAdError(TAAdErrorConst errorConst, String sourceType, String adSourceErrorCode, String adSourceErrorMsg) {
        this.adPlacementErrorCode = errorConst.getErrorCode();
        this.adPlacementErrorMsg = errorConst.getErrorMsg();
        this.sourceType = sourceType;
        this.adSourceErrorCode = adSourceErrorCode;
        this.adSourceErrorMsg = adSourceErrorMsg;
    }

    public static TAAdError genTAAdError(TAAdErrorConst errorConst) {
        return new TAAdError(errorConst, "", "", errorConst.getErrorMsg());
    }

    public static TAAdError genTAAdError(TAAdErrorConst errorConst, String sourceType, String adSourceErrorCode, String adSourceErrorMsg) {
        return new TAAdError(errorConst, sourceType, adSourceErrorCode, adSourceErrorMsg);
    }

    public String getAdPlacementErrorCode() {
        return adPlacementErrorCode;
    }

    public String getAdPlacementErrorMsg() {
        return adPlacementErrorMsg;
    }

    public String getSourceType() {
        return sourceType;
    }

    public String getAdSourceErrorCode() {
        return adSourceErrorCode;
    }

    public String getAdSourceErrorMsg() {
        return adSourceErrorMsg;
    }

    @Override
    public String toString() {
        return "TAAdError{" + adPlacementErrorCode + " " + adPlacementErrorMsg + ", " + sourceType + " "
                + adSourceErrorCode + " " + adSourceErrorMsg + "}";
    }
}
