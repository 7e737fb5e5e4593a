/*
 * Holds the URL, body and attempt count of a failed POST, and maps that count to the wait before
 * the next retry.
 */
package com.to.base.network;

import org.json.JSONObject;

/**
 * 用于在post请求失败的时候重试
 */
public class RetryTask {
    public static final int[] RETRY_DELAYS_MS = {5000, 10000, 30000}; // 可以设置重试的时间间隔，下面的MAX要与这里的长度一致
    public static final int MAX_ATTEMPTS = 3; // 重试3次
    public String url;
    public JSONObject body;
    /**
     * This count is raised only through recordAttempt.
     */
    public int attempts;

    public RetryTask(String url, JSONObject body) {
        this.url = url;
        this.body = body;
    }

    @Override
    public boolean equals(Object o) {
        // Two tasks match on equal URL text and the very same body object, not on equal JSON
        // content.
        return o != null && o instanceof RetryTask && ((RetryTask) o).url.equals(url) && ((RetryTask) o).body == body;
    }

    public synchronized void recordAttempt() {
        attempts++;
    }

    /**
     * Returns 5000, 10000 or 30000 for attempts 0, 1 or 2, and -1 from 3 on; the catch also yields
     * -1 if the array is shorter than MAX_ATTEMPTS.
     */
    public synchronized int nextDelayMillis() {
        if (attempts >= MAX_ATTEMPTS) {
            return -1;
        }
        try {
            return RETRY_DELAYS_MS[attempts];
        } catch (Exception e) {
            return -1;
        }
    }

    @Override
    public String toString() {
        return body == null ? "{}" : body.toString();
    }
}
