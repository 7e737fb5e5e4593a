// Stand-in for the Tencent COS Android SDK (not served): members that app.withdraw2.CosUploadHelper calls.
package com.tencent.cos.xml.exception;

public class CosXmlClientException extends Exception {
    public final int errorCode;

    public CosXmlClientException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }
}
