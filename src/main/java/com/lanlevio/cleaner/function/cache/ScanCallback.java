package com.lanlevio.cleaner.function.cache;

import androidx.annotation.WorkerThread;

import com.lanlevio.cleaner.scan.rubbish.AppCacheGroup;
import com.lanlevio.cleaner.scan.rubbish.CleanCategory;

/*
 包括：
 1.扫描方法：耗时操作，可以在子线程
 2.扫描结果回调接口
 */
public interface ScanCallback {

    /**
     * 扫描结果回调
     */
    interface ScanListener {
        /**
         * 扫描到一个分组
         */
        void onGroupFound(AppCacheGroup apps);
        /**
         * 扫描完成，返回整个分类
         */
        void onScanFinished(CleanCategory category);
    }

    /**
     * 扫描垃圾
     * @param listener 扫描结果回调：分为分组+分类
     */
    @WorkerThread
    void scan(ScanListener listener);
}
