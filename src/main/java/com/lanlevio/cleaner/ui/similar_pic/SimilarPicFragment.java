/*
 * Runs the similar-photo delete step inside the shared clean screen. onCleanStart attaches
 * observers to the activity-scoped SimilarPicViewModel and starts deleteSelected. Each deleted
 * path and the final total are fed to the base class, and onCleanDone hands that total to
 * SimilarPicCleActivity.
 */
package com.lanlevio.cleaner.ui.similar_pic;

import android.os.Bundle;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.lanlevio.cleaner.constant.AdScene;
import com.lanlevio.cleaner.v.fragment.CommonCleanFragment;

public class SimilarPicFragment extends CommonCleanFragment {
    public static SimilarPicFragment newInstance() {
        Bundle args = new Bundle();
        SimilarPicFragment fragment = new SimilarPicFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private SimilarPicViewModel viewModel;
    private long selectedSize;

    @Override
    public AdScene getFinishAdScene() {
        return AdScene.NATIVE_INTERNAL;
    }

    @Override
    public AdScene getCleanAdScene() {
        return AdScene.INTERACTION_VIDEO_INTERNAL;
    }

    @Override
    public void onCleanStart() {
        // Scoped to the activity, so this fragment sees the groups and selections made earlier in
        // the same activity rather than a fresh, empty model.
        viewModel = new ViewModelProvider(getActivity()).get(SimilarPicViewModel.class);
        viewModel.deletedSizeLive.observe(this, new Observer<Long>() {
            @Override
            public void onChanged(Long aLong) {
                selectedSize = aLong;
                // Kept for onCleanDone, which reports it to the activity.
                startCountUp(aLong);
            }
        });

        viewModel.deletedPathLive.observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                // Paths arrive through postValue, so several deletions in quick succession may
                // reach this observer as only the latest path.
                updateRubbishInfo(s, viewModel.getDeletedTotalSize());
            }
        });
        viewModel.deleteSelected();
    }

    @Override
    public void onCleanDone() {
        ((SimilarPicCleActivity) getActivity()).showResult(selectedSize);
    }

    @Override
    public String getFeatureName() {
        return "ENTRY_MAIN_SIMILAR_PIC";
    }

}
