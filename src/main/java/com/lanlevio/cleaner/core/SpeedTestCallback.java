/*
 * Contract for a speed test: measure delivers a speed or an error message to SpeedListener, and
 * cancel stops a run in progress.
 */
package com.lanlevio.cleaner.core;

public interface SpeedTestCallback {

    interface SpeedListener {

        void onSpeed(long speed);

        void onError(String error);
    }

    /**
     * 测速
     *
     * @param callback 回调
     */
    void measure(SpeedListener callback);

    /**
     * 开始测速
     */
    void onStartMeasure(SpeedListener callback);

    /**
     * 测速完成
     */
    void onFinishMeasure(SpeedListener callback);

    /**
     * 取消测速
     */
    void cancel();
}
