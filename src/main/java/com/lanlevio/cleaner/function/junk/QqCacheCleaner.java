/*
 * Finds cache, image, video, received-file and ptt files under fixed directories on external
 * storage and reports them through a CleanCallback, grouped by integer type codes. The constructor
 * builds pathsByType once, mapping each code to absolute paths rooted at the cached external root.
 * scan launches one background task per type on the RxJava io scheduler; each walks its paths with
 * FileScanner.scanDirectory, reports items, then calls onTypeFinished. A shared AtomicInteger
 * counts finished types and triggers onComplete once all have finished, so callbacks arrive on io
 * threads and may interleave across types.
 */
package com.lanlevio.cleaner.function.junk;

import android.text.TextUtils;

import com.lanlevio.cleaner.model.clean.FileItem;
import com.lib.common.utils.FileUtils;

import io.reactivex.Observable;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Pattern;

public class QqCacheCleaner {

    private final static String TAG = "QQCleanManager";

    private String rootPath;//根目录

    /**
     * Keyed by type code: 2 cache, 3 received files, 4 images, 5 videos, 6 per-account ptt
     * directories; these codes are what the callback receives.
     */
    private Map<Integer, List<String>> pathsByType;//类型和路径map

    //---重置属性
    private void resetCounter() {
        // Must run before the type tasks start, since each task compares the shared count with the
        // number of types to decide when to call onComplete.
        finishedCount.set(0);
    }

    private File getMobileQqDir() {
        return new File(FileUtils.getExternalRootPath() + "/tencent/MobileQQ");
    }

    private String withRoot(String path) {
        return getRootPath() + path;
    }


    /**
     * Shared instance created by the holder class on first access; the public constructor can
     * still make separate instances, each with its own counter and paths.
     */
    public static QqCacheCleaner getInstance() {
        return InstanceHolder.INSTANCE;
    }


    private static class InstanceHolder {
        static QqCacheCleaner INSTANCE = new QqCacheCleaner();
    }

    //构造
    public QqCacheCleaner() {
        pathsByType = new HashMap<>();
        // finishedCount is set here before initPaths; initPaths resolves the root through
        // getRootPath, which caches it in rootPath.
        finishedCount = new AtomicInteger();
        initPaths();
    }

