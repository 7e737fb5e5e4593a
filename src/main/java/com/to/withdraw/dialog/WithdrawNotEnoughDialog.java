/*
 * Tells the user their check-in days fall short of a requirement. show() stores the required day
 * count and an income text in the arguments. onViewCreated combines them with the current sign-in
 * count from UserInfoManager, and takes each text from string resources unless the remote withdraw
 * config supplies a non-empty replacement. The earn-more button dismisses the dialog and
 * broadcasts "action_wd_exit" locally.
 */
package com.to.withdraw.dialog;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.config.RemoteConfig;
import app.manager.dialog.BaseDialogFragment;
import app.user.UserInfoManager;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.to.base.common.ScreenUtils;
import com.to.tosdk.R;

public class WithdrawNotEnoughDialog extends BaseDialogFragment implements View.OnClickListener {


    private static final String KEY_INCOME = "args_income";
    private static final String KEY_NEED_CHECK_IN_DAY = "args_need_check_in_day";

    public static void show(FragmentManager manager, int needCheckInDay, String income) {
        WithdrawNotEnoughDialog dialog = new WithdrawNotEnoughDialog();
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_NEED_CHECK_IN_DAY, needCheckInDay);
        bundle.putString(KEY_INCOME, income);
        dialog.setArguments(bundle);
        dialog.show(manager);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.to_dialog_withdraw_not_enough;
    }

    @Override
    protected int getWindowAnimations() {
        return R.style.CustomCenterDialogAnim;
    }

    @Override
    protected int getDialogHeight() {
        return ScreenUtils.screenHeight;
    }

    @Override
    protected int getDialogWidth() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        int id = v.getId();
        // Earn-more closes the dialog and sends the exit broadcast through the clicked view's
        // context. A tap on ll_root only closes it, and any other id is only tracked.
        if (id == R.id.btn_earn_more) {
            dismiss();
            LocalBroadcastManager.getInstance(v.getContext()).sendBroadcast(new Intent("action_wd_exit"));
        } else if (id == R.id.ll_root) {
            dismiss();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // No arguments means no data to format, so the dialog closes at once.
        if (getArguments() == null) {
            dismiss();
            return;
        }
        // getInt yields 0 if the key is absent, which would make the remaining-days value
        // negative.
        int needCheckInDay = getArguments().getInt(KEY_NEED_CHECK_IN_DAY);
        String income = getArguments().getString(KEY_INCOME);
        int currentCheckInDay = UserInfoManager.getInstance().getSignDayCount();
        String notEnough = getString(R.string.to_wd_sorry_check_in_not_enough);
        String checkInTips = getString(R.string.to_wd_check_in_tips);
        String tips = getString(R.string.to_wd_check_in_full_tips);
        String earnMore = getString(R.string.to_wd_check_in_tomorrow);
        // Each of the four texts is replaced only by a non-empty config value, so a partial config
        // mixes remote and bundled texts.
        if (RemoteConfig.getWithdrawConfig() != null) {
            if (!TextUtils.isEmpty(RemoteConfig.getWithdrawConfig().signInNotEnoughTitle)) {
                notEnough = RemoteConfig.getWithdrawConfig().signInNotEnoughTitle;
            }
            if (!TextUtils.isEmpty(RemoteConfig.getWithdrawConfig().signInNotEnoughSubTitle)) {
                checkInTips = RemoteConfig.getWithdrawConfig().signInNotEnoughSubTitle;
            }
            if (!TextUtils.isEmpty(RemoteConfig.getWithdrawConfig().signInNotEnoughText)) {
                tips = RemoteConfig.getWithdrawConfig().signInNotEnoughText;
            }
            if (!TextUtils.isEmpty(RemoteConfig.getWithdrawConfig().signInNotEnoughBtn)) {
                earnMore = RemoteConfig.getWithdrawConfig().signInNotEnoughBtn;
            }
        }
        // The template, bundled or remote, receives current days, remaining days and income in
        // that order. For example, need 7, current 3 and income "1.00" fill in 3, 4 and "1.00". A
        // template whose specifiers do not fit int, int, String makes String.format throw
        // IllegalFormatException.
        String tipsInfo = String.format(tips, currentCheckInDay, needCheckInDay - currentCheckInDay, income);
        ((TextView) view.findViewById(R.id.tv_not_enough)).setText(notEnough);
        ((TextView) view.findViewById(R.id.tv_tips_title)).setText(checkInTips);
        ((TextView) view.findViewById(R.id.tv_tips)).setText(tipsInfo);
        TextView btnEarnMore = view.findViewById(R.id.btn_earn_more);
        btnEarnMore.setText(earnMore);
        btnEarnMore.setOnClickListener(this);
        view.setOnClickListener(this);
        // Taps inside rl_content go to its own listener and match no branch, so they are only
        // tracked and do not reach the root view's listener.
        view.findViewById(R.id.rl_content).setOnClickListener(this);
    }

}
