/*
 * Sends signed JSON POST requests on a background pool and delivers results on the main thread.
 * request wraps the call in a RequestTask and enqueues it; the task runs doPost, which adds
 * caller, request id and timestamp, signs everything with the secret from init, posts it and
 * decrypts the data field of a successful reply. The task then passes the outcome to its callback
 * through the main-thread handler, or, with retrying on, re-queues itself after growing delays.
 * init should run before the first request, since every post reads callerName and signSecret.
 */
package com.galnonix;

import android.os.Handler;
import android.os.Looper;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

public final class HttpApiClient {

    public static String LOG_TAG = "GALNONIX_API";
    private static String callerName;
    private static String signSecret;
    private static String decryptKey = "YOUR_AES_KEY";
    private static String decryptIv = "YOUR_AES_IV";
    /**
     * With core size 5 and a 1024-slot queue, threads beyond five start only once the queue is
     * full; with 200 threads busy and the queue full, execute throws RejectedExecutionException.
     */
    private static ExecutorService executor = new ThreadPoolExecutor(5, 200, 0L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue(1024), new ThreadFactoryConfigurer().setNameFormat("http-pool-%d").build());
    /**
     * Callbacks and retry scheduling all go through this handler, so callbacks always run on the
     * main thread.
     */
    private static Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Numbers each RequestTask for its log tag, so every log line of one request, retries
     * included, carries the same tag.
     */
    private static AtomicInteger requestCounter = new AtomicInteger();

    public static final class RequestTask implements Runnable {
        /**
         * Delays before the first, second and third retry; MAX_RETRIES is 3, so one request runs
         * at most four times.
         */
        static final int[] RETRY_DELAYS = new int[]{5000, 10000, 30000};
        static final int MAX_RETRIES = RETRY_DELAYS.length;
        private Map<String, Object> params;
        private String url;
        private ResultCallback<String> callback;
        private String apiName;
        private boolean retryOnFail;
        private String requestTag;
        int retryCount;

        public RequestTask(String url, String apiName, Map<String, Object> params, boolean retryOnFail, ResultCallback<String> callback) {
            this.url = url;
            this.apiName = apiName;
            this.params = params;
            this.retryOnFail = retryOnFail;
            this.callback = callback;
            this.requestTag = "【" + HttpApiClient.requestCounter.incrementAndGet() + "】";
        }

        private void onSuccess(final int code, final String data) {
            DebugLog.debug(HttpApiClient.LOG_TAG, this.requestTag, "response(decrypt)", "success", data);
            HttpApiClient.mainHandler.post(new Runnable() {
                public void run() {
                    if (RequestTask.this.callback != null) {
                        RequestTask.this.callback.onSuccess(code, data);
                    }
                }
            });
        }

        /**
         * Runs on a pool thread. Results that pass isSuccess are split by flags: 200 goes to
         * onSuccess, and anything else goes straight to onFailure without a retry. Every other
         * result takes the retry path.
         */
        public void run() {
            ResponseResult result = HttpApiClient.doPost(this.requestTag, this.url, this.apiName, this.params);
            if (result.isSuccess()) {
                int status = result.flags;
                if (status == 200) {
                    onSuccess(result.flags, result.traceId);
                } else {
                    onFailure(result.flags, result.token);
                }
            } else {
                onFailureOrRetry(result.code, result.message);
            }
        }

        private void onFailureOrRetry(final int code, final String message) {
            // With retrying off, or after three retries, the failure is final. E.g. at retryCount
            // 1 the task waits RETRY_DELAYS[1] = 10000 ms, then the count becomes 2 and the same
            // task runs again on the pool.
            if (!this.retryOnFail || this.retryCount >= MAX_RETRIES) {
                onFailure(code, message);
                return;
            }
            int delayMillis = RETRY_DELAYS[this.retryCount];
            DebugLog.debug(HttpApiClient.LOG_TAG, this.requestTag, Integer.valueOf(code), message, (delayMillis / 1000) + "秒后进行第" + (this.retryCount + 1) + "次重试");
            HttpApiClient.mainHandler.postDelayed(new Runnable() {
                public void run() {
                    RequestTask.this.retryCount++;
                    DebugLog.debug(HttpApiClient.LOG_TAG, RequestTask.this.requestTag, "开始第" + RequestTask.this.retryCount + "次重试");
                    HttpApiClient.executor.execute(RequestTask.this);
                }
            }, (long) delayMillis);
        }

        private void onFailure(final int code, final String message) {
            DebugLog.debug(HttpApiClient.LOG_TAG, this.requestTag, "response", "fail", Integer.valueOf(code), message);
            HttpApiClient.mainHandler.post(new Runnable() {
                public void run() {
                    if (RequestTask.this.callback != null) {
                        RequestTask.this.callback.onFailure(code, message);
                    }
                }
            });
        }
    }