    private void initPaths() {
        //qq缓存利于查询得目录
        List<String> records = new ArrayList<>();
        // Every path is absolute: withRoot prefixes the external root, so a root R gives R/.qmt.
        records.add(withRoot("/.qmt"));
        records.add(withRoot("/tencent/blob/mqq"));
        records.add(withRoot("/Tencent/Midas/log"));
        records.add(withRoot("/Qmap/RasterMap/Grid"));
        records.add(withRoot("/Tencent/MobileQQ/iar"));
        records.add(withRoot("/Tencent/MobileQQ/kata"));
        records.add(withRoot("/tencent/MobileQQ/card"));
        records.add(withRoot("/Tencent/MobileQQ/emoji"));
        records.add(withRoot("/Tencent/MobileQQ/thumb"));
        records.add(withRoot("/Tencent/MobileQQ/early"));
        records.add(withRoot("/.AppCenterWebBuffer_QQ"));
        records.add(withRoot("/Tencent/MobileQQ/.gift"));
        records.add(withRoot("/Tencent/tassistant/pic"));
        records.add(withRoot("/Tencent/tassistant/log"));
        records.add(withRoot("/Tencent/tassistant/cache"));
        records.add(withRoot("/Tencent/MobileQQ/.apollo"));
        records.add(withRoot("/Tencent/MobileQQ/appicon"));
        records.add(withRoot("/Tencent/MobileQQ/ar_model"));
        records.add(withRoot("/Tencent/MobileQQ/portrait"));
        records.add(withRoot("/Tencent/MobileQQ/.pendant"));
        records.add(withRoot("/Tencent/MobileQQ/DoutuRes"));
        records.add(withRoot("/Tencent/MobileQQ/photoplus"));
        records.add(withRoot("/Tencent/MobileQQ/status_ic"));
        records.add(withRoot("/Tencent/MobileQQ/RedPacket"));
        records.add(withRoot("/Tencent/MobileQQ/qqconnect"));
        records.add(withRoot("/Tencent/MobileQQ/voicechange"));
        records.add(withRoot("/Tencent/MobileQQ/profilecard"));
        records.add(withRoot("/Tencent/MobileQQ/WebViewCheck"));
        records.add(withRoot("/Tencent/MobileQQ/babyQIconRes"));
        records.add(withRoot("/Tencent/MobileQQ/msgpushnotify"));//notify
        records.add(withRoot("/QQSecureDownload/.CacheADImage"));
        records.add(withRoot("/Tencent/qzone/.AppCenterImgCache"));
        records.add(withRoot("/Tencent/tbs/com.tencent.mobileqq"));
        records.add(withRoot("/Tencent/MobileQQ/signaturetemplate"));
        records.add(withRoot("/Tencent/wtlogin/com.tencent.mobileqq"));

        // Android/data/...
        records.add(withRoot("/Android/data/com.tencent.mobileqq/cache/file"));
        records.add(withRoot("/Android/data/com.tencent.mobileqq/files/.info"));
        records.add(withRoot("/Android/data/com.tencent.mobileqq/files/tbslog"));
        records.add(withRoot("/Android/data/com.tencent.mobileqq/qzone/video_cache"));
        // 下载目录
        records.add(withRoot("/Tencent/TMAssistantSDK/Download/com.tencent.mobileqq"));
        records.add(withRoot("/Tencent/TMAssistantSDK/Download/com.tencent.mobileqq"));
        //qq空间图片缓存
        records.add(withRoot("/Tencent/MobileQQ/diskcache"));
        records.add(withRoot("/Android/data/com.tencent.mobileqq/Tencent/MobileQQ/diskcache"));
        records.add(withRoot("/Android/data/com.qzone"));
        records.add(withRoot("/Android/data/com.tencent.mobileqq/qzone"));
        //将分类后路径放置到map
        pathsByType.put(2, records);

        //图片
        List<String> qqImage = new ArrayList<>();
        qqImage.add(withRoot("/tencent/MobileQQ/chatpic"));
        qqImage.add(withRoot("/tencent/MobileQQ/shortvideo/thumbs"));
        qqImage.add(withRoot("/Android/data/com.tencent.mobileqq/tencent/MobileQQ/shortvideo/thumbs"));
        qqImage.add(withRoot("/Android/data/com.tencent.mobileqq/Tencent/MobileQQ/chatpic"));
        pathsByType.put(4, qqImage);
        //视频
        List<String> vidFiles = new ArrayList<>();
        vidFiles.add(withRoot("/tencent/MobileQQ/shortvideo"));
        vidFiles.add(withRoot("/Android/data/com.tencent.mobileqq/tencent/MobileQQ/shortvideo"));
        vidFiles.add(withRoot("/Android/data/com.tencent.mobileqq/cache/superplayer"));
        pathsByType.put(5, vidFiles);
        //文件
        List<String> qqFiles = new ArrayList<>();
        qqFiles.add(withRoot("/tencent/QQfile_recv"));
        qqFiles.add(withRoot("/Android/data/com.tencent.mobileqq/Tencent/QQfile_recv"));
        pathsByType.put(3, qqFiles);
        //ptt，******** 替换为数字目录名
        List<String> qPtts = new ArrayList<>();
        // The eight-asterisk placeholder is replaced during scan by each numeric directory name
        // from listQqNumberDirs, giving one ptt path per account directory.
        qPtts.add(withRoot("/tencent/MobileQQ/********/ptt"));//不带后缀查询
        pathsByType.put(6, qPtts);

    }

    /**
     * Caches the root on first use; since initPaths runs from the constructor, the root is fixed
     * when the instance is built.
     */
    private String getRootPath() {
        if (rootPath == null) {
            rootPath = FileUtils.getExternalRootPath();
        }
        return rootPath;
    }

    private AtomicInteger finishedCount;

