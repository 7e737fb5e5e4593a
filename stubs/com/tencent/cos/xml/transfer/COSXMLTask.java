// Stand-in for the Tencent COS Android SDK (not served): members that app.withdraw2.CosUploadHelper calls.
package com.tencent.cos.xml.transfer;

import android.os.Handler;
import android.os.Looper;

import com.tencent.cos.xml.CosXmlService;
import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.cos.xml.exception.CosXmlServiceException;
import com.tencent.cos.xml.listener.CosXmlProgressListener;
import com.tencent.cos.xml.listener.CosXmlResultListener;
import com.tencent.cos.xml.model.CosXmlRequest;
import com.tencent.cos.xml.model.CosXmlResult;
import com.tencent.qcloud.core.auth.QCloudLifecycleCredentials;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/** Copies the file into the service's local bucket folder after fetching credentials. */
public class COSXMLTask {
    private final CosXmlService service;
    private final String bucket;
    private final String cosPath;
    private final String srcPath;
    private TransferStateListener stateListener;
    private CosXmlProgressListener progressListener;
    private CosXmlResultListener resultListener;

    COSXMLTask(CosXmlService service, String bucket, String cosPath, String srcPath) {
        this.service = service;
        this.bucket = bucket;
        this.cosPath = cosPath;
        this.srcPath = srcPath;
    }

    public void setTransferStateListener(TransferStateListener listener) {
        stateListener = listener;
    }

    public void setCosXmlProgressListener(CosXmlProgressListener listener) {
        progressListener = listener;
    }

    public void setCosXmlResultListener(CosXmlResultListener listener) {
        resultListener = listener;
    }

    void start() {
        new Handler(Looper.getMainLooper()).post(() -> new Thread(this::run, "cos-upload").start());
    }

    private void state(TransferState state) {
        if (stateListener != null) stateListener.onStateChanged(state);
    }

    private void run() {
        CosXmlRequest request = new CosXmlRequest(bucket, cosPath);
        state(TransferState.IN_PROGRESS);
        try {
            QCloudLifecycleCredentials credentials = service.credentialProvider.getCredentials();
            if (credentials == null) {
                throw new CosXmlClientException(-1, "no credentials");
            }
            File src = new File(srcPath);
            File dst = new File(new File(service.root, bucket), cosPath);
            dst.getParentFile().mkdirs();
            long total = src.length();
            long done = 0;
            try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(dst)) {
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) > 0) {
                    out.write(buf, 0, n);
                    done += n;
                    if (progressListener != null) progressListener.onProgress(done, total);
                }
            }
            CosXmlResult result = new CosXmlResult();
            result.accessUrl = dst.toURI().toString();
            state(TransferState.COMPLETED);
            if (resultListener != null) resultListener.onSuccess(request, result);
        } catch (CosXmlClientException e) {
            fail(request, e);
        } catch (Exception e) {
            fail(request, new CosXmlClientException(-2, String.valueOf(e.getMessage())));
        }
    }

    private void fail(CosXmlRequest request, CosXmlClientException e) {
        state(TransferState.FAILED);
        if (resultListener != null) resultListener.onFail(request, e, (CosXmlServiceException) null);
    }
}
