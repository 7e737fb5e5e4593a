/*
 * Shows the large files held by the activity-wide MediaCleanViewModel as a vertical list, ordered
 * by the group type passed in through newInstance. initView reads that type from the arguments and
 * then observes the shared largeFiles data. Each non-empty emission is copied, sorted by sortFiles
 * and handed to a fresh CleanDetailAdapter. A null or empty emission leaves whatever list is
 * already on screen.
 */
package com.lanlevio.cleaner.v.fragment.deepclean;

import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.function.installedapps.MediaCleanViewModel;
import com.lanlevio.cleaner.model.clean.FileItem;
import com.lanlevio.cleaner.view.adapter.CleanDetailAdapter;
import com.lib.common.base.BlurBackgroundFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class LargeFileDetailGroupFragment extends BlurBackgroundFragment {
    /**
     * Bundle key under which newInstance stores the group type and initView reads it back.
     */
    private static final String GROUP_TYPE_KEY = "GROUP_TYPE";
    @BindView(R.id.rcv_detail)
    RecyclerView mDetailRcv;

    private RecyclerView.Adapter adapter;
    private MediaCleanViewModel viewModel;
    /**
     * Sort mode passed to sortFiles. 1 and 2 order by last-modified time, and 3 and 4 order by
     * size. Any other value compares every pair as equal and keeps the incoming order.
     */
    private int groupType;

    public static LargeFileDetailGroupFragment newInstance(int groupType) {
        LargeFileDetailGroupFragment lGroupFg = new LargeFileDetailGroupFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(GROUP_TYPE_KEY, groupType);
        lGroupFg.setArguments(bundle);
        return lGroupFg;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_clean_detail_group;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);

        Bundle bundle = getArguments();
        // With no arguments the type falls back to 3, so files are listed largest first.
        groupType = bundle != null ? bundle.getInt(GROUP_TYPE_KEY) : 3;

        // Scoped to the activity, so this fragment reads the same largeFiles data as any other
        // fragment that takes this view model from that activity.
        viewModel = new ViewModelProvider(requireActivity()).get(MediaCleanViewModel.class);
        viewModel.largeFiles.observe(this, new Observer<List<FileItem>>() {
            @Override
            public void onChanged(List<FileItem> files) {
                showFiles(files);
            }
        });
    }

    /**
     * The layout manager and adapter are replaced on every call, so the list is rebuilt rather
     * than updated in place. The item animator is removed so that rebuild is not animated.
     */
    private void showFiles(List<FileItem> fileList) {
        if (fileList == null || fileList.isEmpty()) {
            return;
        }
        List<FileItem> sortedFiles = sortFiles(fileList, groupType);
        mDetailRcv.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new CleanDetailAdapter(getActivity(), sortedFiles);
        mDetailRcv.setItemAnimator(null);
        mDetailRcv.setAdapter(adapter);
    }

    private List<FileItem> sortFiles(List<FileItem> fileList, int sortMode) {
        // Sorting a copy leaves the list held by the view model in its original order.
        List<FileItem> sortedList = new ArrayList<>(fileList);
        // Modes 1 and 3 put larger values first, modes 2 and 4 smaller values first
        Collections.sort(sortedList, (left, right) -> {
            // A null on either side compares as equal to the other element.
            if (left == null || right == null) {
                return 0;
            }
            long diff;
            switch (sortMode) {
                case 1:
                    diff = left.getLastModified() - right.getLastModified();
                    break;
                case 2:
                    diff = right.getLastModified() - left.getLastModified();
                    break;
                case 3:
                    diff = left.getSize() - right.getSize();
                    break;
                case 4:
                    diff = right.getSize() - left.getSize();
                    break;
                default:
                    diff = 0;
                    break;
            }
            if (diff == 0) {
                return 0;
            }
            // Example in mode 3 with sizes 10 and 30: diff is 10 - 30 = -20, so the comparator
            // returns 1 and the 30-byte file is placed before the 10-byte one.
            return diff >= 0 ? -1 : 1;
        });
        return sortedList;
    }
}