    public void scan(CleanCallback scanCallback) {
        resetCounter();
        // HashMap order is unspecified and the tasks run in parallel, so the order in which types
        // finish varies between runs.
        for (Map.Entry<Integer, List<String>> entry : pathsByType.entrySet()) {
            // Observable.create serves only to run this block on an io thread; it emits nothing
            // and the subscription has no handlers.
            Observable.create(it -> {
                int key = entry.getKey();
                List<String> records = entry.getValue();
                List<String> default_suffix;
                default_suffix = records;
                //图片和视频由于获取endName目录是/Movies/Qq视频/*
                File floderFile = null;
                // Types 5 and 4 also check one fixed media folder each, scanned to depth 1 before
                // the type's own paths.
                if (5 == key) {
                    floderFile = new File(getRootPath(), "/Movies");
                } else if (4 == key) {
                    floderFile = new File(getRootPath(), "/Tencent/QQ_Images");
                }
                if (floderFile != null) {
                    scanMediaDir(key, floderFile, scanCallback);
                }
                // Only type 5 has a suffix (.mp4); the other types get an empty suffix, which
                // scanPath treats as match-all.
                String nameSuffix = suffixFor(key);
                for (String record : default_suffix) {
                    // With no numeric account directories, the ptt record leads to no scan at all.
                    if (record.contains("********")) {//含有占位符
                        List<String> qqs = listQqNumberDirs();
                        for (String qq : qqs) {
                            String path = record.replace("********", qq);
                            scanPath(key, path, nameSuffix, scanCallback);
                        }
                    } else {
                        scanPath(key, record, nameSuffix, scanCallback);
                    }
                }
                if (scanCallback != null) {
                    scanCallback.onTypeFinished(key);
                }
                // With five types, the task that raises the count to 5 fires onComplete, and which
                // task that is depends on timing; a type whose task throws never reaches this
                // increment, so onComplete does not fire for that scan.
                if (finishedCount.incrementAndGet() == pathsByType.size()) {
                    if (scanCallback != null)
                        scanCallback.onComplete();
                }
            }).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .subscribe();

        }
    }

    private void scanPath(int requestCode, String path, String endName, CleanCallback callback) {
        File file = new File(path);
        // Unlimited depth; scanDirectory has already dropped zero-length and no-media files before
        // this filter runs.
        FileScanner.scanDirectory(file, 1, -1, (file1, size) -> {
            // The suffix match is case-sensitive, so a file ending in .MP4 is not reported for
            // type 5.
            if (TextUtils.isEmpty(endName) || file1.getAbsolutePath().endsWith(endName)) {
                if (null != callback) {
                    callback.onItemFound(requestCode, new FileItem(file1));
                }
            }
        });
    }

    /**
     * 扫描指定目录文件
     */
    private void scanMediaDir(final int queryCode, final File queryFile, final CleanCallback scanCallback) {
        final String endName = suffixFor(queryCode);
        // maxDepth 1 limits this to files directly inside queryFile; subfolders are not entered.
        FileScanner.scanDirectory(queryFile, 1, 1, new FileScanner.FileVisitor() {
            @Override
            public void onFile(File file, long filesize) {
                String filepath = file.getAbsolutePath();
                String filename = file.getName();
                // Video files in the movies folder must also have a name starting with the QQ视频
                // prefix; for type 4 the empty suffix accepts every direct file.
                if (5 == queryCode && !filename.startsWith("QQ视频")) {//视频特殊
                    return;
                }

                if (filepath.endsWith(endName) && scanCallback != null) {
                    FileItem fileItem = new FileItem(1, file);
                    scanCallback.onItemFound(queryCode, fileItem);
                }
            }
        });
    }

    /**
     * qq数字文件
     */
    private List<String> listQqNumberDirs() {
        List<String> result = new ArrayList<>();

        // Five or more digits only: "12345" is kept, while "1234" and "abc12345" are not.
        final Pattern p = Pattern.compile("^\\d{5,}$");

        File dir = getMobileQqDir();
        if (dir != null && dir.exists() && dir.isDirectory()) {
            File[] sonFile = dir.listFiles();
            if (null != sonFile && sonFile.length > 0) {
                for (File son : sonFile) {
                    String name = son.getName();
                    if (p.matcher(name).matches()) {
                        result.add(son.getName());
                    }
                }
            }
        }
        return result;
    }

    /**
     * Returns the file-name suffix filter for a type code; every code but 5 gets the empty string.
     */
    private String suffixFor(int type) {
        switch (type) {
            case 5:
                return ".mp4";
        }
        return "";
    }
}
