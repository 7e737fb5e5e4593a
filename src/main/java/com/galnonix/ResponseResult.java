/*
 * Holds the fields of one server response; isSuccess is true only for code 200, so any other code
 * counts as failure.
 */
package com.galnonix;

public class ResponseResult {
    public int code;
    public String message;
    public int flags;
    public String token;
    public String traceId;

    public ResponseResult(int code, String message, int flags, String token, String traceId) {
        this.code = code;
        this.message = message;
        this.flags = flags;
        this.token = token;
        this.traceId = traceId;
    }

    public boolean isSuccess() {
        return 200 == code;
    }
}
