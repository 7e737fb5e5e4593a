/*
 * Displays groups of duplicate files as a collapsible grouped list: a header per FileGroup, at
 * most four preview children while collapsed, and a footer that toggles the full list. Header and
 * child check icons mark files through setDeleted and keep the group's selected flag and shown
 * size in step, while a group toggle never changes the first file. Each check change refreshes the
 * group through do__2 and posts the clicked state to the shared SortOptionViewModel, whose
 * selectionMode LiveData in turn sets every group's selected flag here.
 */
package com.lanlevio.cleaner.view.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.function.installedapps.SortOptionViewModel;
import com.lanlevio.cleaner.model.clean.FileGroup;
import com.lanlevio.cleaner.model.clean.FileItem;
import com.bumptech.glide.Glide;
import com.donkingliang.groupedadapter.adapter.GroupedRecyclerViewAdapter;
import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.lib.common.utils.AppUtils;
import com.lib.common.utils.FileUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.Iterator;
import java.util.List;

public class DuplicateGroupAdapter extends GroupedRecyclerViewAdapter {
    /**
     * Number of child rows shown while a group is collapsed.
     */
    public static final int MAX_PREVIEW_COUNT = 4;
    private List<FileGroup> groups;
    private SortOptionViewModel viewModel;
    private Activity activity;

    public DuplicateGroupAdapter(FragmentActivity activity, List<FileGroup> groups) {
        super(activity);
        this.activity = activity;
        this.groups = groups;
        // Scoped to the activity, so other screens in that activity share the same selectionMode
        // and optionsVisible LiveData.
        viewModel = new ViewModelProvider(activity).get(SortOptionViewModel.class);
        // The observer is bound to the activity's lifecycle, so it is removed when the activity is
        // destroyed.
        viewModel.selectionMode.observe(activity, this::selectAllGroups);
    }

    private void removeEmptyGroups() {
        Iterator<FileGroup> it = groups.iterator();
        while (it.hasNext()) {
            List<FileItem> files = it.next().getFiles();
            Iterator<FileItem> fi = files.iterator();
            while (fi.hasNext()) {
                FileItem file = fi.next();
                if (file.isSelected()) {
                    fi.remove();
                }
            }
            if (files.isEmpty()) {
                it.remove();
            }
        }
        notifyDataSetChanged();
    }

    private boolean isGroupExpanded(int groupPosition) {
        return groups.get(groupPosition).isExpanded();
    }

    private void expandGroup(int groupPosition) {
        FileGroup group = groups.get(groupPosition);
        group.setExpanded(true);
        notifyDataSetChanged();
    }

    private void collapseGroup(int groupPosition) {
        FileGroup group = groups.get(groupPosition);
        group.setExpanded(false);
        notifyDataSetChanged();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        FileGroup group = groups.get(groupPosition);
        int count = group.getFiles().size();
        // Example: 7 files show 4 rows collapsed and 7 expanded; 3 files show 3 either way.
        if (count >= MAX_PREVIEW_COUNT && !group.isExpanded()) {
            // 超出max_size 的清洁卡
            return MAX_PREVIEW_COUNT;
        }
        return count;
    }

    @Override
    public boolean hasFooter(int groupPosition) {
        // A footer appears only with more than four files, so a group of exactly 4 shows all four
        // and has nothing to expand.
        return groups.get(groupPosition).getFiles().size() > MAX_PREVIEW_COUNT;
    }

    @Override
    public int getGroupCount() {
        // A null list is treated as having no groups.
        return groups != null ? groups.size() : 0;
    }