    /**
     * Never throws. Any exception becomes a result with code -1 and the exception message, and a
     * non-200 HTTP status becomes a result with that status and its response message. The
     * connection is disconnected in every case.
     */
    private static final ResponseResult doPost(String requestTag, String urlPath, String apiName, Map<String, Object> paramMap) {
        if (paramMap == null) {
            paramMap = new HashMap<>();
        }
        // Null values are replaced by empty strings in the caller's own map, and linkFlag is added
        // to it too, so both reach the signature and param.
        for (String key : paramMap.keySet()) {
            if (paramMap.get(key) == null) {
                paramMap.put(key, "");
            }
        }
        paramMap.put("linkFlag", "1");
        HttpURLConnection conn = null;
        try {
            DebugLog.debug(LOG_TAG, requestTag, "URL", urlPath);
            JSONObject jsonRequest = new JSONObject();
            jsonRequest.put("api", apiName);
            // If init was never called, callerName is null and JSONObject.put leaves caller out of
            // the request.
            jsonRequest.put("caller", callerName);
            jsonRequest.put("requestId", IdGenerator.randomString(8).toUpperCase());
            jsonRequest.put("time", String.valueOf(System.currentTimeMillis()));
            // The sign is computed after api, caller, requestId and time are set but before param
            // and sign are added, so it covers those four fields plus every flat param.
            jsonRequest.put("sign", buildSign(jsonRequest, paramMap));
            JSONObject jsonParam = new JSONObject();
            for (String key : paramMap.keySet()) {
                jsonParam.put(key, paramMap.get(key));
            }
            jsonRequest.put("param", jsonParam);
            String json = jsonRequest.toString();
            DebugLog.debug(LOG_TAG, requestTag, "request", json);
            URL url = new URL(urlPath);
            conn = (HttpURLConnection) url.openConnection();
            conn.setRequestProperty("Content-Type", "application/json");
            conn.setRequestMethod("POST");
            // Connect timeout is 5 s and read timeout 8 s; a timeout surfaces as an exception and
            // so as code -1.
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(8000);
            conn.setDoInput(true);
            conn.setDoOutput(true);
            conn.setUseCaches(false);
            PrintWriter writer = new PrintWriter(conn.getOutputStream());
            writer.write(json);
            writer.flush();
            writer.close();
            int respCode = conn.getResponseCode();
            if (respCode == 200) {
                InputStream in = conn.getInputStream();
                BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
                StringBuffer tempStr = new StringBuffer();
                while (true) {
                    String line = reader.readLine();
                    if (line == null) {
                        break;
                    }
                    tempStr.append(line);
                }
                reader.close();
                in.close();
                JSONObject jsonResult = new JSONObject(tempStr.toString());
                int status = jsonResult.optInt("status");
                String message = jsonResult.optString("msg");
                String data = null;
                // Only a body status of 200 has its data field decrypted with decryptKey and
                // decryptIv; otherwise data stays null and msg is passed on.
                if (status == 200) {
                    String strData = jsonResult.optString("data");
                    data = AesDecryptor.decryptAes(strData, decryptKey, decryptIv);
                }
                return new ResponseResult(respCode, null, status, message, data);
            }
            return new ResponseResult(respCode, conn.getResponseMessage(), -1, null, null);
        } catch (Exception e) {
            e.printStackTrace();
            return new ResponseResult(-1, e.getMessage(), -1, null, null);
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    public static void init(String caller, String signSecret_param) {
        callerName = caller;
        signSecret = signSecret_param;
    }

    /**
     * The URL is versionPath and apiName joined with nothing between them, so versionPath must end
     * with its own separator.
     */
    public static final void request(String versionPath, String apiName, boolean isNeedRetry, Map<String, Object> params, ResultCallback<String> callback) {
        enqueue(new RequestTask(versionPath + apiName, apiName, params, isNeedRetry, callback));
    }

    public static final void enqueue(RequestTask task) {
        executor.execute(task);
    }

    /**
     * Header fields are copied first and params are put over them, so a param whose key matches a
     * header field such as time replaces it in the signed map.
     */
    private static String buildSign(JSONObject header, Map<String, Object> params) {
        Map<String, Object> mapForSign = new HashMap<>();
        Iterator keys = header.keys();
        while (keys.hasNext()) {
            String key = (String) keys.next();
            mapForSign.put(key, header.opt(key));
        }
        if (!(params == null || params.isEmpty())) {
            mapForSign.putAll(params);
        }
        return SignUtil.sign(mapForSign, signSecret);
    }
}
