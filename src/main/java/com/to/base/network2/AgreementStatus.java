/*
 * Turns a JSON string into an agreement status with a numeric state, a remark and two agreement
 * URLs. fromJson returns null on empty or malformed input, so callers must check the result first.
 */
package com.to.base.network2;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class AgreementStatus {
    private int agreementStatus;
    private String remark;
    private String privacyAgreementUrl;
    private String serviceAgreementUrl;

    /**
     * Only the value 1 counts as agreed. A 0 from a missing key, or any other number such as 2,
     * gives false.
     */
    public boolean isAgreed() {
        return agreementStatus == 1;
    }

    public String getPrivacyAgreementUrl() {
        return privacyAgreementUrl;
    }

    public String getRemark() {
        return remark;
    }

    public String getServiceAgreementUrl() {
        return serviceAgreementUrl;
    }

    /**
     * Null and "" both return null through TextUtils.isEmpty. Text that is not a JSON object
     * throws JSONException, which is printed and also yields null.
     */
    public static AgreementStatus fromJson(String value) {
        if (TextUtils.isEmpty(value)) {
            return null;
        }
        try {
            JSONObject obj = new JSONObject(value);
            AgreementStatus status = new AgreementStatus();
            // The opt getters never throw for a missing key: the int falls back to 0 and the
            // strings to "".
            status.agreementStatus = obj.optInt("agreementStatus");
            status.remark = obj.optString("remark");
            status.privacyAgreementUrl = obj.optString("privacyAgreementUrl");
            status.serviceAgreementUrl = obj.optString("serviceAgreementUrl");

            return status;
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }
}
