/*
 * Collects candidate junk file paths from the messaging app's storage, grouped by integer type
 * keys, and reports each matching file to a CleanCallback. The constructor merges the path lists
 * read by WeChatDbReader with lists built by scanning the account folders under getWeChatDir().
 * cleanAll then starts one io-scheduler task per map entry. Each task routes its paths through
 * cleanPaths or cleanType, depending on the CleanTypes group, and the shared finishedCount lets
 * the last task to finish fire onComplete. Callers reach the shared instance through getInstance,
 * whose holder class builds it on first access.
 */
package com.lanlevio.cleaner.function.junk;

import android.os.Environment;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.lanlevio.cleaner.constant.CleanTypes;
import com.lanlevio.cleaner.model.clean.FileItem;
import com.lib.common.base.BaseApplication;
import com.lib.common.utils.FileUtils;
import com.lib.common.utils.LogUtils;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * description: 应用清理适配清理管理
 */
public class AppInfoManager {

    public static final String IMAGE_DIR = "image2";
    public static final String VOICE_DIR = "voice2";
    public static final String EMOJI_DIR = "emoji";
    public static final String VIDEO_DIR = "video";
    public static final String DOWNLOAD_DIR = "Download";

    private static final String TAG = "WxCleanManager";
    /**
     * Maps a type key to its root paths. It is filled once by loadCache in the constructor and
     * read by cleanAll, where its size decides when onComplete fires.
     */
    private Map<Integer, List<String>> cacheMap = new HashMap<>();
    /**
     * Counts finished type tasks in one cleanAll run. It is atomic because each entry's task
     * increments it from its own io thread.
     */
    private AtomicInteger finishedCount = new AtomicInteger();

    public AppInfoManager() {
        loadCache();
    }

    public static AppInfoManager getInstance() {
        return AppInfoManager.Holder.INSTANCE;
    }

    private void resetCounter() {
        finishedCount.set(0);
    }

    private void loadCache() {
        // Scanned lists are put after the database lists, so for a key present in both, e.g. 4,
        // the scanned list replaces the database one rather than being merged with it.
        Map<Integer, List<String>> dbMap = getDefaultCachePaths();
        cacheMap.putAll(dbMap);
        Map<Integer, List<String>> fileMap = scanCacheFiles();
        cacheMap.putAll(fileMap);
        LogUtils.debug(TAG, "CleanMap Size" , cacheMap.size());
    }

    private List<String> listAccountDirs() {
        List<String> accountDirs = new ArrayList<>();
        // A name counts as an account directory only if the whole name is exactly 32 letters or
        // digits. A 31-character name, or one containing a dash, is skipped.
        Pattern pattern = Pattern.compile("[A-Za-z0-9]{32}");
        File rootDir = getWeChatDir();
        // A missing or non-directory root yields an empty list, which makes cleanPaths skip every
        // wildcard path.
        if (rootDir == null || !rootDir.exists() || !rootDir.isDirectory()) {
            return accountDirs;
        }
        File[] files = rootDir.listFiles();
        if (files != null && files.length > 0) {
            for (File f : files) {
                Matcher m = pattern.matcher(f.getName());
                if (!m.matches()) {
                    continue;
                }
                accountDirs.add(f.getName());
            }
        }
        return accountDirs;
    }

