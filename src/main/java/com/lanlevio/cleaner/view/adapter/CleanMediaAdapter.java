/*
 * Lists image or video files as collapsible groups of thumbnails, with the same flag scheme as the
 * APK list. A group's selected flag shows or hides its rows, its expanded flag is the group
 * checkbox, and each FileItem's deleted flag is the row checkbox. The adapter shares
 * FileGroupViewModel and ChatCleanViewModel with the rest of the activity. It reacts only to
 * results tagged with its own filterType: select-all requests set every group checkbox, and clean
 * results prune files flagged selected. Checkbox taps post the new state to the loading LiveData.
 */
package com.lanlevio.cleaner.view.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProviders;

import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.function.installedapps.ChatCleanViewModel;
import com.lanlevio.cleaner.function.installedapps.FileGroupViewModel;
import com.lanlevio.cleaner.model.clean.FileGroup;
import com.lanlevio.cleaner.model.clean.FileItem;
import com.lanlevio.cleaner.v.a.PhotoViewActivity;
import com.bumptech.glide.Glide;
import com.donkingliang.groupedadapter.volatile_.static__2;
import com.lib.common.utils.AppUtils;
import com.lib.common.utils.FileUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.Iterator;
import java.util.List;

/**
 * 图片视频清理列表
 */
public class CleanMediaAdapter extends static__2 {
    private int mediaType;
    private int filterType;
    /**
     * Held by reference and edited in place when pruning, so the caller's lists change as well.
     */
    private List<FileGroup> groups;
    private Activity activity;
    private ChatCleanViewModel listViewModel;
    private FileGroupViewModel   selectionViewModel;

    public CleanMediaAdapter(FragmentActivity activity, int mediaType, int filterType, List<FileGroup> groups) {
        super(activity);
        this.activity = activity;
        this.mediaType = mediaType;
        this.filterType = filterType;
        this.groups = groups;
        // Both view models are scoped to the activity, so other screens of the same activity
        // observe and post to the same instances.
        listViewModel = ViewModelProviders.of(activity).get(ChatCleanViewModel.class);
        selectionViewModel = ViewModelProviders.of(activity).get(FileGroupViewModel.class);
        // The tag check lets several adapters share these view models. For example, a result
        // tagged 2 reaches only the adapter built with filterType 2.
        selectionViewModel.result.observe(activity, state -> {
                if (state.getTag() == filterType) {
                setAllChecked(state.getValue());
            }
        });
        listViewModel.cleanResult.observe(activity, cleanResult -> {
            if (filterType == cleanResult.getTag()) {
                removeDeletedItems();
            }
        });
    }

    /**
     * 剔除全选的无效数据
     */
    private void removeDeletedItems() {
        // Explicit iterators allow removing files, and then any group left empty, while walking
        // the list.
        Iterator<FileGroup> iterator = groups.iterator();
        while (iterator.hasNext()) {
            List<FileItem> files = iterator.next().getFiles();
            Iterator<FileItem> iterator1 = files.iterator();
            while (iterator1.hasNext()) {
                if (iterator1.next().isSelected()) {
                    iterator1.remove();
                }
            }
            if (files.isEmpty()) {
                iterator.remove();
            }
        }
        notifyDataSetChanged();
    }


    private boolean isGroupExpanded(int groupPosition) {
        return groups.get(groupPosition).isSelected();
    }

    private void expandGroup(int groupPosition) {
        groups.get(groupPosition).setSelected(true);
        notifyDataSetChanged();
    }

    private void collapseGroup(int groupPosition) {
        groups.get(groupPosition).setSelected(false);
        notifyDataSetChanged();
    }

    @Override
    public int strictfp__7() {
        return groups.size();
    }

    @Override
    public int class__6(int groupPosition) {
        FileGroup fileGroup = groups.get(groupPosition);
        // A closed group reports zero children, so opening or closing is just a flag flip plus a
        // full redraw.
        return fileGroup.isSelected() ? fileGroup.getFiles().size() : 0;
    }

    @Override
    public int byte__4(int group) {
        return R.layout.item_group_clean_date;
    }

    @Override
    public int default__7(int group) {
        return R.layout.item_clean_detail_videoimg;
    }

    @Override
    public int new__5(int group) {
        return 0;
    }

    @Override
    public boolean super__3(int group) {
        return true;
    }

    @Override
    public boolean throw__3(int group) {
        return false;
    }

    @Override
    public void static__16(com.donkingliang.groupedadapter.for_.static__2 holder, int groupPosition) {

    }

