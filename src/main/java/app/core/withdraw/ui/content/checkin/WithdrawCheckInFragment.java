/*
 * Shows the withdrawal options and a check-in progress section, and submits a withdrawal request
 * for the selected option. onViewCreated binds two three-column grids to the inherited coinList
 * and checkInList, fills both lists from SdkApi calls, registers for a login broadcast that
 * reloads the apply list, and may add a promo widget. The eligibility overrides combine the
 * selected bean with coin and sign-day counts from UserInfoManager and the page type from
 * WithdrawManager. After a successful withdrawal the coins are deducted locally and user info is
 * refetched to redraw the check-in texts. The check-in list is sorted by withdraw day because
 * refreshCheckInView reads its first two entries as the near and far goals.
 */
package app.core.withdraw.ui.content.checkin;

import android.animation.LayoutTransition;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.to.base.common.DeviceInfoUtils;
import com.to.base.common.ImageLoader;
import com.to.base.common.ToastUtils;
import com.to.base.network2.EventParams;
import com.to.base.network2.ItemCallback;
import com.to.base.network2.SdkApi;
import com.to.base.network2.UserInfo;
import com.to.base.network2.WechatUserInfo;
import com.to.base.network2.WithdrawApplyResult;
import com.to.base.network2.WithdrawConfigBean;
import com.to.base.network2.WithdrawConfigList;
import com.to.base.ui.widget.adapter.BaseAdapter;
import com.to.base.ui.widget.adapter.CommonViewHolder;
import com.to.base.ui.widget.adapter.FilteredAdapter;
import com.to.tosdk.R;
import com.to.withdraw.dialog.WithdrawErrorDialog;

import app.manager.AppManager;
import app.user.UserInfoManager;
import app.withdraw.WithdrawManager;
import app.withdraw.ui.WithdrawApplyDoneActivity;
import app.withdraw.ui.fragment.WithdrawContentFragment;
import app.withdraw2.WithdrawWidgetManager;

