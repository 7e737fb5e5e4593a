/*
 * Sends signed JSON POST requests and decrypts the data field of successful replies, either on a
 * background pool with main-thread callbacks and timed retries, or synchronously on the caller's
 * thread. The public entry points either build a RequestTask or call postJson directly. postJson
 * wraps the params in an envelope carrying api, caller, requestId, time, traceId and a signature
 * from buildSign, then turns the reply into an ApiResponse. RequestTask.run routes that response
 * to onSuccess, onFailure or scheduleRetry. The executor, main handler, log counter, traceId and
 * the decryption key and IV are static and shared by every request.
 */
package com.to.base.network2;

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

import com.to.base.common.Logger;
import com.to.base.common.RandomStrings;

public final class AppInfoManager {

    public static boolean enabled = false;
    public static String logTag = "http_post2";
    private static String respKey = "AES_RESP_KEY";
    private static String respIv = "AES_RESP_IV";
    /**
     * Five core threads serve requests. With a 1024-slot queue, ThreadPoolExecutor only adds
     * threads toward the 200 maximum once that queue is full, and the default abort policy makes
     * execute throw RejectedExecutionException when both are exhausted. Zero keep-alive lets extra
     * threads end as soon as they go idle.
     */
    private static ExecutorService executor = new ThreadPoolExecutor(5, 200, 0L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue(1024), new com.galnonix.ThreadFactoryConfigurer().setNameFormat("http-pool-%d").build());
    /**
     * Bound to the main looper, so callbacks and retry timers run on the UI thread whichever
     * worker produced the response.
     */
    private static Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Shared by async tasks and postSync, so every request gets a distinct number in its log id.
     */
    private static AtomicInteger requestCounter = new AtomicInteger();

    /**
     * Copied into every request envelope and therefore into the signed fields; it stays empty
     * until a caller assigns it.
     */
    public static String traceId = "";

    /**
     * Merges the envelope fields present at call time (api, caller, requestId, time, traceId, but
     * not sign) with the params, then signs the map together with SdkApi.envHost. A param with the
     * same name as an envelope field overwrites it in the signed map only; the envelope keeps its
     * own value.
     */
    private static String buildSign(JSONObject json, Map<String, Object> params) {
        Map<String, Object> map = new HashMap<>();
        Iterator<String> iterator = json.keys();

        while (iterator.hasNext()) {
            String key = iterator.next();
            map.put(key, json.opt(key));
        }

        if (params != null && !params.isEmpty()) {
            map.putAll(params);
        }

        return SignHelper.sign(map, SdkApi.envHost);
    }

    public static final class RequestTask implements Runnable {
        /**
         * Delay in milliseconds before each retry, indexed by the number of retries already made.
         * The first entry is a char literal that Java widens to the int 5000.
         */
        static final int[] retryDelays = new int[]{'\u1388', 10000, 30000};
        static final int retryCount;
        private String url;
        private String api;
        private Map<String, Object> params;
        private boolean retryable;
        private ItemCallback<String> callback;
        /**
         * Retries made so far. Only the retry timer increments it, just before resubmitting the
         * task.
         */
        int attempt;
        private String logId;

        public RequestTask(String url, String api, Map<String, Object> params, boolean retryable, ItemCallback<String> callback) {
            this.url = url;
            this.api = api;
            this.params = params;
            this.retryable = retryable;
            this.callback = callback;
            // Built once from the shared counter, so every retry of this task logs under the same
            // id.
            this.logId = "\u3010" + AppInfoManager.requestCounter.incrementAndGet() + "\u3011";
        }

