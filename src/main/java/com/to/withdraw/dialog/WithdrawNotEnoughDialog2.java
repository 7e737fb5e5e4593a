/*
 * Shows a full-width dialog saying the balance is too low to withdraw, using text that remote
 * configuration may override, and reports an analytics event when it opens and when its earn-more
 * button is tapped. The static show method stores an index in the fragment arguments.
 * onViewCreated reads that index into the type field, and onClick later uses type to pick its
 * event id, so onViewCreated must run before any click is handled. Tapping earn-more dismisses the
 * dialog and sends a local "action_wd_exit" broadcast.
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
import com.to.base.network2.EventParams;
import com.to.base.network2.SdkApi;
import com.to.tosdk.R;

import app.config.RemoteConfig;
import app.manager.dialog.BaseDialogFragment;
import app.user.UserInfoManager;

public class WithdrawNotEnoughDialog2 extends BaseDialogFragment implements View.OnClickListener {

    private static final String KEY_INDEX = "args_key_index";
    /**
     * Holds 0 when the index argument is 0 or absent and the passed index otherwise; only the zero
     * test matters, because it selects between the two event ids in onViewCreated and onClick.
     */
    private int type;

    public static void show(FragmentManager fragmentManager, int index) {
        // The index travels in the arguments bundle rather than a field, so it is still readable
        // after the FragmentManager recreates the fragment.
        WithdrawNotEnoughDialog2 dialog = new WithdrawNotEnoughDialog2();
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_INDEX, index);
        dialog.setArguments(bundle);
        dialog.show(fragmentManager);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.to_dialog_withdraw_not_enough;
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_earn_more) {
            // Dismisses first, then broadcasts the exit action through LocalBroadcastManager,
            // which reaches only receivers registered in this app process. A type of 0 reports
            // "1000000012" and any other index reports "1000000013".
            dismiss();
            Intent intent = new Intent("action_wd_exit");
            LocalBroadcastManager.getInstance(view.getContext()).sendBroadcast(intent);
            String eventId = type == 0 ? "1000000012" : "1000000013";
            EventParams params = new EventParams.EventParamsBuilder()
                    .setEventId(eventId)
                    .build();
            SdkApi.doDotAction(UserInfoManager.getInstance().getUserName(), params, null);

        } else if (view.getId() == R.id.ll_root) {
            dismiss();
        }
        // Runs for every click, including clicks on ids that match neither branch, such as
        // rl_content.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.setOnClickListener(this);
        String notEnough = getString(R.string.to_wd_sorry_not_enough);
        String gameTips = getString(R.string.to_wd_game_tips);
        String fullTip = getString(R.string.to_wd_full_tips);
        String earnMore = getString(R.string.to_wd_earn_more_first);
        // Each text keeps its string resource unless the config exists and that field is
        // non-empty. For example, an empty balanceNotEnoughTitle keeps to_wd_sorry_not_enough,
        // while a non-empty balanceNotEnoughBtn still replaces the button label.
        if (RemoteConfig.getWithdrawConfig() != null) {
            if (!TextUtils.isEmpty(RemoteConfig.getWithdrawConfig().balanceNotEnoughTitle)) {
                notEnough = RemoteConfig.getWithdrawConfig().balanceNotEnoughTitle;
            }
            if (!TextUtils.isEmpty(RemoteConfig.getWithdrawConfig().balanceNotEnoughSubTitle)) {
                gameTips = RemoteConfig.getWithdrawConfig().balanceNotEnoughSubTitle;
            }
            if (!TextUtils.isEmpty(RemoteConfig.getWithdrawConfig().balanceNotEnoughText)) {
                fullTip = RemoteConfig.getWithdrawConfig().balanceNotEnoughText;
            }
            if (!TextUtils.isEmpty(RemoteConfig.getWithdrawConfig().balanceNotEnoughBtn)) {
                earnMore = RemoteConfig.getWithdrawConfig().balanceNotEnoughBtn;
            }
        }
        ((TextView) view.findViewById(R.id.tv_not_enough)).setText(notEnough);
        ((TextView) view.findViewById(R.id.tv_tips_title)).setText(gameTips);
        ((TextView) view.findViewById(R.id.tv_tips)).setText(fullTip);
        ((TextView) view.findViewById(R.id.btn_earn_more)).setText(earnMore);

        view.findViewById(R.id.btn_earn_more).setOnClickListener(this);
        // Giving rl_content a listener makes it consume taps. onClick has no branch for its id, so
        // a tap on the content area is tracked but does not dismiss the dialog.
        view.findViewById(R.id.rl_content).setOnClickListener(this);
        // Missing arguments give a type of 0. An index of 0 reports "1000000006" on display, and
        // any other index reports "1000000007".
        type = getArguments() != null ? getArguments().getInt(KEY_INDEX) : 0;
        String eventId = type == 0 ? "1000000006" : "1000000007";
        EventParams params = new EventParams.EventParamsBuilder()
                .setEventId(eventId)
                .build();
        SdkApi.doDotAction(UserInfoManager.getInstance().getUserName(), params, null);
    }

    @Override
    protected int getDialogWidth() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }


    @Override
    protected int getDialogHeight() {
        // The dialog is sized to ScreenUtils.screenHeight instead of wrapping its content, and to
        // MATCH_PARENT in width.
        return ScreenUtils.screenHeight;
    }

    @Override
    protected int getWindowAnimations() {
        return R.style.CustomCenterDialogAnim;
    }
}