    @Override
    public void onBindHeaderViewHolder(BaseViewHolder holder, final int position) {
        FileGroup group = groups.get(position);
        holder.setText(R.id.tv_group_title, group.getTitle());

        // 展开item
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // The refresh after toggling re-runs getChildrenCount, which lifts or restores the
                // four-row cap.
                if (isGroupExpanded(position)) {
                    collapseGroup(position);
                } else {
                    expandGroup(position);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // 勾选清除
        final ImageView checkIcon = (ImageView) holder.get(R.id.iv_group_check);
        checkIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // The icon is set at once for feedback, before setGroupChecked updates the model
                // and refreshes the group.
                final boolean checked = !group.isSelected();
                // 设置勾选图标
                int iconRes = checked ? R.drawable.ic_fast_items_select : R.drawable.ic_fast_items_unselect;
                checkIcon.setImageResource(iconRes);
                setGroupChecked(checked, position);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        int iconRes = group.isSelected() ? R.drawable.ic_fast_items_select : R.drawable.ic_fast_items_unselect;
        checkIcon.setImageResource(iconRes);

        // 分组size
        long fileSize = group.getSelectedSize();
        // Size text is written only when positive; at zero the view is INVISIBLE, so text left
        // from a reused holder stays hidden.
        holder.get(R.id.tv_group_size).setVisibility(group.getSelectedSize() > 0L ? View.VISIBLE : View.INVISIBLE);
        if (fileSize > 0) {
            holder.setText(R.id.tv_group_size, FileUtils.formatFileSize(fileSize));
        }

        // 隐藏箭头
        holder.get(R.id.iv_group_arrow).setVisibility(View.GONE);
    }

    // 更多
    @Override
    public void onBindFooterViewHolder(BaseViewHolder holder, final int position) {
        FileGroup group = groups.get(position);
        // 可以点击
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Same toggle as the header tap, so either row expands or collapses the group.
                if (isGroupExpanded(position)) {
                    collapseGroup(position);
                } else {
                    expandGroup(position);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        TextView textView = (TextView) holder.get(R.id.tv_expend);
        // Label and arrow show the current state: arrow at 270 degrees when expanded, 90 when
        // collapsed.
        textView.setText(group.isExpanded() ? R.string.collapse_more : R.string.expend_more);

        View arrow = holder.get(R.id.iv_group_arrow);
        arrow.setRotation(group.isExpanded() ? 270 : 90);
    }

    @Override
    public void onBindChildViewHolder(BaseViewHolder holder, final int groupPosition, final int childPosition) {
        // While the group is collapsed childPosition stays below 4, because getChildrenCount caps
        // the rows.
        FileItem item = groups.get(groupPosition).getFiles().get(childPosition);

        holder.setText(R.id.tv_size, FileUtils.formatFileSize(item.getSize()));
        ImageView imageView = (ImageView) holder.get(R.id.iv_img);
        // Glide loads the file path as an image preview into this view.
        Glide.with(imageView.getContext())
                .load(item.getPath()).into(imageView);

        // check logic
        final ImageView checkIcon = (ImageView) holder.get(R.id.iv_check);
        checkIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // A child's check state is its file's deleted flag; the group's selected flag only
                // catches up when setChildChecked recomputes it.
                final boolean checked = !item.isDeleted();
                int res = checked ? R.drawable.ic_fast_items_select : R.drawable.ic_fast_items_unselect;
                checkIcon.setImageResource(res);
                setChildChecked(checked, groupPosition, childPosition);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        int res = item.isDeleted() ? R.drawable.ic_fast_items_select : R.drawable.ic_fast_items_unselect;
        checkIcon.setImageResource(res);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // A row tap opens the file through AppUtils with the given provider suffix; only
                // the icon changes the check.
                AppUtils.openFileWithPath(activity, item.getPath(), ".to.fileprovider");
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    private void selectAllGroups(boolean select) {
        // Only group-level flags change; file deleted flags are untouched, so child icons keep
        // their state after the refresh.
        for (FileGroup group : groups) {
            group.setSelected(select);
        }
        notifyDataSetChanged();
    }

    private void setGroupChecked(final boolean checked, final int groupPosition) {
        FileGroup group = groups.get(groupPosition);
        // Files from index 1 on follow the group, index 0 is left as it is: with 3 files, checking
        // the group marks files 1 and 2 only.
        group.setSelected(checked);
        // 一个默认选择
        for (int j = 1; j < group.getFiles().size(); j++) {
            group.getFiles().get(j).setDeleted(checked);
        }
        do__2(groupPosition);
        postSelectAll(checked);
    }

    private void setChildChecked(boolean checked, int groupPosition, int childPosition) {
        FileGroup group = groups.get(groupPosition);
        group.getFiles().get(childPosition).setDeleted(checked);
        // 全选
        boolean isAllChecked = true;
        // 一个默认选择
        for (int j = 1; j < group.getFiles().size(); j++) {
            if (!group.getFiles().get(j).isDeleted()) {
                isAllChecked = false;
                break;
            }
        }
        // The group is selected once every file from index 1 is marked, ignoring index 0, so a
        // one-file group always ends up selected.
        group.setSelected(isAllChecked);
        do__2(groupPosition);
        // Posts the clicked item's state, not the group's, so unchecking any file posts false.
        postSelectAll(checked);
    }

    private void postSelectAll(boolean checked) {
        // postValue hands the value to the main thread later, so observers see it after this
        // handler returns, and quick repeated posts may arrive as only the last value.
        viewModel.optionsVisible.postValue(checked);
    }

    @Override
    public int getHeaderLayout(int groupPosition) {
        return R.layout.item_group_clean_date;
    }

    @Override
    public int getChildLayout(int viewType) {
        return R.layout.item_deep_clean_detail_repeat;
    }

    @Override
    public int getFooterLayout(int groupPosition) {
        // Footer row holding the expand or collapse label and arrow.
        return R.layout.item_group_repeat_footer;
    }

    @Override
    public boolean hasHeader(int groupPosition) {
        return true;
    }
}
