/*
 * Supplies a file-detail screen with its sort choices, the sub-tabs for the current clean type,
 * and groups of files bucketed by date. setConfig stores the sort value and clean type that
 * getSelectedSort, getCleanType and getSubCategories read later, so it should be called before
 * them. groupFiles builds new FileGroup objects from the given list and touches no ViewModel
 * state.
 */
package com.lanlevio.cleaner.function.installedapps;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.constant.AdScene;
import com.lanlevio.cleaner.model.clean.ChatType;
import com.lanlevio.cleaner.model.clean.FileGroup;
import com.lanlevio.cleaner.model.clean.FileItem;
import com.lanlevio.cleaner.model.clean.TaggedItem;
import com.lanlevio.cleaner.model.clean.TypedLabel;
import com.lib.common.utils.DateUtils2;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Sort Option
 */
public class FileGroupViewModel extends AndroidViewModel {

    public MutableLiveData<Boolean> loading = new MutableLiveData<>();
    public MutableLiveData<TaggedItem<Boolean>> result = new MutableLiveData<>();
    private List<ChatType> sortOptions = new ArrayList<>();

    public FileGroupViewModel(@NonNull Application application) {
        super(application);
        // Positions 0 to 3 map to sort values 1 to 4 in the order newest, oldest, max, min.
        // Positions outside that range make the getters below throw IndexOutOfBoundsException.
        sortOptions.add(new ChatType(1, application.getString(R.string.cleaner_detail_group_newest)));
        sortOptions.add(new ChatType(2, application.getString(R.string.cleaner_detail_group_oldest)));
        sortOptions.add(new ChatType(3, application.getString(R.string.cleaner_detail_group_max)));
        sortOptions.add(new ChatType(4, application.getString(R.string.cleaner_detail_group_min)));
    }

    private int selectedSort;
    private int cleanType;

    public int getSelectedSort() {
        return selectedSort;
    }

    public int getSortOptionCount() {
        return sortOptions.size();
    }

    public String getOptionName(int position) {
        return sortOptions.get(position).getName();
    }

    public int getOptionValue(int position) {
        return sortOptions.get(position).getType();
    }


    public void setConfig(int selectedSort, int cleanType) {
        this.selectedSort = selectedSort;
        this.cleanType = cleanType;
    }

    public int getCleanType() {
        return cleanType;
    }

    /**
     * Type 5 yields a chat tab (0) and a saved tab (1) for videos, and type 4 yields the same pair
     * for images. Any other type yields one tab with value 0 and an empty name.
     */
    public List<TypedLabel> getSubCategories() {
        List<TypedLabel> cateogyr = new ArrayList<>();
        if (cleanType == 5) {
            cateogyr.add(new TypedLabel(0, getApplication().getString(R.string.cleaner_video_chat)));
            cateogyr.add(new TypedLabel(1, getApplication().getString(R.string.cleaner_video_save)));
        } else if (cleanType == 4) {
            cateogyr.add(new TypedLabel(0, getApplication().getString(R.string.cleaner_image_chat)));
            cateogyr.add(new TypedLabel(1, getApplication().getString(R.string.cleaner_image_save)));
        } else {
            cateogyr.add(new TypedLabel(0, ""));
        }
        return cateogyr;
    }

    /**
     * Buckets files by their formatted date. LinkedHashMap keeps first-seen key order, so groups
     * follow the input order rather than date order, and input order is kept within each bucket.
     * For files dated A, B, A the result is [A: first and third, B: second]. Empty input gives an
     * empty list.
     */
    public List<FileGroup> groupFiles(List<FileItem> files) {
        Map<String, List<FileItem>> groupMap = new LinkedHashMap<>();

        // group the files by their formatted modification date
        for (FileItem item : files) {
            String dateKey = DateUtils2.formatDateMillis(item.getLastModified());

            List<FileItem> list = groupMap.get(dateKey);
            if (list == null) {
                list = new ArrayList<>();
                groupMap.put(dateKey, list);
            }
            list.add(item);
        }

        // build result
        List<FileGroup> result = new ArrayList<>();
        for (Map.Entry<String, List<FileItem>> entry : groupMap.entrySet()) {
            FileGroup group = new FileGroup(entry.getKey(), entry.getValue());
            // Every group starts out selected.
            group.setSelected(true);
            result.add(group);
        }
        return result;
    }

    /**
     * Both ad scenes are fixed and do not depend on setConfig.
     */
    public AdScene getNativeAdScene() {
        return AdScene.NATIVE_INTERNAL;
    }

    public AdScene getInteractionAdScene() {
        return AdScene.INTERACTION_VIDEO_INTERNAL;
    }

}
