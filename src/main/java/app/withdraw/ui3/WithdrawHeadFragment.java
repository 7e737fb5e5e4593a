/*
 * Provides the shared header of the withdraw screens, with subclasses supplying the
 * variant-specific parts through loadAmounts, updateBalance and onClick. onViewCreated looks up
 * the header views, shows the balance, starts the amount load and registers a receiver. After
 * that, each action_refresh_user_ino or action_wd_apply_success local broadcast fetches the user
 * info again, stores it in UserInfoManager and calls updateBalance. The config field is left for
 * subclasses to fill and read, and onDestroy unregisters the receiver.
 */
package app.withdraw.ui3;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.to.base.network2.ItemCallback;
import com.to.base.network2.SdkApi;
import com.to.base.network2.WechatUserInfo;
import com.to.base.network2.WithdrawConfigBean;
import com.to.tosdk.R;
import com.to.withdraw.widget.ProgressView;

import app.manager.AppManager;
import app.user.UserInfoManager;

public class WithdrawHeadFragment extends Fragment implements View.OnClickListener {
    protected ImageView bannerImage;
    protected TextView fakeSuccessText;
    protected TextView titleText;
    protected TextView balanceText;
    protected TextView typeText;
    protected ProgressView progressView;
    protected TextView withdrawButton;
    protected TextView amountText;
    protected TextView amount2Text;

    /**
     * Holds the selected withdraw option; it stays null until a subclass loads one, and subclass
     * taps treat null as nothing to compare against.
     */
    protected WithdrawConfigBean config;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.to_fragment_withdraw2_head, container, false);
    }

    private BroadcastReceiver refreshReceiver;

    /**
     * Listens on the app-wide local broadcast manager and is removed only in onDestroy, so it
     * keeps reacting while the fragment is hidden.
     */
    private void registerRefreshReceiver() {
        refreshReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                loadConfig();
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction("action_refresh_user_ino");
        filter.addAction("action_wd_apply_success");
        LocalBroadcastManager.getInstance(AppManager.getApplication()).registerReceiver(
                refreshReceiver, filter);
    }

    private void loadConfig() {
        SdkApi.getSysUserInfo(new ItemCallback<String>() {
            @Override
            public void onItemSuccess(int requestCode, String resJson) {
                WechatUserInfo wechatUserInfo = WechatUserInfo.fromJson(resJson);
                if (wechatUserInfo != null) {
                    UserInfoManager.getInstance().setUserInfo(wechatUserInfo);
                }
                // This runs even when parsing fails, redrawing from whatever UserInfoManager
                // already holds.
                updateBalance();
            }

            @Override
            public void onItemError(int requestCode, String msg) {
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This is null only if onDestroy comes before any view was created.
        if (refreshReceiver != null) {
            LocalBroadcastManager.getInstance(AppManager.getApplication()).unregisterReceiver(refreshReceiver);
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bannerImage = view.findViewById(R.id.iv_banner);
        fakeSuccessText = view.findViewById(R.id.tv_fake_success);
        titleText = view.findViewById(R.id.tv_title);
        balanceText = view.findViewById(R.id.tv_balance);
        typeText = view.findViewById(R.id.tv_type);
        progressView = view.findViewById(R.id.progress_view);
        withdrawButton = view.findViewById(R.id.btn_wd_now);
        // Taps go to onClick, which subclasses override to check the balance.
        withdrawButton.setOnClickListener(this);
        amountText = view.findViewById(R.id.tv_amount);
        amount2Text = view.findViewById(R.id.tv_amount2);
        // Both hooks run only after every view field above is assigned, which subclasses rely on;
        // the first balance comes from cached user info, and the base versions do nothing.
        updateBalance();
        loadAmounts();
        registerRefreshReceiver();
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    @Override
    @SensorsDataInstrumented
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        SensorsDataAutoTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @Override
    @SensorsDataInstrumented
    public void onResume() {
        super.onResume();
        SensorsDataAutoTrackHelper.trackFragmentResume(this);
    }

    @Override
    @SensorsDataInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }

    /**
     * A hook for subclasses to fetch withdraw options and set config and the amount labels; it is
     * empty by default.
     */
    protected void loadAmounts() {

    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // The base tap only records the click.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * A hook for redrawing the balance text and progress from UserInfoManager; it is empty here.
     */
    protected void updateBalance() {

    }
}
