/*
 * Shows the compliance statement with links to the user agreement and privacy policy, and reports
 * the user's choice through the static callback set by RemoteConfigLoader. Agreeing sends
 * onResult(true) and clears the callback. Refusing sends onRefuse, keeps the callback and hands
 * over to StatementRetainDialog, which reads the same field. Texts and URLs come from
 * RemoteConfigLoader, which prefers remote config values.
 */
package com.to.tosdk.statement;

import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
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
 * 合规声明弹窗
 */
public class StatementDialog extends BaseDialogFragment implements View.OnClickListener {
    /**
     * Shared with StatementRetainDialog; set before showDialog, cleared once a final answer is
     * sent, and may be null, so every use checks for null.
     */
    public static StatementCallback callback;

    public static void showDialog(FragmentManager manager) {
        new StatementDialog().show(manager);
    }

    @Override
    protected int getLayoutResId() {
        int res = RemoteConfigLoader.statementLayoutRes;
        // A configured layout id above 0 replaces the default, e.g. 0 keeps
        // to_dialog_app_statement; a custom layout must still contain the ids looked up in
        // onViewCreated.
        return res <= 0 ? R.layout.to_dialog_app_statement : res;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        //频繁点击判断
        if (DeviceInfoUtils.isRapidCall()) {
            // Rapid repeat taps are still tracked but otherwise ignored.
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }

        if (v.getId() == R.id.btn_agree) {

            // Copied to a local and cleared after onResult, so a second agree tap cannot send the
            // answer twice.
            StatementCallback callback0 = callback;
            if (callback0 != null) {
                callback0.onResult(true);
                callback = null;
            }

            dismiss();

        } else if (v.getId() == R.id.btn_disagree) {

            // The callback stays set because the retain dialog sends the final onResult or onClose
            // through it.
            StatementCallback callback0 = callback;
            if (callback0 != null) {
                callback0.onRefuse();
            }

            // The retain dialog is shown through this fragment's manager before this one is
            // dismissed.
            StatementRetainDialog.showDialog(getFragmentManager());
            dismiss();

        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // onShow fires each time the view is created, so a recreated fragment reports it again.
        StatementCallback callback0 = callback;
        if (callback0 != null) {
            callback0.onShow();
        }

        view.findViewById(R.id.btn_agree).setOnClickListener(this);
        view.findViewById(R.id.btn_disagree).setOnClickListener(this);

        // 标题
        TextView tv_title = view.findViewById(R.id.tv_title);
        // An app without a label resource gets an empty name, e.g. labelRes 0 formats the title
        // with "".
        int labelRes = activity.getApplicationInfo().labelRes;
        String appName = labelRes != 0 ? getString(labelRes) : "";
        tv_title.setText(getString(R.string.to_app_statement_title, appName));

        // 超链接
        TextView mReadbackTV = view.findViewById(R.id.tv_statement_jump);
        String text = getString(R.string.to_wd_statement_jump);

        SpannableString span = new SpannableString(text);
        String userAgreementText = getString(R.string.to_user_agreement);
        String privacyPolicyText = getString(R.string.to_privacy_policy);

        // Both link labels are expected inside the jump text; only the first occurrence of each
        // becomes a link.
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


        // 详细内容
        TextView detailTV = view.findViewById(R.id.tv_detail);
        // Uses the remote intro, then agreementTitle; only when both are empty does the built-in
        // full text with the app name appear.
        String detail = RemoteConfigLoader.getStatementDetail();
        detailTV.setText(TextUtils.isEmpty(detail)
                ? getString(R.string.to_wd_statement_full, appName) : detail);
    }

    /**
     * 设置弹窗回调
     *
     * @param callback 回调
     */
    public static void setCallback(StatementCallback callback) {
        StatementDialog.callback = callback;
    }

    @Override
    protected int getWindowAnimations() {
        return R.style.CustomCenterDialogAnim;
    }

    /**
     * Opens the URL with the given title in the SDK's web view activity, leaving this dialog open.
     */
    private void openWebPage(String url, String title) {
        WebViewActivity.startWithZoom(activity, url, title, true);
    }

    /**
     * Outside touches do not dismiss the dialog, but the back key does.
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
