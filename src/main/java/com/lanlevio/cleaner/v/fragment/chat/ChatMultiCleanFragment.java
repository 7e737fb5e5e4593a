/*
 * Runs a clean of several chat categories at once through the activity-scoped ChatCleanViewModel
 * and feeds the progress into the shared clean screen of CommonCleanFragment. onCleanStart
 * registers observers for the running total and for each cleaned item before calling
 * cleanSelected. onCleanDone opens the result screen with the last total and posts doneSignal.
 * getFeatureName and the ad-scene getters read detailViewModel, which is assigned only in
 * onCleanStart, so they need that call first.
 */
package com.lanlevio.cleaner.v.fragment.chat;

import android.os.Bundle;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.lanlevio.cleaner.constant.AdScene;
import com.lanlevio.cleaner.function.installedapps.ChatCleanViewModel;
import com.lanlevio.cleaner.model.clean.FileItem;
import com.lanlevio.cleaner.v.a.CommonCleanResultActivity;
import com.lanlevio.cleaner.v.fragment.CommonCleanFragment;

import java.util.ArrayList;

public class ChatMultiCleanFragment extends CommonCleanFragment {
    private static final String ARG_CATEGORY_TYPES = "CATEGORY_TYPES";

    public static ChatMultiCleanFragment newInstance(ArrayList<Integer> types) {
        ChatMultiCleanFragment fragment = new ChatMultiCleanFragment();
        Bundle bundle = new Bundle();
        bundle.putIntegerArrayList(ARG_CATEGORY_TYPES, types);
        fragment.setArguments(bundle);
        return fragment;
    }

    private ChatCleanViewModel detailViewModel;
    /**
     * Latest value of cleanedSize; it stays 0 if that LiveData never emits before onCleanDone.
     */
    private long totalSize;

    @Override
    public String getFeatureName() {
        // Clean type 1 picks the first key; any other type picks the second.
        return detailViewModel.getCleanType() == 1 ? "key_main_entry_we_chat" : "key_main_entry_qq";
    }

    @Override
    public AdScene getFinishAdScene() {
        return detailViewModel.getNativeAdScene();
    }

    @Override
    public AdScene getCleanAdScene() {
        return detailViewModel.getInteractionAdScene();
    }

    @Override
    public void onCleanStart() {
        ArrayList<Integer> types = getArguments().getIntegerArrayList(ARG_CATEGORY_TYPES);
        detailViewModel = new ViewModelProvider(requireActivity()).get(ChatCleanViewModel.class);
        // The observers are added before cleanSelected starts, so progress posted by the clean is
        // delivered to this fragment.
        detailViewModel.cleanedSize.observe(this, new Observer<Long>() {
            @Override
            public void onChanged(Long size) {
                totalSize = size;
                startCountUp(size);
            }
        });
        detailViewModel.singleItem.observe(this, new Observer<FileItem>() {
            @Override
            public void onChanged(FileItem fileItem) {
                updateRubbishInfo(fileItem.getPath(), detailViewModel.getCleanedBytes());
            }
        });
        detailViewModel.cleanSelected(types);
    }

    @Override
    public void onCleanDone() {
        CommonCleanResultActivity.start(getActivity(), totalSize,
                detailViewModel.getNativeAdScene().getAdSceneDesc(), getFeatureName());
        detailViewModel.doneSignal.postValue(null);
    }
}
