/*
 * Downloads one feed item's APK with the Aria download library into a file named by the item's id,
 * and answers static questions about that file: whether it exists, its package name, whether that
 * package is installed, and starting its install. An instance wraps one FeedItem. startDownload
 * stores a callback, skips work when the file exists or the last task is still running, posts the
 * item on EventBus, then creates the task and registers this instance with Aria. Aria then calls
 * the annotated handlers, which report progress, completion or failure to the callback.
 */
package com.lanlevio.cleaner.function.node;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.lanlevio.cleaner.function.ad.AdItem;
import com.arialyy.annotations.Download;
import com.arialyy.aria.core.Aria;
import com.arialyy.aria.core.download.DownloadTaskListener;
import com.arialyy.aria.core.task.DownloadTask;
import com.lib.common.base.BaseApplication;
import com.lib.common.utils.AppUtils;
import com.lib.common.utils.LogUtils;
import com.lib.common.utils.SharedPrefs;

import java.io.File;

import node.data.FeedItem;

import org.greenrobot.eventbus.EventBus;

/**
 * description: 节点APK下载
 */
public class NodeDownloader implements DownloadTaskListener {

    // The app's own files folder, which other apps can't write, so the APK installed is the one downloaded.
    private static final String LOCAL_PATH = BaseApplication.getInstance().getFilesDir() + "/node888/";
    /**
     * Written only by saveDownloaded; hasDownloaded checks the file on disk, not this flag.
     */
    private static SharedPrefs sSPUtils = SharedPrefs.getInstance("cleaner_cache");
    private FeedItem mNodeBean;
    private DownloadCallback mDownloadCallback;
    /**
     * Stays 0 until startDownload creates a task, so on a fresh instance the isRunning check loads
     * task id 0.
     */
    private long mTaskId = 0L;

    public NodeDownloader(FeedItem nodeBean) {
        this.mNodeBean = nodeBean;
    }

    @Nullable
    public static String getApkPkgName(int nodeId){
        // Reads the package from whatever file sits at the id's path; marked Nullable, so callers
        // must handle null.
        return AppUtils.getApkPackageName(getFilePath(nodeId));
    }

    /**
     * 安装应用
     * @param nodeId
     */
    public static void install(int nodeId) {
        // Does not check that the file exists, so callers should check hasDownloaded first.
        AppUtils.installApk(BaseApplication.getInstance(), new File(getFilePath(nodeId)), ".to.fileprovider");
    }

    /**
     * 是否应用已安装
     * @param nodeId
     * @return
     */
    public static boolean isInstalled(int nodeId) {
        // With no downloaded file there is no package name to look up, so this returns false
        // before querying installed packages.
        if (!hasDownloaded(nodeId)) {
            return false;
        }
        return AppUtils.isPackageInstalled(BaseApplication.getInstance(), getApkPkgName(nodeId));
    }

    public String getFilePath(){
        return getFilePath(mNodeBean.id);
    }

    public boolean hasDownloaded(){
        return NodeDownloader.hasDownloaded(mNodeBean.id);
    }

    /**
     * 下载请求启动预处理回调
     * @param task
     */
    @Download.onPre
    public void onPre(DownloadTask task) {
        // Every handler below applies this same filter, so the instance only reacts to the task
        // whose key equals its item's url.
        if (null == task || !task.getKey().equals(mNodeBean.url)) {
            return;
        }
        LogUtils.debug("test_download", "下载预处理onPre");
    }

    /**
     * 下载请求已启动回调
     * @param task
     */
    @Download.onTaskStart
    public void onTaskStart(DownloadTask task){
        if (null == task || !task.getKey().equals(mNodeBean.url)) {
            return;
        }
        LogUtils.debug("test_download", "文件开始开始下载", task.getTaskName());
    }

    /**
     * 请求下载进入等储
     * @param task
     */
    @Download.onWait
    public void onWait(DownloadTask task) {
        if (null == task || !task.getKey().equals(mNodeBean.url)) {
            return;
        }
        LogUtils.debug("test_download", "正在等待下载");
    }

    /**
     * 下载预处理回调
     * @param task
     */
    @Download.onTaskPre
    public void onTaskPre(DownloadTask task){
        if (null == task || !task.getKey().equals(mNodeBean.url)) {
            return;
        }
        LogUtils.debug("test_download", "下载预处理onTaskPre");
    }

    /**
     * 下载停止的回调
     * @param task
     */
    @Download.onTaskStop
    public void onTaskStop(DownloadTask task){
        if (null == task || !task.getKey().equals(mNodeBean.url)) {
            return;
        }
        LogUtils.debug("test_download", "文件下载停止");
        // Unregisters before notifying, so this listener gets no further events until
        // startDownload registers it again.
        Aria.download(this).unRegister();
        if (null != mDownloadCallback) {
            // A stop is reported as a failure, the same as onTaskFail.
            mDownloadCallback.onDownloadFail(mNodeBean);
        }
    }

