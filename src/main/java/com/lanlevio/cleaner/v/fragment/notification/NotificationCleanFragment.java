/*
 * Fragment that asks for notification-listener access and then plays a clearing animation.
 * initView reads OptNotificationService.isListenerEnabled to choose between the enabled and
 * disabled texts, and plays the animation at once when access is on and notificationCount is zero.
 * Tapping the action button either plays the animation or opens the access settings and sets
 * waitingPermission, which onResume checks on return to start the service and play the animation.
 * The fragment stays on the event bus from onCreate to onDestroy, taking count updates under code
 * 263 and posting code 264 when a clear starts. The animation's end hands control to
 * NotificationManageActivity.showInterstitialOrResult.
 */
package com.lanlevio.cleaner.v.fragment.notification;

import android.animation.Animator;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.function.statistic.UmengEventBuilder;
import com.lanlevio.cleaner.service.OptNotificationService;
import com.lanlevio.cleaner.v.a.FGA;
import com.lanlevio.cleaner.v.a.NotificationManageActivity;
import com.lib.common.base.BaseFragment;
import com.lib.common.bus.BusMessage;
import com.lib.common.bus.EventBusUtils;
import com.lib.common.utils.AppUtils;
import com.to.base.ui.widget.SafeLottieAnimationView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NotificationCleanFragment extends BaseFragment {
    @BindView(R.id.lottie_animation)
    SafeLottieAnimationView mLottieAnimationView;
    @BindView(R.id.cl_permission)
    ConstraintLayout mClPermission;
    @BindView(R.id.tv_action)
    TextView mTvAction;
    @BindView(R.id.tv_state)
    TextView mTvState;
    @BindView(R.id.tv_title)
    TextView mTvTitle;

    /**
     * Set only by openPermissionSettings and cleared only by onResume once the service is running,
     * so the resume check runs only after the user was sent to the settings screen.
     */
    private boolean waitingPermission;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with unregisterSafely in onDestroy, so onReceiveCount gets messages for the
        // fragment's whole lifetime, including while it is not visible.
        EventBusUtils.registerSafely(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregisterSafely(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_notification_clean;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveCount(BusMessage<Integer> busMessage) {
        // Only code 263 is handled; its integer fills the title's format string, and Html.fromHtml
        // renders any markup in that string. Other codes on the same bus are ignored here.
        if (busMessage.getCode() == 263) {
            mTvTitle.setText(Html.fromHtml(getString(R.string.notification_clear_title, busMessage.getData())));

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A plain resume, with no earlier trip to the settings screen, does nothing.
        if (waitingPermission) {
            boolean isRunning = AppUtils.isServiceRunning(requireContext(), OptNotificationService.class.getName());

            // If the service is not running yet, the flag stays set and the check repeats on the
            // next resume. Once it runs, the flag is cleared even when access is still off, and
            // the animation then plays only from a later tap.
            if (isRunning) {
                waitingPermission = false;

                if (OptNotificationService.isListenerEnabled(requireContext())) {
                    UmengEventBuilder.of("click_permission_visit_app_succeed").report();
                    // Starts the service and, with true, also plays the clearing animation.
                    startNotificationService(true);
                }
            }
        }

    }

    @Override
    protected void initView(View view) {
        super.initView(view);

        // The state is read here and again on each tap rather than cached, because the user can
        // change it in system settings in between.
        boolean isEnable = OptNotificationService.isListenerEnabled(requireContext());

        mClPermission.setActivated(isEnable);
        mTvAction.setText(isEnable ? "立即清理" : "立即开启");
        mTvState.setText(isEnable ? "已开启" : "未开启");

        // Example: enabled with count 0 plays the animation at once; enabled with count 5 shows
        // the count title filled with 5; disabled shows the permission title whatever the count.
        if (isEnable && OptNotificationService.notificationCount == 0) {
            playClearAnimation();

        } else {
            if (isEnable) {
                mTvTitle.setText(Html.fromHtml(getString(R.string.notification_clear_title, OptNotificationService.notificationCount)));
            } else {
                mTvTitle.setText(Html.fromHtml(getString(R.string.notification_clear_title_permission)));
            }
        }
    }

    @OnClick(R.id.tv_action)
    public void onAction() {
        if (OptNotificationService.isListenerEnabled(requireContext())) {
            playClearAnimation();

        } else {
            openPermissionSettings();
        }
    }

    private void openPermissionSettings() {
        // The settings screen is opened first, then FGA.start is called with the same activity,
        // and the flag is set last so onResume checks the outcome when the user returns.
        OptNotificationService.openNotificationAccessSettings(requireActivity());
        FGA.start(requireActivity());
        UmengEventBuilder.of("show_notice_clean_Permission").report();
        waitingPermission = true;
    }

    private void startNotificationService(boolean hasPermission) {
        Intent intent = new Intent(requireContext(), OptNotificationService.class);
        requireActivity().startService(intent);

        if (hasPermission) {
            playClearAnimation();
        }
    }

    private void playClearAnimation() {
        // Code 264 is posted before playback, so subscribers learn of the clear when it starts,
        // not when it ends.
        EventBusUtils.postMessage(new BusMessage<>(264));

        // Clearing old listeners first keeps a second play, such as a tap after the automatic play
        // in initView, from stacking end callbacks that would each call showInterstitialOrResult.
        mLottieAnimationView.removeAllAnimatorListeners();
        mLottieAnimationView.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            // Runs only when a play completes, not on cancel; the host activity must be a
            // NotificationManageActivity for this cast.
            @Override
            public void onAnimationEnd(Animator animation) {
                ((NotificationManageActivity) requireActivity()).showInterstitialOrResult();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        // Shown and started only after the listener is in place, so the end callback cannot be
        // missed.
        mLottieAnimationView.setVisibility(View.VISIBLE);
        mLottieAnimationView.playAnimation();
    }
}
