/*
 * Withdrawal screen: it binds the views, fetches the user's active-day info and preloads a
 * rewarded video, then lets the user pick an amount from one of two lists, a coin list or a
 * check-in list. Only one list holds a selection at a time, and getSelectedBean returns it. The
 * withdraw button runs a fixed chain of checks: network, selection, availability, play days,
 * level, activity, login. It then either submits straight away or first plays the rewarded ad,
 * whose show request triggers submitWithdraw. The protected hooks isWithdrawAvailable, isTaskDone,
 * isWithdrawDayReached, isCheckInClosed, onDataChanged and onCoinsWithdrawn have fixed or empty
 * bodies here and are meant to be overridden.
 */
package app.withdraw.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.to.base.common.DisplayFormatUtils;
import com.to.base.common.DeviceInfoUtils;
import com.to.base.common.MachineUtils;
import com.to.base.common.ToastUtils;
import com.to.base.network2.AppUserInfo;
import com.to.base.network2.EventParams;
import com.to.base.network2.ItemCallback;
import com.to.base.network2.SdkApi;
import com.to.base.network2.WithdrawConfigBean;
import com.to.base.ui.widget.adapter.BaseAdapter;
import com.to.base.ui.widget.adapter.ItemClickListener;
import com.to.tosdk.R;
import com.to.withdraw.dialog.ActiveNotEnoughDialog;
import com.to.withdraw.dialog.LevelNotEnoughDialog;
import com.to.withdraw.dialog.ToAlertDialogFragment;
import com.to.withdraw.dialog.WithdrawErrorDialog;
import com.to.withdraw.dialog.WithdrawNotEnoughDialog;
import com.to.withdraw.dialog.WithdrawNotEnoughDialog2;
import com.to.withdraw.dialog.WithdrawRewardTipsDialog;
import com.to.withdraw.widget.ProgressView;

import app.ad.AdConfig;
import app.ad.AdErrorInfo;
import app.ad.AdInfoReport;
import app.ad.AdManager;
import ad.reward.RewardVideoAdController;
import ad.reward.RewardVideoListenerAdapter;
import app.manager.AppManager;
import app.config.RemoteConfig;
import app.config.WithdrawTextConfig;
import app.user.UserInfoManager;
import app.sdk.web.WebViewActivity;
import app.withdraw.BaseWithdrawTask;
import app.withdraw.WithdrawManager;
import app.withdraw.ui.AutoTrackFragment;
import app.withdraw.ui.WithdrawLoginActivity;
import app.withdraw2.WithdrawWidgetManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 提现页面fragment
 *
 */
public class WithdrawContentFragment extends AutoTrackFragment implements View.OnClickListener {

    protected RelativeLayout contentLayout;
    protected RecyclerView coinRecycler;
    protected List<WithdrawConfigBean> coinList = new ArrayList<>();
    protected BaseAdapter<WithdrawConfigBean> coinAdapter;
    /**
     * Index into coinList of the chosen item, or -1 when none is chosen; the two click listeners
     * keep at most one of this and selectedCheckInIndex set.
     */
    protected int selectedCoinIndex = -1;
    protected ItemClickListener<WithdrawConfigBean> coinSelectListener = new CoinSelectListener();

    protected RecyclerView checkInRecycler;
    protected ImageView checkInButton;
    protected List<WithdrawConfigBean> checkInList = new ArrayList<>();
    protected BaseAdapter<WithdrawConfigBean> checkInAdapter;
    /**
     * Index into checkInList of the chosen item, or -1; setting it clears the coin selection and
     * the reverse, so getSelectedBean never sees both set.
     */
    protected int selectedCheckInIndex = -1;
    protected ItemClickListener<WithdrawConfigBean> checkInSelectListener = new CheckInSelectListener();

    protected TextView coinsText;
    protected TextView checkInDaysText;
    protected TextView checkInStatusText;
    protected TextView checkInGoalText;

    protected LinearLayout checkInDescLayout;
    protected TextView descTitleText;
    protected TextView descDetailText;
    protected ImageView arrowView;

    protected RelativeLayout conditionDescLayout;
    protected TextView targetConditionText;
    protected TextView currentConditionText;
    protected TextView goPlayGameButton;
    protected ProgressView progressView;