    /**
     * 下载任务失败时的回调
     * @param task
     */
    @Download.onTaskFail
    public void onTaskFail(DownloadTask task, Exception e){
        if (null == task || !task.getKey().equals(mNodeBean.url)) {
            return;
        }
        LogUtils.debug("test_download", "文件下载失败");
        Aria.download(this).unRegister();
        if (null != mDownloadCallback) {
            mDownloadCallback.onDownloadFail(mNodeBean);
        }
    }

    /**
     * 下载进行时的回调
     * @param task
     */
    @Download.onTaskRunning
    public void onTaskRunning(DownloadTask task){
        if (null == task || null == task || !task.getKey().equals(mNodeBean.url)) {
            return;
        }
        LogUtils.debug("test_download", "文件正在下载", task.getPercent());
        if (null != mDownloadCallback) {
            // The task's percent is passed through unchanged, the same value that is logged.
            mDownloadCallback.onDownloadProgress(mNodeBean, task.getPercent());
        }
    }

    /**
     * 下载完成时的回调
     * @param task
     */
    @Download.onTaskComplete
    public void onTaskComplete(DownloadTask task){
        if (null == task || !task.getKey().equals(mNodeBean.url)) {
            return;
        }
        LogUtils.debug("test_download", "文件下载完成", task.getKey());
        // Unregisters, then reports completion; the file is then at getFilePath, which is what
        // hasDownloaded checks.
        Aria.download(this).unRegister();
        if (null != mDownloadCallback) {
            mDownloadCallback.onDownloadComplete(mNodeBean);
        }
    }

    /**
     * Resume, cancel and missing breakpoint support are ignored, so a cancelled task never reaches
     * the callback.
     */
    @Override
    public void onTaskResume(DownloadTask task) {
    }

    @Override
    public void onTaskCancel(DownloadTask task) {
    }

    @Override
    public void onNoSupportBreakPoint(DownloadTask task) {
    }

    public void startDownload(DownloadCallback callback){
        // Stored before the early returns, yet when the file already exists no callback fires, so
        // callers must check hasDownloaded themselves.
        mDownloadCallback = callback;
        if (null == mNodeBean
                || TextUtils.isEmpty(mNodeBean.url)) {
            return;
        }
        if (hasDownloaded(mNodeBean.id)) {
            LogUtils.debug("test_download", "文件已经下载完成，不重复下载");
            return;
        }
        File apkDir = new File(LOCAL_PATH);
        // mkdir creates only the last folder level; its boolean result is just logged.
        if (!apkDir.exists() || !apkDir.isDirectory()) {
            LogUtils.debug("test_download", "创建文件夹", apkDir.mkdir());
        }
        if (Aria.download(this).load(mTaskId ).isRunning()) {
            LogUtils.debug("test_download", "正在下载中，不重复下载");
            return;
        }
        // Status is reset to 0 and the item is posted wrapped in an AdItem before the task exists,
        // so subscribers see the reset even if creation then fails.
        mNodeBean.status = 0;
        EventBus.getDefault().post(new AdItem(mNodeBean));
        // resetState clears earlier task state for this url; the id from create is kept for the
        // next isRunning check.
        mTaskId = Aria.download(this)
                .load(mNodeBean.url)     //读取下载地址
                .setFilePath(getFilePath(mNodeBean.id)) //设置文件保存的完整路径
                .resetState()
                .create();   //创建并启动下载
        // Registered after create, which matches the unregister calls in the stop, fail and
        // complete handlers.
        Aria.download(this).register();
    }

    public interface DownloadCallback{
        void onDownloadComplete(FeedItem nodeBean);
        void onDownloadProgress(FeedItem nodeBean, int percent);
        void onDownloadFail(FeedItem nodeBean);
    }

    @Deprecated
    public static void saveDownloaded(int nodeId){
        // The id is appended to the key, so id 7 gives "sp_key_node_apk_file_download_finish7";
        // commit writes synchronously.
        sSPUtils.putBooleanCommit("sp_key_node_apk_file_download_finish"+nodeId, true);
    }

    public static String getFilePath(int nodeId){
        // For id 12 this gives LOCAL_PATH followed by "12.apk".
        return LOCAL_PATH + nodeId + ".apk";
    }

    public static boolean hasDownloaded(int nodeId){
        File file = new File(getFilePath(nodeId));
        // isFile makes a folder with the same name count as not downloaded.
        return file.exists() && file.isFile();
    }
}
