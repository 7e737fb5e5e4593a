/*
 * Hosts the withdraw screen, whose two balance labels double as tabs that switch fl_content
 * between RedPacketFragment and WithdrawCardFragment. onCreate shows cached balances, requests
 * fresh user info and sets up the fragments. It then listens for local refresh broadcasts until
 * onDestroy. Finishing the activity by any route hands control back once through
 * WithdrawManager.listener.
 */
package app.withdraw.ui3;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.user.UserInfoManager;
import withdraw.manager.WithdrawManager;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.to.base.network2.ItemCallback;
import com.to.base.network2.SdkApi;
import com.to.base.network2.WechatUserInfo;
import com.to.tosdk.R;

public class WithdrawActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * The fragment now shown; switchFragment hides it before showing another.
     */
    private Fragment currentFragment;
    private RedPacketFragment redPacketFragment;
    private WithdrawCardFragment cardFragment;
    private BroadcastReceiver refreshReceiver;

    private TextView cardBalanceView;
    private TextView redPacketBalanceView;

    private void initFragments() {
        // After recreation the fragment manager already holds the restored fragments, so they are
        // reused instead of adding second copies.
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment instanceof RedPacketFragment) {
                redPacketFragment = (RedPacketFragment) fragment;
            } else if (fragment instanceof WithdrawCardFragment) {
                cardFragment = (WithdrawCardFragment) fragment;
            }
        }
        if (redPacketFragment != null && cardFragment != null) {
            // The card fragment starts hidden, so while it is still hidden the red packet fragment
            // is the visible one.
            currentFragment = cardFragment.isHidden() ? redPacketFragment : cardFragment;
            return;
        }

        // First launch: both fragments are added, with the card one hidden, so later switches only
        // need to show and hide.
        redPacketFragment = new RedPacketFragment();
        currentFragment = redPacketFragment;
        cardFragment = new WithdrawCardFragment();

        getSupportFragmentManager().beginTransaction()
                .add(R.id.fl_content, currentFragment)
                .add(R.id.fl_content, cardFragment)
                .hide(cardFragment)
                .commitAllowingStateLoss();
    }

    private void registerRefreshReceiver() {
        refreshReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                loadWithdrawData();
            }
        };

        IntentFilter filter = new IntentFilter();
        filter.addAction("action_refresh_user_ino");
        filter.addAction("action_wd_apply_success");
        // A check-in broadcast from SignInFragment and a withdraw application success both trigger
        // a reload; onDestroy removes this receiver.
        LocalBroadcastManager.getInstance(this).registerReceiver(refreshReceiver, filter);
    }

    private void loadWithdrawData() {
        SdkApi.getSysUserInfo(new ItemCallback<String>() {
            @Override
            public void onItemSuccess(int code, @Nullable String data) {
                // Stores the user info only when it parses, but redraws the balances either way;
                // an error changes nothing.
                WechatUserInfo info = WechatUserInfo.fromJson(data);
                if (info != null) {
                    UserInfoManager.getInstance().setUserInfo(info);
                }
                updateBalances();
            }

            @Override
            public void onItemError(int code, @Nullable String message) {

            }
        });
    }

    private void updateBalances() {
        // The card label shows getWithdrawRate and the red packet label shows getBalance, each
        // formatted with to_wd_x_rmb.
        cardBalanceView.setText(getString(R.string.to_wd_x_rmb, String.valueOf(UserInfoManager.getInstance().getWithdrawRate())));
        redPacketBalanceView.setText(getString(R.string.to_wd_x_rmb, String.valueOf(UserInfoManager.getInstance().getBalance())));
    }

    @Override
    public void finish() {
        super.finish();

        // Notifies the listener and then clears it, so a later finish does not notify it again.
        if (WithdrawManager.listener != null) {
            WithdrawManager.listener.onStart();
            WithdrawManager.listener = null;
        }
    }

    @Override
    public void onBackPressed() {
        // Skips the default back handling so the back key also goes through finish and reaches the
        // listener.
        finish();
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.tv_card_balance) {
            switchFragment(cardFragment);
        } else if (id == R.id.tv_red_packet_balance) {
            switchFragment(redPacketFragment);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 无标题窗口
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 全屏显示
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.to_activity_withdraw2_main);
        ((ImageView) findViewById(R.id.iv_back)).setOnClickListener(this);
        cardBalanceView = findViewById(R.id.tv_card_balance);
        cardBalanceView.setOnClickListener(this);
        redPacketBalanceView = findViewById(R.id.tv_red_packet_balance);
        redPacketBalanceView.setOnClickListener(this);
        // Both balance views must be found before this call writes to them; it shows cached values
        // until loadWithdrawData returns.
        updateBalances();
        loadWithdrawData();
        initFragments();
        registerRefreshReceiver();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(refreshReceiver);
    }

    private void switchFragment(Fragment targetFragment) {
        if (currentFragment != targetFragment) {
            if (!targetFragment.isAdded()) {
                // A fragment not yet in the manager is added rather than shown.
                // commitAllowingStateLoss lets the switch run even after state is saved, at the
                // cost of it not being restored.
                getSupportFragmentManager().beginTransaction()
                        .setCustomAnimations(R.anim.to_dialog_custom_center_in, R.anim.to_dialog_custom_center_out, R.anim.to_dialog_custom_center_in, R.anim.to_dialog_custom_center_out)
                        .hide(currentFragment)
                        .add(R.id.fl_content, targetFragment)
                        .commitAllowingStateLoss();
            } else {
                getSupportFragmentManager().beginTransaction()
                        .setCustomAnimations(R.anim.to_dialog_custom_center_in, R.anim.to_dialog_custom_center_out, R.anim.to_dialog_custom_center_in, R.anim.to_dialog_custom_center_out)
                        .hide(currentFragment)
                        .show(targetFragment)
                        .commitAllowingStateLoss();
            }
            // Reached only when the target differs, so tapping the active tab does nothing.
            currentFragment = targetFragment;
        }
    }

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, WithdrawActivity.class);
        activity.startActivity(intent);
    }
}