        @Override
        public void run() {
            // Runs on a pool thread. The same instance is executed again for each retry, reusing
            // its url, api and params.
            ApiResponse response = AppInfoManager.postJson(logId, this.url, this.api, this.params);
            // Only a response that isSuccess accepts reaches the status check. Status 200 passes
            // extra to onSuccess; any other status passes data to onFailure without retrying.
            // Otherwise the code and message go to scheduleRetry.
            if (response.isSuccess()) {
                if (response.status == 200) {
                    this.onSuccess(response.status, response.extra);
                } else {
                    this.onFailure(response.status, response.data);
                }
            } else {
                this.scheduleRetry(response.code, response.message);
            }
        }

        /**
         * Example: for a retryable task, the first failure has attempt 0, so it waits
         * retryDelays[0] and then runs again with attempt 1. The failure at attempt 3 fails the
         * check against retryCount 3 and goes to onFailure with that last code and message.
         * Non-retryable tasks fail at once.
         */
        private void scheduleRetry(final int code, final String message) {
            if (retryable && this.attempt < retryCount) {
                final int delay = retryDelays[this.attempt];
                Logger.d(AppInfoManager.logTag, logId, code, message, delay / 1000 + "\u79d2\u540e\u8fdb\u884c\u7b2c" + (this.attempt + 1) + "\u6b21\u91cd\u8bd5");
                // The wait is a delayed post on the main handler, so no pool thread is held during
                // the delay.
                mainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        RequestTask.this.attempt++;
                        Logger.d(AppInfoManager.logTag, logId, "\u5f00\u59cb\u7b2c" + RequestTask.this.attempt + "\u6b21\u91cd\u8bd5");
                        AppInfoManager.executor.execute(RequestTask.this);
                    }
                }, delay);
            } else {
                onFailure(code, message);
            }
        }

        /**
         * Logs the decrypted body on the worker thread, then posts the callback to the main
         * thread. With a null callback the result is dropped.
         */
        private void onSuccess(final int status, final String body) {
            Logger.d(AppInfoManager.logTag, logId, "response(decrypt)", "success", body);
            AppInfoManager.mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (RequestTask.this.callback != null) {
                        RequestTask.this.callback.onItemSuccess(status, body);
                    }
                }
            });
        }

        /**
         * HTTP errors, exceptions, non-200 business statuses and exhausted retries all end here
         * with whatever code and message the caller passes.
         */
        private void onFailure(final int code, final String message) {
            Logger.d(AppInfoManager.logTag, logId, "response", "fail", code, message);
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (RequestTask.this.callback != null) {
                        RequestTask.this.callback.onItemError(code, message);
                    }
                }
            });
        }

        /**
         * Returns the live map, which postJson changes in place once the task has run.
         */
        public Map<String, Object> getParams() {
            return this.params;
        }

        static {
            // retryCount follows the array length, so three delays allow three retries, or four
            // attempts in all.
            retryCount = retryDelays.length;
        }
    }

    /**
     * Blocking call shared by pool tasks and postSync. Failures inside the exchange become
     * ApiResponse values instead of exceptions.
     */
    private static final ApiResponse postJson(String logId, String url, String api, Map<String, Object> params) {
        if (params == null) {
            params = new HashMap<>();
        }
        // Nulls become empty strings in the caller's map before signing, so the signature and the
        // param object see the same values. Replacing the value of an existing key is not a
        // structural change, so a HashMap does not fail during this loop.
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            final String key = entry.getKey();
            if (entry.getValue() == null) {
                params.put(key, "");
            }
        }
        // Goes into every request's params, and so into the signature, the param object and the
        // caller's map.
        params.put("linkFlag", "1");
        String respData = null;
        HttpURLConnection conn = null;
        try {
            Logger.d(AppInfoManager.logTag, logId, "URL", url);
            JSONObject requestJson = new JSONObject();
            requestJson.put("api", api);
            requestJson.put("caller", SdkApi.appId);
            // Eight random characters, upper-cased, form the request id; time is epoch
            // milliseconds sent as a string.
            requestJson.put("requestId", RandomStrings.randomString(8).toUpperCase());
            requestJson.put("time", String.valueOf(System.currentTimeMillis()));
            requestJson.put("traceId", traceId);
            // The signature is computed before param and sign are attached, so it covers the
            // envelope fields and params but not itself.
            requestJson.put("sign", AppInfoManager.buildSign(requestJson, params));
            JSONObject paramJson = new JSONObject();
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                paramJson.put(entry.getKey(), entry.getValue());
            }
            requestJson.put("param", paramJson);
            String requestStr = requestJson.toString();
            Logger.d(AppInfoManager.logTag, logId, "request", requestStr);
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setRequestProperty("Content-Type", "application/json");
            conn.setRequestMethod("POST");
            // Allows up to 5 seconds to connect and 8 seconds per read. A timeout raises an
            // exception, which is reported as code -1.
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(8000);
            conn.setDoInput(true);
            conn.setDoOutput(true);
            conn.setUseCaches(false);
            // 发送数据
            PrintWriter out = new PrintWriter(conn.getOutputStream());
            out.write(requestStr);
            out.flush();
            out.close();
            // Only HTTP 200 reads a body. getResponseCode also waits for the reply to the request
            // just written.
            int responseCode = conn.getResponseCode();
            if (responseCode == 200) {
                InputStream inputStream = conn.getInputStream();
                BufferedReader reader = new BufferedReader(
                        new InputStreamReader(inputStream, "UTF-8"));
                StringBuffer buffer = new StringBuffer();
                String line;
                // readLine drops line breaks, so a multi-line body is joined into one string
                // before JSON parsing.
                while ((line = reader.readLine()) != null) {
                    buffer.append(line);
                }
                reader.close();
                inputStream.close();
                JSONObject jsonResponse = new JSONObject(buffer.toString());
                int status = jsonResponse.optInt("status");
                String msg = jsonResponse.optString("msg");
                // data is decrypted only when the business status is 200. Any other status returns
                // null data alongside status and msg.
                if (status == 200) {
                    String encData = jsonResponse.optString("data");
                    respData = RemoteConfigLoader.decrypt(encData, respKey, respIv);
                }
                return new ApiResponse(responseCode, null, status, msg, respData);
            } else {
                // A non-200 HTTP reply carries the server's reason phrase and a status of -1, and
                // no body is read.
                return new ApiResponse(responseCode, conn.getResponseMessage(), -1, null, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception inside the exchange, including malformed response JSON, is reported
            // with code -1 and the exception message.
            return new ApiResponse(-1, e.getMessage(), -1, null, null);
        } finally {
            // Runs on every path, including both returns and the exception case.
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    // ========== 公开API ==========
    public static final void setAesKeys(String key, String iv) {
        // Used for every later decryption in postJson, on every thread.
        respKey = key;
        respIv = iv;
    }

    /**
     * 异步请求（拼接domain+uri）
     */
    public static final void enqueueRequest(String domain, String api, boolean retry, Map<String, Object> params, ItemCallback<String> callback) {
        // The full URL is domain plus api, and api is also sent inside the envelope.
        submit(new RequestTask(domain + api, api, params, retry, callback));
    }

    /**
     * Same as enqueueRequest, with retries always enabled.
     */
    public static final void enqueueWithRetry(String domain, String api, Map<String, Object> params, ItemCallback<String> callback) {
        submit(new RequestTask(domain + api, api, params, true, callback));
    }

    /**
     * A newly built task starts with zero attempts and runs on the shared pool.
     */
    public static final void submit(RequestTask task) {
        executor.execute(task);
    }

    /**
     * 同步请求（拼接domain+uri）
     */
    public static final ApiResponse postSync(String domain, String api, Map<String, Object> params) {
        // Runs on the caller's thread and returns the raw ApiResponse, without retries or
        // main-thread callbacks. Its log id comes from the same counter as async tasks.
        int reqId = requestCounter.incrementAndGet();
        return postJson("\u3010" + reqId + "\u3011", domain + api, api, params);
    }
}
