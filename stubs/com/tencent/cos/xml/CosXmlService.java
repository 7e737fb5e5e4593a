// Stand-in for the Tencent COS Android SDK (not served): members that app.withdraw2.CosUploadHelper calls.
package com.tencent.cos.xml;

import android.content.Context;

import com.tencent.qcloud.core.auth.BasicLifecycleCredentialProvider;

import java.io.File;

/** Keeps uploaded objects in a local folder of the app, one sub-folder per bucket. */
public class CosXmlService {
    public final CosXmlServiceConfig config;
    public final BasicLifecycleCredentialProvider credentialProvider;
    public final File root;

    public CosXmlService(Context context, CosXmlServiceConfig config, BasicLifecycleCredentialProvider credentialProvider) {
        this.config = config;
        this.credentialProvider = credentialProvider;
        this.root = new File(context.getFilesDir(), "cos");
    }
}
