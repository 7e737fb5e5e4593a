/*
 * Runs the settings screen, which has two lists: switch rows and navigation rows. The switch rows
 * are the ad and notification toggles, stored in the "cleaner_cache" preferences. The navigation
 * rows open the privacy, feedback and about screens, or start a two-step logout. initData builds
 * both lists: buildSwitchItems reads each stored flag, and switchClickListener flips the same item
 * object and writes it back under the same key. Logout runs through two dialogs in order.
 * Confirming the second dialog shows a toast, and 3 seconds later the task moves to the back, the
 * activity finishes and an AdState event is posted.
 */
package com.lanlevio.cleaner.v.a;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.function.ad.AdState;
import com.lanlevio.cleaner.service.ForegroundNotification2;
import com.lanlevio.cleaner.view.adapter.SettingAdapter;
import com.lanlevio.cleaner.view.adapter.SettingsAdapter;
import com.lanlevio.cleaner.v.dialog.AlertDialogFragment;
import com.lanlevio.cleaner.v.dialog.LogoutDialog;
import com.lanlevio.cleaner.v.dialog.LogoutDialogWithListener;
import com.lanlevio.cleaner.v.widget.CommonHeaderView;
import com.lanlevio.cleaner.model.CheckableResource;
import com.lanlevio.cleaner.model.PermissionResource;
import com.lib.common.base.BaseActivity;
import com.lib.common.base.adapter.BaseRecyclerAdapter;
import com.lib.common.base.adapter.OnItemClickListener;
import com.lib.common.utils.DisplayUtils;
import com.lib.common.utils.ToastUtils;
import com.lib.common.utils.SharedPrefs;
import com.jaeger.library.StatusBarUtil;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class SettingsActivity2 extends BaseActivity {
    @BindView(R.id.tool_bar)
    CommonHeaderView mToolBar;
    @BindView(R.id.rv_push)
    RecyclerView mRvPush;
    @BindView(R.id.rv_more)
    RecyclerView mRvMore;
    /**
     * Adapter for the switch list; the click listener calls it to redraw the row it has just
     * changed.
     */
    private SettingsAdapter switchAdapter;
    /**
     * Held as a field because the adapter and the click listener share these same item objects, so
     * a flipped flag stays visible after a rebind.
     */
    private List<CheckableResource> switchItems;
    /**
     * Must name the same store that buildSwitchItems reads, or toggles would not survive a
     * restart.
     */
    private SharedPrefs cachePrefs = SharedPrefs.getInstance("cleaner_cache");
    /**
     * Flips the flag in place, redraws the row, then saves the new value; rows are matched by
     * title resource, so their order in the list does not matter.
     */
    private final OnItemClickListener<CheckableResource> switchClickListener = (view, position, item) -> {
        item.checked = !item.checked;
        // 更新单项UI
        ImageView ivSwitch = view.findViewById(R.id.iv_switch);
        // Sets the icon on the clicked view straight away; notifyItemChanged then rebinds the row
        // from the updated item.
        int icon = item.checked ? R.drawable.ic_setting_switch_on : R.drawable.ic_setting_switch_off;
        ivSwitch.setImageResource(icon);
        switchAdapter.notifyItemChanged(position);
        if (R.string.setting_ad == item.titleRes) {
            boolean open = item.checked;
            // This key must match the one read in buildSwitchItems.
            cachePrefs.putBoolean2("sp_key_settings_ad_switch", open);
        } else if (R.string.setting_notification == item.titleRes) {
            boolean open = item.checked;
            cachePrefs.putBoolean2("sp_key_settings_notification_switch", open);
            // The flag is saved before the notification is refreshed or dismissed, so the new
            // state is already stored when either call runs.
            if (open) {
                ForegroundNotification2.refreshNotification();
            } else {
                ForegroundNotification2.dismissNotification();
            }
        }
    };
    /**
     * Chooses the target by title resource; a row whose title matches no branch does nothing.
     */
    private final OnItemClickListener<PermissionResource> moreItemClickListener = (view, position, item) -> {
        int titleRes = item.titleRes;
        if (R.string.setting_privacy_manager == titleRes) {
            PrivacyMangerActivity.start(this);
        } else if (R.string.setting_feedback == titleRes) {
            FeedbackActivity.start(this);
        } else if (R.string.setting_about_us == titleRes) {
            AboutActivity.start(this);
        } else if (R.string.setting_logout == item.titleRes) {
            showLogoutDialog();
        }
    };

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, SettingsActivity2.class);
        activity.startActivity(intent);
    }

    @Override
    protected boolean isStatusBarEnabled() {
        // Returns false; initData sets up the status bar itself through StatusBarUtil and adds
        // status-bar padding to the toolbar.
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_settings2;
    }

    /**
     * Posts to the toolbar's handler with a 3000 ms delay, so the steps run well after the
     * logout-success toast appears. The task is moved to the back before finish, and the AdState
     * event is posted last.
     */
    private void exitAppDelayed() {
        mToolBar.postDelayed(new Runnable() {
            @Override
            public void run() {
                moveTaskToBack(true);
                finish();
                EventBus.getDefault().post(new AdState());
            }
        }, 3000L);
    }

    /**
     * First logout step: the negative button carries the logout label and the positive button is
     * cancel. Only the negative path goes on to the confirmation dialog.
     */
    private void showLogoutDialog() {
        AlertDialogFragment.AlertDialogBuilder dialogBuilder = new AlertDialogFragment.AlertDialogBuilder().setCancelable3(true)
                .setTitle(getString(R.string.setting_logout)).setMessage(getString(R.string.setting_logout_desc)).setNegativeText("注销").setPositiveText("取消");
        LogoutDialog.showBuilder(getSupportFragmentManager(), dialogBuilder,
                new AlertDialogFragment.ActionListener() {
                    @Override
                    public void onPositive() {

                    }

                    @Override
                    public void onNegative() {
                        showLogoutConfirmDialog();
                    }
                });
    }

    /**
     * List order is display order, and each title must match a branch in moreItemClickListener to
     * do anything.
     */
    private List<PermissionResource> buildMoreItems() {
        List<PermissionResource> items = new ArrayList<>();
        items.add(new PermissionResource(R.drawable.ic_setting_privacy, R.string.setting_privacy_manager));
        items.add(new PermissionResource(R.drawable.ic_setting_feedback, R.string.setting_feedback));
        items.add(new PermissionResource(R.drawable.ic_setting_about, R.string.setting_about_us));
        items.add(new PermissionResource(R.drawable.ic_setting_cancelaccount, R.string.setting_logout));
        return items;
    }

    /**
     * Second step: again the negative button is the confirm action. Only that path shows the
     * success toast and schedules the delayed exit.
     */
    private void showLogoutConfirmDialog() {
        AlertDialogFragment.AlertDialogBuilder dialogBuilder = new AlertDialogFragment.AlertDialogBuilder().setCancelable3(true)
                .setTitle(getString(R.string.setting_logout_confirm)).setMessage(getString(R.string.setting_logout_confirm_desc)).setNegativeText("确认").setPositiveText("取消");

        LogoutDialogWithListener.showBuilder(getSupportFragmentManager(), dialogBuilder,
                new AlertDialogFragment.ActionListener() {
                    @Override
                    public void onPositive() {

                    }

                    @Override
                    public void onNegative() {
                        ToastUtils.showToastRes(R.string.setting_logout_success);
                        exitAppDelayed();
                    }
                });
    }

    /**
     * Both flags default to true, so on first launch, before any toggle is saved, both switches
     * show on.
     */
    private List<CheckableResource> buildSwitchItems() {
        List<CheckableResource> items = new ArrayList<>();
        SharedPrefs cachePrefs = SharedPrefs.getInstance("cleaner_cache");
        items.add(new CheckableResource(R.drawable.ic_setting_ads, R.string.setting_ad, cachePrefs.getBooleanOrDefault("sp_key_settings_ad_switch", true)));
        items.add(new CheckableResource(R.drawable.ic_setting_notification, R.string.setting_notification, cachePrefs.getBooleanOrDefault("sp_key_settings_notification_switch", true)));
        return items;
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        StatusBarUtil.strictfp__4(this, 0, 0);
        StatusBarUtil.for__7(this);
        DisplayUtils.setStatusBarPadding(this, mToolBar);
        // The toolbar's left icon just finishes the activity; it does not run the logout exit
        // sequence.
        mToolBar.setOnIconClickListener(new CommonHeaderView.OnIconClickListener() {
            @Override
            public void onLeftIconClick(View view) {
                finish();
            }
        });
        // The switch list is built before the adapter so the adapter and the listener hold the
        // same objects.
        switchItems = buildSwitchItems();
        switchAdapter = new SettingsAdapter(this, switchItems);
        switchAdapter.setOnItemClickListener(switchClickListener);
        mRvPush.setLayoutManager(new LinearLayoutManager(this));
        mRvPush.setAdapter(switchAdapter);
        BaseRecyclerAdapter<PermissionResource> moreAdapter = new SettingAdapter(this, buildMoreItems());
        moreAdapter.setOnItemClickListener(moreItemClickListener);
        mRvMore.setLayoutManager(new LinearLayoutManager(this));
        mRvMore.setAdapter(moreAdapter);
    }
}
