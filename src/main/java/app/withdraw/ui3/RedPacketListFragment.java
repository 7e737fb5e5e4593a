/*
 * Shows the red-packet withdraw options as a three-column grid on top of the base list screen.
 * loadData fetches the option list with 4 as the list argument and refills the shared items list
 * in place. Its first call also registers a local broadcast receiver, so every
 * action_wd_apply_success broadcast reloads the grid, and onDestroy unregisters it. Tapping an
 * option opens the withdraw dialog only when its order status is 0. Each cell's status icon is
 * picked from that same status.
 */
package app.withdraw.ui3;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.to.base.common.ScreenUtils;
import com.to.base.network2.ItemCallback;
import com.to.base.network2.SdkApi;
import com.to.base.network2.WithdrawConfigBean;
import com.to.base.network2.WithdrawConfigList;
import com.to.base.ui.widget.adapter.BaseAdapter;
import com.to.base.ui.widget.adapter.CommonViewHolder;
import com.to.base.ui.widget.adapter.ItemClickListener;
import com.to.tosdk.R;

import java.util.ArrayList;
import java.util.List;

import app.manager.AppManager;
import app.user.UserInfoManager;
import com.to.withdraw.dialog.RedPacketWithdrawDialog;

public class RedPacketListFragment extends BaseWithdrawFragment implements ItemClickListener<WithdrawConfigBean> {
    private RedPacketAdapter adapter;
    /**
     * This same list instance is handed to the adapter in bindViews, so loadData clears and
     * refills it rather than replacing it.
     */
    private List<WithdrawConfigBean> items = new ArrayList<>();

    private BroadcastReceiver applySuccessReceiver;

    private void registerReceiver2() {
        // loadData() runs again on every broadcast; register only once
        if (applySuccessReceiver != null) {
            return;
        }
        applySuccessReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                loadData();
            }
        };
        LocalBroadcastManager.getInstance(AppManager.getApplication()).registerReceiver(
                applySuccessReceiver, new IntentFilter("action_wd_apply_success"));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This is null when loadData never ran, in which case there is nothing to unregister.
        if (applySuccessReceiver != null) {
            LocalBroadcastManager.getInstance(AppManager.getApplication()).unregisterReceiver(applySuccessReceiver);
        }
    }

    @Override
    public void bindViews() {
        titleText.setText(R.string.to_wd2_red_packet_title2);

        // The cast requires the list's parent layout to give it margin-capable layout params.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) recyclerView.getLayoutParams();
        layoutParams.topMargin = ScreenUtils.dpToPx(9);
        layoutParams.leftMargin = layoutParams.rightMargin = ScreenUtils.dpToPx(14);
        recyclerView.setLayoutParams(layoutParams);

        adapter = new RedPacketAdapter(getContext(), R.layout.to_recycler_item_withdraw2_red_packet, items);
        adapter.setOnItemClickListener(this);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3, RecyclerView.VERTICAL,
                false));
        recyclerView.setAdapter(adapter);
        // This screen has no check-in action, so the button from the shared layout is taken out of
        // the layout entirely.
        checkInButton.setVisibility(View.GONE);
    }

    @Override
    public void loadData() {
        String userName = UserInfoManager.getInstance().getUserName();
        SdkApi.getWithdrawConfigList(UserInfoManager.getInstance().getToken(), userName, 4,
                new ItemCallback<String>() {
                    @Override
                    public void onItemSuccess(int requestCode, String resJson) {
                        WithdrawConfigList withdrawList = WithdrawConfigList.fromJson(resJson);
                        // A response that parses to nothing leaves the current grid unchanged, and
                        // the adapter check also guards against a grid that was never set up.
                        if (withdrawList == null || withdrawList.items == null || adapter == null) {
                            return;
                        }
                        items.clear();
                        items.addAll(withdrawList.items);
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onItemError(int requestCode, String msg) {

                    }
                });
        // Registered after the request is issued; the guard inside turns repeat calls coming from
        // the receiver into no-ops.
        registerReceiver2();
    }

    @Override
    public void onItemClick(int position, WithdrawConfigBean bean) {
        // Cells with any other status ignore taps.
        if (bean.getOrderStatus() == 0) {
            RedPacketWithdrawDialog.show(getFragmentManager(), bean);
        }
    }

    class RedPacketAdapter extends BaseAdapter<WithdrawConfigBean> {
        public RedPacketAdapter(Context context, int layoutId, List<WithdrawConfigBean> datas) {
            super(context, layoutId, datas);
        }

        @Override
        public void bindItem(CommonViewHolder holder, WithdrawConfigBean bean, int position) {
            holder.setText2(R.id.tv_amount, getString(R.string.to_wd_x_rmb, bean.getIncome()));
            // -1 marks the case where no icon should show.
            int resId = -1;
            // Status 2 uses the done drawable, 0 uses none, and every other value, negatives
            // included, uses the checking drawable.
            if (bean.getOrderStatus() == 2) {
                resId = R.drawable.to_img_wd2_money_withdraw_done;
            } else if (bean.getOrderStatus() == 0) {
                // not yet withdrawn: no status icon
            } else {
                resId = R.drawable.to_img_wd2_money_withdraw_checking;
            }
            ImageView statusImage = (ImageView) holder.findView(R.id.iv_status);
            if (resId == -1) {
                // Clearing explicitly matters because recycled cells would otherwise keep the icon
                // of the option they showed before.
                statusImage.setImageDrawable(null);
            } else {
                statusImage.setImageResource(resId);
            }
        }
    }
}
