/*
 * Shows a single on/off image switch with a header whose left icon closes the screen. The state
 * lives only in the switchOn field: initData forces it on, and each tap on the switch flips it and
 * swaps the drawable. Taps are also recorded through the SensorsData helper.
 */
package com.lanlevio.cleaner.v.a;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.v.widget.CommonHeaderView;
import com.jaeger.library.StatusBarUtil;
import com.lib.common.base.BaseActivity;
import com.lib.common.utils.DisplayUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class NotificationSettingActivity extends BaseActivity {
    @BindView(R.id.tool_bar)
    CommonHeaderView mHeaderView;
    @BindView(R.id.btn_switch)
    ImageView mBtnSwitch;
    /**
     * In-memory only; nothing here saves or restores it, so each new instance starts from false
     * until showSwitchOn runs.
     */
    private boolean switchOn;

    /**
     * Sets the flag before choosing the image, so the ternary always picks the "on" drawable here.
     */
    private void showSwitchOn() {
        switchOn = true;
        mBtnSwitch.setImageResource(switchOn ? R.drawable.ic_setting_switch_on : R.drawable.ic_setting_switch_off);
    }

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, NotificationSettingActivity.class);
        activity.startActivity(intent);
    }

    @OnClick(R.id.btn_switch)
    @SensorsDataInstrumented
    public void onClick(View view) {
        // Toggles before redrawing: starting from true, the first tap sets false and shows the off
        // icon, and a second tap restores the on icon.
        switchOn = !switchOn;
        mBtnSwitch.setImageResource(switchOn ? R.drawable.ic_setting_switch_on : R.drawable.ic_setting_switch_off);
        // The click is reported after the icon has already changed.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_notification_setting;
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        super.initData(savedInstanceState);

        // Both status-bar calls and the header padding run before any listener is attached; the
        // header needs to be bound by this point.
        StatusBarUtil.strictfp__4(this, 0, 0);
        StatusBarUtil.for__7(this);
        DisplayUtils.setStatusBarPadding(this, mHeaderView);
        mHeaderView.setOnIconClickListener(new CommonHeaderView.OnIconClickListener() {
            @Override
            public void onLeftIconClick(View view) {
                finish();
            }
        });
        // Every launch therefore shows the switch as on, whatever was chosen last time.
        showSwitchOn();
    }

    @Override
    protected boolean isStatusBarEnabled() {
        return false;
    }
}
