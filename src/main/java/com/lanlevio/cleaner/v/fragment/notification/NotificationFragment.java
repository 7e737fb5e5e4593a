/*
 * Fragment that shows a Lottie animation and, when that animation finishes, calls startClean on
 * the hosting NotificationManageActivity. Nothing here starts playback, so startClean runs only
 * once something else plays the animation to its end.
 */
package com.lanlevio.cleaner.v.fragment.notification;

import android.animation.Animator;
import android.view.View;

import butterknife.BindView;

import com.airbnb.lottie.LottieAnimationView;
import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.v.a.NotificationManageActivity;
import com.lib.common.base.BaseFragment;

public class NotificationFragment extends BaseFragment {
    @BindView(R.id.lottie_animation)
    LottieAnimationView mLottieAnimationView;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_notification;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        // Only a completed play calls startClean; cancelling does nothing, and the host must be a
        // NotificationManageActivity for the cast.
        mLottieAnimationView.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                ((NotificationManageActivity) requireActivity()).startClean();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }
}
