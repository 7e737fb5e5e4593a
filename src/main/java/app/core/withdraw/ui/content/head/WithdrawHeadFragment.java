/*
 * Shows the withdraw page header: a back button, a title, the user's coin balance with its money
 * value, and an overflow menu. Views are bound in onViewCreated, and refreshMineCoins fills the
 * balance then and again each time the local "action_wd_apply_success" broadcast arrives; the
 * receiver is removed in onDestroy. onClick handles both the header views and the popup menu
 * items, which are wired to this fragment when the popup is first built. On debug devices the menu
 * gains unbind and check-in update entries, and tapping the title quickly opens a debug screen.
 */
package app.core.withdraw.ui.content.head;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.to.base.common.MachineUtils;
import com.to.base.common.ScreenUtils;
import com.to.base.common.ToastUtils;
import com.lib.common.utils.DisplayUtils;
import com.to.base.network2.ItemCallback;
import com.to.base.network2.EventParams;
import com.to.base.network2.SdkApi;
import com.to.tosdk.R;
import com.to.tosdk.statement.RemoteConfigLoader;

import app.config.RemoteConfig;
import app.withdraw.WithdrawManager;
import app.withdraw.ui.AutoTrackFragment;
import app.withdraw.ui.WithdrawFeedbackActivity;
import app.withdraw.ui.WithdrawLoginActivity;
import app.withdraw.ui.WithdrawRecordActivity;
import app.core.withdraw.ui.content.checkin.WithdrawCheckInFragment;
import app.user.UserInfoManager;
import app.math.DivisionUtils;
import app.sdk.web.WebViewActivity;
import app.ui.debug.DebugActivity;

import java.math.BigDecimal;
import java.util.List;

public class WithdrawHeadFragment extends AutoTrackFragment implements View.OnClickListener {

    private ImageView moreButton;

    /**
     * Built lazily on the first tap of the more button and then reused, so its visible entries
     * reflect the config and device state at that first build only.
     */
    private PopupWindow moreMenu;
    private TextView coinsCountText;
    private TextView aboutText;
    private TextView titleText;

    private void closeActivity(){
        if (getActivity() != null){
            getActivity().finish();;
        }
    }

