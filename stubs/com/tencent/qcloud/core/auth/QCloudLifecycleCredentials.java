// Stand-in for the Tencent COS Android SDK (not served): members that app.withdraw2.CosUploadHelper calls.
package com.tencent.qcloud.core.auth;

public interface QCloudLifecycleCredentials {
}
