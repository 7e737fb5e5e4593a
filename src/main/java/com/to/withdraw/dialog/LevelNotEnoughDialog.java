/*
 * Shows the full-screen dialog for a level too low to withdraw, using the same layout and click
 * flow as ActiveNotEnoughDialog. Its texts come from the levelNotEnough fields of the remote
 * withdraw config, falling back to string resources. It also sends two tracking events through
 * SdkApi.doDotAction, keyed by the current user name. One event is sent when the view is created,
 * and the other when the continue button is tapped, just before the dialog closes and
 * action_wd_exit is broadcast locally.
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

public class LevelNotEnoughDialog extends BaseDialogFragment implements View.OnClickListener {

    public static void showDialog(FragmentManager manager) {
        new LevelNotEnoughDialog().show(manager);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.to_dialog_withdraw_not_enough;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // The order is: report the button event, dismiss the dialog, then broadcast action_wd_exit
        // to receivers registered with LocalBroadcastManager in this process. The event call
        // passes null as its third argument, so nothing here waits on its result.
        if (v.getId() == R.id.btn_earn_more) {
            EventParams eventParams = new EventParams.EventParamsBuilder()
                    .setEventId("1000000042")
                    .build();
            SdkApi.doDotAction(UserInfoManager.getInstance().getUserName(), eventParams, null);
            dismiss();
            LocalBroadcastManager.getInstance(v.getContext()).sendBroadcast(new Intent("action_wd_exit"));
        } else if (v.getId() == R.id.ll_root) {
            // A tap on a view with id ll_root closes the dialog without sending the event or the
            // broadcast.
            dismiss();
        }
        // Every click is reported to analytics, including taps on rl_content that fall through
        // both branches.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        String title = getString(R.string.to_wd_sorry_level_not_enough);
        String tipsTitle = getString(R.string.to_wd_game_tips);
        String tipsContent = getString(R.string.to_wd_level_full_tips);
        String btnText = getString(R.string.to_wd_continue_game);
        // Each levelNotEnough field overrides its default only when it is non-empty. With a null
        // config, all four texts stay as their string resources.
        if (RemoteConfig.getWithdrawConfig() != null) {
            if (!TextUtils.isEmpty(RemoteConfig.getWithdrawConfig().levelNotEnoughTitle)) {
                title = RemoteConfig.getWithdrawConfig().levelNotEnoughTitle;
            }
            if (!TextUtils.isEmpty(RemoteConfig.getWithdrawConfig().levelNotEnoughSubTitle)) {
                tipsTitle = RemoteConfig.getWithdrawConfig().levelNotEnoughSubTitle;
            }
            if (!TextUtils.isEmpty(RemoteConfig.getWithdrawConfig().levelNotEnoughText)) {
                tipsContent = RemoteConfig.getWithdrawConfig().levelNotEnoughText;
            }
            if (!TextUtils.isEmpty(RemoteConfig.getWithdrawConfig().levelNotEnoughBtn)) {
                btnText = RemoteConfig.getWithdrawConfig().levelNotEnoughBtn;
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
        // The backdrop gets the dialog as its listener. rl_content gets one too, so it consumes
        // taps inside the content and they do not reach the root.
        view.setOnClickListener(this);
        view.findViewById(R.id.rl_content).setOnClickListener(this);
        // This display event is sent after all texts and listeners are set, and again each time
        // the view is created.
        EventParams eventParams = new EventParams.EventParamsBuilder()
                .setEventId("1000000041")
                .build();
        SdkApi.doDotAction(UserInfoManager.getInstance().getUserName(), eventParams, null);
    }

    @Override
    protected int getWindowAnimations() {
        return R.style.CustomCenterDialogAnim;
    }

    @Override
    protected int getDialogHeight() {
        // Uses the full screen height and match-parent width, so the dialog covers the screen.
        return ScreenUtils.screenHeight;
    }

    @Override
    protected int getDialogWidth() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

}
