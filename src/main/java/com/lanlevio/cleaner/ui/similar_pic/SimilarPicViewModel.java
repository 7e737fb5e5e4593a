/*
 * Finds groups of similar photos in the device media store, keeps them as shared state for the
 * screens, and deletes the ones the user selects. startScan decodes each image downsampled and
 * hashes it with ImageHashUtils. It then sorts by hash and chains adjacent look-alikes into
 * SimilarPicGroup lists published on groups. reportSelection, setAllSelected and deleteSelected
 * all work on that same published list, changing it in place, so they do nothing until a scan has
 * set groups. Progress, each deleted path and the deleted total leave through their own LiveData
 * fields.
 */
package com.lanlevio.cleaner.ui.similar_pic;

import android.annotation.SuppressLint;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.lanlevio.cleaner.function.ad.AdRecord;
import com.lib.common.base.BaseApplication;
import com.lib.common.rx.SchedulerTransformer;
import com.lib.common.utils.FileUtils;
import com.lib.common.utils.ScreenUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SimilarPicViewModel extends ViewModel {
    private static final String TAG = "SimilarPicViewModel";

    /**
     * The list inside is changed in place by deleteSelected and the selection methods rather than
     * replaced.
     */
    public final MutableLiveData<List<SimilarPicGroup>> groups = new MutableLiveData<>();

    //已清理的相似照片总大小
    public final MutableLiveData<Long> deletedSizeLive = new MutableLiveData<>();
    //扫描进度
    public final MutableLiveData<ScanProgress> scanProgressLive = new MutableLiveData<>();

    public final MutableLiveData<Boolean> checkAllLive = new MutableLiveData<>();

    public final MutableLiveData<Boolean> emptyLive = new MutableLiveData<>();

    public final MutableLiveData<Object> refreshLive = new MutableLiveData<>();

    //清理文件名称
    public final MutableLiveData<String> deletedPathLive = new MutableLiveData<>();

    /**
     * Running total for one deleteSelected call; reset at its start and read by deletedPathLive
     * observers while deletion proceeds.
     */
    private long deletedTotalSize = 0L;


    //是否正在扫描
    public boolean scanning;
    /**
     * Set by cancelScan and checked once per media row, so a scan stops before the next image, not
     * in the middle of a decode.
     */
    public boolean cancelled;
    private static final int MAX_WIDTH = 1024;
    private static final int MAX_HEIGHT = 1280;

    //扫描总文件个数
    public int imageCount;
    public long totalSize;


    /**
     * Posted once per processed row; index counts rows handled so far and can be set against
     * imageCount.
     */
    public static class ScanProgress {
        public int index;
        public String path;

        public ScanProgress(int index, String path) {
            this.index = index;
            this.path = path;
        }
    }

    /**
     * Ignores the selected flags and sums every item except the first in each group, the size a
     * keep-first selection would free. Groups with sizes 3, 2, 5 and 4, 4 give 7 + 4 = 11.
     */
    private long calcSelectedSize() {
        long size = 0;

        List<SimilarPicGroup> groupList = groups.getValue();
        if (groupList == null || groupList.isEmpty()) {
            return 0;
        }

        for (SimilarPicGroup group : groupList) {

            List<SimilarPicItem> itemList = group.getItems();
            for (int i = 0; i < itemList.size(); i++) {

                SimilarPicItem item = itemList.get(i);
                if (i != 0) {
                    size += item.getSize();
                }
            }
        }

        return size;
    }

    private List<SimilarPicGroup> scanSimilarGroups() {
        Log.d(TAG, "扫描图片开始");
        List<SimilarPicGroup> result = new ArrayList<>();
        List<SimilarPicItem> itemList = new ArrayList<>();

        Uri cursorImgUri = MediaStore.Images.Media.getContentUri("external");
        Cursor cursor = BaseApplication.getInstance().getContentResolver().query(cursorImgUri, null, null, null, null);
        if (cursor == null) {
            Log.e(TAG, "fail to query uri:" + cursorImgUri);
            return result;
        }

        imageCount = cursor.getCount();
        int screenWidth = ScreenUtils.screenWidth;
        int screenHeight = ScreenUtils.screenHeight;
        int index = 0;
        while (cursor.moveToNext()) {
            if (cancelled) {
                break;
            }

            String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
            long size = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.Media.SIZE));
            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media._ID));

            Bitmap bitmap = null;
            try {
                // The decode target is bounded by the screen and by MAX_WIDTH and MAX_HEIGHT
                // before the bitmap is shrunk to 8x8 for hashing.
                bitmap = decodeSampled(path, screenWidth, screenHeight);
                if (bitmap != null) {
                    // The id is the content URI, a slash and the row ID, which addresses this
                    // image in the media store.
                    SimilarPicItem item = ImageHashUtils.buildItem(bitmap, path, size, cursorImgUri.toString() + "/" + id);
                    itemList.add(item);
                }
                if (bitmap != null && !bitmap.isRecycled()) {
                    bitmap.recycle();
                    System.gc();
                }
                // Counts every row whose processing did not throw, including images that decoded
                // to null; a row that throws adds no progress.
                index++;

                scanProgressLive.postValue(new ScanProgress(index, path));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        cursor.close();

        Log.d(TAG, "扫描图片结束");

        // Sorting the hex strings puts hashes sharing leading digits side by side; the grouping
        // below compares only neighbours in this order.
        Collections.sort(itemList, new Comparator<SimilarPicItem>() {
            @Override
            public int compare(SimilarPicItem o1, SimilarPicItem o2) {
                return o1.getHash().compareTo(o2.getHash());
            }
        });


        List<SimilarPicItem> tempList = new ArrayList<>();
        int startIndex = 0;
        // startIndex always trails i by one, so each step compares an item with the one just
        // before it. With sorted A, B, C, D where A~B and B~C but not C~D, the run grows to A, B,
        // C; contains keeps B from being added twice. The run is closed when C and D differ.
        for (int i = 1; i < itemList.size(); i++) {
            SimilarPicItem item1 = itemList.get(startIndex);
            SimilarPicItem item2 = itemList.get(i);
            boolean similar = isSimilar(item1, item2);

            if (similar) {
                if (!tempList.contains(item1)) {
                    tempList.add(item1);
                }
                if (!tempList.contains(item2)) {
                    tempList.add(item2);
                }
            } else {
                // Only runs of two or more photos become groups; any run that had a similar pair
                // already holds two.
                if (tempList.size() > 1) {
                    result.add(new SimilarPicGroup(tempList));
                }

                tempList = new ArrayList<>();
            }
            startIndex++;
        }
        // 最后一组相似图片
        if (tempList.size() > 1) {
            result.add(new SimilarPicGroup(tempList));
        }

        Log.d(TAG, "分类相似图片结束");

        return result;

    }

    public long getDeletedTotalSize() {
        return this.deletedTotalSize;
    }


    /**
     * Resets the cancel flag so an earlier cancelScan does not stop this scan. Threading is left
     * to SchedulerTransformer. The ad record posted on success carries calcSelectedSize of the new
     * groups.
     */
    @SuppressLint("CheckResult")
    public void startScan() {
        this.cancelled = false;
        this.scanning = true;
        Observable.<List<SimilarPicGroup>>create(emitter -> {
            List<SimilarPicGroup> gs = scanSimilarGroups();
            emitter.onNext(gs);
            emitter.onComplete();
        }).compose(new SchedulerTransformer<>())
                .subscribe(similarPicGroups -> {
                    // The scan result replaces groups wholesale; a failed scan publishes an empty
                    // list instead.
                    groups.setValue(similarPicGroups);

                    scanning = false;
                    EventBus.getDefault().post(new AdRecord("ENTRY_MAIN_SIMILAR_PIC", calcSelectedSize(), false));
                }, throwable -> {
                    Log.e(TAG, "scan failed", throwable);
                    scanning = false;
                    groups.setValue(new ArrayList<>());
                });
    }

    /**
     * Deletes the file of each selected item, marks the item deleted and drops it from its group,
     * posting its path and adding its size to deletedTotalSize. The total is emitted once and set
     * on deletedSizeLive, then an ad record with the remaining calcSelectedSize is posted. With no
     * groups it emits 0.
     */
    @SuppressLint("CheckResult")
    public void deleteSelected() {
        Observable.create(new ObservableOnSubscribe<Long>() {
            @Override
            public void subscribe(ObservableEmitter<Long> emitter) throws Exception {
                deletedTotalSize = 0;
                List<SimilarPicGroup> groupList = groups.getValue();
                if (groupList == null || groupList.isEmpty()) {
                    emitter.onNext(0L);
                    emitter.onComplete();
                } else {
                    for (Iterator<SimilarPicGroup> groupIterator = groupList.iterator(); groupIterator.hasNext(); ) {
                        SimilarPicGroup group = groupIterator.next();
                        List<SimilarPicItem> itemList = group.getItems();

                        for (Iterator<SimilarPicItem> itemIterator = itemList.iterator(); itemIterator.hasNext(); ) {
                            SimilarPicItem item = itemIterator.next();
                            if (item.isSelected()) {
                                String path = item.getPath();
                                FileUtils.deleteFileByPath(path);

                                item.setDeleted(true);
                                itemIterator.remove();

                                deletedPathLive.postValue(path);
                                deletedTotalSize += item.getSize();
                            }
                        }

                        // True only with two or more items left, so continue keeps those groups
                        // and all others reach removal.
                        if (!itemList.isEmpty() && itemList.size() != 1) {
                            continue;
                        }

                        //剩余不足两张,直接移除组
                        groupIterator.remove();
                    }

                    emitter.onNext(deletedTotalSize);
                    emitter.onComplete();
                }
            }
        }).compose(new SchedulerTransformer<>()).subscribe(new Consumer<Long>() {
            @Override
            public void accept(Long aLong) throws Exception {
                deletedSizeLive.setValue(aLong);
                EventBus.getDefault().post(new AdRecord("ENTRY_MAIN_SIMILAR_PIC", calcSelectedSize(), true));

            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {

            }
        });
    }


    public void cancelScan() {
        cancelled = true;
    }

    /*
    判断两个图是否相似
     */
    private boolean isSimilar(SimilarPicItem item1, SimilarPicItem item2) {
        // Both tests must pass: at most 5 of the 16 hex digits differ, and the mean-gray ratio
        // lies strictly between 0.9 and 1.1. Mean grays 100 and 105 give 0.952 and pass; 100 and
        // 112 give 0.893 and fail.
        int hammingDistance = ImageHashUtils.hammingDistance(item1.getHash(), item2.getHash());
        double ratio = (double) item1.getAvgGray() / item2.getAvgGray();
        boolean isHashSimilar = hammingDistance <= 5 && (ratio < 1.1 && ratio > 0.9);
        return isHashSimilar;
    }

    /*
     * 对图片进行采样，以适应屏幕的大小
     */
    private Bitmap decodeSampled(String pathName, int dstWidth, int dstHeight) {
        // Reads only the bounds first and returns null when they can't be read, then decodes with
        // a sample size one above the rounded larger ratio. A 4000 by 3000 photo against 1024 by
        // 1280 gives ratios rounded to 4 and 2, so inSampleSize is 5, which the decoder rounds
        // down to a power of two, 4.
        dstWidth = Math.min(dstWidth, MAX_WIDTH);
        dstHeight = Math.min(dstHeight, MAX_HEIGHT);
        // A zero or unset screen size leaves no target, so the image is skipped before any
        // division by it.
        if (dstWidth <= 0 || dstHeight <= 0) {
            return null;
        }
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(pathName, opts);

        if (opts.outHeight == -1 || opts.outWidth == -1) {
            return null; // bitmap is damaged
        }

        int widthScale = (int) (opts.outWidth / (float) dstWidth + 0.5f);
        int heightScale = (int) (opts.outHeight / (float) dstHeight + 0.5f);

        // use max scale
        int scaleSize = Math.max(widthScale, heightScale) + 1;
        opts.inSampleSize = Math.max(scaleSize, 1);
        opts.inJustDecodeBounds = false;

        return BitmapFactory.decodeFile(pathName, opts);
    }

    public interface SelectionListener {
        void onSelectionChanged(int totalCount, long totalSize, boolean allSelected);
    }

    /**
     * Counts selected items and sums their sizes over all groups. It reports "all selected" only
     * when no group's first item is selected and every other item is, which is exactly the state
     * setAllSelected(true) leaves. With no groups the listener is not called.
     */
    public void reportSelection(SelectionListener listener) {
        List<SimilarPicGroup> groupList = groups.getValue();
        if (groupList == null || groupList.isEmpty()) {
            return;
        }

        int totalCount = 0;
        long totalSize = 0;
        boolean firstCheckedAll = true;
        boolean allSelectedExceptFirst = true;
        for (SimilarPicGroup group : groupList) {
            List<SimilarPicItem> items = group.getItems();

            for (int i = 0; i < items.size(); i++) {
                SimilarPicItem item = items.get(i);

                if (i == 0) {
                    //第一张
                    if (item.isSelected()) {
                        totalCount++;
                        totalSize += item.getSize();
                        firstCheckedAll = false;
                    }
                } else {
                    if (item.isSelected()) {
                        totalCount++;
                        totalSize += item.getSize();
                    } else {
                        allSelectedExceptFirst = false;
                    }
                }
            }
        }
        if (listener != null) {
            listener.onSelectionChanged(totalCount, totalSize, firstCheckedAll && allSelectedExceptFirst);
        }
    }

    /**
     * 全选或全不选图片
     *
     */
    public void setAllSelected(boolean allSelected) {
        List<SimilarPicGroup> groupList = groups.getValue();
        if (groupList == null || groupList.isEmpty()) {
            return;
        }

        // Each group's first item is always deselected so one photo per group is kept; the other
        // items follow allSelected, and the group flag is set to match.
        for (SimilarPicGroup group : groupList) {
            group.setAllSelected(allSelected);
            List<SimilarPicItem> items = group.getItems();
            for (int i = 0; i < items.size(); i++) {
                SimilarPicItem item = items.get(i);
                if (i == 0) {
                    item.setSelected(false);
                } else {
                    item.setSelected(allSelected);
                }
            }
        }
    }

}
