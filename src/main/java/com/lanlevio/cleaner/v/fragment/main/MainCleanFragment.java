/*
 * Runs the main junk clean for the shared clean screen. It starts cleaning through an
 * activity-scoped CleanViewModel, relays each cleaned item as progress text and starts the
 * count-up once the category list changes. When the base class reports completion it opens the
 * result screen. taskId carries the byte figure from the start of the clean to the result screen.
 */
package com.lanlevio.cleaner.v.fragment.main;

import android.os.Bundle;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.constant.AdScene;
import com.lanlevio.cleaner.function.installedapps.CleanViewModel;
import com.lanlevio.cleaner.scan.rubbish.AppCacheGroup;
import com.lanlevio.cleaner.scan.rubbish.CleanCategory;
import com.lanlevio.cleaner.v.a.CommonCleanResultActivity;
import com.lanlevio.cleaner.v.fragment.CommonCleanFragment;

import java.util.List;

public class MainCleanFragment extends CommonCleanFragment {

    private static final String ARG_CLEAN_ALL="args_clean_all";
    private CleanViewModel viewModel;
    /**
     * Byte count handed to the result screen. It starts as the selected size and is replaced by
     * viewModel.cleanedBytes when the groups change.
     */
    private long taskId;
    private boolean cleanAll=true;


    @Override
    public AdScene getFinishAdScene() {
        return AdScene.NATIVE_INTERNAL;
    }

    @Override
    public AdScene getCleanAdScene() {
        return AdScene.INTERACTION_VIDEO_INTERNAL;
    }

    @Override
    public void onCleanStart()  {
       // A missing argument reads as false, so the field's initial true only holds until this
       // runs.
       cleanAll = getArguments().getBoolean(ARG_CLEAN_ALL,false);
       // Scoped to the activity, so this fragment shares selection and cleaning state with
       // anything else using that activity's CleanViewModel.
       viewModel = new ViewModelProvider(getActivity()).get(CleanViewModel.class);
       // Both observers are bound to this fragment's lifecycle. Each item update shows the package
       // name and the running cleanedBytes total.
       viewModel.itemUpdates.observe(this, new Observer<AppCacheGroup>() {
           @Override
           public void onChanged(AppCacheGroup appCacheGroup) {
               updateRubbishInfo(getString(R.string.main_cleaner_cleaning,appCacheGroup.getPackageName()),viewModel.cleanedBytes);
           }
       });
       // Example: if 120 MB is selected and the groups never change, the result screen reports 120
       // MB.
       taskId = viewModel.getSelectedSize(cleanAll);

       viewModel.cleanSelected(cleanAll);

       viewModel.groups.observe(this, new Observer<List<CleanCategory>>() {
           @Override
           public void onChanged(List<CleanCategory> categories) {
               taskId=viewModel.cleanedBytes;
               startCountUp(taskId);
           }
       });
    }

    @Override
    public void onCleanDone() {
        // Skipped once the fragment is detached, since both steps need a live activity.
        if (getActivity()!=null) {
            CommonCleanResultActivity.start(getActivity(),taskId,AdScene.NATIVE_INTERNAL.getAdSceneDesc(),getFeatureName());
            MainDetailController.getInstance().hideDetail();
        }
    }

    @Override
    public String getFeatureName() {
        return "key_entry_main_clean";
    }

    public static MainCleanFragment newInstance(boolean cleanAll){
        Bundle args = new Bundle();
        args.putBoolean(ARG_CLEAN_ALL,cleanAll);
        MainCleanFragment fragment = new MainCleanFragment();
        fragment.setArguments(args);
        return fragment;
    }
}
