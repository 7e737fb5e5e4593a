/*
 * Runs a deletion of one media type inside the shared clean screen, then opens the result screen.
 * The type comes from the arguments that newInstance sets. onCleanStart subscribes to the
 * activity-scoped MediaCleanViewModel for the selected total and for each deleted path, and only
 * then calls deleteByType. onCleanDone reads the size kept by the first observer. It must run
 * after onCleanStart, because viewModel is assigned there.
 */
package com.lanlevio.cleaner.v.fragment.deepclean;

import android.os.Bundle;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.lanlevio.cleaner.constant.AdScene;
import com.lanlevio.cleaner.function.installedapps.MediaCleanViewModel;
import com.lanlevio.cleaner.v.a.CommonCleanResultActivity;
import com.lanlevio.cleaner.v.fragment.CommonCleanFragment;
import com.lanlevio.cleaner.v.fragment.main.MainDetailController;

public class DeepCleanEntryFragment extends CommonCleanFragment {

    private static final String ARG_TYPE = "args_type";

    private MediaCleanViewModel viewModel;

    private long cleanedSize;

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
        // The type stays 0 when the fragment was created without arguments, for example by its
        // plain constructor.
        int type = 0;
        if (getArguments() != null) {
            type = getArguments().getInt(ARG_TYPE);
        }
        // The view model is scoped to the activity, so it is the same instance that other
        // fragments of that activity get.
        viewModel = new ViewModelProvider(requireActivity()).get(MediaCleanViewModel.class);
        viewModel.selectedSize.observe(this, new Observer<Long>() {
            @Override
            public void onChanged(Long aLong) {
                // Kept so that onCleanDone can hand the last reported size to the result screen.
                cleanedSize = aLong;
                startCountUp(aLong);
            }
        });

        viewModel.deletedPath.observe(this, new Observer<String>() {
            @Override
            public void onChanged(String path) {
                updateRubbishInfo(path, viewModel.getPendingSize());
            }
        });
        // Both observers are attached before the deletion starts, so the paths it reports reach
        // updateRubbishInfo.
        viewModel.deleteByType(type);
    }

    @Override
    public void onCleanDone() {
        CommonCleanResultActivity.start(getActivity(),
                cleanedSize, AdScene.NATIVE_INTERNAL.getAdSceneDesc(), getFeatureName());
        MainDetailController.getInstance().hideDetail();
        // The value posted is null, so observers of refreshSignal can only react to the emission
        // itself.
        viewModel.refreshSignal.postValue(null);
    }

    public static DeepCleanEntryFragment newInstance(int type) {
        DeepCleanEntryFragment detailFragment = new DeepCleanEntryFragment();
        Bundle arg = new Bundle();
        arg.putInt(ARG_TYPE, type);
        detailFragment.setArguments(arg);
        return detailFragment;
    }

    @Override
    public String getFeatureName() {
        return "key_main_entry_deep_clean";
    }
}
