/*
 * Shows FileGroups as collapsible sections: a header with title, group check icon, selected size
 * and arrow, followed by child FileItems with a Glide thumbnail, size and check icon. A group's
 * selected flag controls expansion (arrow rotation and child count), its expanded flag holds the
 * group check state, and each child's deleted flag holds its check state. Checking a group or
 * child updates these flags, calls do__2 for the group and posts the new state to
 * SortOptionViewModel.optionsVisible. Each selectionMode value sets every group's check flag, and
 * each selectedSize emission removes selected files and any group left empty.
 */
package com.lanlevio.cleaner.view.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProviders;

import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.function.installedapps.MediaCleanViewModel;
import com.lanlevio.cleaner.function.installedapps.SortOptionViewModel;
import com.lanlevio.cleaner.model.clean.FileGroup;
import com.lanlevio.cleaner.model.clean.FileItem;
import com.lanlevio.cleaner.v.a.PhotoViewActivity;
import com.bumptech.glide.Glide;
import com.donkingliang.groupedadapter.adapter.GroupedRecyclerViewAdapter;
import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.lib.common.utils.AppUtils;
import com.lib.common.utils.FileUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.Iterator;
import java.util.List;

public class GroupedCleanAdapter extends GroupedRecyclerViewAdapter {
    private Activity activity;
    /**
     * Compared with 6 to show the play badge on children and with 8 to open PhotoViewActivity
     * instead of AppUtils.
     */
    private int fileType;
    /**
     * The list passed in is kept and mutated by removeDeletedItems, so the caller's list shrinks
     * too.
     */
    private List<FileGroup> groups;

    private MediaCleanViewModel dataViewModel;
    private SortOptionViewModel checkViewModel;

