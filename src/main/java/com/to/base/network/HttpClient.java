/*
 * Sends JSON requests on a cached thread pool and hands results to the caller's ResultCallback on
 * the Android main thread. A POST wraps the caller's JSON with the CommonParams header, encrypts
 * it with the user token, gzips it and form-encodes it as one data field. A 200 reply whose
 * res_status.rpc is 200 has its res_content gunzipped and decrypted with ENCRYPT_KEY. A failed
 * POST started through post reports the failure at once and then queues a RetryTask. Those retries
 * chain through scheduleRetry until the task's delays run out. GET requests skip the encoding and
 * never retry.
 */
package com.to.base.network;

import android.os.Handler;
import android.os.Looper;

import com.to.base.common.CipherUtils;
import com.to.base.common.Logger;

import app.user.UserInfoManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

public class HttpClient {
    public static String LOG_TAG = "http_post";
    /**
     * This key is used only to decrypt replies; request bodies are encrypted with the token
     * instead.
     */
    public static String ENCRYPT_KEY = "YOUR_ENCRYPT_KEY";
    private static final Charset UTF8_CHARSET = Charset.forName("UTF-8");
    private static ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    /**
     * Both notify methods post here, so callbacks run on the main thread whatever thread made the
     * request; retry scheduling also uses this handler.
     */
    private static Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());
    /**
     * Shared by post and get, this counter gives each request a tag such as 【old-1】 that links its
     * log lines.
     */
    private static AtomicInteger REQUEST_COUNTER = new AtomicInteger();

    private static void notifySuccess(final String requestId, final ResultCallback callback, final String result) {
        Logger.d(LOG_TAG, requestId, "response", "success", result);
        MAIN_HANDLER.post(new Runnable() {
            @Override
            public void run() {
                // A null callback is allowed; the log line above is still written.
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }
        });
    }

    private static void notifyFailure(final String requestId, final ResultCallback callback, final String message) {
        Logger.d(LOG_TAG, requestId, "response", "fail", message);
        MAIN_HANDLER.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onFailure(message);
                }
            }
        });
    }

    /**
     * The order is encrypt, then UTF-8 bytes, then gzip. ISO-8859-1 maps each byte to exactly one
     * char, so the binary gzip output survives as a String and decodeResponse can turn it back
     * into the same bytes.
     */
    private static String encodeRequest(String plainText, final String encryptKey) throws IOException {
        String encryptText = CipherUtils.encrypt(plainText, encryptKey);
        byte[] encryptBytes = encryptText.getBytes(UTF8_CHARSET);
        byte[] compressBytes = GzipUtils.gzip(encryptBytes);
        return new String(compressBytes, "ISO-8859-1");
    }

    /**
     * Reverses encodeRequest step by step (ISO-8859-1 bytes, gunzip, UTF-8 text, decrypt), but
     * decrypts with ENCRYPT_KEY rather than the token.
     */
    private static String decodeResponse(String queryText, final String encryptKey) throws IOException {
        byte[] queryBytes = queryText.getBytes("ISO-8859-1");
        byte[] decompressBytes = GzipUtils.gunzip(queryBytes);
        String encryptText = new String(decompressBytes, UTF8_CHARSET);
        return CipherUtils.decrypt(encryptText, encryptKey);
    }


    /**
     * Enables retry. Any failure is reported to callback once, and the later retries run without
     * it, so callback never learns their outcome.
     */
    public static void post(final String URL, final JSONObject upload, final ResultCallback<String> callback) {
        doPost(URL, upload, callback, true);
    }


    public static void doPost(final String URL, final JSONObject upload, final ResultCallback callback, final boolean needRetry) {
        EXECUTOR.execute(new Runnable() {
            public void run() {
                String requestId = "【old-" + REQUEST_COUNTER.incrementAndGet() + "】";
                HttpURLConnection connection = null;
                try {
                    // The token is read on the worker thread and serves both as the cipher key and
                    // as the AS header.
                    String token = UserInfoManager.getInstance().getToken();
                    Logger.d(LOG_TAG, requestId, "URL", URL);
                    JSONObject head = CommonParams.buildCommonParams();
                    JSONObject requestJson = new JSONObject();
                    requestJson.put("phead", head);
                    requestJson.put("info", upload);
                    String requestText = requestJson.toString();
                    Logger.d(LOG_TAG, requestId, "request", requestText);
                    String uploadEnStr = encodeRequest(requestText, token);
                    // The form body carries the encoded payload as a single data field.
                    // URL-encoding turns each char above 0x7F into a percent-encoded two-byte
                    // UTF-8 sequence.
                    String upload_data = "data=" + URLEncoder.encode(uploadEnStr, UTF8_CHARSET.name());
                    URL url = new URL(URL);
                    connection = (HttpURLConnection) url.openConnection();
                    connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                    connection.setRequestProperty("AS", token);
                    connection.setRequestMethod("POST");
                    // Connecting waits at most 5 s and each read at most 8 s; a timeout lands in
                    // the catch block as a failure.
                    connection.setConnectTimeout(5000);
                    connection.setReadTimeout(8000);
                    connection.setDoInput(true);
                    connection.setDoOutput(true);
                    connection.setUseCaches(false);
                    PrintWriter out = new PrintWriter(connection.getOutputStream());
                    out.write(upload_data);
                    out.flush();
                    out.close();
                    // Any status other than 200 fails before the body is read. With needRetry set,
                    // a new RetryTask for the same URL and body object is queued.
                    if (connection.getResponseCode() != 200) {
                        notifyFailure(requestId, callback, "response err code: " + connection.getResponseCode());
                        if (needRetry) scheduleRetry(new RetryTask(URL, upload));
                        return;
                    }
                    InputStream in = connection.getInputStream();
                    BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
                    StringBuffer urlResult = new StringBuffer();
                    String line;
                    // readLine drops line breaks, so the reply is joined into one line before JSON
                    // parsing.
                    while ((line = reader.readLine()) != null) {
                        urlResult.append(line);
                    }
                    reader.close();
                    in.close();
                    JSONObject origin_json = new JSONObject(urlResult.toString());
                    // A reply without a res_status object makes resp_json null, so the next line
                    // throws. The catch block then reports the failure and may retry.
                    JSONObject resp_json = origin_json.optJSONObject("res_status");
                    int rpc = resp_json.optInt("rpc");
                    String rpm = resp_json.optString("rpm");
                    // Only rpc 200 counts as success. Any other code is reported with rpm, for
                    // example "rpc code: 500 , busy".
                    if (rpc == 200) {
                        String replyEsStr = origin_json.optString("res_content");
                        String replyStr = decodeResponse(replyEsStr, ENCRYPT_KEY);
                        notifySuccess(requestId, callback, replyStr);
                    } else {
                        notifyFailure(requestId, callback, "rpc code: " + rpc + " , " + rpm);
                        if (needRetry) scheduleRetry(new RetryTask(URL, upload));
                        return;
                    }
                } catch (Exception e) {
                    // This covers JSON, cipher, gzip and network errors alike; getMessage may be
                    // null and is passed on as is.
                    notifyFailure(requestId, callback, e.getMessage());
                    if (needRetry) scheduleRetry(new RetryTask(URL, upload));
                    return;
                } finally {
                    // Runs on every path, including the early returns above.
                    if (connection != null) connection.disconnect();
                }
            }
        });
    }

    /**
     * The task's attempt count picks the wait. After the first failure attempts is 0, giving 5000
     * ms. Each run raises attempts before sending, so later failures wait 10000 and then 30000 ms.
     * Once attempts reaches 3, nextDelayMillis returns -1 and retrying stops, which gives at most
     * three retries.
     */
    public static void scheduleRetry(final RetryTask task) {
        int delay = task.nextDelayMillis();
        if (delay > 0) {
            Logger.d("http_post", delay + "毫秒后重试", task);
            MAIN_HANDLER.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Logger.i("http_post", "第" + (task.attempts + 1) + "次重试", task);
                    // The attempt is counted before the request goes out, so a failed retry's call
                    // to scheduleRetry picks the next delay.
                    task.recordAttempt();
                    retry(task, new ResultCallback<String>() {
                        @Override
                        public void onSuccess(String result) {
                            Logger.i("http_post", "执行成功不再重试", task);
                        }

                        @Override
                        public void onFailure(String message) {
                            // Re-enters scheduleRetry on the main thread. This chain drives the
                            // later retries, because retry passes needRetry false to doPost.
                            scheduleRetry(task);
                        }
                    });
                }
            }, task.nextDelayMillis());
        } else {
            Logger.d("http_post", "重试次数超过限制，不再重试", task);
        }
    }

    /**
     * Calls doPost with needRetry false, so a retry never queues a second task of its own.
     */
    public static void retry(final RetryTask task, final ResultCallback callback) {
        doPost(task.url, task.body, callback, false);
    }


    /**
     * Sends a plain GET with no common header, encryption or retry, and passes the body to
     * callback as read.
     */
    public static void get(final String URL, final ResultCallback callback) {
        Logger.d(LOG_TAG, "URL", URL);
        EXECUTOR.execute(new Runnable() {
            public void run() {
                String requestId = "【old-" + REQUEST_COUNTER.incrementAndGet() + "】";
                HttpURLConnection connection = null;
                try {
                    //执行get
                    URL url = new URL(URL);
                    connection = (HttpURLConnection) url.openConnection();
                    connection.setRequestMethod("GET");
                    // Asks the server to close the connection after the reply.
                    connection.setRequestProperty("Connection", "close");
                    connection.connect();

                    int responseCode = connection.getResponseCode();
                    if (responseCode == 200) {
                        InputStream in = connection.getInputStream();
                        BufferedReader reader = new BufferedReader(new InputStreamReader(in, "utf-8"));
                        StringBuilder builder = new StringBuilder();
                        String line;
                        while ((line = reader.readLine()) != null) {
                            builder.append(line);
                        }
                        reader.close();
                        in.close();
                        notifySuccess(requestId, callback, builder.toString());
                    } else
                        notifyFailure(requestId, callback, "response err code: " + connection.getResponseCode());
                } catch (Exception e) {
                    notifyFailure(requestId, callback, e.getMessage());
                } finally {
                    if (connection != null)
                        connection.disconnect();
                }
            }
        });
    }

}
