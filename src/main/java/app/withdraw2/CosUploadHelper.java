/*
 * Uploads a local file to a COS bucket and reports the outcome through an UploadCallback. upload2
 * first checks its arguments, the file and the network. It then builds a unique object key and
 * hands the file to a shared TransferManager that is created on first use. The task's listeners
 * log state and progress, and forward success or failure to the callback. The manager's
 * CosXmlService gets its credentials from SessionCredentialProvider, which asks the server for
 * temporary keys whenever the SDK needs new ones.
 */
package app.withdraw2;

import android.content.Context;
import android.text.TextUtils;

import app.manager.AppManager;

import com.tencent.cos.xml.CosXmlService;
import com.tencent.cos.xml.CosXmlServiceConfig;
import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.cos.xml.exception.CosXmlServiceException;
import com.tencent.cos.xml.listener.CosXmlProgressListener;
import com.tencent.cos.xml.listener.CosXmlResultListener;
import com.tencent.cos.xml.model.CosXmlRequest;
import com.tencent.cos.xml.model.CosXmlResult;
import com.tencent.cos.xml.transfer.COSXMLTask;
import com.tencent.cos.xml.transfer.TransferConfig;
import com.tencent.cos.xml.transfer.TransferManager;
import com.tencent.cos.xml.transfer.TransferState;
import com.tencent.cos.xml.transfer.TransferStateListener;
import com.tencent.qcloud.core.auth.BasicLifecycleCredentialProvider;
import com.tencent.qcloud.core.auth.QCloudLifecycleCredentials;
import com.tencent.qcloud.core.auth.SessionQCloudCredentials;
import com.tencent.qcloud.core.common.QCloudClientException;
import com.to.base.common.Logger;
import com.to.base.common.MachineUtils;
import com.to.base.common.RandomStrings;
import com.to.base.network2.ApiResponse;
import com.to.base.network2.CosSignBean;
import com.to.base.network2.SdkApi;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class CosUploadHelper {

    /**
     * These codes are passed to UploadCallback.onError and tell the caller which check or stage
     * failed; success goes through onSuccess2 instead of a code.
     */
    public static final int RESULT_OK = 0;
    public static final int ERROR_INVALID_PARAM = -1;
    public static final int ERROR_FILE = -2;
    public static final int ERROR_UPLOAD = -3;
    public static final int ERROR_NETWORK = -4;

    private static final String TAG = "TcCosHelper";

    private static final String REGION = "ap-guangzhou";
    private static final String BUCKET = "user-1250000000";

    /**
     * Built by the first call to getTransferManager and then reused for every later upload.
     */
    private static TransferManager transferManager = null;

    /**
     * Combines the fixed region, a disabled debug mode and the session credential provider into
     * one CosXmlService, and wraps it in a TransferManager with default transfer settings. Later
     * calls return the same instance without rebuilding it.
     */
    private static TransferManager getTransferManager() {
        if (transferManager == null) {
            CosXmlServiceConfig serviceConfig = new CosXmlServiceConfig.Builder()
                    .setRegion(REGION)
                    .setDebuggable(false)
                    .builder();

            BasicLifecycleCredentialProvider credentialProvider = new SessionCredentialProvider();

            // Takes the application context from AppManager, not the caller's context, because the
            // service outlives any single call.
            CosXmlService cosXmlService = new CosXmlService(AppManager.getApplication(), serviceConfig, credentialProvider);

            TransferConfig transferConfig = new TransferConfig.Builder().build();
            transferManager = new TransferManager(cosXmlService, transferConfig);
        }
        return transferManager;
    }

    /**
     * Runs its checks in order and stops at the first one that fails. A null context or callback
     * is only logged, since there is nobody to notify. An empty path gives ERROR_INVALID_PARAM, a
     * missing file or a directory gives ERROR_FILE, and no network gives ERROR_NETWORK. Otherwise
     * the method returns at once, and the callback fires later from the SDK's result listener.
     */
    public static void upload2(Context context, String path, UploadCallback callback) {

        if (context == null || callback == null) {
            Logger.d("ToSdk", TAG, "context || callback is null!");
            return;
        }

        if (TextUtils.isEmpty(path)) {
            callback.onError(ERROR_INVALID_PARAM, "path is null");
            return;
        }

        File file = new File(path);
        if (file.isDirectory() || !file.exists()) {
            callback.onError(ERROR_FILE, "file is directory or no exists");
            return;
        }

        boolean networkAvailable = MachineUtils.isNetworkAvailable(context);
        if (!networkAvailable) {
            callback.onError(ERROR_NETWORK, "network error");
            return;
        }

        Logger.d("ToSdk", TAG, "file path = " + path);

        // 上传文件名，随机路径下，图片类型
        String uploadFileName = buildObjectKey(context);

        String srcPath = path;
        // The last argument is the upload id; passing null starts a new upload instead of resuming
        // one.
        COSXMLTask cosxmlTask = getTransferManager().upload(BUCKET, uploadFileName, srcPath, null);
        // The state and progress listeners only write to the log and never reach the callback.
        cosxmlTask.setTransferStateListener(new TransferStateListener() {
            @Override
            public void onStateChanged(TransferState state) {
                Logger.d("ToSdk", TAG, "onStateChanged : state = " + state);
            }
        });

        cosxmlTask.setCosXmlProgressListener(new CosXmlProgressListener() {
            @Override
            public void onProgress(long progress, long max) {
                Logger.d("ToSdk", TAG, "onProgress : key = " + progress + " ||| target = " + max);
            }
        });
        cosxmlTask.setCosXmlResultListener(new CosXmlResultListener() {
            @Override
            public void onSuccess(CosXmlRequest request, CosXmlResult result) {
                Logger.d("ToSdk", TAG, "onSuccess", "accessUrl = " + result.accessUrl);
                // The caller receives the object's access URL from the result, not the local path.
                callback.onSuccess2(result.accessUrl);
            }

            @Override
            public void onFail(CosXmlRequest request, CosXmlClientException exception, CosXmlServiceException serviceException) {
                // Either exception argument may be null, so each one is checked before use; the
                // client error code falls back to -1.
                String cosXmlClientExceptionMsg = "CosXmlClientException = " + (exception != null ? exception.errorCode : -1) + "||" + (exception != null ? exception.getMessage() : "unknown error");
                String cosXmlServiceExceptionMsg = "CosXmlServiceException = " + (serviceException != null ? serviceException.toString() : "unknown error");
                Logger.d("ToSdk", TAG, "onFail : ", cosXmlClientExceptionMsg);
                Logger.d("ToSdk", TAG, "onFail : ", cosXmlServiceExceptionMsg);
                // The caller always gets ERROR_UPLOAD. Only the client exception's message is
                // forwarded, while service exception details are only logged.
                callback.onError(ERROR_UPLOAD, exception != null ? exception.getMessage() : "unknown error");
            }
        });
    }

    /**
     * Builds the key image/feedback/<package>/<day as yyyyMMdd>/<device id>/<millis><8 random
     * chars>. Locale.US keeps the date digits ASCII. The timestamp and the random suffix keep keys
     * distinct when the same device uploads several files on the same day.
     */
    private static String buildObjectKey(Context context) {
        return "image"
                + File.separator
                + "feedback"
                + File.separator
                + context.getPackageName()
                + File.separator
                + new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date())
                + File.separator
                + MachineUtils.getDeviceId(context)
                + File.separator
                + System.currentTimeMillis()
                + RandomStrings.randomString(8);
    }

    /**
     * The SDK calls this when it needs credentials. It fetches temporary keys from the server
     * through SdkApi.getCosSign and turns them into session credentials valid between the server's
     * start and expiry times.
     */
    static class SessionCredentialProvider extends BasicLifecycleCredentialProvider {

        @Override
        protected QCloudLifecycleCredentials fetchNewCredentials() throws QCloudClientException {

            // 从服务端获取临时密钥，失败时返回 null
            ApiResponse apiResponse = SdkApi.getCosSign();
            // Only a non-null, successful response with status 200 is parsed; anything else falls
            // through to the null return.
            if (apiResponse != null && apiResponse.isSuccess() && apiResponse.status == 200) {

                CosSignBean cosSignBean = CosSignBean.fromJson(apiResponse.extra);
                if (cosSignBean != null && cosSignBean.getCredential() != null) {
                    String tmpSecretId = cosSignBean.getCredential().getTmpSecretId();
                    String tmpSecretKey = cosSignBean.getCredential().getTmpSecretKey();
                    String sessionToken = cosSignBean.getCredential().getSessionToken();
                    long expiredTime = cosSignBean.getExpiredTime();
                    long startTime = cosSignBean.getStartTime();
                    return new SessionQCloudCredentials(tmpSecretId, tmpSecretKey, sessionToken, startTime, expiredTime);

                }
            }
            // Every failed check ends here, with null in place of credentials.
            return null;
        }
    }

    /**
     * Receiver for upload2. onError gets one of the negative codes with a message, and onSuccess2
     * gets the uploaded object's access URL.
     */
    public interface UploadCallback {
        void onError(int code, String errorMessage);

        void onSuccess2(String path);
    }

}
