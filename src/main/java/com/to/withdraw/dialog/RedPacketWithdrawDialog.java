/*
 * Shows a full-screen dialog fragment describing one withdraw option from a WithdrawConfigBean
 * passed in its arguments, with progress bars for the sign-in days and user level it needs. show
 * packs the bean into the arguments, and onViewCreated reads it back and fills the views. The
 * withdraw button runs withdraw, which checks balance, login days, level and profile completeness
 * in that order before sending the apply request. Results go to the static
 * WithdrawManager.listener and a toast, plus a local broadcast on success; the dialog closes after
 * either reply.
 */
package com.to.withdraw.dialog;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.to.base.common.DeviceInfoUtils;
import com.to.base.common.MachineUtils;
import com.to.base.common.ScreenUtils;
import com.to.base.common.ToastUtils;
import com.to.base.network2.ItemCallback;
import com.to.base.network2.SdkApi;
import com.to.base.network2.WithdrawConfigBean;
import com.to.tosdk.R;
import com.to.withdraw.widget.ProgressView;

import app.manager.AppManager;
import app.manager.dialog.BaseDialogFragment;
import app.user.UserInfoManager;
import withdraw.manager.WithdrawManager;
import app.withdraw.ui.WithdrawLoginActivity;

public class RedPacketWithdrawDialog extends BaseDialogFragment implements View.OnClickListener {

    private static final String ARGS_CONFIG_BEAN = "args_config_bean";
    private WithdrawConfigBean config;

