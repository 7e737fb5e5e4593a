// Stand-in for the AnyThink (TopOn) ad SDK com.anythink: only the members the app calls, no network.
package com.anythink.core.api;

public class AdError {
    private final String code;
    private final String desc;

    public AdError(String code, String desc) {
        this.code = code;
        this.desc = desc;
    }

    public String getCode() {
        return code;
    }

    public String getDesc() {
        return desc;
    }

    public String getPlatformCode() {
        return code;
    }

    /** (sic) the SDK's own spelling. */
    public String getPlatformMSG() {
        return desc;
    }

    /** The full error as text. */
    public String printStackTrace() {
        return "code[ " + code + " ] desc[ " + desc + " ]";
    }
}