    public Map<Integer, List<String>> scanCacheFiles() {
        // This is a fresh local map returned to loadCache; the field of the same name is not
        // touched here.
        Map<Integer, List<String>> cacheMap = new HashMap<>(5);
        File root = getWeChatDir();
        File[] accountDirs = root.listFiles();
        if (accountDirs == null || accountDirs.length == 0) {
            return cacheMap;
        }
        List<String> videoPathList = new ArrayList<>();
        List<String> imagePathList = new ArrayList<>();
        List<String> voicePathList = new ArrayList<>();
        List<String> emojiPathList = new ArrayList<>();
        List<String> downloadPathList = new ArrayList<>();
        // The keys are fixed here: 5 video, 4 image, 6 voice, 7 emoji, 3 download. All five lists
        // are in the map even when no folder matches, so each still gets its own cleanAll task.
        cacheMap.put(5, videoPathList);
        cacheMap.put(4, imagePathList);
        cacheMap.put(6, voicePathList);
        cacheMap.put(7, emojiPathList);
        cacheMap.put(3, downloadPathList);
        for (File accountDir : accountDirs) {
            // Only the direct children of each account directory are checked, and only by exact
            // name, so "image2" matches but "image" does not.
            if (!accountDir.isDirectory()) {
                continue;
            }
            File[] subFiles = accountDir.listFiles();
            if (subFiles == null) {
                continue;
            }
            for (File file : subFiles) {
                String fileName = file.getName();
                String filePath = file.getAbsolutePath();
                if (TextUtils.isEmpty(fileName)) {
                    continue;
                }
                // Any other name keeps -1, falls through both switches and is ignored.
                int fileType = -1;
                switch (fileName) {
                    case VIDEO_DIR:
                        fileType = 0;
                        break;
                    case IMAGE_DIR:
                        fileType = 1;
                        break;
                    case VOICE_DIR:
                        fileType = 2;
                        break;
                    case EMOJI_DIR:
                        fileType = 3;
                        break;
                    default:
                }
                switch (fileType) {
                    case 0:
                        //视频
                        videoPathList.add(filePath);
                        break;
                    case 1:
                        //图片
                        imagePathList.add(filePath);
                        break;
                    case 2:
                        //语音
                        voicePathList.add(filePath);
                        break;
                    case 3:
                        //表情包
                        emojiPathList.add(filePath);
                        break;
                    default:
                }
            }
        }
        //下载路径
        downloadPathList.add(new File(root, DOWNLOAD_DIR).getAbsolutePath());
        downloadPathList.add(FileUtils.getExternalRootPath() + "/Download/WeiXin");
        return cacheMap;
    }

    public Map<Integer, List<String>> getDefaultCachePaths() {
        // Its map is the base that the lists from scanCacheFiles override in loadCache.
        return WeChatDbReader.loadWechatDbLists(BaseApplication.getInstance());
    }

    /**
     * The cache is static, so the directory chosen on the first call is reused by every instance
     * and never reset.
     */
    private static File cachedWeChatDir;
    public File getWeChatDir() {
        if (cachedWeChatDir == null) {
            // The lowercase path is tried first and the capitalised one only when the first is
            // missing. The fallback is cached even if it does not exist either, so this method
            // never returns null.
            File weChatDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/tencent/MicroMsg");
            if (!weChatDir.exists()) {
                weChatDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Tencent/MicroMsg");
            }
            cachedWeChatDir = weChatDir;
        }
        return cachedWeChatDir;
    }

    public void cleanPaths(int type, List<String> paths, CleanCallback callback) {
        if (paths == null || paths.isEmpty()) {
            return;
        }
        // One visitor is shared by all paths. Every file the scanner reports becomes a FileItem
        // under the given type, with no extension filtering.
        FileScanner.FileVisitor visitor = (file, size) -> {
            if (callback != null) {
                callback.onItemFound(type, new FileItem(file));
            }
        };
        for (String rootPath : paths) {
            if (rootPath == null) {
                continue;
            }
            if (rootPath.contains("********")) {
                List<String> accountDirs = listAccountDirs();
                if (null != accountDirs && accountDirs.size() > 0) {
                    List<String> expandedPaths = expandWildcardPaths(accountDirs, rootPath);
                    for (String path : expandedPaths) {
                        FileScanner.scanExternalFile(path, visitor);
                    }
                }
                continue;
            }
            if (rootPath.contains("/*.")) {
                FileScanner.scanSiblingsByName(rootPath, visitor);
                continue;
            }
            FileScanner.scanExternalFile(rootPath, visitor);
        }
    }

