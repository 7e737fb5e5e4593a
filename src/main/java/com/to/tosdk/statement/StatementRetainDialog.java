/*
 * Shown after the user refuses the statement, this dialog offers a second chance to agree or a way
 * to leave. It has no callback of its own and reports through StatementDialog.callback. Agreeing
 * sends onResult(true); closing sends onClose and finishes the host activity; either path clears
 * the field. Its linked agreement and privacy text and its layout override work as in
 * StatementDialog.
 */
package com.to.tosdk.statement;

import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.to.base.common.DeviceInfoUtils;
import com.to.tosdk.R;

import app.manager.dialog.BaseDialogFragment;
import app.sdk.web.WebViewActivity;

/**
 * 挽留弹窗
 */
public class StatementRetainDialog extends BaseDialogFragment implements View.OnClickListener {

    public static void showDialog(FragmentManager manager) {
        new StatementRetainDialog().show(manager);
    }

    @Override
    protected int getLayoutResId() {
        // Uses retainLayoutRes; 0 or below keeps to_dialog_app_statement_retain, and a custom
        // layout needs btn_agree, btn_close and tv_statement_jump.
        int res = RemoteConfigLoader.retainLayoutRes;
        return res <= 0 ? R.layout.to_dialog_app_statement_retain : res;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        //频繁点击判断
        if (DeviceInfoUtils.isRapidCall()) {
            // Rapid repeat taps are tracked and otherwise dropped.
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }

        if (v.getId() == R.id.btn_agree) {

            // In the flow RemoteConfigLoader sets up, this onResult saves the agreement and
            // notifies its callers; clearing the field means later taps no longer reach any
            // callback.
            StatementCallback callback = StatementDialog.callback;
            if (callback != null) {
                callback.onResult(true);
                StatementDialog.callback = null;
            }
            dismiss();

        } else if (v.getId() == R.id.btn_close) {

            // onClose is sent and the field cleared before the dialog goes away, so listeners hear
            // it before the host activity is finished.
            StatementCallback callback = StatementDialog.callback;
            if (callback != null) {
                callback.onClose();
                StatementDialog.callback = null;
            }
            dismiss();

            // The host activity is finished after dismiss, but only when the activity field is
            // non-null.
            if (activity != null) {
                activity.finish();
            }

        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Unlike StatementDialog, no onShow is sent when this dialog appears.
        view.findViewById(R.id.btn_agree).setOnClickListener(this);
        view.findViewById(R.id.btn_close).setOnClickListener(this);

        TextView mReadbackTV = view.findViewById(R.id.tv_statement_jump);
        String text = getString(R.string.to_wd_statement_retain);

        SpannableString span = new SpannableString(text);
        String userAgreementText = getString(R.string.to_user_agreement);
        String privacyPolicyText = getString(R.string.to_privacy_policy);

        // As in StatementDialog, both labels must occur in the retain text, and only the first
        // match of each is linked.
        int indexA = text.indexOf(userAgreementText);
        int indexB = text.indexOf(privacyPolicyText);

        ClickableSpan userAgreementSpan = new ClickableSpan() {
            @SensorsDataInstrumented
            @Override
            public void onClick(@NonNull View widget) {
                openWebPage(RemoteConfigLoader.getUserAgreementUrl(), getString(R.string.to_user_agreement));
                SensorsDataAutoTrackHelper.trackViewOnClick(widget);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                int color = 0xFF188BFF;
                ds.setColor(color);
            }
        };

        ClickableSpan privacyPolicySpan = new ClickableSpan() {
            @SensorsDataInstrumented
            @Override
            public void onClick(@NonNull View widget) {
                openWebPage(RemoteConfigLoader.getPrivacyPolicyUrl(), getString(R.string.to_privacy_policy));
                SensorsDataAutoTrackHelper.trackViewOnClick(widget);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                int color = 0xFF188BFF;
                ds.setColor(color);
            }
        };

        int flag = Spanned.SPAN_INCLUSIVE_INCLUSIVE;
        span.setSpan(userAgreementSpan, indexA, indexA + userAgreementText.length(), flag);
        span.setSpan(privacyPolicySpan, indexB, indexB + privacyPolicyText.length(), flag);

        //设置文本内容
        mReadbackTV.setText(span);
        //消除点击后文本高光
        mReadbackTV.setHighlightColor(Color.TRANSPARENT);
        //让 TextView 能够处理点击事件
        mReadbackTV.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    protected int getWindowAnimations() {
        return R.style.CustomCenterDialogAnim;
    }

    /**
     * Links open in the web view over the host activity, leaving this dialog open.
     */
    private void openWebPage(String url, String title) {
        WebViewActivity.startWithZoom(activity, url, title, true);
    }

    /**
     * Outside touches are ignored, while the back key still dismisses the dialog.
     */
    @Override
    public boolean isCancelableOnTouchOutside() {
        return false;
    }

    @Override
    protected float getDimAmount() {
        return 0.7F;
    }

    @Override
    protected boolean isBackCancelable() {
        return true;
    }

    @Override
    protected int getDialogWidth() {
        return -1;
    }

}
