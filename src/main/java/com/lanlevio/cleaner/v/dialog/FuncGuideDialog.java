/*
 * Shows a full-width guide dialog that recommends one feature, chosen by FuncGuideHelper from the
 * caller's entry type. show checks the helper and passes the chosen key in the arguments.
 * onViewInflated reads the key into entryType and uses it to pick the title, description, banner
 * and button text. The first onResume reports the display to the helper, and each tap path reports
 * its own outcome before dismissing. The action and root taps also post bus message 269 carrying
 * the key, while the close tap does not.
 */
package com.lanlevio.cleaner.v.dialog;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.function.FuncGuideHelper;
import com.lib.common.base.BaseDialogFragment;
import com.lib.common.bus.BusMessage;
import com.lib.common.bus.EventBusUtils;
import com.lib.common.utils.LogUtils;

public class FuncGuideDialog extends BaseDialogFragment {
    private static final String ARG_ENTRY_TYPE = "args_entry_type";
    @BindView(R.id.iv_banner)
    ImageView mIvBanner;
    @BindView(R.id.tv_title)
    TextView  mTvTitle;
    @BindView(R.id.tv_desc)
    TextView  mTvDesc;
    @BindView(R.id.tv_action)
    TextView  mTvAction;

    private String entryType;

    public static void show(AppCompatActivity activity, String mainEntryType) {
        // Nothing is shown when the helper turns guides off or has no next key, so callers may
        // invoke this unconditionally.
        if (!FuncGuideHelper.shouldShowGuide()) {
            return;
        }
        String key = FuncGuideHelper.pickNextGuideKey(mainEntryType);
        if (key == null) {
            return;
        }

        LogUtils.info("FuncGuideDialog", "展示功能引导弹窗：" + key);

        Bundle bundle = new Bundle();
        bundle.putString(ARG_ENTRY_TYPE, key);
        FuncGuideDialog dialog = new FuncGuideDialog();
        dialog.setArguments(bundle);
        FragmentManager childFragmentManager = activity.getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = childFragmentManager.beginTransaction();
        // The dialog is added through a transaction that allows state loss, so calling this after
        // the activity saved its state does not throw. The dialog may then be lost if the activity
        // is restored.
        fragmentTransaction.add(dialog, "functions_dialog")
                           .commitAllowingStateLoss();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_functions_guide;
    }

    @Override
    protected int getDialogWidth() {
        return RelativeLayout.LayoutParams.MATCH_PARENT;
    }

    @Override
    protected boolean isCancelableOnTouchOutside() {
        // Outside taps never close this dialog; it closes through the close view, the root or the
        // action button.
        return false;
    }

    @Override
    protected boolean isInterceptBackKey() {
        return true;
    }

    @Override
    protected void onViewInflated(View view) {
        super.onViewInflated(view);
        entryType = getArguments().getString(ARG_ENTRY_TYPE);
        // 更新UI
        setupContent();
    }

    private void setupContent() {
        // A key not listed here leaves the layout's default texts and image unchanged.
        switch (entryType) {
            case "key_entry_main_clean":
                mTvTitle.setText("垃圾清理");
                mTvDesc.setText("大量垃圾文件会造成手机卡顿，请立即清理！");
                mIvBanner.setImageResource(R.drawable.img_popup_recommend_clean);
                mTvAction.setText("立即清理");
                break;
            case "key_main_entry_speedup":
                mTvTitle.setText("手机加速");
                mTvDesc.setText("大量应用同时运行会造成手机卡顿，请立即优化");
                mIvBanner.setImageResource(R.drawable.img_popup_recommend_speedup);
                mTvAction.setText("立即加速");
                break;
            case "key_main_entry_short_video":
                mTvTitle.setText("短视屏专清");
                mTvDesc.setText("视频垃圾文件定时清理，刷视频更轻松！");
                mIvBanner.setImageResource(R.drawable.img_popup_recommend_videos);
                mTvAction.setText("立即清理");
                break;
            case "key_main_entry_cooling":
                mTvTitle.setText("手机降温");
                mTvDesc.setText("手机温度过高会导致耗电变快，请立即优化！");
                mIvBanner.setImageResource(R.drawable.img_popup_recommend_cooldown);
                mTvAction.setText("立即优化");
                break;
            case "key_main_entry_we_chat":
                mTvTitle.setText("微信专清");
                mTvDesc.setText("微信垃圾文件定时清理，聊天更顺畅！");
                mIvBanner.setImageResource(R.drawable.img_popup_recommend_wechat);
                mTvAction.setText("立即清理");
                break;
        }
    }

    /**
     * Posts the same bus message as the click handlers but reports no click to the helper.
     */
    private void jumpAndDismiss() {
        EventBusUtils.postMessage(new BusMessage<>(269, entryType));
        dismissAllowingStateLoss();
    }

    @OnClick(R.id.v_close)
    public void onClose() {
        // Closing reports to the helper but posts no bus message, so receivers of message 269 are
        // not notified.
        FuncGuideHelper.closeFunctionGuide(entryType);
        dismissAllowingStateLoss();
    }

    /**
     * A tap on the root reports a click with the flag true, while the action button passes false,
     * so the helper can tell the two apart. Both post the same message.
     */
    @OnClick(R.id.root)
    public void onMisClick() {
        FuncGuideHelper.clickFunctionGuide(entryType, true);
        EventBusUtils.postMessage(new BusMessage<>(269, entryType));
        dismissAllowingStateLoss();
    }

    @OnClick(R.id.tv_action)
    public void onAction() {
        FuncGuideHelper.clickFunctionGuide(entryType, false);
        EventBusUtils.postMessage(new BusMessage<>(269, entryType));
        dismissAllowingStateLoss();
    }

    /**
     * onResume runs again each time the screen returns to the foreground. This flag limits the
     * show reports to once per dialog instance.
     */
    boolean shown = false;

    @Override
    public void onResume() {
        super.onResume();
        if (!shown) {
            shown = true;
            FuncGuideHelper.recordGuideShown(entryType);
            FuncGuideHelper.showFunctionGuide(entryType);
        }


    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }
}
