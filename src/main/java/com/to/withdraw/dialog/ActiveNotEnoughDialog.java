/*
 * Shows a full-screen centred dialog saying the user's activity is too low to withdraw. The title,
 * tips heading, tips body and button text come from string resources unless the remote withdraw
 * config supplies non-empty replacements. showDialog creates and shows the dialog, and
 * onViewCreated fills the texts and routes clicks to onClick. The button closes the dialog and
 * broadcasts action_wd_exit, while a tap on a view with id ll_root only closes it.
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

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.to.base.common.ScreenUtils;
import com.to.tosdk.R;
import app.config.RemoteConfig;
import app.manager.dialog.BaseDialogFragment;

public class ActiveNotEnoughDialog extends BaseDialogFragment implements View.OnClickListener {

    /**
     * Takes no arguments, because all content is read from resources and RemoteConfig when the
     * view is created.
     */
    public static void showDialog(FragmentManager manager) {
        new ActiveNotEnoughDialog().show(manager);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.to_dialog_withdraw_not_enough;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // The dialog is dismissed before action_wd_exit is sent. The intent reaches only receivers
        // registered with LocalBroadcastManager in this process.
        if (v.getId() == R.id.btn_earn_more) {
            dismiss();
            LocalBroadcastManager.getInstance(v.getContext()).sendBroadcast(new Intent("action_wd_exit"));
        } else if (v.getId() == R.id.ll_root) {
            dismiss();
        }
        // Every click is reported to the Sensors analytics helper, including taps on rl_content
        // that match neither branch.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        String title = getString(R.string.to_wd_sorry_active_not_enough);
        String tipsTitle = getString(R.string.to_wd_game_tips);
        String tipsContent = getString(R.string.to_wd_active_full_tips);
        String btnText = getString( R.string.to_wd_continue_game);
        // Each of the four fields replaces its default only when it is non-empty. A null config or
        // a blank field keeps the string resource: for example, an empty activeNotEnoughBtn leaves
        // the button showing to_wd_continue_game.
        if (RemoteConfig.getWithdrawConfig() != null) {
            if (!TextUtils.isEmpty(RemoteConfig.getWithdrawConfig().activeNotEnoughTitle)) {
                title = RemoteConfig.getWithdrawConfig().activeNotEnoughTitle;
            }
            if (!TextUtils.isEmpty(RemoteConfig.getWithdrawConfig().activeNotEnoughSubTitle)) {
                tipsTitle = RemoteConfig.getWithdrawConfig().activeNotEnoughSubTitle;
            }
            if (!TextUtils.isEmpty(RemoteConfig.getWithdrawConfig().activeNotEnoughText)) {
                tipsContent = RemoteConfig.getWithdrawConfig().activeNotEnoughText;
            }
            if (!TextUtils.isEmpty(RemoteConfig.getWithdrawConfig().activeNotEnoughBtn)) {
                btnText = RemoteConfig.getWithdrawConfig().activeNotEnoughBtn;
            }
        }
        TextView tvNotEnough = view.findViewById(R.id.tv_not_enough);
        tvNotEnough.setText(title);
        TextView tvTipsTitle = view.findViewById(R.id.tv_tips_title);
        tvTipsTitle.setText(tipsTitle);
        TextView tvTips = view.findViewById(R.id.tv_tips);
        tvTips.setText(tipsContent);
        TextView btnEarnMore = view.findViewById(R.id.btn_earn_more);
        btnEarnMore.setText(btnText);
        btnEarnMore.setOnClickListener(this);
        // The root listener handles taps on the backdrop. Because rl_content has its own listener,
        // it consumes taps inside the content, so they never reach the root and, matching neither
        // branch in onClick, close nothing.
        view.setOnClickListener(this);
        view.findViewById(R.id.rl_content).setOnClickListener(this);
    }

    @Override
    protected int getWindowAnimations() {
        return R.style.CustomCenterDialogAnim;
    }

    @Override
    protected int getDialogHeight() {
        // The height is the full screen height from ScreenUtils and the width matches the parent,
        // so the dialog window covers the whole screen.
        return ScreenUtils.screenHeight;
    }

    @Override
    protected int getDialogWidth() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }
}