    protected ImageView withdrawNowButton;
    /**
     * When non-null, the level condition panel is shown only for this exact instance (reference
     * comparison) and hidden for any other selected bean.
     */
    protected WithdrawConfigBean levelConfig;
    /**
     * Same role as levelConfig, but for the active-day condition.
     */
    protected WithdrawConfigBean activeConfig;
    /**
     * Filled asynchronously by loadCheckInInfo; it stays null until the request succeeds, and a
     * null value hides the active-day condition panel.
     */
    protected AppUserInfo checkInInfo;
    // 用户已确认观看广告，广告就绪后立即展示
    private boolean isWaitingAd = false;

    /**
     * Set only when the ad loader hands over a ready controller; until then a confirmed ad request
     * only shows a toast and waits via isWaitingAd.
     */
    private RewardVideoAdController rewardAd;

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Repeated taps inside the rapid-call window are dropped, but the view click is still
        // reported to the tracker so every exit path tracks exactly once.
        if (DeviceInfoUtils.isRapidCall()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return ;
        }

        int id = v.getId();
        if (id == R.id.tv_rules) {
            showRules();
        } else if (id == R.id.btn_wd_now) {
            onWithdrawClick();
        } else if (id == R.id.btn_check_in) {
            // Asks listeners of the exit action to close the withdraw screen before control passes
            // to the registered withdraw task.
            LocalBroadcastManager.getInstance(v.getContext()).sendBroadcast(new Intent("action_wd_exit"));
            // The task is a static callback on WithdrawManager and may be null when no caller
            // registered one; in that case only the exit broadcast and event report happen.
            BaseWithdrawTask task = WithdrawManager.resultCallback;
            if (task != null) {
                task.onStart();
            }
            EventParams params2 = new EventParams.EventParamsBuilder()
                    .setEventId("1000000036")
                    .build();
            SdkApi.doDotAction(UserInfoManager.getInstance().getUserName(), params2, null);
        } else if (id == R.id.btn_go_play_game) {
            // Going to play a game also closes the withdraw screen through the same local
            // broadcast.
            LocalBroadcastManager.getInstance(v.getContext()).sendBroadcast(new Intent("action_wd_exit"));
            // 统计去游戏点击
            EventParams params = new EventParams.EventParamsBuilder()
                    .setEventId("1000000039")
                    .build();
            SdkApi.doDotAction(UserInfoManager.getInstance().getUserName(), params, null);
        }
        // Reached by every branch except the rapid-call early return, which reports the click
        // itself.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.to_fragment_withdraw_content, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        contentLayout = view.findViewById(R.id.rl_content);
        // The layout must declare a LayoutTransition (animateLayoutChanges); otherwise
        // getLayoutTransition returns null and this line throws. The 250 ms duration animates the
        // condition and description panels as they show and hide.
        contentLayout.getLayoutTransition().setDuration(250);

        coinsText = view.findViewById(R.id.tv_wd_coins);
        // The coin label is formatted with the coin name taken from WithdrawManager instead of a
        // fixed word.
        coinsText.setText(getString(R.string.to_wd_coins, WithdrawManager.getCoinName()));
        coinRecycler = view.findViewById(R.id.rv_coins);
        checkInRecycler = view.findViewById(R.id.rv_check_in);
        checkInDaysText = view.findViewById(R.id.tv_check_in_days);
        checkInButton = view.findViewById(R.id.btn_check_in);
        checkInButton.setOnClickListener(this);
        checkInStatusText = view.findViewById(R.id.tv_check_in_status);
        checkInGoalText = view.findViewById(R.id.tv_check_in_goal);

        checkInDescLayout = view.findViewById(R.id.ll_check_in_desc);
        descTitleText = view.findViewById(R.id.tv_desc_title);
        descDetailText = view.findViewById(R.id.tv_desc_detail);
        arrowView = view.findViewById(R.id.iv_arrow);

        conditionDescLayout = view.findViewById(R.id.rl_condition_desc);
        targetConditionText = view.findViewById(R.id.tv_target_condition);
        currentConditionText = view.findViewById(R.id.tv_current_condition);
        goPlayGameButton = view.findViewById(R.id.btn_go_play_game);
        goPlayGameButton.setOnClickListener(this);
        progressView = view.findViewById(R.id.progress_view);

        withdrawNowButton = view.findViewById(R.id.btn_wd_now);
        withdrawNowButton.setOnClickListener(this);

        view.findViewById(R.id.tv_rules).setOnClickListener(this);

