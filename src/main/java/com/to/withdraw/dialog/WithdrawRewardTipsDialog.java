/*
 * Centred tips dialog with cancel and confirm buttons that forward to a
 * ToAlertDialogFragment.ButtonListener. The listener is only a field set by show() before display
 * and is never stored in arguments, so a re-created instance has none.
 */
package com.to.withdraw.dialog;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import app.manager.dialog.BaseDialogFragment;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.to.tosdk.R;

public class WithdrawRewardTipsDialog extends BaseDialogFragment implements View.OnClickListener {
    /**
     * Null unless setListener ran, and onClick depends on it to close the dialog.
     */
    private ToAlertDialogFragment.ButtonListener listener;

    public static void show(FragmentManager manager, ToAlertDialogFragment.ButtonListener listener) {
        WithdrawRewardTipsDialog dialog = new WithdrawRewardTipsDialog();
        dialog.setListener(listener);
        dialog.show(manager);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.to_dialog_wd_reward_tips;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        int id = v.getId();
        // Without a listener, a tap is only tracked and the dialog stays open.
        if (listener == null) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        if (id == R.id.tv_no) {
            listener.onCancel();
        } else if (id == R.id.tv_yes) {
            listener.onConfirm();
        }
        // Any tap that reaches here closes the dialog after the callback. Only tv_no and tv_yes
        // carry this listener, so one of the two callbacks always runs first.
        dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.tv_no).setOnClickListener(this);
        view.findViewById(R.id.tv_yes).setOnClickListener(this);
    }

    public void setListener(ToAlertDialogFragment.ButtonListener listener) {
        this.listener = listener;
    }

    @Override
    protected int getWindowAnimations() {
        return R.style.CustomCenterDialogAnim;
    }

    @Override
    public int getGravity() {
        return Gravity.CENTER;
    }

    @Override
    protected int getDialogWidth() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }
}