    /**
     * Shows the overflow popup anchored to moreButton, creating it on first use.
     */
    private void showMoreMenu() {

        if (moreMenu == null) {

            View contentView = LayoutInflater.from(getContext()).inflate(R.layout.to_layout_more, null);
            contentView.findViewById(R.id.tv_detail).setOnClickListener(this);
            contentView.findViewById(R.id.tv_feedback).setOnClickListener(this);

            // 查询配置
            if (RemoteConfig.getWithdrawConfig() != null) {

                // 当有 用户协议 的时候
                if (!TextUtils.isEmpty(RemoteConfigLoader.getUserAgreementUrl())) {
                    TextView agreementText = contentView.findViewById(R.id.tv_user_agreement);
                    agreementText.setVisibility(View.VISIBLE);
                    agreementText.setOnClickListener(this);
                }

                // 当有隐私协议的时候
                if (!TextUtils.isEmpty(RemoteConfigLoader.getPrivacyPolicyUrl())) {
                    TextView privacyText = contentView.findViewById(R.id.tv_privacy_policy);
                    privacyText.setVisibility(View.VISIBLE);
                    privacyText.setOnClickListener(this);
                }

            }

            // 增加debug模式下的处理按钮
            if (MachineUtils.isDebugDevice(getContext())) {
                TextView unbindUser =  contentView.findViewById(R.id.tv_unbind_user);
                unbindUser.setVisibility(View.VISIBLE);
                unbindUser.setOnClickListener(this);

                TextView checkIn =  contentView.findViewById(R.id.tv_update_check_in);
                checkIn.setVisibility(View.VISIBLE);
                checkIn.setOnClickListener(this);
            }

            moreMenu = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Outside touches dismiss the popup; menu actions also dismiss it through
            // dismissMoreMenu.
            moreMenu.setOutsideTouchable(true);

            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                moreMenu.setElevation(18f);
            }
        }
        // showAsDropDown offsets from the anchor's bottom-left corner, so the y offset of minus
        // the button height lifts the popup level with the button's top, and the x offset puts its
        // left edge 100dp left of the button's right edge.
        moreMenu.showAsDropDown(moreButton,  -ScreenUtils.dpToPx(100) + moreButton.getWidth(), -moreButton.getHeight());
    }

    /**
     * Time of the previous title tap and the length of the current run of fast taps, used only by
     * the hidden debug listener.
     */
    private long lastClickTime;
    private int clickCount;

    /**
     * On debug devices, six title taps in a row, each under 500 ms after the previous one, open
     * DebugActivity. For example, taps at 0, 300, 600, 900, 1200 and 1500 ms raise the count to 6
     * and open it; a pause of 500 ms or more resets the count to 1. A seventh fast tap makes the
     * count 7, so the screen is not opened again.
     */
    private void setupHiddenClickListener() {
        if (MachineUtils.isDebugDevice(getContext())) {
            titleText.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    long currentTime = System.currentTimeMillis();
                    long separationTime = currentTime - lastClickTime;
                    if (separationTime < 500) {
                        clickCount += 1;
                    } else {
                        clickCount = 1;
                    }

                    lastClickTime = currentTime;

                    if (clickCount == 6) {
                        DebugActivity.open(requireActivity());
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Assigned in onViewCreated and unregistered in onDestroy.
     */
    private BroadcastReceiver applySuccessReceiver;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.to_fragment_withdraw_head, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (getActivity() != null) {
            LocalBroadcastManager.getInstance(getActivity())
                    .unregisterReceiver(applySuccessReceiver);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.iv_back).setOnClickListener(this);
        // 适配不同设备的 statusBar和 状态栏
        final View fl_title = view.findViewById(R.id.fl_title);
        // Pads the title bar so it clears the status bar.
        DisplayUtils.setStatusBarPadding(view.getContext(), fl_title);

        titleText = view.findViewById(R.id.tv_title);

        moreButton = view.findViewById(R.id.iv_more);
        moreButton.setOnClickListener(this);

        TextView mineCoins = view.findViewById(R.id.tv_mine_coins);
        String coinName = WithdrawManager.getCoinName();
        mineCoins.setText(getString(R.string.to_wd_mine_coins, coinName));
        coinsCountText = view.findViewById(R.id.tv_mine_coins_count);

        Drawable coinIcon = WithdrawManager.getCoinIcon();
        if (coinIcon != null) {
            // Compound drawables need explicit bounds to be drawn, so the coin icon is sized to
            // 20dp square before being placed left of the count.
            coinIcon.setBounds(0, 0, ScreenUtils.dpToPx(20), ScreenUtils.dpToPx(20));
            coinsCountText.setCompoundDrawables(coinIcon, null, null, null);
        }

        TextView exchange = view.findViewById(R.id.tv_exchange);
        // Rate shown with no decimals, so a rate of 10000 prints as "10000".
        exchange.setText(getString(R.string.to_wd_coins_to_rmb_tips, String.format("%.0f", WithdrawManager.coinRate), coinName));

        aboutText = view.findViewById(R.id.tv_mine_coins_about);

        // Fills the balance once the views it checks are bound; otherwise refreshMineCoins does
        // nothing.
        refreshMineCoins();

        // Refreshes the balance after a successful withdraw application is broadcast locally.
        applySuccessReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                refreshMineCoins();
            }
        };

        LocalBroadcastManager.getInstance(getActivity())
                .registerReceiver(applySuccessReceiver, new IntentFilter("action_wd_apply_success"));

        // 为了方便debug用户,增加隐藏debug模块入口
        setupHiddenClickListener();
    }

    private void dismissMoreMenu() {
        if (moreMenu != null) {
            moreMenu.dismiss();
        }
    }

    private void unbindUser() {
        // Debug action: asks the server to unbind the user and toasts the result or the error
        // message.
        SdkApi.doDelBindUser(new ItemCallback<String>() {
            @Override
            public void onItemSuccess(int code, String value) {
                ToastUtils.showToast("解绑用户成功!");
            }

            @Override
            public void onItemError(int code, String message) {
                ToastUtils.showToast("解绑用户失败 ：" + message);
            }
        });
    }

    private void checkIn() {
        // Debug action: on success, asks every WithdrawCheckInFragment among the host activity's
        // top-level fragments to reload its check-in info, so the pager shows the update. Nested
        // child fragments are not searched. The loop is skipped if the fragment has already left
        // its activity.
        SdkApi.doUpdateCheckIn(new ItemCallback<String>() {
            @Override
            public void onItemSuccess(int code, String value) {
                ToastUtils.showToast("更新签到成功!");

                // 刷新页面
                if (getActivity() == null) return;
                List<Fragment> list = getActivity().getSupportFragmentManager().getFragments();
                for (Fragment fragment : list) {
                    if (fragment instanceof WithdrawCheckInFragment) {
                        ((WithdrawCheckInFragment) fragment).fetchCheckInInfo();
                    }
                }
            }

            @Override
            public void onItemError(int code, String message) {
                ToastUtils.showToast("更新签到失败 ：" + message);
            }
        });
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            closeActivity();
        } else if (id == R.id.tv_detail) {
            // The record screen needs complete user info; otherwise the user is sent to login with
            // a toast.
            if (UserInfoManager.getInstance().isUserInfoComplete()) {
                WithdrawRecordActivity.start(getActivity());
            } else {
                ToastUtils.showToast(R.string.to_wd_toast_login);
                WithdrawLoginActivity.start(getActivity());
            }

            dismissMoreMenu();
            // 点击记录入口event：1000000004
            EventParams eventParams = new EventParams.EventParamsBuilder()
                    .setEventId("1000000004").build();
            // Reports the record-entry event under the current user name, with no callback.
            SdkApi.doDotAction(UserInfoManager.getInstance().getUserName(), eventParams,null);
        } else if (id == R.id.iv_more) {
            showMoreMenu();
        } else if (id == R.id.tv_feedback) {
            WithdrawFeedbackActivity.start(getActivity());
            dismissMoreMenu();
        } else if (id == R.id.tv_user_agreement) {
            this.openWebPage(RemoteConfigLoader.getUserAgreementUrl(), getString(R.string.to_wd_user_agreement));
            dismissMoreMenu();
        } else if (id == R.id.tv_privacy_policy) {
            this.openWebPage(RemoteConfigLoader.getPrivacyPolicyUrl(), getString(R.string.to_wd_privacy_policy));
            dismissMoreMenu();
        } else if (id == R.id.tv_unbind_user) {
            this.unbindUser();
            dismissMoreMenu();
        } else if (id == R.id.tv_update_check_in) {
            this.checkIn();
            dismissMoreMenu();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v); // 添加触摸事件的埋点
    }

    private void openWebPage(String url, String title) {
        WebViewActivity.startWithZoom(getActivity(), url, title, true);
    }

    /**
     * 重新计算显示的持有的饼干数量
     */
    public void refreshMineCoins() {
        if (isAdded() && coinsCountText != null && aboutText != null) {

            float coins = UserInfoManager.getInstance().getCoins();

            // 金币比例为10000时显示整数，否则保留两位小数
            String rationStringFormat;
            float coinRatio = WithdrawManager.coinRate;
            if (10000 - coinRatio == 0) {
                rationStringFormat = "%.0f";
            } else {
                rationStringFormat = "%.2f";
            }
            // The quotient goes through Float.toString so BigDecimal starts from the float's short
            // decimal form rather than its full binary expansion. ROUND_DOWN then cuts it to two
            // decimals, so 1.239 becomes 1.23 and is never rounded up.
            String coinValueString = String.format(rationStringFormat,
                    new BigDecimal(Float.toString(coins / (10000f / coinRatio)))
                                                         .setScale(2, BigDecimal.ROUND_DOWN)
                                                         .floatValue());
            coinsCountText.setText(coinValueString);
            // This line divides the raw coin count by a fixed 10000 rather than by coinRate.
            aboutText.setText(getString(R.string.to_wd_about_rmb, DivisionUtils.
                    divideFormatted(UserInfoManager.getInstance().getCoins(), 10000)));
        }
    }
}
