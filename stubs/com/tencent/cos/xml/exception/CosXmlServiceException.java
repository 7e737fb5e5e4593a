// Stand-in for the Tencent COS Android SDK (not served): members that app.withdraw2.CosUploadHelper calls.
package com.tencent.cos.xml.exception;

public class CosXmlServiceException extends Exception {
    public CosXmlServiceException(String message) {
        super(message);
    }
}
