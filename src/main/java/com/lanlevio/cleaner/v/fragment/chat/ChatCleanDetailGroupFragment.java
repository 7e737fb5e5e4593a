/*
 * Shows one sub-category's files, reading category, sub-type and group type from arguments set by
 * newInstance, fetching the items from the activity-scoped ChatCleanViewModel and sorting a copy
 * with sortByGroup. Category 4 or 5 with group type 1 or 2 is grouped by FileGroupViewModel on a
 * three-column grouped grid; other group types of those categories get a plain three-column grid,
 * and every other category gets a linear list. Whenever startSignal fires, the current adapter
 * rebinds all rows.
 */
package com.lanlevio.cleaner.v.fragment.chat;

import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.function.installedapps.ChatCleanViewModel;
import com.lanlevio.cleaner.function.installedapps.FileGroupViewModel;
import com.lanlevio.cleaner.model.clean.FileGroup;
import com.lanlevio.cleaner.model.clean.FileItem;
import com.lanlevio.cleaner.view.adapter.CleanDetailFilterAdapter;
import com.lanlevio.cleaner.view.adapter.CleanMediaAdapter;
import com.lanlevio.cleaner.view.adapter.VideoImageAdapter;
import com.donkingliang.groupedadapter.layoutmanger.GroupedGridLayoutManager;
import com.lib.common.base.BlurBackgroundFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ChatCleanDetailGroupFragment extends BlurBackgroundFragment {

    @BindView(R.id.rcv_detail)
    RecyclerView mDetailRcv;

    private static final String GROUP_TYPE_KEY = "GROUP_TYPE";
    private static final String SUB_TYPE_KEY = "SUB_TYPE";
    private static final String CATEGORY_TYPE_KEY = "CATEGORY_TYPE";
    private RecyclerView.Adapter adapter;
    private int groupType;
    private ChatCleanViewModel dataViewModel;
    private int categoryType;
    private int subType;
    private FileGroupViewModel detailViewModel;

    /**
     * Missing keys read as 0; building the adapter here means the ViewModels must already be
     * fetched.
     */
    private void readArguments() {
        categoryType = getArguments().getInt(CATEGORY_TYPE_KEY);
        subType = getArguments().getInt(SUB_TYPE_KEY);
        groupType = getArguments().getInt(GROUP_TYPE_KEY);

        setupAdapter();
    }

    private void setupAdapter() {
        List<FileItem> items = dataViewModel.getItems(categoryType, subType);
        // With no items no adapter is set, and the startSignal observer then does nothing because
        // adapter stays null.
        if (items == null) {
            return;
        }

        List<FileItem> list = sortByGroup(items, groupType);

        // Categories 4 and 5 are shown as a media grid, the rest as a plain list
        if (categoryType == 4 || categoryType == 5) {
            // Group types 1 and 2 are the two date orders in sortByGroup, so only date-sorted
            // media lists get grouped.
            if (groupType == 1 || groupType == 2) {
                List<FileGroup> groups = detailViewModel.groupFiles(list);
                CleanMediaAdapter mediaAdapter = new CleanMediaAdapter(getActivity(), categoryType, subType, groups);
                mDetailRcv.setLayoutManager(new GroupedGridLayoutManager(getActivity(), 3, mediaAdapter));
                adapter = mediaAdapter;
            } else {
                GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 3);
                mDetailRcv.setLayoutManager(layoutManager);
                adapter = new VideoImageAdapter(getActivity(), categoryType, subType, list);
            }
        } else {
            mDetailRcv.setLayoutManager(new LinearLayoutManager(getActivity()));
            adapter = new CleanDetailFilterAdapter(getActivity(), subType, list);
        }

        // Without an item animator, rebinding after notifyDataSetChanged runs no change
        // animations.
        mDetailRcv.setItemAnimator(null);
        mDetailRcv.setAdapter(adapter);
    }

    public static ChatCleanDetailGroupFragment newInstance(int categoryType, int subType, int groupType) {
        ChatCleanDetailGroupFragment result = new ChatCleanDetailGroupFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(CATEGORY_TYPE_KEY, categoryType);
        bundle.putInt(SUB_TYPE_KEY, subType);
        bundle.putInt(GROUP_TYPE_KEY, groupType);
        result.setArguments(bundle);
        return result;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);

        dataViewModel = ViewModelProviders.of(requireActivity()).get(ChatCleanViewModel.class);
        detailViewModel = ViewModelProviders.of(requireActivity()).get(FileGroupViewModel.class);

        // Runs only once adapter exists; it rebinds every row rather than rebuilding the list.
        dataViewModel.startSignal.observe(this, empty -> {
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        });

        // Must follow the ViewModel lookups, since setupAdapter uses both.
        readArguments();
    }

    private List<FileItem> sortByGroup(List<FileItem> origin, int groupType) {
        // Sorts a copy, leaving the ViewModel's list in its own order.
        List<FileItem> list = new ArrayList<>(origin);
        // A larger diff puts o1 first, so type 1 gives newest first, 2 oldest first, 3 largest
        // first and 4 smallest first. Example for type 1: o1 modified at 200 and o2 at 100 gives
        // diff 100, which returns -1 and places o1 before o2.
        Collections.sort(list, (o1, o2) -> {
            long diff = 0;
            if (o1 != null && o2 != null) {
                switch (groupType) {
                    case 1:
                        diff = o1.getLastModified() - o2.getLastModified();
                        break;
                    case 2:
                        diff = o2.getLastModified() - o1.getLastModified();
                        break;
                    case 3:
                        diff = o1.getSize() - o2.getSize();
                        break;
                    case 4:
                        diff = o2.getSize() - o1.getSize();
                        break;
                    // Any other group type leaves diff at 0, so every pair compares equal and the
                    // stable sort keeps the original order.
                    default:
                        break;
                }

                // A positive difference puts the first item ahead
                if (diff == 0) {
                    return 0;
                } else {
                    // Mapping the sign to -1 or 1 avoids casting a long difference to int, which
                    // could overflow and flip the order.
                    return diff < 0 ? 1 : -1;
                }
            } else {
                // A null item compares equal to anything.
                return 0;
            }
        });
        return list;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_clean_detail_group;
    }

}
