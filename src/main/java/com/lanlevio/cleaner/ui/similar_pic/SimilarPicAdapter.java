/*
 * Shows groups of similar pictures as a grouped list, each with a header row (group checkbox and
 * selected size) and picture rows, with no footers. The adapter keeps and mutates the list it is
 * given, so group and item selection flags are shared with whoever passed it in. Clicks on a
 * header or picture checkbox update those flags, call do__2 for the group and post the new check
 * state to the activity-scoped SimilarPicViewModel. A select-all signal from the same view model
 * flows back in through selectAll, which rebinds every row.
 */
package com.lanlevio.cleaner.ui.similar_pic;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.lanlevio.cleaner.R;
import com.donkingliang.groupedadapter.adapter.GroupedRecyclerViewAdapter;
import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.lib.common.image.TimeUtils;
import com.lib.common.utils.AppUtils;
import com.lib.common.utils.FileUtils;
import com.lib.common.utils.LogUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.Iterator;
import java.util.List;

public class SimilarPicAdapter extends GroupedRecyclerViewAdapter {

    private List<SimilarPicGroup> groups;
    private Activity activity;
    /**
     * Obtained through the activity's ViewModelProvider, so other screens in the same activity see
     * the same instance and its live data.
     */
    private SimilarPicViewModel viewModel;
    public static final int MAX_PREVIEW_COUNT = 4;

    public SimilarPicAdapter(FragmentActivity activity, List<SimilarPicGroup> groups) {
        super(activity);
        this.activity = activity;
        this.groups = groups;
        viewModel = new ViewModelProvider(activity).get(SimilarPicViewModel.class);
        // The observer is bound to the activity's lifecycle, so selectAll only runs while the
        // activity is at least started.
        viewModel.checkAllLive.observe(activity, this::selectAll);
    }

    /**
     * Iterators are used so entries can be removed during the walk without a
     * ConcurrentModificationException; a group left with no items is dropped as well.
     */
    private void removeDeletedItems() {
        Iterator<SimilarPicGroup> groupIterator = groups.iterator();
        while (groupIterator.hasNext()) {
            SimilarPicGroup group = groupIterator.next();
            List<SimilarPicItem> items = group.getItems();
            Iterator<SimilarPicItem> itemIterator = items.iterator();
            while (itemIterator.hasNext()) {
                SimilarPicItem item = itemIterator.next();
                if (item.isDeleted()) {
                    itemIterator.remove();
                }
            }
            if (items.isEmpty()) {
                groupIterator.remove();
            }
        }
        notifyDataSetChanged();
    }

    /**
     * These three helpers read and write the group's expanded flag, which also lifts the preview
     * cap in getChildrenCount.
     */
    private boolean isGroupChecked(int groupPosition) {
        return groups.get(groupPosition).isExpanded();
    }

    private void selectGroup(int position) {
        SimilarPicGroup group = groups.get(position);
        group.setExpanded(true);
        notifyDataSetChanged();
    }

    private void unselectGroup(int position) {
        SimilarPicGroup group = groups.get(position);
        group.setExpanded(false);
        notifyDataSetChanged();
    }

    private void postSelectionState(boolean mSelected) {
        // postValue may be called from any thread; observers receive the value later on the main
        // thread, and a newer post before delivery replaces the older one.
        viewModel.emptyLive.postValue(mSelected);
    }

    @Override
    public boolean hasHeader(int groupPosition) {
        return true;
    }

    @Override
    public boolean hasFooter(int groupPosition) {
        return false;
    }

    @Override
    public int getGroupCount() {
        return groups != null ? groups.size() : 0;
    }


    @Override
    public int getChildrenCount(int groupPosition) {
        // Unexpanded groups show at most MAX_PREVIEW_COUNT pictures: 6 items give 4 rows, 3 items
        // give 3, and an expanded group of 6 gives all 6.
        SimilarPicGroup group = groups.get(groupPosition);
        int size = group.getItems().size();
        if (size >= MAX_PREVIEW_COUNT && !group.isExpanded()) {//最多预览 MAX_PREVIEW_COUNT 张
            return MAX_PREVIEW_COUNT;
        }
        return size;
    }

    @Override
    public int getHeaderLayout(int groupPosition) {
        return R.layout.item_group_similar_pic_header;
    }

    @Override
    public int getChildLayout(int groupPosition) {
        return R.layout.item_group_similar_pic_content;
    }

    @Override
    public int getFooterLayout(int groupPosition) {
        return 0;
    }

