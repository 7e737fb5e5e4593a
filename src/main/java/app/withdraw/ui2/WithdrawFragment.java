/*
 * Fills a three-column grid with withdrawal amount options and submits a withdrawal request for
 * the chosen option. onViewCreated builds the adapter over coinList and registers a local receiver
 * for "action_wx_login". It then starts the account-info and config-list requests. Each account
 * reload stores the user in UserInfoManager and pushes the change into the head and check-in
 * fragments of the same activity. isWithdrawAvailable compares the cached cash amount with the
 * selected option's income, and onCoinsWithdrawn sends the apply request and opens the result
 * screen. The receiver set up in onViewCreated is removed in onDestroy, so the two must stay
 * paired.
 */
package app.withdraw.ui2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.to.base.common.DeviceInfoUtils;
import com.to.base.common.ToastUtils;
import com.to.base.network2.ItemCallback;
import com.to.base.network2.SdkApi;
import com.to.base.network2.UserInfo;
import com.to.base.network2.WithdrawApplyResult;
import com.to.base.network2.WithdrawConfigBean;
import com.to.base.network2.WithdrawConfigList;
import com.to.base.ui.widget.adapter.BaseAdapter;
import com.to.base.ui.widget.adapter.CommonViewHolder;
import com.to.tosdk.R;

import app.user.UserInfoManager;
import app.withdraw.WithdrawManager;
import app.withdraw.ui.WithdrawApplyDoneActivity;
import app.withdraw.ui.fragment.WithdrawContentFragment;
import app.core.withdraw.ui.content.checkin.WithdrawCheckInFragment;
import app.core.withdraw.ui.content.head.WithdrawHeadFragment;
import app.withdraw2.WithdrawWidgetManager;

import java.util.List;

public class WithdrawFragment extends WithdrawContentFragment {
    private BroadcastReceiver receiver;

    /**
     * When no user is cached yet, an empty sysUserId is sent rather than dereferencing a null
     * user.
     */
    private void loadWithdrawConfig() {
        String sysUserId = UserInfoManager.getInstance().getUser() != null ? UserInfoManager.getInstance().getUser().getSysUserId() : "";
        SdkApi.getRedPacketConfigList(UserInfoManager.getInstance().getToken(), sysUserId, new ItemCallback<String>() {
            @Override
            public void onItemSuccess(final int code, final String result) {
                WithdrawConfigList configList = WithdrawConfigList.fromJson(result);
                if (configList != null && configList.items != null) {
                    // Items are appended, not replaced, so each successful load adds to whatever
                    // coinList already holds; a second load would list every option twice.
                    coinList.addAll(configList.items);
                    coinAdapter.notifyDataSetChanged();
                }
                // Runs even when the response did not parse; in this class onDataChanged does
                // nothing.
                onDataChanged();
            }

            // Failures are ignored, so the grid stays as it was.
            @Override
            public void onItemError(final int code, final String msg) {
            }
        });
    }

