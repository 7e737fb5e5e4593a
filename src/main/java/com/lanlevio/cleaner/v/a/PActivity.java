/*
 * Walks the user through a wallpaper-related permission and shows how many items are still
 * pending. initData registers with EventBus, installs a grant callback on the paper permission
 * view and draws the initial count, and onResume asks that view to refresh its status. A grant
 * sets the flag, lowers the count, redraws the text, toasts, finishes, reports an event and posts
 * AdSlot2. An AdPolicy event on EMUI shows a full-screen toast, calls KeepLive.static__7 with a
 * chosen wallpaper drawable and schedules the task to be brought forward after one second.
 * onDestroy undoes the registration, refreshing and scheduling.
 */
package com.lanlevio.cleaner.v.a;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import butterknife.BindView;

import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.function.ad.AdPolicy;
import com.lanlevio.cleaner.function.ad.AdSlot2;
import com.lanlevio.cleaner.function.statistic.AppSaPage;
import com.lanlevio.cleaner.function.statistic.PageEventTracker;
import com.lanlevio.cleaner.function.statistic.UmengEventBuilder;
import com.lanlevio.cleaner.v.widget.CommonHeaderView;
import com.lanlevio.cleaner.v.widget.permission.BasePermissionView;
import com.lanlevio.cleaner.v.widget.permission.FreePermissionToast;
import com.lanlevio.cleaner.v.widget.permission.PaperPermissionView;
import com.fanjun.keeplive.KeepLive;
import com.lib.common.base.BaseActivity;
import com.lib.common.base.BaseApplication;
import com.lib.common.utils.RomUtils;
import com.lib.common.utils.ScreenUtils;
import com.lib.common.utils.TaskUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PActivity extends BaseActivity {
    @BindView(R.id.tool_bar)
    CommonHeaderView mCommonHeaderView;

    @BindView(R.id.tv_content)
    TextView mTvContent;

    @BindView(R.id.paper)
    PaperPermissionView mPaperPermissionView;

    /**
     * Starts at 0 and is raised once by refreshPendingCount when the permission is missing, so a
     * later grant brings it back to 0.
     */
    private int pendingCount = 0;

    /**
     * Set either at start-up when the view already reports the permission, or by the grant
     * callback.
     */
    private boolean permissionGranted = false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_permission;
    }

    @Override
    protected View getStatusBarTargetView() {
        return mCommonHeaderView;
    }

    /**
     * Does nothing until permissionGranted is true; the grant callback sets it just before calling
     * here, so that path always toasts and finishes.
     */
    public void finishIfRepaired() {
        if (permissionGranted) {
            Toast.makeText(this, "已修复完成", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initData; leaving it out would keep delivering events to
        // a destroyed activity.
        EventBus.getDefault().unregister(this);
        mPaperPermissionView.stopRefresh();
        // Cancels a pending bring-to-front run so it cannot reorder tasks after this screen is
        // gone.
        TaskUtils.cancelOnMain(bringToFrontTask);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFreeServiceConnected(AdPolicy event) {
        // Only EMUI devices get the toast, KeepLive call and delayed task; elsewhere the event is
        // ignored.
        if (RomUtils.isEmui()) {
            showFreeToast();
            // The default drawable switches to img_wallpaper_top only when isMiui is also true and
            // the SDK level is 27 or 28, e.g. 28 picks the top variant and 29 keeps the default.
            int wallpaperRes = R.drawable.img_wallpaper;
            if (RomUtils.isMiui()) {
                int sdkVerions = Build.VERSION.SDK_INT;
                if (sdkVerions==28 || sdkVerions==27) {
                    wallpaperRes = R.drawable.img_wallpaper_top;
                }
            }
            KeepLive.static__7(BaseApplication.getInstance(), wallpaperRes, null);
            // After 1000 ms the runnable tries to move this activity's task back to the front.
            TaskUtils.runOnMainDelayed(bringToFrontTask, 1000L);
        }
    }

    private void showFreeToast() {
        View view = new FreePermissionToast(this);
        view.setBackgroundColor(Color.WHITE);
        // The toast view covers the screen: white background, full-screen layout flag, and the
        // FILL gravity with zero offsets below.
        view.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

        Toast toast = new Toast(this);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setGravity(Gravity.LEFT | Gravity.TOP | Gravity.FILL, 0, 0);
        toast.setView(view);
        toast.show();
    }

    /**
     * Runs on the main thread through TaskUtils and uses getTaskId, so it must be cancelled before
     * the activity is torn down.
     */
    private Runnable bringToFrontTask = new Runnable() {
        @Override
        public void run() {
            ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
            activityManager.moveTaskToFront(getTaskId(), 0);
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // Re-checks status on each resume, such as when returning from a system settings screen.
        mPaperPermissionView.refreshStatus();
    }

    /**
     * Called once from initData; it either counts one pending item or marks the permission as
     * already granted, never both.
     */
    private void refreshPendingCount() {
        if (!mPaperPermissionView.isPermissionGranted()) {
            pendingCount++;
        } else {
            permissionGranted = true;
        }
    }

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, PActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        super.initData(savedInstanceState);

        EventBus.getDefault().register(this);

        mCommonHeaderView.setOnIconClickListener(new CommonHeaderView.OnIconClickListener() {
            @Override
            public void onLeftIconClick(View view) {
                finish();
            }
        });

        mPaperPermissionView.setPermissionCallback(new BasePermissionView.PermissionCallback() {
            @Override
            public void onPermissionGranted() {
                permissionGranted = true;
                // Decrementing assumes the item was counted; if the permission was already granted
                // at start, the count goes from 0 to -1.
                pendingCount--;
                updatePendingText(pendingCount);
                finishIfRepaired();
                UmengEventBuilder.of("set_permission_wall_paper_succeed").report();
                // The event and the AdSlot2 post run after finish has been requested, while this
                // method is still executing.
                EventBus.getDefault().post(new AdSlot2());
            }
        });

        refreshPendingCount();
        // Draws the count before any grant, e.g. 1 when the permission is still missing.
        updatePendingText(pendingCount);

        PageEventTracker.trackPageExposure(AppSaPage.PERMISSION_PAGE);
    }


    private void updatePendingText(int pendingCount) {
        // The text is the count followed by a fixed suffix; e.g. a count of 1 yields the digit
        // plus four suffix characters.
        Spannable spannable = new SpannableString(pendingCount + "项待开启");
        // The green 30dp spans cover fixed indexes 0 to 2 and the white 18dp spans cover the rest,
        // however many digits the count has.
        spannable.setSpan(new ForegroundColorSpan(0xFF25FF86), 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new AbsoluteSizeSpan(ScreenUtils.dp2px(30.0F)), 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new ForegroundColorSpan(0xffffffff), 2, spannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new AbsoluteSizeSpan(ScreenUtils.dp2px(18.0F)), 2, spannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        mTvContent.setText(spannable);
    }
}
