/*
 * Parses a JSON token string into a CosSignBean that holds temporary credentials and their timing
 * fields. fromJson reads the top level and hands the nested "cosSignBo" object to
 * CosCredential.fromJson, which copies the secret id, secret key and session token. Besides
 * fromJson, only the setters fill the bean.
 */
package com.to.base.network2;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class CosSignBean {

    /**
     * startTime and expiredTime are read with optInt, so a missing key gives 0; expiration is kept
     * as the raw string.
     */
    private int startTime;

    private String requestId;

    private CosCredential credential;

    private int expiredTime;

    private String expiration;

    public int getStartTime() {
        return startTime;
    }

    public String getRequestId() {
        return requestId;
    }

    public CosCredential getCredential() {
        return credential;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public int getExpiredTime() {
        return expiredTime;
    }

    public String getExpiration() {
        return expiration;
    }

    /**
     * Returns null for an empty string or invalid JSON. A missing or non-object "cosSignBo" leaves
     * credential null, so callers must check getCredential before use.
     */
    public static CosSignBean fromJson(String tokenInfo) {
        if (TextUtils.isEmpty(tokenInfo)) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(tokenInfo);
            CosSignBean cosSignBean = new CosSignBean();
            // The credential sits under the key "cosSignBo", not under a key matching the field
            // name.
            cosSignBean.setCredential(CosCredential.fromJson(json.optJSONObject("cosSignBo")));
            cosSignBean.setRequestId(json.optString("requestId"));
            cosSignBean.setExpiration(json.optString("expiration"));
            cosSignBean.setStartTime(json.optInt("startTime"));
            cosSignBean.setExpiredTime(json.optInt("expiredTime"));
            return cosSignBean;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    public void setCredential(CosCredential credential) {
        this.credential = credential;
    }

    public void setExpiration(String expiration) {
        this.expiration = expiration;
    }

    public void setStartTime(int startTime) {
        this.startTime = startTime;
    }

    public void setExpiredTime(int expiredTime) {
        this.expiredTime = expiredTime;
    }

    /**
     * Nested holder for the three credential strings; it keeps no link back to the outer bean's
     * timing fields.
     */
    public static class CosCredential {

        private String tmpSecretId;
        private String tmpSecretKey;
        private String sessionToken;

        public String getSessionToken() {
            return sessionToken;
        }

        public String getTmpSecretId() {
            return tmpSecretId;
        }

        public String getTmpSecretKey() {
            return tmpSecretKey;
        }

        public void setSessionToken(String sessionToken) {
            this.sessionToken = sessionToken;
        }

        public void setTmpSecretId(String tmpSecretId) {
            this.tmpSecretId = tmpSecretId;
        }

        public void setTmpSecretKey(String tmpSecretKey) {
            this.tmpSecretKey = tmpSecretKey;
        }

        /**
         * Returns null for a null object; missing keys give "" rather than null.
         */
        public static CosCredential fromJson(JSONObject json) {
            if (json == null) {
                return null;
            }
            CosCredential cosCredential = new CosCredential();
            cosCredential.setTmpSecretId(json.optString("tmpSecretId"));
            cosCredential.setTmpSecretKey(json.optString("tmpSecretKey"));
            cosCredential.setSessionToken(json.optString("sessionToken"));
            return cosCredential;
        }
    }
}
