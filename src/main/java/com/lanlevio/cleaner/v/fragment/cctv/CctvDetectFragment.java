/*
 * Plays the Lottie animation from its layout and, once it ends, asks the host activity to show the
 * clean result.
 */
package com.lanlevio.cleaner.v.fragment.cctv;

import android.animation.Animator;
import android.view.View;

import butterknife.BindView;

import com.airbnb.lottie.LottieAnimationView;
import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.v.a.CctvDetectActivity;
import com.lib.common.base.BlurBackgroundFragment;

public class CctvDetectFragment extends BlurBackgroundFragment {

    @BindView(R.id.lottie_animation)
    LottieAnimationView mLottieAnimationView;

    @Override
    protected void initView(View view) {
        super.initView(view);
        // Only the end callback does anything; start, cancel and repeat are left empty.
        mLottieAnimationView.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
            }

            // The cast needs the fragment to be hosted by CctvDetectActivity, and requireActivity
            // throws if the fragment is detached when the animation ends.
            @Override
            public void onAnimationEnd(Animator animator) {
                ((CctvDetectActivity) requireActivity()).showCleanResult();
            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_cctv_detect;
    }
}