    @Override
    public void onBindHeaderViewHolder(BaseViewHolder holder, int groupPosition) {
        SimilarPicGroup group = groups.get(groupPosition);
        ImageView checkView = (ImageView) holder.static__6(R.id.iv_group_check);
        checkView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // The group is captured at bind time and its flag is read at click time, so
                // repeated clicks keep toggling from the current state.
                boolean isCheck = !group.isAllSelected();
                checkView.setImageResource(isCheck ? R.drawable.ic_fast_items_select : R.drawable.ic_fast_items_unselect);
                onGroupCheckChanged(isCheck, groupPosition);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        checkView.setImageResource(group.isAllSelected() ? R.drawable.ic_fast_items_select : R.drawable.ic_fast_items_unselect);


        long selectedSize = group.getSelectedSize();
        // INVISIBLE rather than GONE keeps the header layout the same width whether or not
        // anything is selected.
        holder.static__6(R.id.tv_group_size).setVisibility(group.getSelectedSize() > 0 ? View.VISIBLE : View.INVISIBLE);

        if (selectedSize > 0) {
            holder.static__7(R.id.tv_group_size, FileUtils.formatFileSize(selectedSize));
        }
    }

    @Override
    public void onBindChildViewHolder(BaseViewHolder holder, int groupPosition, int childPosition) {
        // Rows whose positions fall outside the current lists are skipped and keep whatever the
        // recycled holder last showed.
        if (groupPosition <= groups.size() - 1 && childPosition <= groups.get(groupPosition).getItems().size() - 1) {
            SimilarPicItem item = groups.get(groupPosition).getItems().get(childPosition);
            holder.static__7(R.id.tv_size, FileUtils.formatFileSize(item.getSize()));
            ImageView ivImg = (ImageView) holder.static__6(R.id.iv_img);
            LogUtils.debug("dev", "onBindChildViewHolder", item.getPath());
            TimeUtils.getInstance().loadInto(activity, item.getPath(), null, ivImg);
            ImageView checkView = (ImageView) holder.static__6(R.id.iv_check);
            checkView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    boolean isCheck = !item.isSelected();
                    checkView.setImageResource(isCheck ? R.drawable.ic_fast_items_select : R.drawable.ic_fast_items_unselect);
                    // The positions captured here are the bind-time ones; the notifyDataSetChanged
                    // calls elsewhere rebind rows so listeners get fresh positions.
                    onChildCheckChanged(isCheck, groupPosition, childPosition);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            checkView.setImageResource(item.isSelected() ? R.drawable.ic_fast_items_select : R.drawable.ic_fast_items_unselect);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    // Tapping anywhere else on the row opens the picture file by its path, passing
                    // the provider suffix along.
                    AppUtils.openFileWithPath(activity, item.getPath(), ".to.fileprovider");
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
    }

    @Override
    public void onBindFooterViewHolder(BaseViewHolder holder, int groupPosition) {

    }

    /**
     * Only the group-level flag is set here; notifyDataSetChanged then redraws every header and
     * row from the model.
     */
    private void selectAll(boolean selected) {
        for (SimilarPicGroup group : groups) {
            group.setAllSelected(selected);
        }
        notifyDataSetChanged();
    }

    private void onGroupCheckChanged(boolean isCheck, int groupPosition) {
        SimilarPicGroup group = groups.get(groupPosition);
        group.setAllSelected(isCheck);
        //默认第一个不选择
        int size = group.getItems().size();
        // Item 0 keeps whatever state it had, so checking a group of 5 marks items 1 to 4; a group
        // of one item changes no item at all.
        for (int i = 1; i < size; i++) {
            SimilarPicItem item = group.getItems().get(i);
            item.setSelected(isCheck);
        }
        do__2(groupPosition);
        // The posted value is the new check state, not whether anything remains selected.
        postSelectionState(isCheck);
    }


    private void onChildCheckChanged(boolean isCheck, int groupPosition, int childPosition) {
        SimilarPicGroup group = groups.get(groupPosition);
        SimilarPicItem item = group.getItems().get(childPosition);
        item.setSelected(isCheck);
        //判断该组当前是否都已被选择
        boolean allSelected = true;
        //默认第一个不选择
        int size = group.getItems().size();
        // Item 0 is left out of the test: with 3 items where items 1 and 2 are selected the group
        // counts as all selected, and a one-item group always does because the loop never runs.
        for (int i = 1; i < size; i++) {
            if (!group.getItems().get(i).isSelected()) {
                allSelected = false;
                break;
            }
        }
        group.setAllSelected(allSelected);
        do__2(groupPosition);
        postSelectionState(isCheck);
    }
}