import java.math.BigDecimal;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class WithdrawCheckInFragment extends WithdrawContentFragment {
    /**
     * Created in registerLoginReceiver to reload the apply items on an "action_wx_login"
     * broadcast; onDestroy unregisters it, and stays null until onViewCreated has run.
     */
    private BroadcastReceiver loginReceiver;

    @Override
    protected boolean isWithdrawAvailable() {
        // The gold requirement arrives as a string, so it goes through parseIntSafe before the
        // comparison; the user passes when the coin balance is at least that value.
        int gold = DeviceInfoUtils.parseIntSafe(getSelectedBean().getGold());
        if (UserInfoManager.getInstance().getCoins() >= gold) {
            return true;
        }
        return false;
    }

    @Override
    protected boolean isWithdrawDayReached() {
        WithdrawConfigBean bean = getSelectedBean();
        // Only beans whose type value is 3 add the sign-day check; the user needs at least
        // getWithdrawDay() signed days. When that holds, or for any other type, the base class
        // decides.
        if (3 == bean.getTypeValue()) {
            if (UserInfoManager.getInstance().getSignDayCount() < bean.getWithdrawDay()) {
                return false;
            }
        }
        return super.isWithdrawDayReached();
    }

    @Override
    protected boolean isCheckInClosed() {
        WithdrawConfigBean bean = getSelectedBean();
        // Any bean whose condition type is not 2 counts as closed. For type 2 with check-in info
        // loaded, the result is whether the active day count has reached the bean's ctActiveDay.
        // Example: 4 active days against ctActiveDay 5 gives false.
        if (2 != bean.getConditionType()) {
            return true;
        }
        if (checkInInfo != null) {
            return checkInInfo.getActiveDayCount() >= bean.getCtActiveDay();
        }
        return super.isCheckInClosed();
    }

    @Override
    protected boolean isTaskDone() {
        WithdrawConfigBean bean = getSelectedBean();
        // Only condition type 1 is gated by level. A page type of 0 or more must reach the bean's
        // user level, so page type 2 against level 3 fails. A negative page type defers to the
        // base class, and every other condition type passes.
        if (1 == bean.getConditionType()) {
            int pageType = WithdrawManager.getPageType();
            if (pageType >= 0) {
                if (pageType < bean.getUserLevel()) {
                    return false;
                }
            } else {
                return super.isTaskDone();
            }
        }
        return true;
    }

    @Override
    protected void onCoinsWithdrawn() {
        final WithdrawConfigBean bean = getSelectedBean();
        // Parsed once, outside the callback, so that the success path subtracts the same amount
        // that was requested.
        final int gold = DeviceInfoUtils.parseIntSafe(bean.getGold());
        int pageType = WithdrawManager.getPageType();
        SdkApi.doWithdrawApply(UserInfoManager.getInstance().getToken(), bean.getGold(),
            bean.getId(), bean.getIncome(), UserInfoManager.getInstance().getUser().getSysUserId(),
            UserInfoManager.getInstance().getUser().getWechatOpenId(), pageType,
            new ItemCallback<String>() {
                @Override
                public void onItemSuccess(int what, String data) {
                    // Deducting locally makes the balance match the request before the fresh user
                    // info arrives through fetchCheckInInfo.
                    UserInfoManager.getInstance()
                        .setCoins(UserInfoManager.getInstance().getCoins() - gold);
                    onStatusRefreshed();
                    fetchCheckInInfo();
                    LocalBroadcastManager.getInstance(AppManager.getApplication())
                        .sendBroadcast(new Intent("action_wd_apply_success"));
                    // A bean flagged as new-user is taken out of the list after a successful
                    // withdrawal. The selection is reset to -1 because removing an entry shifts
                    // the indexes, and the old index would point at a different option.
                    if (bean.getIsNewUser() == 1) {
                        coinList.remove(bean);
                        coinAdapter.notifyDataSetChanged();
                        selectedCoinIndex = -1;
                    }
                    if (WithdrawManager.resultCallback != null) {
                        WithdrawManager.resultCallback.onProgress(DeviceInfoUtils.parseFloatSafe(bean.getIncome()), gold);
                    }
                    // The done screen opens only when the response parses and the fragment is
                    // still attached to an activity.
                    WithdrawApplyResult result = WithdrawApplyResult.fromJson(data);
                    if (getActivity() != null && result != null) {
                        WithdrawApplyDoneActivity.start(getActivity(), result);
                    }
                    WithdrawWidgetManager.getInstance().requestWithdrawInfo();
                }

                @Override
                public void onItemError(int errorCode, String errorInfo) {
                    // The result callback hears about every failure first. The steps after that
                    // depend on the error code.
                    if (WithdrawManager.resultCallback != null) {
                        WithdrawManager.resultCallback.onError(errorInfo);
                    }
                    // For this one error code the fragment broadcasts "action_wd_exit", calls
                    // onStart on the result callback, shows the server message as a toast and logs
                    // an event. Every other code shows WithdrawErrorDialog with the selected bean.
                    if (10010033 == errorCode) {
                        if (getActivity() != null) {
                            LocalBroadcastManager.getInstance(getActivity())
                                .sendBroadcast(new Intent("action_wd_exit"));
                        }
                        if (WithdrawManager.resultCallback != null) {
                            WithdrawManager.resultCallback.onStart();
                        }
                        ToastUtils.showToast(errorInfo);
                        SdkApi.doDotAction(UserInfoManager.getInstance().getUserName(),
                                new EventParams.EventParamsBuilder().setEventId("1000000045").build(), null);
                    } else {
                        WithdrawErrorDialog.showErrorDialog(getFragmentManager(), errorCode,
                            errorInfo, bean);
                    }
                }
            });
    }

    @Override
    protected void onDataChanged() {

    }

    /**
     * Records, for each condition type, the first bean in coinList order whose condition is not
     * met: type 1 is checked against the user level and type 2 against active days. A field that
     * is already set is never overwritten here, so a reload keeps the earlier pick.
     */
    private void pickConditionBeans() {
        for (WithdrawConfigBean bean : coinList) {
            if (bean.getConditionType() == 1) {
                if (!meetsUserLevel(bean)) {
                    if (levelConfig == null) {
                        levelConfig = bean;
                    }
                }
            } else if (bean.getConditionType() == 2) {
                if (!meetsActiveDayLimit(bean)) {
                    if (activeConfig == null) {
                        activeConfig = bean;
                    }
                }
            }
        }
    }

    private boolean meetsUserLevel(WithdrawConfigBean bean) {
        int pageType = WithdrawManager.getPageType();
        // A negative page type counts as meeting every level. Example: with page type 1, a bean
        // that needs level 2 fails.
        return pageType < 0 || pageType >= bean.getUserLevel();
    }

    private boolean meetsActiveDayLimit(WithdrawConfigBean bean) {
        // With no check-in info loaded the limit counts as met, so the bean is not picked as
        // activeConfig.
        return this.checkInInfo == null || this.checkInInfo.getActiveDayCount() >= bean.getCtActiveDay();
    }

    private void unregisterLoginReceiver() {
        // Guards against a receiver that was never registered and against a fragment that has lost
        // its context.
        if (loginReceiver != null && getContext() != null) {
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(loginReceiver);
        }
    }

    private void refreshCheckInView() {
        WechatUserInfo wechatUserInfo = UserInfoManager.getInstance().getUser();
        // Without the user record and its red-packet info there is nothing to draw, and the views
        // keep their previous state.
        if (wechatUserInfo == null || wechatUserInfo.getPayUserRedpacketInfoBo() == null) {
            return;
        }
        UserInfo userInfo = wechatUserInfo.getPayUserRedpacketInfoBo();

        boolean checkIn = userInfo.getTodayCheckin() == 1;
        int continuousDays = userInfo.getContinuousCheckinDays();
        checkInDaysText.setText(String.valueOf(continuousDays));
        checkInStatusText.setText(checkIn ? getString(R.string.to_wd_already_check_in_days, continuousDays) : getString(
            R.string.to_wd_today_not_check_in));
        checkInStatusText.setTextColor(checkIn ? 0xFF333333 : 0xFFFF7819);
        checkInButton.setBackgroundResource(
            checkIn ? R.drawable.to_btn_wd_check_already : R.drawable.to_btn_wd_check_now);
        // Once the user has checked in today, the click listener is removed so the button cannot
        // send a second check-in.
        checkInButton.setOnClickListener(checkIn ? null : this);
        // The tag marks that the not-checked-in event has been sent, so repeated refreshes of the
        // same view log it only once.
        if (!checkIn && checkInButton.getTag() == null) {
            checkInButton.setTag(1);
            EventParams eventParams = new EventParams.EventParamsBuilder().setEventId("1000000035").build();
            SdkApi.doDotAction(UserInfoManager.getInstance().getUserName(), eventParams, null);
        }

        // Needs at least two check-in configs. Index 0 is the near goal and index 1 the far goal,
        // which relies on loadCoinsItems sorting by withdraw day.
        if (checkInList != null && checkInList.size() >= 2) {
            WithdrawConfigBean firstConfig = checkInList.get(0);
            WithdrawConfigBean secondConfig = checkInList.get(1);
            if (firstConfig == null || secondConfig == null) {
                return;
            }

            int userCoinCount = UserInfoManager.getInstance().getCoins();
            String goalText;
            String coinName = WithdrawManager.getCoinName();
            // Example with first withdrawDay 3, second withdrawDay 7 and 1 continuous day: goal_1
            // reports 2 days to the first income and 6 days to the second.
            if (continuousDays < firstConfig.getWithdrawDay()) {
                goalText = getString(R.string.to_wd_check_in_goal_1, firstConfig.getWithdrawDay() - continuousDays,
                        firstConfig.getIncome(),
                        secondConfig.getWithdrawDay() - continuousDays,
                        secondConfig.getIncome());
            } else if (continuousDays >= firstConfig.getWithdrawDay() && continuousDays < secondConfig.getWithdrawDay()) {

                // Between the two day goals the text depends on coins. Enough coins for the first
                // gold gives goal_2, which shows the first income and the days left to the second.
                // Otherwise goal_3 also shows how many coins are missing, such as 200 when first
                // gold is 1000 and the user holds 800.
                if ((userCoinCount >= DeviceInfoUtils.parseIntSafe(firstConfig.getGold()))) {
                    goalText = getString(R.string.to_wd_check_in_goal_2, firstConfig.getIncome(),
                            secondConfig.getWithdrawDay() - continuousDays,
                            secondConfig.getIncome());
                } else {
                    goalText = getString(R.string.to_wd_check_in_goal_3,
                            DeviceInfoUtils.parseIntSafe(firstConfig.getGold()) - userCoinCount,
                            firstConfig.getIncome(),
                            secondConfig.getWithdrawDay() - continuousDays,
                            secondConfig.getIncome(),
                            coinName);
                }
            } else if (userCoinCount < DeviceInfoUtils.parseIntSafe(firstConfig.getGold())) {
                // Past the second day goal only coins matter. Below the first gold this shows the
                // shortfall, between the two golds it shows the first income, and at or above the
                // second gold it shows the second income.
                goalText = getString(R.string.to_wd_check_in_goal_5,
                        DeviceInfoUtils.parseIntSafe(firstConfig.getGold()) - userCoinCount, firstConfig.getIncome(),
                        coinName);
            } else if (userCoinCount >= DeviceInfoUtils.parseIntSafe(firstConfig.getGold())
                    && userCoinCount < DeviceInfoUtils.parseIntSafe(secondConfig.getGold())) {
                goalText = getString(R.string.to_wd_check_in_goal_4, firstConfig.getIncome());
            } else {
                goalText = getString(R.string.to_wd_check_in_goal_4, secondConfig.getIncome());
            }
            checkInGoalText.setText(goalText);
        }
    }

    public void onStatusRefreshed() {
    }

    private void showPromoDialog() {
        // The widget is added under scene "2" only when that scene is enabled, and requireContext
        // means this must run while attached.
        if (WithdrawWidgetManager.getInstance().isTwoSceneEnabled()) {
            WithdrawWidgetManager.getInstance().addWidget(requireContext(), "2");
        }
    }

    private void hideCheckInViews() {
        View view = getView();
        if (view == null) {
            return;
        }
        // The layout transition is removed while the views are hidden and restored afterwards, so
        // the section collapses in one step without animating each change.
        LayoutTransition layoutTransition = contentLayout.getLayoutTransition();
        contentLayout.setLayoutTransition(null);
        view.findViewById(R.id.tv_wd_check_in).setVisibility(View.GONE);
        view.findViewById(R.id.iv_calendar_bg).setVisibility(View.GONE);
        checkInDaysText.setVisibility(View.GONE);
        checkInButton.setVisibility(View.GONE);
        checkInStatusText.setVisibility(View.GONE);
        checkInGoalText.setVisibility(View.GONE);
        checkInRecycler.setVisibility(View.GONE);
        // With the check-in views gone, the condition description is anchored below the coin grid
        // so it does not float under an empty space.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) conditionDescLayout.getLayoutParams();
        lp.addRule(RelativeLayout.BELOW, R.id.rv_coins);
        conditionDescLayout.setLayoutParams(lp);
        contentLayout.setLayoutTransition(layoutTransition);
    }

    private void registerLoginReceiver() {
        loginReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                loadApplyItems();
            }
        };
        // Registration uses getContext, so it must run after attachment. onViewCreated calls it,
        // and each call creates a new receiver object in the field.
        LocalBroadcastManager.getInstance(getContext())
            .registerReceiver(loginReceiver, new IntentFilter("action_wx_login"));
    }

    public void fetchCheckInInfo() {
        SdkApi.getSysUserInfo(new ItemCallback<String>() {

            @Override
            public void onItemSuccess(int what, String data) {
                // Stored user info is updated even when the fragment has been detached. Only the
                // view refresh further down needs an activity.
                WechatUserInfo info = WechatUserInfo.fromJson(data);
                if (info != null) {
                    UserInfoManager.getInstance().setUserInfo(info);
                }
                onStatusRefreshed();
                // The views are refreshed only while the fragment is attached.
                if (getActivity() == null) {
                    return;
                }
                refreshCheckInView();
            }

            @Override
            public void onItemError(int errorCode, String errorInfo) {
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the login receiver registered in onViewCreated so broadcasts no longer reach
        // this fragment.
        unregisterLoginReceiver();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Both adapters must exist before the loads start, because the load callbacks check them
        // for null and notify them.
        coinAdapter = new ApplyAdapter(getContext(), R.layout.to_recycler_item_withdraw_coins,
            coinList);
        coinAdapter.setOnItemClickListener(coinSelectListener);
        coinRecycler.setNestedScrollingEnabled(false);
        coinRecycler.setLayoutManager(new GridLayoutManager(getContext(), 3, RecyclerView.VERTICAL, false));
        coinRecycler.setAdapter(coinAdapter);

        checkInAdapter = new CoinsAdapter(getContext(), R.layout.to_recycler_item_withdraw_coins,
            checkInList);
        checkInAdapter.setOnItemClickListener(checkInSelectListener);
        checkInRecycler.setNestedScrollingEnabled(false);
        checkInRecycler.setLayoutManager(new GridLayoutManager(getContext(), 3, RecyclerView.VERTICAL, false));
        checkInRecycler.setAdapter(checkInAdapter);

        // Draws the check-in texts from cached user info right away; the loads below redraw once
        // their data arrives.
        refreshCheckInView();
        loadApplyItems();
        loadCoinsItems();
        registerLoginReceiver();
        showPromoDialog();
    }

    public void loadApplyItems() {
        // With no user loaded, an empty id is sent instead of calling getSysUserId on null.
        String sysUserId = UserInfoManager.getInstance().getUser() != null ? UserInfoManager.getInstance()
            .getUser()
            .getSysUserId() : "";
        SdkApi.getWithdrawConfig(UserInfoManager.getInstance().getToken(), sysUserId,
            new ItemCallback<String>() {
                @Override
                public void onItemSuccess(int what, String data) {
                    WithdrawConfigList withdrawConfigList = WithdrawConfigList.fromJson(data);
                    // The list changes only when the payload parsed, the adapter exists and the
                    // fragment still has a context; otherwise the current items are kept.
                    if (withdrawConfigList != null && withdrawConfigList.items != null
                        && coinAdapter != null && getContext() != null) {
                        // coinList is cleared and refilled rather than replaced, since it is the
                        // list object handed to ApplyAdapter in onViewCreated.
                        coinList.clear();
                        coinList.addAll(withdrawConfigList.items);
                        coinAdapter.notifyDataSetChanged();
                        onDataChanged();
                        // Runs after the list is refilled, because it scans coinList for unmet
                        // conditions.
                        pickConditionBeans();
                    }
                }

                @Override
                public void onItemError(int errorCode, String errorInfo) {

                }
            });
    }

    public void loadCoinsItems() {
        // The user name is sent as the pid parameter.
        String pid = UserInfoManager.getInstance().getUserName();
        SdkApi.listPayWithdrawConfigList(UserInfoManager.getInstance().getToken(), pid,
            new ItemCallback<String>() {

                @Override
                public void onItemSuccess(int what, String data) {
                    if (getActivity() == null) {
                        return;
                    }
                    WithdrawConfigList withdrawConfigList = WithdrawConfigList.fromJson(data);
                    // A missing or unparsable payload hides the whole check-in section, the same
                    // as a network error.
                    if (withdrawConfigList == null
                        || withdrawConfigList.items == null
                        || checkInAdapter == null) {
                        hideCheckInViews();
                        return;
                    }
                    checkInList.clear();
                    checkInList.addAll(withdrawConfigList.items);
                    // 排序
                    Collections.sort(checkInList, new Comparator<WithdrawConfigBean>() {
                        @Override
                        public int compare(WithdrawConfigBean cb1, WithdrawConfigBean cb2) {
                            // Ascending by withdraw day, so index 0 is the goal with the fewest
                            // days. Example: days 7 and 3 come out as 3 then 7.
                            return cb1.getWithdrawDay() - cb2.getWithdrawDay();
                        }
                    });
                    checkInAdapter.notifyDataSetChanged();
                    refreshCheckInView();
                }

                @Override
                public void onItemError(int errorCode, String errorInfo) {
                    hideCheckInViews();
                }
            });
    }

    class CoinsAdapter extends BaseAdapter<WithdrawConfigBean> {

        public CoinsAdapter(Context context, int itemLayoutId, List<WithdrawConfigBean> data) {
            super(context, itemLayoutId, data);
        }

        @Override
        public void bindItem(CommonViewHolder holder, WithdrawConfigBean data, int position) {
            // An item counts as available when user info is complete, leftCount is not negative,
            // the coins cover the gold, and the signed days reach the withdraw day. The limit
            // label is shown only then.
            final int leftCount = data.getLeftCount();
            final boolean chosen = selectedCheckInIndex == position;
            final int coins = UserInfoManager.getInstance().getCoins();
            final boolean complete = UserInfoManager.getInstance()
                .isUserInfoComplete();
            final int signDays = UserInfoManager.getInstance().getSignDayCount();
            boolean ok = complete && leftCount >= 0
                && (coins >= DeviceInfoUtils.parseIntSafe(data.getGold()))
                && signDays >= data.getWithdrawDay();
            TextView tvLimits = (TextView) holder.findView(R.id.tv_limits);
            tvLimits.setVisibility(ok ? View.VISIBLE : View.INVISIBLE);
            tvLimits.setText(
                WithdrawCheckInFragment.this.getString(R.string.to_wd_limit, Math.max(leftCount, 0)));
            tvLimits.setTextColor(chosen ? 0xFFFFFFFF : 0x99333333);

            // 红包金额
            TextView tvCashAmount = (TextView) holder.findView(R.id.tv_cash_amount);
            tvCashAmount.setText(
                WithdrawCheckInFragment.this.getContext().getString(R.string.to_wd_x_rmb, data.getIncome()));
            tvCashAmount.setTextColor(chosen ? 0xFFFFFFFF : 0xFFFF7819);
            // 金币要求
            TextView tvCoinsAmount = (TextView) holder.findView(R.id.tv_coins_amount);
            String coinName = WithdrawManager.getCoinName();
            // Converts gold to the shown coin amount by dividing by 10000 / coinRate. Example:
            // coinRate 100 gives rateCash 100, so gold 1234 shows 12.34; coinRate 10000 gives
            // rateCash 1 and the "%.0f" format, so 1234 shows 1234.
            float rateCash = 10000.0F / WithdrawManager.coinRate;
            float coinAmount = (float) DeviceInfoUtils.parseIntSafe(data.getGold()) / rateCash;
            // Going through Float.toString and BigDecimal with ROUND_DOWN truncates to two
            // decimals instead of rounding the float up.
            BigDecimal rs = new BigDecimal(Float.toString(coinAmount));
            tvCoinsAmount.setText(WithdrawCheckInFragment.this.getContext().getString(R.string.to_wd_x_coins,
                String.format(10000.0F - WithdrawManager.coinRate == 0.0F ? "%.0f" : "%.2f",
                    rs.setScale(2, BigDecimal.ROUND_DOWN).floatValue()),
                coinName));

            tvCoinsAmount.setTextColor(chosen ? 0xFFFFFFFF : 0x99333333);
            // The coin requirement is hidden until the user has signed in enough days for this
            // item.
            tvCoinsAmount.setVisibility(signDays >= data.getWithdrawDay() ? View.VISIBLE : View.GONE);
            // 背景
            holder.findView(R.id.iv_bg).setBackgroundResource(
                chosen ? R.drawable.to_bg_withdraw_coins_chosen
                    : R.drawable.to_bg_withdraw_coins_un_chosen);
            ImageView ivTag = (ImageView) holder.findView(R.id.iv_new_user_tag);
            // A corner image is loaded only when the bean has a URL; otherwise the tag stays
            // invisible but keeps its space.
            if (TextUtils.isEmpty(data.getCornerUrl())) {
                ivTag.setVisibility(View.INVISIBLE);
            } else {
                ivTag.setVisibility(View.VISIBLE);
                ImageLoader imageLoader = new ImageLoader();
                imageLoader.display(ivTag, data.getCornerUrl());
            }
        }
    }

    class ApplyAdapter extends FilteredAdapter<WithdrawConfigBean> {

        public ApplyAdapter(Context context, int itemLayoutId, List<WithdrawConfigBean> data) {
            super(context, itemLayoutId, data);
        }

        @Override
        public boolean filter(int position, WithdrawConfigBean data) {
            // Rejects an item whose apply count is limited and used up, and tells the user with a
            // toast. Unlimited items always pass.
            if (data.isUserApplyTypeLimit()) {
                if (data.getUserApplyRestCount() <= 0) {
                    ToastUtils.showToast(WithdrawCheckInFragment.this.getString(R.string.to_withdraw_rest_count_today_use_up_tips));
                    return false;
                }
            }
            return true;
        }

        @Override
        public void bindItem(CommonViewHolder holder, WithdrawConfigBean data, int position) {
            final boolean isNewUser = data.getIsNewUser() == 1;
            final int leftCount = data.getLeftCount();
            final boolean chosen = selectedCoinIndex == position;
            final int coins = UserInfoManager.getInstance().getCoins();

            final boolean complete = UserInfoManager.getInstance()
                .isUserInfoComplete();

            // Unlike the check-in grid, this availability also requires the new-user flag and
            // ignores sign days.
            boolean ok = complete && isNewUser && leftCount >= 0
                && coins >= DeviceInfoUtils.parseIntSafe(data.getGold());

            TextView tvRestCount = (TextView) holder.findView(R.id.tv_rest_count);
            boolean exceedTimes = false;
            if (data.isUserApplyTypeLimit()) {
                int restCount = data.getUserApplyRestCount();
                tvRestCount.setVisibility(View.VISIBLE);
                // Type 2 uses the overall remaining-count text and type 1 the daily one. Either
                // way, a count of 0 or less greys the badge and the whole item.
                if (data.getUserApplyType() == 2) {
                    tvRestCount.setText(WithdrawCheckInFragment.this.getString(R.string.to_withdraw_rest_count, restCount));
                }
                // 每日提现
                else if (data.getUserApplyType() == 1) {
                    tvRestCount.setText(WithdrawCheckInFragment.this.getString(R.string.to_withdraw_rest_count_today, restCount));
                }
                exceedTimes = restCount <= 0;
                tvRestCount.setBackgroundResource(exceedTimes ?
                    R.drawable.to_bg_withdraw_apply_rest_gray : R.drawable.to_bg_withdraw_apply_rest);
            } else {
                tvRestCount.setVisibility(View.GONE);
            }
            TextView tvLimits = (TextView) holder.findView(R.id.tv_limits);
            tvLimits.setVisibility(ok ? View.VISIBLE : View.INVISIBLE);
            tvLimits.setText(WithdrawCheckInFragment.this.getString(R.string.to_wd_limit, Math.max(leftCount, 0)));

            // 红包金额
            TextView tvCashAmount = (TextView) holder.findView(R.id.tv_cash_amount);
            tvCashAmount.setText(WithdrawCheckInFragment.this.getContext().getString(R.string.to_wd_x_rmb, data.getIncome()));
            // 金币要求
            TextView tvCoinsAmount = (TextView) holder.findView(R.id.tv_coins_amount);
            String coinName = WithdrawManager.getCoinName();
            float rateCash = 10000.0F / WithdrawManager.coinRate;
            float coinAmount = (float) DeviceInfoUtils.parseIntSafe(data.getGold()) / rateCash;
            BigDecimal rs = new BigDecimal(Float.toString(coinAmount));
            tvCoinsAmount.setText(WithdrawCheckInFragment.this.getContext().getString(R.string.to_wd_x_coins,
                String.format(10000.0F - WithdrawManager.coinRate == 0.0F ? "%.0f" : "%.2f",
                    rs.setScale(2, BigDecimal.ROUND_DOWN).floatValue()),
                coinName));

            // Exhausted items get grey text and a grey background regardless of selection, so a
            // chosen but exhausted item does not look selected.
            if (exceedTimes) {
                tvCashAmount.setTextColor(0x99858585);
                tvCoinsAmount.setTextColor(0x99858585);
                tvLimits.setTextColor(0x99858585);
                holder.findView(R.id.iv_bg).setBackgroundResource(R.drawable.to_bg_withdraw_coins_gray);
            } else {
                tvCashAmount.setTextColor(chosen ? 0xFFFFFFFF : 0xFFFF7819);
                // 背景
                holder.findView(R.id.iv_bg).setBackgroundResource(
                    chosen ? R.drawable.to_bg_withdraw_coins_chosen
                        : R.drawable.to_bg_withdraw_coins_un_chosen);
                tvCoinsAmount.setTextColor(chosen ? 0xFFFFFFFF : 0x99333333);
                tvLimits.setTextColor(chosen ? 0xFFFFFFFF : 0x99333333);
            }

            ImageView ivTag = (ImageView) holder.findView(R.id.iv_new_user_tag);
            // Same corner-image rule as in CoinsAdapter: shown only when a URL is present.
            if (TextUtils.isEmpty(data.getCornerUrl())) {
                ivTag.setVisibility(View.INVISIBLE);
            } else {
                ivTag.setVisibility(View.VISIBLE);
                ImageLoader imageLoader = new ImageLoader();
                imageLoader.display(ivTag, data.getCornerUrl());
            }
        }
    }
}