    public void cleanAll(@NonNull CleanCallback callback) {
        resetCounter();
        // Each entry gets its own Observable subscribed on Schedulers.io(), so types are scanned
        // concurrently and callbacks arrive on background threads in no fixed order. With an empty
        // map no task runs and onComplete is never called.
        for (Map.Entry<Integer, List<String>> entry : cacheMap.entrySet()) {
            Observable.create(ignored -> {
                int type = entry.getKey();
                List<String> paths = entry.getValue();
                if (CleanTypes.isLowGroup(type)) {
                    cleanPaths(type, paths, callback);
                } else {
                    cleanType(type, paths, callback);
                }
                callback.onTypeFinished(type);
                // incrementAndGet lets exactly one task see the count reach the map size, e.g. the
                // fifth of five. onComplete therefore fires once, after every task has called
                // onTypeFinished.
                if (finishedCount.incrementAndGet() == cacheMap.size()) {
                    callback.onComplete();
                }
            })
            .subscribeOn(Schedulers.io())
            .subscribe();
        }
    }

    public void cleanType(final int type, List<String> paths, final CleanCallback callback) {
        // Only types 4 and 5 get extensions. For any other mid-group type the list is empty, so
        // its filter drops every file.
        final List<String> extensions = getExtensions(type);
        // Mid-group types first scan two fixed folders: "WeiXin" under getWeChatDir() and
        // Pictures/WeiXin under the external root. This happens even when paths is null or empty.
        if (CleanTypes.isMidGroup(type)) {
            List<File> midPaths = new ArrayList<>();
            midPaths.add(new File(getWeChatDir(), "WeiXin"));
            midPaths.add(new File(FileUtils.getExternalRootPath() + "/Pictures", "WeiXin"));
            for (File dir : midPaths) {
                cleanDirFiles(type, dir, extensions, callback);
            }
        }
        if (paths == null || paths.isEmpty()) {
            return;
        }
        for (String rootPath : paths) {
            File rootDir = new File(rootPath);
            FileScanner.scanDirectory(rootDir, 1, 3, new FileScanner.FileVisitor() {
                @Override
                public void onFile(File file, long size) {
                    // The extension filter applies only to mid-group types; other types report
                    // every file found.
                    if (CleanTypes.isMidGroup(type)) {
                        String suffix = FileUtils.getFileExtension(file);
                        // The suffix must equal one of the listed strings exactly, so an empty or
                        // unlisted suffix is dropped.
                        if (TextUtils.isEmpty(suffix) || !extensions.contains(suffix)) {
                            return;
                        }
                    }
                    if (callback != null) {
                        FileItem fileItem = new FileItem(file);
                        callback.onItemFound(type, fileItem);
                    }
                }
            });
        }
    }

    private void cleanDirFiles(final int type, File rootDir, final List<String> extensions, final CleanCallback callback) {
        // This applies the same extension filter as cleanType, but builds the FileItem with the
        // extra argument 1, unlike the one-argument items used elsewhere.
        FileScanner.scanDirectory(rootDir, 1, 1, new FileScanner.FileVisitor() {
            @Override
            public void onFile(File file, long size) {
                String suffix = FileUtils.getFileExtension(file);
                if (TextUtils.isEmpty(suffix) || !extensions.contains(suffix) || null == callback) {
                    return;
                }
                FileItem fileItem = new FileItem(1, file);
                callback.onItemFound(type, fileItem);
            }
        });
    }

    private List<String> getExtensions(int type) {
        // A new list is built on every call, so callers never share one.
        List<String> extensions = new ArrayList<>();
        switch (type) {
            case 4:
                extensions.add(".jpg");
                extensions.add(".jpeg");
                extensions.add(".png");
                extensions.add(".gif");
                break;
            case 5:
                extensions.add(".mp4");
                break;
            default:
        }
        return extensions;
    }

    private List<String> expandWildcardPaths(List<String> accountDirs, String wildcardPath) {
        List<String> result = new ArrayList<>();
        for (String account : accountDirs) {
            // Every occurrence of the placeholder is replaced, giving one path per account in
            // account order.
            result.add(wildcardPath.replace("********", account));
        }
        return result;
    }

    /**
     * The holder is initialised on the first getInstance call, so the constructor's disk scan and
     * database read run then, on the calling thread.
     */
    private static class Holder {
        static AppInfoManager INSTANCE = new AppInfoManager();
    }
}