    /**
     * Reloads the user's balance, stores it in UserInfoManager, then visits every fragment in the
     * activity's fragment manager so the head and check-in fragments read the new values. The
     * activity check covers a callback that arrives after the fragment has been detached.
     */
    private void loadAccountInfo() {
        SdkApi.getUserRedPacketInfo(new ItemCallback<String>() {
            @Override
            public void onItemSuccess(final int statusCode, final String result) {
                UserInfo userInfo = UserInfo.fromJson(result);
                if (userInfo != null) {
                    UserInfoManager.getInstance().updateUserInfo(userInfo);
                    if (getActivity() != null) {
                        List<Fragment> fragments = getActivity().getSupportFragmentManager().getFragments();
                        for (Fragment fragment : fragments) {
                            // Only the activity's direct fragments are searched; fragments nested
                            // inside them are not reached.
                            if (fragment instanceof WithdrawHeadFragment) {
                            ((WithdrawHeadFragment)fragment).refreshMineCoins();
                            }

                            if (fragment instanceof WithdrawCheckInFragment) {
                                ((WithdrawCheckInFragment)fragment).onStatusRefreshed();
                            }
                        }
                    }
                }
            }

            @Override
            public void onItemError(final int code, final String result) {
                // The server's message is shown unchanged.
                ToastUtils.showToast(result);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (getActivity() != null) {
            // The receiver is removed from the same local broadcast manager it was registered on
            // in onViewCreated.
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(receiver);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The adapter wraps coinList itself, so items added later appear after
        // notifyDataSetChanged. Each cell shows the item's income through the to_wd_x_rmb string.
        // The cell at selectedCoinIndex gets white text and the chosen background, and every other
        // cell gets orange text and the unchosen background. The highlight is decided at bind
        // time, so a new selection shows only after the cells are rebound.
        coinAdapter = new BaseAdapter<WithdrawConfigBean>(getContext(), R.layout.to_recycler_item_withdraw_cash, coinList) {
            @Override
            public void bindItem(final CommonViewHolder holder, final WithdrawConfigBean item, final int position) {
                TextView tvCoinInfo = (TextView) holder.findView(R.id.tv_cash_amount);
                tvCoinInfo.setText(WithdrawFragment.this.getContext().getString(R.string.to_wd_x_rmb,item.getIncome()));
                tvCoinInfo.setTextColor(selectedCoinIndex == position ? 0xFFffffff : 0xFFFF7819);
                View ivBg = holder.findView(R.id.iv_bg);
                ivBg.setBackgroundResource(selectedCoinIndex == position ? R.drawable.to_bg_withdraw_coins_chosen : R.drawable.to_bg_withdraw_coins_un_chosen);
            }
        };
        coinAdapter.setOnItemClickListener(coinSelectListener);
        // Nested scrolling is turned off so the grid does not dispatch its own nested scroll
        // events to the parent.
        coinRecycler.setNestedScrollingEnabled(false);
        // The grid has three columns, is vertical and is not reversed; for example, six options
        // make two rows of three.
        coinRecycler.setLayoutManager(new GridLayoutManager(getContext(), 3, RecyclerView.VERTICAL, false));
        coinRecycler.setAdapter(coinAdapter);

        // WXEntryActivity sends this broadcast after a successful bind, so the balance shown here
        // is reloaded after a WeChat login.
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(final Context context, final Intent intent) {
                loadAccountInfo();
            }
        };
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(receiver, new IntentFilter("action_wx_login"));

        // Both requests start at once, and neither waits for the other.
        loadAccountInfo();
        //加载配置列表
        loadWithdrawConfig();
    }

    @Override
    public void setUserVisibleHint(final boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    protected void onDataChanged() {
    }

    @Override
    protected boolean isWithdrawAvailable() {
        // Returns false while no options have loaded or while the selected entry is null.
        if (coinList == null || coinList.isEmpty() || coinList.get(selectedCoinIndex) == null) {
            return false;
        }
        // Income is a string parsed with parseFloatSafe. For example, income "0.3" with a cash
        // amount of 0.5 gives true, while a cash amount of 0.2 gives false.
        float amount = DeviceInfoUtils.parseFloatSafe(coinList.get(selectedCoinIndex).getIncome());
        return UserInfoManager.getInstance().getCashAmount() >= amount;
    }

    //提现申请
    @Override
    protected void onCoinsWithdrawn() {
        // This is the same guard as in isWithdrawAvailable, so a tap does nothing until options
        // have loaded.
        if (coinList == null || coinList.isEmpty() || coinList.get(selectedCoinIndex) == null) {
            return;
        }
        final WithdrawConfigBean configBean = coinList.get(selectedCoinIndex);
        // pageType is sent with the selected option's gold, id and income and with the user's
        // sysUserId and WeChat openId.
        int pageType = WithdrawManager.getPageType();
        SdkApi.doWithdrawApply(UserInfoManager.getInstance().getToken(),
                configBean.getGold(), configBean.getId(),
                configBean.getIncome(),
                UserInfoManager.getInstance().getUser().getSysUserId(),
                UserInfoManager.getInstance().getUser().getWechatOpenId(), pageType,
                new ItemCallback<String>() {
                    @Override
                    public void onItemSuccess(final int code, final String result) {
                        WithdrawApplyResult applyResult = WithdrawApplyResult.fromJson(result);
                        // The result screen opens only if the fragment is still attached and the
                        // response parses.
                        if (getActivity() != null && applyResult != null) {
                            WithdrawApplyDoneActivity.start(getActivity(), applyResult);
                        }
                        // Runs whether or not the result screen opened, so the widget refreshes
                        // after every successful apply.
                        WithdrawWidgetManager.getInstance().requestWithdrawInfo();
                    }

                    @Override
                    public void onItemError(final int code, final String result) {
                        // Every failure code shows the same fixed toast, and the server message is
                        // not shown.
                        ToastUtils.showToast("提现失败！");
                    }
                });
    }
}
