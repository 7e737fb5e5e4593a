/*
 * Shows a service suspension dialog whose notice text comes from the remote config, rendered as
 * HTML, when the config has any.
 */
package com.to.tosdk.statement;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import app.manager.dialog.BaseDialogFragment;
import com.to.base.network2.AppConfig;
import com.to.tosdk.R;


/**
 * 服务暂停弹窗
 * <p>
 * 有云控公告时展示公告内容
 */
public class ServiceSuspensionDialog extends BaseDialogFragment {

    /**
     * 显示弹窗
     */
    public static void showDialog(FragmentManager manager) {
        new ServiceSuspensionDialog().showFragment(manager, false);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.to_dialog_service_suspension;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        TextView noticeView = view.findViewById(R.id.tv_notice);

        String notice = null;
        AppConfig cloudControlConfig = app.sdk.runtime.AppConfig.appConfig;
        if (cloudControlConfig != null) {
            notice = cloudControlConfig.getNoticeText();
        }

        // With no config or an empty notice, the text view keeps the text the layout defines.
        if (!TextUtils.isEmpty(notice)) {
            noticeView.setText(Html.fromHtml(notice));
        }
    }

    @Override
    protected int getWindowAnimations() {
        return R.style.CustomCenterDialogAnim;
    }

    /**
     * Touching outside does not close the dialog, but the back key does.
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