    private void withdraw() {
        // config stays null when onViewCreated dismissed early, so taps then do nothing.
        if (config == null) return;
        if (!MachineUtils.isNetworkConnected(AppManager.getApplication())) {
            ToastUtils.showToast(R.string.to_wd_network_error);
            return;
        }

        final int loginDays = UserInfoManager.getInstance().getLoginDays();
        final int userLevel = WithdrawManager.withdrawType;
        // Only the first failing check is reported. Example: a balance of 0.3 with income "0.5"
        // gives the balance toast even if login days and level are also short.
        if (UserInfoManager.getInstance().getBalance() < DeviceInfoUtils.parseDoubleSafe(config.getIncome())) {
            ToastUtils.showToast("红包余额不足");
        } else if (loginDays < config.getLoginDay()) {
            ToastUtils.showToast("登录天数不够");
        } else if (userLevel < config.getUserLevel()) {
            ToastUtils.showToast("用户等级不够");
        } else if (!UserInfoManager.getInstance().isUserInfoComplete()) {
            // An incomplete profile sends the user to the login screen instead of applying.
            ToastUtils.showToast(R.string.to_wd_toast_login);
            WithdrawLoginActivity.start(getActivity());
        } else {
            SdkApi.doWithdrawApplyByThere(config.getId(), config.getIncome(),
                    UserInfoManager.getInstance().getUserName(),
                    UserInfoManager.getInstance().getUser().getAppUserId(),
                    userLevel, 3, new ItemCallback<String>() {
                        @Override
                        public void onItemSuccess(int code, String data) {
                            if (WithdrawManager.listener != null) {
                                // Reports the withdrawn amount and the balance left after it; with
                                // income "0.5" and a balance of 2.0 that is onProgress(0.5, 1.5).
                                float withdraw = DeviceInfoUtils.parseFloatSafe(config.getIncome());
                                WithdrawManager.listener.onProgress(withdraw, (float) (
                                        UserInfoManager.getInstance().getBalance() - withdraw));
                            }
                            ToastUtils.showToast("提现申请成功");
                            dismiss();
                            LocalBroadcastManager.getInstance(AppManager.getApplication())
                                    .sendBroadcast(new Intent("action_wd_apply_success"));
                        }

                        @Override
                        public void onItemError(int code, String message) {
                            if (WithdrawManager.listener != null) {
                                WithdrawManager.listener.onFailure(message);
                            }
                            ToastUtils.showToast(message);
                            dismiss();
                        }
                    });
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.to_dialog_withdraw2_red_packet;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        final int id = v.getId();

        // Clicks on rl_content also arrive here but match neither id, so taps on the content are
        // consumed without closing the dialog.
        if (R.id.rl_root == id) {
            dismiss();
        } else if (R.id.btn_wd_now == id) {
            withdraw();
        }
        // SensorsData
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Without arguments or a config bean there is nothing to show, so the dialog closes at
        // once.
        if (getArguments() == null) {
            dismiss();
            return;
        }

        config = (WithdrawConfigBean) getArguments().getSerializable(ARGS_CONFIG_BEAN);
        if (config == null) {
            dismiss();
            return;
        }

        final int loginDays = UserInfoManager.getInstance().getLoginDays();
        final int userLevel = WithdrawManager.withdrawType;

        // 卡片和余额
        ((TextView) view.findViewById(R.id.tv_card_balance)).setText(getString(R.string.to_wd_x_rmb,
                String.valueOf(UserInfoManager.getInstance().getWithdrawRate())));
        ((TextView) view.findViewById(R.id.tv_red_packet_balance)).setText(getString(R.string.to_wd_x_rmb,
                String.valueOf(UserInfoManager.getInstance().getBalance())));

        // 今日可提现次数
        TextView limitLeftText = view.findViewById(R.id.tv_limit_left);
        // A negative count leaves the text from the layout unchanged.
        if (config.getLeftCount() >= 0) {
            limitLeftText.setText(getString(R.string.to_wd2_limit_left, config.getLeftCount()));
        }

        // 连续签到
        ((TextView) view.findViewById(R.id.tv_sign_in_limit)).setText(getString(
                R.string.to_wd2_sign_in_limit, config.getLoginDay(), loginDays));
        ProgressView signInProgressView = view.findViewById(R.id.pv_sign_in);
        // Meeting the requirement fills the bar; otherwise the bar shows the ratio, so 3 of 7 days
        // gives about 0.43. A requirement of 0 with a non-negative day count takes the first
        // branch, so no division by zero occurs.
        if (loginDays >= config.getLoginDay()) {
            signInProgressView.setCurrentPercent(1);
        } else {
            signInProgressView.setCurrentPercent((float) loginDays / config.getLoginDay());
        }

        // 用户等级
        ((TextView) view.findViewById(R.id.tv_level_limit)).setText(getString(
                R.string.to_wd2_level_limit, config.getUserLevel(), userLevel));
        ProgressView levelProgressView = view.findViewById(R.id.pv_level);
        // The level bar follows the same rule: level 2 of a required 4 gives 0.5.
        if (userLevel >= config.getUserLevel()) {
            levelProgressView.setCurrentPercent(1);
        } else {
            levelProgressView.setCurrentPercent((float) userLevel / config.getUserLevel());
        }

        // 立即提现
        ((TextView) view.findViewById(R.id.tv_amount)).setText(getString(R.string.to_wd_x_rmb, config.getIncome()));
        view.findViewById(R.id.btn_wd_now).setOnClickListener(this);

        view.findViewById(R.id.rl_content).setOnClickListener(this);
        view.setOnClickListener(this);
    }

    @Override
    protected int getDialogWidth() {
        return -1;
    }

    @Override
    protected int getDialogHeight() {
        return ScreenUtils.screenHeight;
    }

    @Override
    protected int getWindowAnimations() {
        return R.style.CustomCenterDialogAnim;
    }

    /**
     * The bean travels through the Bundle as a Serializable, so onViewCreated can read it back,
     * including after the fragment is recreated.
     */
    public static void show(FragmentManager manager, WithdrawConfigBean config) {
        RedPacketWithdrawDialog dialog = new RedPacketWithdrawDialog();
        Bundle arguments = new Bundle();
        arguments.putSerializable(ARGS_CONFIG_BEAN, config);
        dialog.setArguments(arguments);
        dialog.show(manager);
    }

}