        // Both loads are asynchronous; the user may tap withdraw before either finishes, which is
        // why checkInInfo and rewardAd are null-checked later.
        loadCheckInInfo();
        loadRewardAd();
    }

    /**
     * Coin selection wins over check-in selection. An index that is not -1 is trusted to be within
     * its list's bounds, because the lists are not range-checked here.
     */
    protected WithdrawConfigBean getSelectedBean() {
        if (coinList != null && selectedCoinIndex != -1) {
            return coinList.get(selectedCoinIndex);
        } else if (checkInList != null && selectedCheckInIndex != -1) {
            return checkInList.get(selectedCheckInIndex);
        }
        return null;
    }

    protected void onDataChanged() {

    }

    protected void refreshConditionDesc() {
        WithdrawConfigBean bean = getSelectedBean();
        // Because isWithdrawAvailable returns false in this class, the panel is always hidden
        // unless a subclass overrides it.
        if (bean == null || !isWithdrawAvailable()) {
            conditionDescLayout.setVisibility(View.GONE);
            return;
        }
        int type = bean.getConditionType();
        // Condition type 1 is a level target, type 2 is an active-day target, and any other value
        // hides the panel.
        if (1 == type) {
            // 等级
            int total = WithdrawManager.getPageType();
            if (total < 0 || isTaskDone()) {
                // 等级未设置或已满足
                conditionDescLayout.setVisibility(View.GONE);
                return;
            }
            if(levelConfig!= null){
                if(bean!=levelConfig){
                    conditionDescLayout.setVisibility(View.GONE);
                    return;
                }
            }
            int totalTarget = bean.getUserLevel();
            // Remote text templates take priority when present and non-empty; the current-level
            // template receives (current, target), and otherwise the bundled string resource is
            // used with the same arguments.
            String current = RemoteConfig.getWithdrawConfig() != null && !TextUtils.isEmpty(RemoteConfig.getWithdrawConfig().currentLevelText) ?
                    String.format(RemoteConfig.getWithdrawConfig().currentLevelText, total, totalTarget)
                    : getString(R.string.to_wd_current_level, total, totalTarget);
            String btnText = RemoteConfig.getWithdrawConfig() != null && !TextUtils.isEmpty(RemoteConfig.getWithdrawConfig().goPlayGameText) ?
                    RemoteConfig.getWithdrawConfig().goPlayGameText : getString(R.string.to_wd_go_play_game);
            String target =  RemoteConfig.getWithdrawConfig() != null && !TextUtils.isEmpty(RemoteConfig.getWithdrawConfig().targetLevelText) ?
                    String.format(RemoteConfig.getWithdrawConfig().targetLevelText, totalTarget)
                    :getString(R.string.to_wd_level_target, totalTarget);

            targetConditionText.setText(target);
            currentConditionText.setText(current);
            goPlayGameButton.setText(btnText);
            // Progress is current over target as a float, e.g. level 3 of target 10 gives 0.3.
            progressView.setCurrentPercent((float) total / totalTarget);
            conditionDescLayout.setVisibility(View.VISIBLE);

            // 统计显示
            EventParams params = new EventParams.EventParamsBuilder()
                    .setEventId("1000000040")
                    .build();
            SdkApi.doDotAction(UserInfoManager.getInstance().getUserName(), params, null);

        } else if (2 == type) {
            // 活跃
            if (checkInInfo == null || isCheckInClosed()) {
                // 用户活跃未加载，或已满足
                conditionDescLayout.setVisibility(View.GONE);
                return;
            }
            if(activeConfig!= null){
                if(bean!=activeConfig){
                    conditionDescLayout.setVisibility(View.GONE);
                    return;
                }
            }
            int total = checkInInfo.getActiveDayCount();
            int totalTarget = bean.getCtActiveDay();
            // With a remote template the second argument is checkInInfo.getValue(); the resource
            // fallback gets the target day count instead.
            String current =  RemoteConfig.getWithdrawConfig() != null && !TextUtils.isEmpty(RemoteConfig.getWithdrawConfig().currentActiveText) ?
                    String.format(RemoteConfig.getWithdrawConfig().currentActiveText, total, checkInInfo.getValue())
                    : getString(R.string.to_wd_current_active, total, totalTarget);
            String btnText =  RemoteConfig.getWithdrawConfig() != null && !TextUtils.isEmpty(RemoteConfig.getWithdrawConfig().goPlayGameText) ?
                    RemoteConfig.getWithdrawConfig().goPlayGameText : getString(R.string.to_wd_go_play_game);
            String target =  RemoteConfig.getWithdrawConfig() != null && !TextUtils.isEmpty(RemoteConfig.getWithdrawConfig().targetActiveText) ?
                    String.format(RemoteConfig.getWithdrawConfig().targetActiveText, totalTarget)
                    : getString(R.string.to_wd_active_target, totalTarget);

            targetConditionText.setText(target);
            currentConditionText.setText(current);
            goPlayGameButton.setText(btnText);
            // For example, 4 active days against a target of 7 gives about 0.57.
            progressView.setCurrentPercent((float) total / totalTarget);
            conditionDescLayout.setVisibility(View.VISIBLE);

            // 统计显示
            EventParams params = new EventParams.EventParamsBuilder()
                    .setEventId("1000000040")
                    .build();
            SdkApi.doDotAction(UserInfoManager.getInstance().getUserName(), params, null);
        } else {
            conditionDescLayout.setVisibility(View.GONE);
        }
    }

    protected boolean isWithdrawAvailable() {
        return false;
    }

    protected boolean isTaskDone() {
        return true;
    }

    protected boolean isWithdrawDayReached() {
        return true;
    }

    protected boolean isCheckInClosed() {
        return true;
    }

    /**
     * Coin-list clicks: this re-highlights the new row, un-highlights the old row, clears any
     * check-in selection and its description, then rebuilds the condition panel.
     */
    class CoinSelectListener implements ItemClickListener<WithdrawConfigBean> {

        @Override
        public void onItemClick(int position, WithdrawConfigBean data) {
            if (selectedCoinIndex != position) {
                if (coinAdapter != null) {
                    if (selectedCoinIndex != -1) {
                        // Refreshes the old row so its adapter can redraw it as unselected; the
                        // index only changes when an adapter exists.
                        coinAdapter.notifyItemChanged(selectedCoinIndex);
                    }
                    selectedCoinIndex = position;
                    coinAdapter.notifyItemChanged(selectedCoinIndex);
                }
            }

            // The previous index is saved before it is reset to -1, so the adapter redraws the old
            // row with the cleared state.
            if (checkInAdapter != null && selectedCheckInIndex != -1) {
                int prev = selectedCheckInIndex;
                selectedCheckInIndex = -1;
                checkInAdapter.notifyItemChanged(prev);
                hideCheckInDesc();
            }

            // Runs even when the same row is tapped again, so the panel is recomputed on every
            // click.
            refreshConditionDesc();

        }
    }

    private void hideCheckInDesc() {
        arrowView.setVisibility(View.GONE);
        checkInDescLayout.setVisibility(View.GONE);
    }

    protected void onCoinsWithdrawn() {

    }


    /**
     * Check-in list clicks, mirroring CoinSelectListener but also opening the description bubble
     * under the chosen cell and reporting the chosen income.
     */
    class CheckInSelectListener implements ItemClickListener<WithdrawConfigBean> {

        @Override
        public void onItemClick(int position, WithdrawConfigBean data) {
            if (selectedCheckInIndex != position) {
                if (checkInAdapter != null) {
                    if (selectedCheckInIndex != -1) {
                        checkInAdapter.notifyItemChanged(selectedCheckInIndex);
                    }
                    selectedCheckInIndex = position;
                    checkInAdapter.notifyItemChanged(selectedCheckInIndex);
                    // Runs after selectedCheckInIndex is updated, because showCheckInItem reads
                    // the field to place the arrow.
                    showCheckInItem(selectedCheckInIndex);
                    if (data != null) {
                        EventParams params = new EventParams.EventParamsBuilder()
                                .setEventId("1000000034")
                                .customParam1(data.getIncome())
                                .build();
                        SdkApi.doDotAction(UserInfoManager.getInstance().getUserName(), params, null);
                    }
                }
            }

            if (coinAdapter != null && selectedCoinIndex != -1) {
                int prev = selectedCoinIndex;
                selectedCoinIndex = -1;
                coinAdapter.notifyItemChanged(prev);
            }

            refreshConditionDesc();
        }
    }

    /**
     * Fills the description bubble for a check-in item and moves its arrow under the chosen column
     * of the three-column grid.
     */
    private void showCheckInItem(int position) {
        // The position is assumed to be within the list; a null item or a missing recycler leaves
        // the bubble unchanged.
        if (checkInList == null || checkInList.get(position) == null || checkInRecycler == null) {
            return ;
        }
        WithdrawConfigBean bean = checkInList.get(position);
        int width = checkInRecycler.getWidth();
        int section = width / 3;
        // 箭头按所在列（每行3个）左右偏移
        int n = (selectedCheckInIndex + 1) % 3;
        int translation = 0;
        if (n == 0) {
            translation = section;
        } else {
            if (n == 1) {
                translation = -section;
            } else {
                translation = 0;
            }
        }
        arrowView.setTranslationX(translation);
        arrowView.setVisibility(View.VISIBLE);
        descTitleText.setText(getString(R.string.to_wd_check_in_title, bean.getIncome()));
        // The detail string is parsed as HTML, so markup in the resource is rendered rather than
        // shown as text.
        descDetailText.setText(DisplayFormatUtils.fromHtml(getString(R.string.to_wd_check_in_detail, bean.getWithdrawDay(), bean.getIncome())));
        checkInDescLayout.setVisibility(View.VISIBLE);
    }


    /**
     * Each check below returns early with its own toast or dialog, so their order decides which
     * message the user sees first.
     */
    public void onWithdrawClick() {
        EventParams params = new EventParams.EventParamsBuilder()
                .setEventId("1000000005")
                .build();
        SdkApi.doDotAction(UserInfoManager.getInstance().getUserName(), params, null);

        // On launchers that support pinning widgets, a missing widget is requested first and the
        // withdrawal is blocked until it is added.
        if (WithdrawWidgetManager.getInstance().isPinSupported(requireContext()) && tryBindAccount()) {
            ToastUtils.showToast("请先点击\"添加\"，再进行提现！");
            return;
        }

        if (!MachineUtils.isNetworkAvailable(AppManager.getApplication())) {
            ToastUtils.showToast(R.string.to_wd_network_error);
            return;
        }

        WithdrawConfigBean config = getSelectedBean();
        if (config == null) {
            ToastUtils.showToast("请选择要提现的金额");
            return;
        }

        // 判断是否可以提现
        if (!isWithdrawAvailable()) {
            WithdrawNotEnoughDialog2.show(getFragmentManager(), 0);
            return;
        }

        // 判断提现试玩天数
        if (!isWithdrawDayReached()) {
            WithdrawNotEnoughDialog.show(getFragmentManager(), config.getWithdrawDay(), config.getIncome());
            return ;
        }

        // 判断是否满足等级条件
        if (!isTaskDone()) {
            LevelNotEnoughDialog.showDialog(getFragmentManager());
            return;
        }

        // 判断活跃
        if (!isCheckInClosed()) {
            ActiveNotEnoughDialog.showDialog(getFragmentManager());
            return;
        }

        // An incomplete profile sends the user to login instead of withdrawing; the ad and submit
        // steps run only for complete profiles.
        if (!UserInfoManager.getInstance().isUserInfoComplete()) {
            ToastUtils.showToast(R.string.to_wd_toast_login);
            WithdrawLoginActivity.start(getActivity());
        } else {
            // Limited items require a rewarded video first; submission then continues from the ad
            // callback instead of from this method.
            if (isApplyLimited(config)) {
                // 提现需要广告
                showAdNotReadyDialog();
            } else{
                submitWithdraw();
            }
        }
    }

    /**
     * Applies only when page config exists and the chosen item is flagged as limited.
     */
    private boolean isApplyLimited(WithdrawConfigBean config) {
        return WithdrawManager.hasPageConfig() && config.isUserApplyTypeLimit();
    }


    // 展示激励视频 Dialog
    private void showAdNotReadyDialog() {
        WithdrawRewardTipsDialog.show(getFragmentManager(), new ToAlertDialogFragment.ButtonListener() {
            @Override
            public void onCancel() {

            }

            @Override
            public void onConfirm() {
                // The flag is set before the ready check, so an ad that finishes loading later is
                // shown automatically by the loader callback.
                isWaitingAd = true;
                if (rewardAd != null) {
                    showRewardAd();
                } else {
                    ToastUtils.showToast("准备中，请稍候...");
                }
            }
        });
    }

    // 显示激励视频
    private void showRewardAd() {
        if (rewardAd != null) {
            rewardAd.show(getActivity());
        }
    }

    // 打开提现规则页面
    private void showRules() {
        // Without a remote rules URL the tap does nothing.
        WithdrawTextConfig config = RemoteConfig.getWithdrawConfig();
        if (config != null && !TextUtils.isEmpty(config.withdrawRulesUrl)) {
            // 打开H5页面
            WebViewActivity.start(getActivity(), config.withdrawRulesUrl, getString(R.string.to_wd_rules));
        }

    }

    // 执行提现
    private void submitWithdraw() {
        // 执行提现操作
        WithdrawConfigBean config = getSelectedBean();

        // Type value 3 completes locally through onCoinsWithdrawn; every other type goes through
        // the server request first.
        if (3 == config.getTypeValue()) {
            onCoinsWithdrawn();
        } else {
            // The request sends the income as a string plus the user name and the item id; success
            // calls the same completion hook as the local path.
            SdkApi.getCpaConfig(String.valueOf(config.getIncome()), UserInfoManager.getInstance().getUserName(), config.getId(), new ItemCallback<String>() {
                @Override
                public void onItemSuccess(int code, String data) {
                    onCoinsWithdrawn();
                }

                @Override
                public void onItemError(int code, String msg) {
                    // The error dialog receives the server code, message and chosen config, so it
                    // can describe that exact item.
                    WithdrawErrorDialog.showErrorDialog(getFragmentManager(), code, msg, config);
                }
            });
        }
    }

    /**
     * Returns true only when the widget scene is enabled and the widget is missing, after
     * requesting the widget with scene tag "3"; the caller treats true as "blocked".
     */
    private boolean tryBindAccount() {
        if (WithdrawWidgetManager.getInstance().isThreeSceneEnabled()) {
            if (WithdrawWidgetManager.getInstance().hasWidgetAdded()) {
                return false;
            } else {
                WithdrawWidgetManager.getInstance().addWidget(requireContext(), "3");
                return true;
            }
        } else {
            return false;
        }
    }

    // 加载激励视频（提现前）
    private void loadRewardAd() {
        // Without page config or a page title no ad is loaded, so rewardAd stays null; limited
        // items then only show the waiting toast.
        if (!WithdrawManager.hasPageConfig() || TextUtils.isEmpty(WithdrawManager.getPageTitle())) {
            return;
        }
        // 加载广告
        AdConfig config = new AdConfig.AdConfigBuilder()
                .adSource(WithdrawManager.getPageTitle())
                .slotId("激励视频-每日提现")
                .build();

        AdManager.getInstance().loadRewardVideoAd(getActivity(), config, new RewardVideoListenerAdapter() {

            @Override
            public void onAdIdle(AdInfoReport adInfoReport) {
            }

            // Submission is started from the ad's show-request callback, which links the ad flow
            // to the actual withdrawal.
            @Override
            public void onAdShowRequestNoop(AdInfoReport adInfoReport) {
                submitWithdraw();
            }

            @Override
            public void onRewardNoop(AdInfoReport adInfoReport) {
            }


            @Override
            public void onAdPlayClickedNoop(AdInfoReport adInfoReport) {
            }

            @Override
            public void onAdPlayEndNoop(RewardVideoAdController adController, AdInfoReport adInfoReport, boolean resetLastAnim) {
                // The controller is kept for later display, and if the user already confirmed it
                // is shown at once.
                rewardAd = adController;
                if (isWaitingAd) {
                    showRewardAd();
                }
            }

            @Override
            public void onAdShowNoop(AdInfoReport adInfoReport) {
            }


            @Override
            public void onAdClosedNoop(AdInfoReport adInfoReport) {
            }


            @Override
            public void onAdErrorNoop(AdErrorInfo adErrorInfo, AdInfoReport adInfoReport) {
            }

            @Override
            public void onAdPlayStartNoop(AdInfoReport adInfoReport) {
            }


            @Override
            public void onAdPlayFailedNoop(AdInfoReport adInfoReport, AdErrorInfo adErrorInfo) {
            }
        });
    }

    /**
     * Loads the user's active-day info for the active-day condition; errors are ignored, which
     * leaves checkInInfo null and that panel hidden.
     */
    private void loadCheckInInfo() {
        SdkApi.getUserActiveValue(UserInfoManager.getInstance().getUserName(), new ItemCallback<String>() {
            @Override
            public void onItemSuccess(int code, String data) {
                // A response that arrives after the fragment is detached is dropped, so no state
                // is written to a detached fragment.
                if (isDetached()) {
                    return;
                }
                checkInInfo = AppUserInfo.fromJson(data);
            }

            @Override
            public void onItemError(int code, String msg) {

            }
        });
    }
}
