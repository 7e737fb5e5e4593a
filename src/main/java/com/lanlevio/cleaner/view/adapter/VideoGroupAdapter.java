/*
 * Shows rubbish video files grouped by app in a grouped list: a group row has title, icon,
 * selected size, a rotating arrow and a checkbox, and a child row has a thumbnail, size, play
 * button and checkbox. Two per-group flags drive it: isChecked decides whether children are shown
 * and the arrow angle, while isExpanded backs the group checkbox and is set when all its files are
 * selected. Checkbox clicks update file flags, recompute the group flag and report the new total
 * and all-selected state through SelectionListener; play taps are forwarded too.
 */
package com.lanlevio.cleaner.view.adapter;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.scan.rubbish.AppRubbishGroup;
import com.lanlevio.cleaner.scan.rubbish.RubbishFile;
import com.bumptech.glide.Glide;
import com.donkingliang.groupedadapter.volatile_.static__2;
import com.lib.common.utils.FileUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

public class VideoGroupAdapter extends static__2 {

    private List<AppRubbishGroup> groups;

    /**
     * Optional; every callback checks it for null, so events before setSelectionListener are
     * dropped.
     */
    private SelectionListener listener;

    public VideoGroupAdapter(Context context, List<AppRubbishGroup> groups) {
        super(context);
        this.groups = groups;
    }


    @Override
    public int strictfp__7() {
        // Returns the group count, read live from the list.
        return groups.size();
    }

    @Override
    public boolean super__3(int groupPosition) {
        // Answers true for every group regardless of position; the next override answers false for
        // every group.
        return true;
    }

    @Override
    public boolean throw__3(int groupPosition) {
        return false;
    }

    @Override
    public int default__7(int groupPosition) {
        return R.layout.item_child_video;
    }

    @Override
    public int class__6(int groupPosition) {
        AppRubbishGroup group = groups.get(groupPosition);
        // Children exist only while the group's checked flag is set: a group of 5 files reports 5
        // when checked and 0 otherwise, so toggling the flag shows or hides its rows.
        return group.isChecked() ? group.getFiles().size() : 0;
    }

    @Override
    public int byte__4(int groupPosition) {
        return R.layout.item_group_short_video;
    }

    @Override
    public int new__5(int groupPosition) {
        return 0;
    }

    @Override
    public void static__16(com.donkingliang.groupedadapter.for_.static__2 holder, int groupPosition) {
    }

