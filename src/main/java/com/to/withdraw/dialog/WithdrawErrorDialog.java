/*
 * Fragment dialog that explains why a withdrawal failed, built from an error code, a message and a
 * WithdrawConfigBean passed as arguments. showErrorDialog puts them in a Bundle so they come back
 * when the fragment is recreated. onViewCreated reads them, picks the text for the error code and
 * reports a show event, and dismisses at once if the arguments or the bean are missing. The
 * earn-more button dismisses, sends the local "action_wd_exit" broadcast and reports a click event
 * for the two known codes.
 */
package com.to.withdraw.dialog;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.to.base.common.DisplayFormatUtils;
import com.to.base.common.ScreenUtils;
import com.to.base.network2.EventParams;
import com.to.base.network2.SdkApi;
import com.to.base.network2.WithdrawConfigBean;
import com.to.tosdk.R;
import app.config.RemoteConfig;
import app.manager.dialog.BaseDialogFragment;
import app.user.UserInfoManager;

public class WithdrawErrorDialog extends BaseDialogFragment implements View.OnClickListener {

    private static final String KEY_ERROR_CODE = "args_error_code";
    private static final String KEY_ERROR_MSG = "args_error_msg";
    private static final String KEY_CONFIG_BEAN = "args_config_bean";

    /**
     * Read from the arguments in onViewCreated and reused in onClick to choose the event id.
     */
    private int errorCode;

    public static void showErrorDialog(FragmentManager fm, int errorCode, String errorMsg, WithdrawConfigBean configBean) {
        WithdrawErrorDialog dialog = new WithdrawErrorDialog();
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_ERROR_CODE, errorCode);
        bundle.putString(KEY_ERROR_MSG, errorMsg);
        bundle.putSerializable(KEY_CONFIG_BEAN, configBean);
        dialog.setArguments(bundle);
        dialog.show(fm);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.to_dialog_withdraw_error_msg;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        int resId = v.getId();
        if (resId == R.id.btn_earn_more) {
            dismiss();
            // The exit broadcast goes out through LocalBroadcastManager, so only receivers inside
            // this app process get it.
            LocalBroadcastManager.getInstance(v.getContext()).sendBroadcast(new Intent("action_wd_exit"));
            String eventId = null;
            // Only 100100 and 100017 map to event ids; any other code sends the broadcast without
            // reporting an event.
            if (errorCode == 100100) {
                eventId = "1000000016";
            } else if (errorCode == 100017) {
                eventId = "1000000017";
            }

            if (eventId != null) {
                EventParams eventParams = new EventParams.EventParamsBuilder()
                        .setEventId(eventId)
                        .build();
                SdkApi.doDotAction(UserInfoManager.getInstance().getUserName(), eventParams, null);
            }
        } else if (resId == R.id.ll_root) {
            dismiss();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getArguments() == null) {
            dismiss();
            return;
        }
        errorCode = getArguments().getInt(KEY_ERROR_CODE);
        String errorMsg = getArguments().getString(KEY_ERROR_MSG);
        WithdrawConfigBean configBean = (WithdrawConfigBean) getArguments().getSerializable(KEY_CONFIG_BEAN);
        if (configBean == null) {
            dismiss();
            return;
        }
        view.setOnClickListener(this);
        view.findViewById(R.id.btn_earn_more).setOnClickListener(this);
        // rl_content has no branch in onClick, so taps inside the content are consumed and do not
        // reach the root view's dismiss.
        view.findViewById(R.id.rl_content).setOnClickListener(this);
        TextView tvLimits = view.findViewById(R.id.tv_limits);
        TextView tvRunOut = view.findViewById(R.id.tv_run_out);
        // For 100100 the passed message is replaced by the bean's gone message, and the limits
        // line uses the bean's reset message, or the built-in to_wd_one_rmb_limits text when that
        // is empty. The bean's income goes into the event.
        if (errorCode == 100100) {
            errorMsg = configBean.getGoneMessage();
            tvLimits.setText(!TextUtils.isEmpty(configBean.getGoneResetMessage()) ? configBean.getGoneResetMessage() : getString(R.string.to_wd_one_rmb_limits));
            EventParams eventParams = new EventParams.EventParamsBuilder()
                    .setEventId("1000000010")
                    .customParam1(configBean.getIncome())
                    .build();
            SdkApi.doDotAction(UserInfoManager.getInstance().getUserName(), eventParams, null);
        } else if (errorCode == 100017) {
            // For 100017 the remote withdrawGoneMsg replaces the message only when the remote
            // config exists. Any other code shows the message that was passed in.
            if (RemoteConfig.getWithdrawConfig() != null)
                errorMsg = RemoteConfig.getWithdrawConfig().withdrawGoneMsg;
            EventParams eventParams = new EventParams.EventParamsBuilder()
                    .setEventId("1000000011")
                    .build();
            SdkApi.doDotAction(UserInfoManager.getInstance().getUserName(), eventParams, null);
        }

        // The chosen message is rendered as HTML, so markup in server or config text is shown
        // formatted.
        tvRunOut.setText(DisplayFormatUtils.fromHtml(errorMsg));
    }

    @Override
    protected int getDialogWidth() {
        return RelativeLayout.LayoutParams.MATCH_PARENT;
    }

    @Override
    protected int getDialogHeight() {
        return ScreenUtils.screenHeight;
    }

    @Override
    protected int getWindowAnimations() {
        return R.style.CustomCenterDialogAnim;
    }
}
