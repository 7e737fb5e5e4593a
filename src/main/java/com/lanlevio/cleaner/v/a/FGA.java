/*
 * Full-screen guide that shows a description containing the app name and loops a finger sliding
 * toward a button, which lights up as the finger arrives. A tap anywhere on the root closes it
 * with a fade. The animator listener and a main-thread handler share one task that selects the
 * button, and onDestroy stops both so nothing touches the views afterwards.
 */
package com.lanlevio.cleaner.v.a;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.PersistableBundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanlevio.cleaner.R;
import com.lib.common.base.BaseActivity;
import com.lib.common.utils.ScreenUtils;

public class FGA extends BaseActivity {

    @BindView(R.id.tv_desc)
    TextView mTvDesc;
    @BindView(R.id.iv_finger)
    ImageView mIvFinger;
    @BindView(R.id.iv_btn)
    ImageView mIvBtn;

    private ObjectAnimator fingerAnimator;
    private Handler handler = new Handler(Looper.getMainLooper());

    private Runnable selectButtonTask = new Runnable() {
        @Override
        public void run() {
            mIvBtn.setSelected(true);
        }
    };

    private void startFingerAnimation() {
        // With keyframes of -20dp, 0 and 0 over 1000 ms, the finger moves in during the first 500
        // ms and rests for the last 500; a repeat count of -1 loops it forever.
        fingerAnimator = ObjectAnimator.ofFloat(mIvFinger, "translationX", -ScreenUtils.dp2px(20), 0, 0);
        fingerAnimator.setRepeatCount(-1);
        fingerAnimator.setDuration(1000);
        fingerAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Selecting at 500 ms matches the moment the finger reaches 0; each repeat
                // deselects first, so the button lights once per cycle.
                handler.postDelayed(selectButtonTask, 500);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                mIvBtn.setSelected(false);
                handler.postDelayed(selectButtonTask, 500);
            }
        });
        fingerAnimator.start();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState, @Nullable PersistableBundle persistentState) {
        super.onCreate(savedInstanceState, persistentState);
        ActivityManager manager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        // Asks ActivityManager to bring this activity's task to the foreground with no extra
        // flags.
        manager.moveTaskToFront(getTaskId(), 0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing the pending task keeps it from touching the button after destroy, and the
        // animator is cancelled and stripped of listeners so no repeat can post it again.
        handler.removeCallbacks(selectButtonTask);

        if (fingerAnimator != null) {
            fingerAnimator.cancel();
            fingerAnimator.removeAllListeners();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_free_guide;
    }

    @OnClick(R.id.root)
    public void onPageClick() {
        finish();
        // Placed right after finish so these fade animations replace the default close transition.
        overridePendingTransition(R.anim.anim_alpha_in, R.anim.anim_acc_result_out);
    }

    public static void start(Activity context) {
        context.startActivity(new Intent(context, FGA.class));
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        mTvDesc.setText(getString(R.string.free_guide_desc, getString(R.string.app_name)));
        startFingerAnimation();
    }
}
