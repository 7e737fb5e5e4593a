/*
 * Shows and removes one detail fragment in the fl_fragment_detail container of a MainActivity,
 * through a single shared instance. The activity is held only by a weak reference set in
 * attachActivity. Each fragment operation first checks that this reference and its activity still
 * exist, and does nothing otherwise. attachActivity must therefore come before showDetail,
 * hideDetail or popBackStack.
 */
package com.lanlevio.cleaner.v.fragment.main;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.v.a.MainActivity;

import java.lang.ref.WeakReference;

public class MainDetailController {
    private static final String TAG_DETAIL_FRAGMENT = "main_detail_fragment";

    private WeakReference<MainActivity> activityRef;

    private MainDetailController() {
    }

    /**
     * The holder class is initialised on the first call, so the instance is created lazily and, by
     * class-loading rules, only once.
     */
    public static MainDetailController getInstance() {
        return MainDetailController.InstanceHolder.INSTANCE;
    }

    private static class InstanceHolder {
        private static final MainDetailController INSTANCE = new MainDetailController();
    }

    /**
     * Any earlier reference is replaced, so only the most recently attached activity is used.
     */
    public void attachActivity(MainActivity activity) {
        if (activityRef != null) {
            activityRef.clear();
            activityRef = null;
        }
        activityRef = new WeakReference<>(activity);
    }

    public void showDetail(Fragment fragment, boolean addToBackStack) {
        if (activityRef != null && activityRef.get() != null) {
            AppCompatActivity act = activityRef.get();
            FragmentManager fragmentManager = act.getSupportFragmentManager();
            if (fragmentManager.isDestroyed()) {
                return;
            }
            // 添加Fragment
            fragmentManager.popBackStack();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.setCustomAnimations(R.anim.anim_acc_result_in, R.anim.anim_acc_result_out)
                    .replace(R.id.fl_fragment_detail, fragment, TAG_DETAIL_FRAGMENT);
            if (addToBackStack) {
                transaction.addToBackStack(null);
            }
            // The commit goes through even after the activity has saved its state, and the change
            // may be lost on restore.
            transaction.commitAllowingStateLoss();
        }
    }

    public boolean isAttached() {
        return activityRef != null && activityRef.get() != null;
    }

    public void detach() {
        if (isAttached()) {
            activityRef.clear();
            activityRef = null;
        }
    }

    /**
     * Removes the fragment holding the tag without touching the back stack, and does nothing if no
     * such fragment is found.
     */
    public void hideDetail() {
        if (activityRef != null && activityRef.get() != null) {
            AppCompatActivity act = activityRef.get();
            FragmentManager fragmentManager = act.getSupportFragmentManager();
            Fragment fragment = fragmentManager.findFragmentByTag(TAG_DETAIL_FRAGMENT);
            if (fragment != null) {
                fragmentManager.beginTransaction()
                        .setCustomAnimations(R.anim.anim_acc_result_in, R.anim.anim_acc_result_out)
                        .remove(fragment)
                        .commitAllowingStateLoss();
            }
        }
    }

    public void popBackStack() {
        if (activityRef != null && activityRef.get() != null) {
            AppCompatActivity act = activityRef.get();
            FragmentManager fragmentManager = act.getSupportFragmentManager();
            fragmentManager.popBackStack();
        }
    }
}