    @Override
    public void strictfp__8(com.donkingliang.groupedadapter.for_.static__2 holder, final int groupPosition) {
        FileGroup fileGroup = groups.get(groupPosition);
        holder.static__7(R.id.tv_group_title, fileGroup.getTitle());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (isGroupExpanded(groupPosition)) {
                    collapseGroup(groupPosition);
                } else {
                    expandGroup(groupPosition);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // A tap on the checkbox toggles marking, while a tap elsewhere on the header opens or
        // closes the group.
        ImageView iv_check = (ImageView) holder.static__6(R.id.iv_group_check);
        iv_check.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                // Holds the new state, the inverse of the group's expanded flag. The icon is set
                // at once, then the group and its files are updated.
                boolean wasExpanded = !fileGroup.isExpanded();
                iv_check.setImageResource(wasExpanded ? R.drawable.ic_fast_items_select : R.drawable.ic_fast_items_unselect);
                setGroupChecked(wasExpanded, groupPosition);

                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        iv_check.setImageResource(fileGroup.isExpanded() ? R.drawable.ic_fast_items_select : R.drawable.ic_fast_items_unselect);
        long selectedSize = fileGroup.getSelectedSize();
        // INVISIBLE keeps the layout stable, and text is formatted only for a positive selected
        // size.
        holder.static__6(R.id.tv_group_size).setVisibility(fileGroup.getSelectedSize() > 0 ? View.VISIBLE : View.INVISIBLE);
        if(selectedSize > 0) {
            holder.static__7(R.id.tv_group_size, FileUtils.formatFileSize(selectedSize));
        }
        // 90 degrees marks an open group and 270 a closed one; both branches run because header
        // views are recycled.
        if (fileGroup.isSelected()) {
            holder.static__6(R.id.iv_group_arrow).setRotation(90);
        } else {
            holder.static__6(R.id.iv_group_arrow).setRotation(270);
        }
    }

    @Override
    public void static__17(com.donkingliang.groupedadapter.for_.static__2 holder, int groupPosition, int childPosition) {
        FileGroup group = groups.get(groupPosition);
        final FileItem file = group.getFiles().get(childPosition);
        holder.static__7(R.id.tv_size, FileUtils.formatFileSize(file.getSize()));
        ImageView imageView = (ImageView) holder.static__6(R.id.iv_img);
        // Glide loads the thumbnail from the file path, and each bind rebinds the recycled
        // ImageView to the current file.
        Glide.with(imageView.getContext()).load(file.getPath()).into(imageView);
        // 类型 5 显示播放图标
        if(mediaType == 5){
            holder.static__6(R.id.iv_play).setVisibility(View.VISIBLE);
        }else{
            // Set in both branches because a recycled row may still show the play icon from an
            // earlier bind.
            holder.static__6(R.id.iv_play).setVisibility(View.GONE);
        }
        // Only the checkbox toggles marking; the rest of the row opens the file.
        final ImageView check = (ImageView) holder.static__6(R.id.iv_check);
        check.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                // Holds the new state, the inverse of the deleted flag; setChildChecked then
                // recomputes the group checkbox.
                boolean wasExpanded = !file.isDeleted();
                check.setImageResource(wasExpanded ? R.drawable.ic_fast_items_select : R.drawable.ic_fast_items_unselect);
                setChildChecked(wasExpanded, groupPosition, childPosition);

                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        check.setImageResource(file.isDeleted() ? R.drawable.ic_fast_items_select : R.drawable.ic_fast_items_unselect);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                // 类型 4 用图片查看页打开，其余交给系统打开
                if(mediaType == 4){
                    PhotoViewActivity.start(activity,file.getPath());
                }else{
                    AppUtils.openFileWithPath(activity,file.getPath(), ".to.fileprovider");
                }

                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Posts from any thread; observers receive the value later on the main thread.
     */
    private void postSelectionState(boolean enabled) {
        selectionViewModel.loading.postValue(enabled);
    }
    /**
     * Changes only the group checkbox flags, leaving files' deleted flags as they were.
     */
    private void setAllChecked(boolean state) {
        for (FileGroup fileGroup : groups) {
            fileGroup.setExpanded(state);
        }
        notifyDataSetChanged();
    }

    /**
     * Sets every file in the group to the group's new state, redraws this group with do__2, then
     * posts.
     */
    private void setGroupChecked(boolean state, int position) {
        FileGroup group = groups.get(position);
        group.setExpanded(state);
        List<FileItem> files = group.getFiles();
        for (FileItem file : files) {
            file.setDeleted(state);
        }
        do__2(position);
        postSelectionState(state);
    }

    private void setChildChecked(boolean state, int g, int c) {
        FileGroup group = groups.get(g);
        FileItem file = group.getFiles().get(c);
        file.setDeleted(state);
        // The group is checked only when all files are marked: with 4 files and 3 marked, marking
        // the last turns it on.
        boolean allChecked = true;
        for (FileItem f : group.getFiles()) {
            if (!f.isDeleted()) {
                allChecked = false;
                break;
            }
        }
        group.setExpanded(allChecked);
        do__2(g);
        postSelectionState(state);
    }
}
