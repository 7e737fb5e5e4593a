/*
 * Measures download speed by timing an OkHttp download of a test file and reporting bytes per
 * second. fetchDownloadUrl, run beforehand, scrapes a page for a test file URL and stores it in a
 * static field. measure picks that URL, else the remote config one, else a fixed default,
 * downloads it through FileDownloader, deletes the file and passes the speed to the listener.
 * cancel stops the current download through the Call that measure saved.
 */
package com.lanlevio.cleaner.core;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.lib.common.base.BaseApplication;
import com.lib.common.utils.FileUtils;
import com.lib.common.utils.LogUtils;
import com.to.base.common.CipherUtils;
import app.config.RemoteConfig;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.functions.Consumer;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;

public class SpeedTester implements SpeedTestCallback {
    private static final String DEFAULT_URL = "http://files.example/image/feedback/speedtest.bin";
    private static final String TAG = "SpeedTester";

    /**
     * Static, so one fetch serves all instances; it is written on an RxJava io thread, read by
     * later measure calls, and stays null until a fetch succeeds.
     */
    private static String downloadUrl;
    /**
     * Assigned inside measure's subscribe, so it holds only the latest download started by this
     * instance.
     */
    private Call call;

    /**
     * 获取测速下载链接
     */
    @SuppressLint("CheckResult")
    public static void fetchDownloadUrl() {
        // The fetch and the result handler both run on the io scheduler; any failure goes to the
        // empty error handler and leaves downloadUrl unchanged.
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                try {
                    //通过指定 URL 新建一个 对象
                    URL url = new URL(CipherUtils.decrypt(""));
                    //再新建一个输入流对象
                    InputStream inputStream = url.openStream();
                    InputStreamReader isr = new InputStreamReader(inputStream, "utf-8");
                    BufferedReader bufferedReader = new BufferedReader(isr);
                    String line;
                    StringBuilder html = new StringBuilder();
                    // Each line gets its newline back, so the page text keeps its line breaks for
                    // the regex search.
                    while ((line = bufferedReader.readLine()) != null) {
                        html.append(line).append("\n");
                    }
                    bufferedReader.close();
                    inputStream.close();
                    isr.close();
                    Pattern pattern1 = Pattern
                            .compile(CipherUtils.decrypt(""));
                    Matcher matcher1 = pattern1.matcher(html.toString());
                    String matchedUrl = null;
                    // Keeps the first non-empty match; an empty match lets the search continue.
                    while (matcher1.find()) {
                        matchedUrl = matcher1.group();
                        if (!TextUtils.isEmpty(matchedUrl)) {
                            break;
                        }
                    }
                    emitter.onNext(matchedUrl);
                    emitter.onComplete();
                } catch (Exception e) {
                    emitter.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).subscribe(
                url -> {
                    //给任务下载url赋值
                    SpeedTester.downloadUrl = url;
                    LogUtils.debug(TAG, "found download url = " + SpeedTester.downloadUrl);
                }, throwable -> {
                });
    }

    /**
     * 开始测速
     */
    @Override
    @SuppressLint("CheckResult")
    public void measure(SpeedListener callback) {
        Observable.create(new ObservableOnSubscribe<Long>() {
            @Override
            public void subscribe(final ObservableEmitter<Long> emitter) throws Exception {
                Context context = BaseApplication.getInstance();
                //获取外部储存的根目录
                String dir = Environment.getExternalStorageDirectory().getAbsolutePath();
                // The app's OBB directory is preferred over the external storage root whenever the
                // context returns one.
                if (context.getObbDir() != null) {
                    dir = context.getObbDir().getAbsolutePath();
                }
                LogUtils.debug(TAG, "sDownloadTestUrl = " + downloadUrl,
                        "getDownloadSpeedTestUrl = " + RemoteConfig.getDownloadSpeedTestUrl());
                final String url;
                // Falls back in order: the scraped URL, then the remote config URL, then
                // DEFAULT_URL.
                if (!TextUtils.isEmpty(downloadUrl)) {
                    url = downloadUrl;
                } else if (!TextUtils.isEmpty(RemoteConfig.getDownloadSpeedTestUrl())) {
                    url = RemoteConfig.getDownloadSpeedTestUrl();
                } else {
                    url = SpeedTester.DEFAULT_URL;
                }
                // Timing starts before the request is enqueued, so connection setup and the wait
                // for the response count toward the cost.
                final long startTime = System.currentTimeMillis();
                LogUtils.debug(TAG, "download url = " + url);
                // 下载测速文件
                call = FileDownloader.getInstance().download(url, dir, new FileDownloader.DownloadListener() {
                    @Override
                    public void onDownloaded(File file) {
                        final long endTime = System.currentTimeMillis();
                        final long cost = endTime - startTime;
                        final long length = file.length();

                        // B/s
                        final long speed = length * 1000 / cost;
                        // The file only serves the measurement, so it is removed before the result
                        // is emitted.
                        FileUtils.deleteFile(file);
                        emitter.onNext(speed);
                        emitter.onComplete();
                        LogUtils.debug(TAG, startTime, endTime, cost, length, speed + "B/S");
                    }

                    @Override
                    public void onProgress(int progress) {
                        LogUtils.debug(TAG, "onDownloading", progress);
                    }

                    @Override
                    public void onFailed(String error) {
                        // The error text is wrapped in a Throwable so the subscriber's error
                        // consumer passes its message on to the callback.
                        emitter.onError(new Throwable(error));
                        LogUtils.debug(TAG, "onDownloadFailed", error);
                    }
                });
            }
        }).subscribeOn(Schedulers.io()).observeOn(Schedulers.io())
                .subscribe(new Consumer<Long>() {
            @Override
            public void accept(Long aLong) throws Exception {
                //下载速度
                if (callback != null) {
                    // The value is in bytes per second; NetSpeedDetector.fetchSpeed multiplies it
                    // by 8 to get bits.
                    callback.onSpeed(aLong);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                if (callback != null) {
                    callback.onError(throwable.getMessage());
                }
            }
        });
    }

    /**
     * A cancelled download shows up as onFailed and reaches the listener's onError; calling this
     * before measure has stored its Call does nothing.
     */
    @Override
    public void cancel() {
        if (call != null) {
            //OkHttp取消访问网络
            call.cancel();
        }
    }

    @Override
    public void onStartMeasure(SpeedListener callback) {

    }

    @Override
    @SuppressLint("CheckResult")
    public void onFinishMeasure(SpeedListener callback) {

    }
}
