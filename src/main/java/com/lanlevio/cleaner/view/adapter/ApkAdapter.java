/*
 * Lists APK files as collapsible groups, labelling each row with the name and icon read from the
 * archive itself. A group's selected flag decides whether its rows are shown, its expanded flag is
 * the group checkbox, and each FileItem's deleted flag is the row checkbox. Checkbox taps keep
 * these flags in step and post the tapped state to the shared SortOptionViewModel. Each
 * MediaCleanViewModel selectedSize emission prunes files flagged selected from the list in place
 * and redraws everything.
 */
package com.lanlevio.cleaner.view.adapter;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.function.installedapps.MediaCleanViewModel;
import com.lanlevio.cleaner.function.installedapps.SortOptionViewModel;
import com.lanlevio.cleaner.model.clean.FileGroup;
import com.lanlevio.cleaner.model.clean.FileItem;
import com.donkingliang.groupedadapter.volatile_.static__2;
import com.lib.common.utils.FileUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.Iterator;
import java.util.List;

/**
 * 安装包清理列表
 */
public class ApkAdapter extends static__2 {
    /**
     * Held by reference: pruning removes entries from this list and from each group's file list,
     * so the caller's lists change too and must support Iterator.remove.
     */
    private List<FileGroup> groups;
    private SortOptionViewModel checkViewModel;

    public ApkAdapter(FragmentActivity activity, List<FileGroup> groups) {
        super(activity);
        this.groups = groups;
        MediaCleanViewModel viewModel = new ViewModelProvider(activity).get(MediaCleanViewModel.class);
        checkViewModel = new ViewModelProvider(activity).get(SortOptionViewModel.class);
        // The emitted size is ignored and serves only as a signal to prune; the observer follows
        // the activity's lifecycle.
        viewModel.selectedSize.observe(activity, l -> removeDeletedItems());
    }

    /**
     * 剔除全选的无效数据
     */
    private void removeDeletedItems() {
        // Explicit iterators allow removal while walking. For example, a group whose three files
        // are all selected loses all three and is then dropped itself.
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


    /**
     * The selected flag is reused as the open or closed state; the checkbox state lives in the
     * expanded flag.
     */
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
        // A closed group reports zero children, so toggling just flips the flag and redraws: an
        // open group of 4 files yields 4, and the same group closed yields 0.
        return fileGroup.isSelected() ? fileGroup.getFiles().size() : 0;
    }

    @Override
    public int byte__4(int group) {
        return R.layout.item_group_apk;
    }

    @Override
    public int default__7(int group) {
        return R.layout.item_clean_apk;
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
        final ImageView iv_check = (ImageView) holder.static__6(R.id.iv_group_check);
        iv_check.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                // Holds the new checkbox state, the inverse of the current expanded flag, which is
                // then applied to the group and all its files.
                boolean wasExpanded = !fileGroup.isExpanded();
                setGroupChecked(wasExpanded, groupPosition);
                setCheckIcon(iv_check, wasExpanded);

                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        setCheckIcon(iv_check, fileGroup.isExpanded());
        long selectedSize = fileGroup.getSelectedSize();
        // INVISIBLE keeps the label's space in the layout, and text is set only for a positive
        // size, so zero never reaches formatFileSize.
        holder.static__6(R.id.tv_group_size).setVisibility(fileGroup.getSelectedSize() > 0 ? View.VISIBLE : View.INVISIBLE);
        if (selectedSize > 0) {
            holder.static__7(R.id.tv_group_size, FileUtils.formatFileSize(selectedSize));
        }
        // 90 degrees marks an open group and 270 a closed one; both branches run because recycled
        // header views keep their old rotation.
        if (fileGroup.isSelected()) {
            holder.static__6(R.id.iv_group_arrow).setRotation(90);
        } else {
            holder.static__6(R.id.iv_group_arrow).setRotation(270);
        }
    }

    // 选框
    private void setCheckIcon(ImageView iv_check, boolean state) {
        iv_check.setImageResource(state ? R.drawable.ic_fast_items_select : R.drawable.ic_fast_items_unselect);
    }

    @Override
    public void static__17(com.donkingliang.groupedadapter.for_.static__2 holder, int groupPosition, int childPosition) {
        final FileGroup group = groups.get(groupPosition);
        final FileItem file = group.getFiles().get(childPosition);
        holder.static__7(R.id.tv_size, FileUtils.formatFileSize(file.getSize()));
        String path = file.getPath();
        PackageManager pm = for__4.getPackageManager();
        // Null when the file cannot be parsed as a package, in which case the row falls back to
        // the default label and APK icon.
        PackageInfo packageInfo = pm.getPackageArchiveInfo(path, PackageManager.GET_ACTIVITIES);
        String appName = null;
        Drawable logo = null;
        if (packageInfo != null) {
            final ApplicationInfo appInfo = packageInfo.applicationInfo;
            // 未安装的包需指定路径才能读取名称和图标
            appInfo.sourceDir = path;
            appInfo.publicSourceDir = path;
            appName = (String) appInfo.loadLabel(pm);
            logo = appInfo.loadIcon(pm);
        }

        holder.static__7(R.id.tv_name, appName == null ? "残留安装包" : appName);
        if (logo != null) {
            holder.static__9(R.id.iv_icon, logo);
        } else {
            holder.volatile__4(R.id.iv_icon, R.drawable.ic_wechat_filetype_apk);
        }
        final ImageView check = (ImageView) holder.static__6(R.id.iv_check_status);
        check.setImageResource(file.isDeleted() ? R.drawable.ic_fast_items_select : R.drawable.ic_fast_items_unselect);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                boolean wasExpanded = !file.isDeleted();
                check.setImageResource(wasExpanded ? R.drawable.ic_fast_items_select : R.drawable.ic_fast_items_unselect);
                setChildChecked(wasExpanded, groupPosition, childPosition);

                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

    }

    /**
     * Sets only each group's checkbox flag and leaves the files' deleted flags unchanged.
     */
    public void setAllChecked(boolean state) {
        for (FileGroup fileGroup : groups) {
            fileGroup.setExpanded(state);
        }
        notifyDataSetChanged();
    }

    /**
     * Checking a group of 5 marks all 5 files, redraws this group through do__2, then posts the
     * state.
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
        // The group is checked only when every file is marked: with 3 files, marking the third
        // after the other two turns it on, and clearing any one turns it off.
        boolean allChecked = true;
        for (FileItem f : group.getFiles()) {
            if (!f.isDeleted()) {
                allChecked = false;
                break;
            }
        }
        group.setExpanded(allChecked);
        do__2(g);

        // Posts the tapped item's new state, not whether any file in the list is still marked.
        postSelectionState(state);
    }
    private void postSelectionState(boolean enabled) {

        checkViewModel.optionsVisible.postValue(enabled);
    }
}
