/*
 * Clean step of the short-video flow, filling CommonCleanFragment's cleaning screen from the
 * activity-scoped ShortVideoViewModel. onCleanStart observes the total size and each deleted file,
 * then starts deletion; the total drives the count-up and is kept for onCleanDone, which passes it
 * to ShortVideoCleanActivity.showCleanResult.
 */
package com.lanlevio.cleaner.v.fragment.shortvideo;

import android.os.Bundle;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.lanlevio.cleaner.constant.AdScene;
import com.lanlevio.cleaner.function.installedapps.ShortVideoViewModel;
import com.lanlevio.cleaner.scan.rubbish.RubbishFile;
import com.lanlevio.cleaner.v.a.ShortVideoCleanActivity;
import com.lanlevio.cleaner.v.fragment.CommonCleanFragment;

public class ShortVideoCleanFragment extends CommonCleanFragment {
    private long totalSize;
    private ShortVideoViewModel viewModel;

    public static ShortVideoCleanFragment newInstance() {
        Bundle args = new Bundle();
        ShortVideoCleanFragment fragment = new ShortVideoCleanFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public String getFeatureName() {
        return "key_main_entry_short_video";
    }

    @Override
    public AdScene getCleanAdScene() {
        return AdScene.INTERACTION_VIDEO_INTERNAL;
    }

    @Override
    public AdScene getFinishAdScene() {
        return null;
    }

    @Override
    public void onCleanStart() {
        // Scoped to the activity, so it is the same instance ShortVideoListFragment filled with
        // groups and selections when both sit in the same activity.
        viewModel = new ViewModelProvider(getActivity()).get(ShortVideoViewModel.class);

        // Both observers are attached before deleteSelected is called, so updates it posts are not
        // missed.
        viewModel.totalSize.observe(this, new Observer<Long>() {
            @Override
            public void onChanged(Long size) {
                totalSize = size;
                startCountUp(size);
            }
        });

        viewModel.deletedItem.observe(this, new Observer<RubbishFile>() {
            @Override
            public void onChanged(RubbishFile rubbishFile) {
                // Each deleted file's path is shown with viewModel.selectedSize, the selected
                // total, rather than a running sum.
                updateRubbishInfo(rubbishFile.path, viewModel.selectedSize);
            }
        });

        viewModel.deleteSelected();
    }

    /**
     * Reports the last total observed; if no total arrived, totalSize is still 0.
     */
    @Override
    public void onCleanDone() {
        ((ShortVideoCleanActivity) getActivity()).showCleanResult(totalSize);
    }
}