    public GroupedCleanAdapter(FragmentActivity activity, int fileType, List<FileGroup> groups) {
        super(activity);
        this.activity = activity;
        this.fileType = fileType;
        this.groups = groups;
        dataViewModel = ViewModelProviders.of(activity).get(MediaCleanViewModel.class);
        checkViewModel = ViewModelProviders.of(activity).get(SortOptionViewModel.class);
        // Each Boolean emitted goes straight to setAllChecked.
        checkViewModel.selectionMode.observe(activity, this::setAllChecked);
        dataViewModel.selectedSize.observe(activity, value -> {
            removeDeletedItems();
        });
    }
    private void removeDeletedItems() {
        // Both levels use iterators, so files and groups can be removed during the same walk.
        Iterator<FileGroup> groupIterator = groups.iterator();

        while (groupIterator.hasNext()) {
            FileGroup group = groupIterator.next();
            List<FileItem> files = group.getFiles();
            Iterator<FileItem> iterator = files.iterator();
            while (iterator.hasNext()) {
                FileItem item = iterator.next();
                if (item.isSelected()) {
                    iterator.remove();
                }
            }

            // A group whose files are all removed, or that had none to start with, is dropped so
            // that no header appears without children.
            if (files.isEmpty()) {
                groupIterator.remove();
            }
        }

        // A full refresh is needed because both group and child positions shift after removal.
        notifyDataSetChanged();
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public void onBindHeaderViewHolder(BaseViewHolder holder, int groupPosition) {
        FileGroup group = groups.get(groupPosition);
        holder.setText(R.id.tv_group_title, group.getTitle());

        // Listeners are set again on each bind, so they capture the current group and position.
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

        ImageView groupCheck = holder.get(R.id.iv_group_check);
        groupCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // The new check state is the opposite of the group's expanded flag; the icon is
                // changed right away, before setGroupChecked updates the model.
                boolean selected = !group.isExpanded();
                groupCheck.setImageResource(selected ? R.drawable.ic_fast_items_select : R.drawable.ic_fast_items_unselect);
                setGroupChecked(selected, groupPosition);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // The group icon is drawn from the expanded flag, which setGroupChecked, setChildChecked
        // and setAllChecked all write.
        groupCheck.setImageResource(group.isExpanded() ? R.drawable.ic_fast_items_select : R.drawable.ic_fast_items_unselect);

        long selectedSize = group.getSelectedSize();
        // INVISIBLE rather than GONE keeps the header layout stable when nothing in the group is
        // selected.
        holder.get(R.id.tv_group_size).setVisibility(group.getSelectedSize() > 0 ? View.VISIBLE : View.INVISIBLE);
        if (selectedSize > 0) {
            holder.setText(R.id.tv_group_size, FileUtils.formatFileSize(selectedSize));
        }

        // Groups whose selected flag is set, meaning expanded, turn the arrow to 90 degrees;
        // collapsed groups use 270.
        if (group.isSelected()) {
            holder.get(R.id.iv_group_arrow).setRotation(90);
        } else {
            holder.get(R.id.iv_group_arrow).setRotation(270);
        }
    }

    @Override
    public int getHeaderLayout(int position) {
        return R.layout.item_group_clean_date;
    }

    @Override
    public int getChildLayout(int position) {
        return R.layout.item_clean_detail_videoimg;
    }

    @Override
    public void onBindFooterViewHolder(BaseViewHolder holder, int groupPosition) {

    }

    @Override
    public boolean hasFooter(int groupPosition) {
        return false;
    }

    @Override
    public int getFooterLayout(int groupPosition) {
        return 0;
    }

    @Override
    public boolean hasHeader(int groupPosition) {
        return true;
    }

    @Override
    public void onBindChildViewHolder(BaseViewHolder holder, final int groupPosition, final int childPosition) {
        FileGroup fileGroup = groups.get(groupPosition);
        // childPosition indexes straight into the group's files; getChildrenCount returns 0 for
        // collapsed groups, so only expanded groups bind children.
        final FileItem item = fileGroup.getFiles().get(childPosition);
        holder.setText(R.id.tv_size, FileUtils.formatFileSize(item.getSize()));

        ImageView ivImg = holder.get(R.id.iv_img);
        // Glide is given the file path directly and fills the ImageView when the image has loaded.
        Glide.with(ivImg.getContext())
                .load(item.getPath())
                .into(ivImg);

        if (this.fileType == 6) {
            holder.get(R.id.iv_play).setVisibility(View.VISIBLE);
        } else {
            holder.get(R.id.iv_play).setVisibility(View.GONE);
        }

        final ImageView ivCheck = holder.get(R.id.iv_check);
        ivCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // The new state is the inverse of the child's deleted flag, and the icon is
                // updated before setChildChecked writes it.
                boolean selected = !item.isDeleted();
                ivCheck.setImageResource(selected ? R.drawable.ic_fast_items_select : R.drawable.ic_fast_items_unselect);
                setChildChecked(selected, groupPosition, childPosition);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // Drawn from the deleted flag on every bind, so reused views show the right state.
        ivCheck.setImageResource(item.isDeleted() ? R.drawable.ic_fast_items_select : R.drawable.ic_fast_items_unselect);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Type 8 opens the path in PhotoViewActivity; every other type goes through
                // AppUtils with the ".to.fileprovider" suffix.
                if (fileType == 8) {
                    PhotoViewActivity.start(activity, item.getPath());
                } else {
                    AppUtils.openFileWithPath(activity, item.getPath(), ".to.fileprovider");
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Only the groups' check flags are set here; the children's deleted flags are left unchanged.
     */
    private void setAllChecked(boolean checked){
        for (FileGroup group: groups) {
            group.setExpanded(checked);
        }
        notifyDataSetChanged();

    }

    private void setGroupChecked(boolean checked, int groupPosition){
        FileGroup group = groups.get(groupPosition);
        group.setExpanded(checked);
        List<FileItem> items = group.getFiles();
        // Each child takes the group's new state, so checking a group checks all of its files.
        for (FileItem item: items) {
            item.setDeleted(checked);
        }
        do__2(groupPosition);

        postCheckState(checked);
    }

    private void setChildChecked(boolean checked, int groupPosition, int childPosition){
        FileGroup group = groups.get(groupPosition);
        FileItem item = group.getFiles().get(childPosition);
        item.setDeleted(checked);
        // The group counts as checked only when every file is deleted; with three files and two
        // checked the flag stays false, and checking the third makes it true.
        boolean remove = true;
        for (FileItem i: group.getFiles()) {
            if (!i.isDeleted()) {
                remove = false;
                break;
            }
        }
        group.setExpanded(remove);
        do__2(groupPosition);

        postCheckState(checked);
    }

    /**
     * Expansion is read from the group's selected flag.
     */
    private boolean isGroupExpanded(int groupPosition) {
        FileGroup group = groups.get(groupPosition);
        return group.isSelected();
    }

    private void expandGroup(int groupPosition) {
        FileGroup group = groups.get(groupPosition);
        group.setSelected(true);
        // A full refresh is used because the group's child count changes.
        notifyDataSetChanged();
    }

    private void collapseGroup(int groupPosition) {
        FileGroup group = groups.get(groupPosition);
        group.setSelected(false);
        notifyDataSetChanged();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        FileGroup group = groups.get(groupPosition);
        // A collapsed group reports no children, which hides its rows without removing any data.
        return group.isSelected() ? group.getFiles().size() : 0;
    }

    private void postCheckState(boolean selected){
        // Called from both the group and child click paths with the state that was just set.
        checkViewModel.optionsVisible.postValue(selected);
    }
}
