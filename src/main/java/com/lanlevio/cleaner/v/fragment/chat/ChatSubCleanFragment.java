/*
 * Cleans one chat sub-type, the one chosen after the delete confirmation in
 * ChatCleanDetailItemFragment, and reports progress through CommonCleanFragment. onCleanStart
 * takes both activity-scoped view models and observes cleanResult for the total and currentItem
 * for each cleaned path. It then calls cleanGroup with the clean type from FileGroupViewModel.
 * onCleanDone opens the result screen, removes this fragment from the activity if it is still
 * added, and posts finishSignal.
 */
package com.lanlevio.cleaner.v.fragment.chat;

import android.os.Bundle;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.lanlevio.cleaner.constant.AdScene;
import com.lanlevio.cleaner.function.installedapps.ChatCleanViewModel;
import com.lanlevio.cleaner.function.installedapps.FileGroupViewModel;
import com.lanlevio.cleaner.model.clean.FileItem;
import com.lanlevio.cleaner.v.a.CommonCleanResultActivity;
import com.lanlevio.cleaner.v.fragment.CommonCleanFragment;

public class ChatSubCleanFragment extends CommonCleanFragment {
    private static final String ARG_SUB_TYPE = "SUB_TYPE";

    public static ChatSubCleanFragment newInstance(int subType) {
        ChatSubCleanFragment fragment = new ChatSubCleanFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        // The sub-type is put into the bundle after setArguments; onCleanStart reads it with
        // getInt, which returns 0 when the key is absent.
        bundle.putInt(ARG_SUB_TYPE, subType);
        return fragment;
    }

    private ChatCleanViewModel detailViewModel;
    private FileGroupViewModel tabViewModel;
    private long totalSize;

    @Override
    public String getFeatureName() {
        // Sort 1 picks the first feature key; every other sort picks the second.
        return tabViewModel.getSelectedSort() == 1 ? "key_main_entry_we_chat" : "key_main_entry_qq";
    }

    @Override
    public AdScene getFinishAdScene() {
        return tabViewModel.getNativeAdScene();
    }

    @Override
    public AdScene getCleanAdScene() {
        return tabViewModel.getInteractionAdScene();
    }

    @Override
    public void onCleanStart() {
        int subType = getArguments().getInt(ARG_SUB_TYPE);
        detailViewModel = new ViewModelProvider(requireActivity())
                .get(ChatCleanViewModel.class);
        tabViewModel = new ViewModelProvider(requireActivity())
                .get(FileGroupViewModel.class);
        detailViewModel.cleanResult.observe(this, typeLongTaggedItem -> {
            // The total is the value half of the tagged item; its tag is not used here.
            totalSize = typeLongTaggedItem.getValue();
            startCountUp(totalSize);
        });
        detailViewModel.currentItem.observe(this, new Observer<FileItem>() {
            @Override
            public void onChanged(FileItem fileItem) {
                updateRubbishInfo(fileItem.getPath(), detailViewModel.getCleanedBytes());
            }
        });
        detailViewModel.cleanGroup(tabViewModel.getCleanType(), subType);
    }

    @Override
    public void onCleanDone() {
        CommonCleanResultActivity.start(getActivity(), totalSize,
                tabViewModel.getNativeAdScene().getAdSceneDesc(), getFeatureName());
        // The removal runs only while the fragment is attached, since it goes through
        // requireActivity and the fragment must still belong to that activity's manager.
        if (isAdded()) {
            requireActivity().getSupportFragmentManager()
                    .beginTransaction()
                    .remove(this)
                    .commitAllowingStateLoss();
        }
        detailViewModel.finishSignal.postValue(null);
    }
}
