// Stand-in for the Tencent COS Android SDK (not served): members that app.withdraw2.CosUploadHelper calls.
package com.tencent.cos.xml.listener;

public interface CosXmlProgressListener {
    void onProgress(long complete, long target);
}