    @Override
    public void strictfp__8(com.donkingliang.groupedadapter.for_.static__2 holder, int groupPosition) {
        // Returns early when the position is past the end of the list, leaving the row as it was.
        if (groupPosition >= groups.size()) {
            return;
        }
        AppRubbishGroup group = groups.get(groupPosition);
        holder.static__7(R.id.tv_title, group.getLabel());
        // Without an app icon the default video drawable is used.
        if (group.getIcon() != null) {
            holder.static__9(R.id.iv_icon, group.getIcon());
        } else {
            holder.volatile__4(R.id.iv_icon, R.drawable.ic_clean_video_default);
        }
        ImageView ivMore = holder.static__6(R.id.iv_more);
        // The arrow turns 90 degrees while the group's children are shown.
        ivMore.setRotation(group.isChecked() ? 90 : 0);

        holder.static__7(R.id.tv_size, FileUtils.formatFileSize(group.getSelectedSize()));
        CheckBox checkBox = holder.static__6(R.id.checkbox);
        // A new listener is set on each bind, so the captured groupPosition is the one from the
        // latest binding.
        checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                onChildChecked(checkBox.isChecked(), groupPosition);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // The checkbox mirrors isExpanded, not isChecked; the row click below toggles isChecked
        // instead.
        checkBox.setChecked(group.isExpanded());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Toggling isChecked changes the child count this group reports.
                group.setChecked(!group.isChecked());
                for__5();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public void static__17(com.donkingliang.groupedadapter.for_.static__2 holder, int groupPosition, int childPosition) {
        // Skips binding if either index is out of range for the current data.
        if (groupPosition >= groups.size() || childPosition >= groups.get(groupPosition).getFiles().size()) {
            return;
        }

        RubbishFile file = groups.get(groupPosition).getFiles().get(childPosition);
        holder.static__7(R.id.tv_size, FileUtils.formatFileSize(file.size));
        ImageView ivImg = holder.static__6(R.id.iv_img);
        // Glide loads the thumbnail straight from the file path.
        Glide.with(ivImg.getContext()).load(file.path).into(ivImg);
        holder.static__6(R.id.iv_play).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                onVideoPlay(file.path);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        CheckBox checkBox = holder.static__6(R.id.checkbox);
        checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                onItemChecked(checkBox.isChecked(), groupPosition, childPosition);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        ivImg.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Tapping the thumbnail acts like tapping the checkbox: performClick flips its
                // state and runs its listener, so both paths reach onItemChecked.
                checkBox.performClick();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // setChecked does not fire OnClickListener, so binding never changes the model.
        checkBox.setChecked(file.selected);
    }

    /**
     * The group's all-selected flag and every file's selected flag take the checkbox state, then
     * the group is passed to do__2 and the totals are reported.
     */
    private void onChildChecked(boolean checked, int groupPosition) {
        if (groupPosition >= groups.size()) {
            return;
        }
        AppRubbishGroup group = groups.get(groupPosition);
        group.setExpanded(checked);
        for (RubbishFile f : group.getFiles()) {
            f.selected = checked;
        }
        do__2(groupPosition);
        notifySelectionChanged();
    }

    private void onItemChecked(boolean checked, int groupPosition, int childPosition) {
        if (groupPosition >= groups.size() || childPosition >= groups.get(groupPosition).getFiles().size()) {
            return;
        }
        AppRubbishGroup group = groups.get(groupPosition);
        RubbishFile file = group.getFiles().get(childPosition);
        file.selected = checked;
        // The group counts as fully selected only if every file is; with an empty file list the
        // loop never runs and allSelected stays true.
        boolean allSelected = true;
        for (RubbishFile f : group.getFiles()) {
            if (!f.selected) {
                allSelected = false;
                break;
            }
        }
        group.setExpanded(allSelected);
        do__2(groupPosition);
        notifySelectionChanged();
    }

    private void onVideoPlay(String path) {
        if (listener != null) {
            listener.onVideoPlay(path);
        }
    }

    public void setSelectionListener(SelectionListener listener) {
        this.listener = listener;
    }

    /**
     * Expanded groups add their whole total size without checking files; other groups add only
     * selected file sizes, and any unselected file there clears selectAll. Example: group A
     * expanded with total 300 plus group B with a selected 100 and an unselected 50 gives size 400
     * and selectAll false.
     */
    private void notifySelectionChanged() {
        long totalSize = 0L;
        boolean selectAll = true;
        for (AppRubbishGroup g : groups) {
            if (g.isExpanded()) {
                totalSize += g.getTotalSize();
            } else {
                for (RubbishFile f : g.getFiles()) {
                    if (f.selected) {
                        totalSize += f.size;
                    } else {
                        selectAll = false;
                    }
                }
            }
        }
        if (listener != null) {
            listener.onSelectionChanged(selectAll, totalSize);
        }
    }

    /**
     * Sets both the group flag and every file flag so later size sums agree; the listener is not
     * called here.
     */
    public void selectAll(boolean checked) {
        for (AppRubbishGroup g : groups) {
            g.setExpanded(checked);
            for (RubbishFile file : g.getFiles()) {
                file.selected = checked;
            }
        }
        for__5();
    }

    /**
     * Sums every group's total size regardless of selection.
     */
    public long getTotalSize() {
        long total = 0L;
        for (AppRubbishGroup g : groups) {
            total += g.getTotalSize();
        }

        return total;
    }

    /**
     * True as soon as one group reports a positive selected size; false for an empty list.
     */
    public boolean hasSizedItems() {
        for (AppRubbishGroup g : groups) {
            if (g.getSelectedSize() > 0) {
                return true;
            }
        }

        return false;
    }

    /**
     * Callback for the owning screen; onSelectionChanged receives the all-selected flag and the
     * selected size computed in notifySelectionChanged.
     */
    public interface SelectionListener {
        void onSelectionChanged(boolean selectedAll, long size);

        void onVideoPlay(String path);
    }
}
