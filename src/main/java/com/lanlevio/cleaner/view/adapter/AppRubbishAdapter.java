/*
 * Shows cleanable app-cache data as a grouped list: each CleanCategory is a header row, and while
 * its isEnabled flag is true its AppCacheGroup entries appear as child rows beneath it. Tapping a
 * header flips isEnabled and refreshes, so that one flag both opens the group and rotates its
 * arrow. The header checkbox reads and writes isExpanded instead. Checkbox taps go through
 * setGroupChecked or setChildChecked, which keep the category flag and its children's checked
 * flags in step before calling do__2 with the group position.
 */
package com.lanlevio.cleaner.view.adapter;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;

import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.scan.rubbish.AppCacheGroup;
import com.lanlevio.cleaner.scan.rubbish.CleanCategory;
import com.donkingliang.groupedadapter.adapter.GroupedRecyclerViewAdapter;
import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.lib.common.utils.FileUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

public class AppRubbishAdapter extends GroupedRecyclerViewAdapter {
    /**
     * Held by reference from the constructor; later changes to the caller's list show up at the
     * next count or bind, and positions captured in click listeners index into it.
     */
    private List<CleanCategory> rubbishGroups;

    public AppRubbishAdapter(Context context, List<CleanCategory> rubbishGroups) {
        super(context);
        this.rubbishGroups = rubbishGroups;
    }

    private boolean isGroupChecked(int groupPosition) {
        return rubbishGroups.get(groupPosition).isEnabled();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        CleanCategory group = rubbishGroups.get(groupPosition);
        // A category with isEnabled false reports zero children, which is how its rows collapse;
        // an enabled category holding 3 groups gives 3, a disabled one gives 0.
        return group.isEnabled() ? group.getGroups().size() : 0;
    }

    @Override
    public int getGroupCount() {
        return rubbishGroups.size();
    }

    public boolean isGroupPosition(int position) {
        // Walks the flat row order, counting one header per category plus its children when
        // enabled, and returns true when position is the last row of a category's block. Example:
        // A enabled with 2 children, then B disabled; A's block ends at total 3 so position 2
        // matches, B brings the total to 4 so position 3 matches, and positions 0 and 1 give
        // false.
        int totalPos = 0;
        for (int i = 0; i < rubbishGroups.size(); i++) {
            CleanCategory group = rubbishGroups.get(i);
            totalPos += 1;  //自己
            if (group.isEnabled()) {
                for (int j = 0; j < group.getGroups().size(); j++) {
                    totalPos += 1;
                }
            }
            if (position == totalPos - 1) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onBindFooterViewHolder(BaseViewHolder holder, int groupPosition) {
    }

    @Override
    public void onBindHeaderViewHolder(BaseViewHolder holder, final int groupPosition) {
        // Guards against a groupPosition past the end of a list that has since shrunk; the row
        // then keeps whatever it showed before.
        if (rubbishGroups.size() <= groupPosition) return;
        final CleanCategory category = rubbishGroups.get(groupPosition);
        holder.setText(R.id.tv_rubbish_name, rubbishGroups.get(groupPosition).getTitle());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Flipping isEnabled changes getChildrenCount, so this full refresh is what adds
                // or removes the category's child rows.
                category.setEnabled(!category.isEnabled());
                notifyDataChanged();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        final CheckBox checkBox = (CheckBox) holder.get(R.id.checkbox);
        checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // By the time OnClickListener runs the checkbox has already toggled, so isChecked
                // is the new state.
                setGroupChecked(checkBox.isChecked(), groupPosition);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // Set after the listener is attached; setChecked does not fire OnClickListener, so binding
        // never feeds back into setGroupChecked.
        checkBox.setChecked(category.isExpanded());
        holder.setText(R.id.tv_rubbish_size, FileUtils.formatFileSize(category.getCheckedSize()));
        // INVISIBLE rather than GONE keeps the size view's space in the row when nothing is
        // checked.
        holder.get(R.id.tv_rubbish_size).setVisibility(category.getCheckedSize() > 0L ? View.VISIBLE : View.INVISIBLE);
        // The arrow is turned 90 degrees while the category shows its children.
        float degree = category.isEnabled() ? 90.0f : 0.0f;
        holder.get(R.id.iv_more).setRotation(degree);
    }

    @Override
    public void onBindChildViewHolder(BaseViewHolder holder, final int groupPosition, final int childPosition) {
        if (rubbishGroups.size() <= groupPosition) return;
        // Second guard covers a child index past the category's current group list.
        if (rubbishGroups.get(groupPosition).getGroups().size() <= childPosition) return;
        AppCacheGroup child = (AppCacheGroup) rubbishGroups.get(groupPosition).getGroups().get(childPosition);
        final CheckBox checkBox = (CheckBox) holder.get(R.id.checkbox);
        holder.setText(R.id.tv_app_name, child.getPackageName());
        holder.setImageDrawable(R.id.iv_app_icon, child.getIcon());
        long groupCacheSize = child.getTotalSize();
        holder.setText(R.id.tv_rubbish_size, FileUtils.formatFileSize(groupCacheSize));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // performClick toggles the checkbox and then runs its listener, so a tap anywhere
                // on the row takes the same setChildChecked path.
                checkBox.performClick();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                setChildChecked(checkBox.isChecked(), groupPosition, childPosition);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        checkBox.setChecked(child.isChecked());
    }

    private void setGroupChecked(boolean checked, int groupPosition) {
        if (groupPosition >= rubbishGroups.size()) return;
        CleanCategory category = rubbishGroups.get(groupPosition);
        // isExpanded holds the header checkbox state, and every child copies it, so checking the
        // header checks all app caches in the category.
        category.setExpanded(checked);
        for (AppCacheGroup group : category.getGroups()) {
            group.setChecked(checked);
        }
        do__2(groupPosition);
    }

    private void setChildChecked(final boolean checked, final int groupPosition, final int childPosition) {
        if (groupPosition >= rubbishGroups.size() || childPosition >= rubbishGroups.get(groupPosition).getGroups().size()) {
            return;
        }
        CleanCategory category = rubbishGroups.get(groupPosition);
        AppCacheGroup group = category.getGroups().get(childPosition);
        group.setChecked(checked);
        // The category counts as checked only when each child is; an empty group list leaves
        // allChecked true.
        boolean allChecked = true;
        for (AppCacheGroup item : category.getGroups()) {
            if (!item.isChecked()) {
                allChecked = false;
                break;
            }
        }
        category.setExpanded(allChecked);
        do__2(groupPosition);
    }

    @Override
    public int getHeaderLayout(int groupPosition) {
        return R.layout.item_group_app_rubbish;
    }

    @Override
    public int getChildLayout(int viewType) {
        return R.layout.item_child_app_rubbish;
    }

    @Override
    public int getFooterLayout(int groupPosition) {
        // hasFooter returns false for every group, so 0 stands for no footer layout.
        return 0;
    }

    @Override
    public boolean hasHeader(int groupPosition) {
        return true;
    }

    @Override
    public boolean hasFooter(int groupPosition) {
        return false;
    }
}
