/*
 * Drives a chat-app cleaning screen on top of a ChatCleanModel chosen by setCleanType, which must
 * run before any method that uses cleaner. startScan attaches a listener on an io thread. The
 * listener adds found bytes to totalSizeData and, as each type finishes, adds a row to results,
 * re-sorts it and pulses refreshSignal. One lock guards accumulatedBytes and results for the
 * listener callbacks and addResult. Cleaning methods hand work to the model on background threads
 * and publish outcomes through LiveData signals; the other methods pass per-group queries to the
 * model.
 */
package com.lanlevio.cleaner.function.installedapps;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.constant.AdScene;
import com.lanlevio.cleaner.constant.CleanTypes;
import com.lanlevio.cleaner.function.junk.CleanCallback;
import com.lanlevio.cleaner.model.clean.ChatCleanModel;
import com.lanlevio.cleaner.model.clean.FileIndex;
import com.lanlevio.cleaner.model.clean.FileItem;
import com.lanlevio.cleaner.model.clean.QQCleanModel;
import com.lanlevio.cleaner.model.clean.TaggedItem;
import com.lanlevio.cleaner.model.clean.WeChatCleanModel;
import com.lib.common.base.BaseApplication;
import com.lib.common.base.adapter.BaseAdapter;
import com.lib.common.rx.SchedulerTransformer;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ChatCleanViewModel extends AndroidViewModel {

    /**
     * Written both by the running scan total and by postTotalSize, so whichever posts last wins.
     */
    public MutableLiveData<Long> totalSizeData = new MutableLiveData<>();
    public MutableLiveData<Object> refreshSignal = new MutableLiveData<>();

    public MutableLiveData<Long> cleanedSize = new MutableLiveData<>();
    public MutableLiveData<Object> doneSignal = new MutableLiveData<>();

    public MutableLiveData<FileItem> singleItem = new MutableLiveData<>();

    public MutableLiveData<ArrayList<Integer>> selectedIds = new MutableLiveData<>();

    public MutableLiveData<Integer> progress = new MutableLiveData<>();

    public MutableLiveData<Object> errorSignal = new MutableLiveData<>();
    public MutableLiveData<Object> finishSignal = new MutableLiveData<>();
    public MutableLiveData<Object> startSignal = new MutableLiveData<>();
    public MutableLiveData<TaggedItem<Long>> cleanResult = new MutableLiveData<>();

    public MutableLiveData<FileItem> currentItem = new MutableLiveData<>();

    private static final String TAG = "ChatCleanerViewModel";

    public ChatCleanViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * Null until setCleanType runs, and every delegating method below dereferences it.
     */
    private ChatCleanModel cleaner;
    private int cleanType;

    /**
     * Makes sure the single type-2 header row is added only once for the life of this ViewModel.
     */
    public boolean headerAdded;
    public boolean hasTypeOne, hasOtherType;
    private Object lock = new Object();

    /**
     * Never reset here, so the total keeps growing across scans.
     */
    private long accumulatedBytes = 0;

    private void scanFiles() {
        cleaner.addCleanListener(new CleanCallback() {
            @Override
            public void onItemFound(int cleanType, FileItem item) {
                // Summed under the same lock that onTypeFinished and addResult use.
                synchronized (lock) {
                    accumulatedBytes += item.getSize();
                    totalSizeData.postValue(accumulatedBytes);
                }
            }

            @Override
            public void onTypeFinished(int cleanType) {
                synchronized (lock) {
                    // Types accepted by CleanTypes.isLowGroup only set flags, with 1 setting
                    // hasTypeOne and 2 setting hasOtherType, and add no row. Any other type adds
                    // one type-3 row carrying the clean type. The first time this happens, a
                    // type-2 header row goes in before it.
                    if (CleanTypes.isLowGroup(cleanType)) {
                        if (cleanType == 1) {
                            hasTypeOne = true;
                        } else if (cleanType == 2) {
                            hasOtherType = true;
                        }
                    } else {
                        if (!headerAdded) {
                            headerAdded = true;
                            results.add(BaseAdapter.ofType(2));
                        }
                        results.add(BaseAdapter.of(3, cleanType));
                    }

                    // Orders rows by view type, and type-3 rows among themselves by clean type
                    // ascending. For example, [type3(7), header, type3(4)] becomes [header,
                    // type3(4), type3(7)]. Rows inserted by addResult are moved by this sort too.
                    Collections.sort(results, (l, r) -> {
                        if (l.getType() == 3 && r.getType() == 3) {
                            int lv = (int) l.getBean();
                            int rv = (int) r.getBean();
                            return lv - rv;
                        }
                        return l.getType() - r.getType();
                    });
                    refreshSignal.postValue(null);
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }

    public AdScene getNativeAdScene() {
        return AdScene.NATIVE_INTERNAL;
    }

    public AdScene getInteractionAdScene() {
        return AdScene.INTERACTION_VIDEO_INTERNAL;
    }

    /**
     * Runs scanFiles on an io thread and completes at once; results arrive later through the
     * listener.
     */
    public void startScan() {
        Observable.create(emitter -> {
            scanFiles();
            emitter.onComplete();
        }).subscribeOn(Schedulers.io())
                .subscribe();
    }

    public int getCleanType() {
        return cleanType;
    }

    /**
     * Returns the live list itself, not a copy, and the listener keeps changing it under the lock.
     */
    public List<BaseAdapter.ViewBean> getResults() {
        return results;
    }

    public void postTotalSize() {
        long totalSize = cleaner.getTotalSize();
        totalSizeData.postValue(totalSize);
    }

    /**
     * Returns exactly what cleaner.isGroupEmpty reports for this type and group.
     */
    public boolean isSelectable(int type, int group) {
        return cleaner.isGroupEmpty(type, group);
    }

    public String getCleanTitle() {
        return cleaner.getTitle(getApplication());
    }

    /**
     * pos must lie within 0 to the current size, or ArrayList throws IndexOutOfBoundsException. A
     * later onTypeFinished sort may move the row.
     */
    public void addResult(int pos, BaseAdapter.ViewBean item) {
        synchronized (lock) {
            results.add(pos, item);
        }
    }

    public List<BaseAdapter.ViewBean> results = new ArrayList<>();

    /**
     * Only 1 and 2 are accepted. Any other value throws before cleaner is replaced, which leaves
     * the previous model in place.
     */
    public void setCleanType(int cleanType) {
        this.cleanType = cleanType;
        switch (cleanType) {
            case 1:
                cleaner = new WeChatCleanModel();
                break;
            case 2:
                cleaner = new QQCleanModel();
                break;
            default:
                throw new IllegalArgumentException("cleanType (" + cleanType + ") isn't defined");
        }
    }

    /**
     * Groups 3, 6 and 7 have one tip each. In groups 4 and 5, subType 1 picks the saved variant
     * and any other subType picks the chat variant. Any other group gives an empty string.
     */
    public String getTipText(int group, int subType) {
        String name = cleaner.getName();
        switch (group) {
            case 3:
                return BaseApplication.getInstance().getString(R.string.cleaner_tips_file, name);
            case 4:
                if (subType == 1) {
                    return BaseApplication.getInstance().getString(R.string.cleaner_tips_image_save, name);
                } else {
                    return BaseApplication.getInstance().getString(R.string.cleaner_tips_image_chat, name);
                }
            case 5:
                if (subType == 1) {
                    return BaseApplication.getInstance().getString(R.string.cleaner_tips_video_save, name);
                } else {
                    return BaseApplication.getInstance().getString(R.string.cleaner_tips_video_chat, name);
                }
            case 6:
                return BaseApplication.getInstance().getString(R.string.cleaner_tips_voice, name);
            case 7:
                return BaseApplication.getInstance().getString(R.string.cleaner_tips_emoji, name);
        }
        return "";
    }

    public List<FileItem> getItems(int type, int group) {
        return cleaner.getGroupFiles(type, group);
    }

    public void cleanSelected(final List<Integer> cleanTypes) {
        // Runs on an io thread with no result or error handlers. CleanSelectionCallback receives
        // this ViewModel and the emitter.
        Observable.create(emitter -> cleaner.cleanGroups(cleanTypes, new CleanSelectionCallback(this, emitter)))
                .subscribeOn(Schedulers.io())
                .subscribe();
    }

    public long getGroupSize(int group) {
        return cleaner.getGroupSize(group);
    }

    /**
     * Reset to zero at the start of each cleanGroup and read through getCleanedBytes.
     */
    long cleanedBytes = 0;

    public long getCleanedBytes() {
        return cleanedBytes;
    }

    public void cleanGroup(int type, int group) {
        cleanedBytes = 0;
        // The emitted Long becomes cleanResult, tagged with the group. startSignal and errorSignal
        // are posted as bare pulses around it, and postTotalSize then refreshes totalSizeData from
        // the model.
        Observable.<Long>create(emitter -> cleaner.cleanGroupItems(type, group, new MediaScanListener(this, emitter)))
                .compose(new SchedulerTransformer<>())
                .subscribe(totalSize -> {
                    startSignal.postValue(null);
                    cleanResult.postValue(new TaggedItem<>(group, totalSize));
                    errorSignal.postValue(null);
                    postTotalSize();
                });
    }

    public void scanGroup(int type, int group, FileIndex.StatusCallback callback) {
        cleaner.queryGroupStatus(type, group, callback);
    }

    public void cleanItems(int type, int group, boolean selected) {
        // Marks the whole group as selected or not in the model.
        cleaner.setGroupSelected(type, group, selected);
    }
}
