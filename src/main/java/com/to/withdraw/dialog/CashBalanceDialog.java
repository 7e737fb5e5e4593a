/*
 * Shows the user's cash balance in a full-screen dialog, with how far it is below 100, a scrolling
 * list of tips, and buttons to close, try withdrawing or open the wallet page. onCreate reads the
 * cash amount from UserInfoManager once, fills the texts and the carousel, attaches onClick to the
 * clickable views and reports a show event. onClick picks a branch by view id, and several
 * branches report their own event. showCashBalance is the entry point that builds and shows the
 * dialog for an activity.
 */
package com.to.withdraw.dialog;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.to.base.common.ScreenUtils;
import com.to.base.common.ToastUtils;
import com.to.base.network2.EventParams;
import com.to.base.network2.SdkApi;
import com.to.tosdk.R;
import com.to.withdraw.widget.CarouselView;
import app.config.RemoteConfig;
import app.manager.dialog.BaseDialog;
import app.ui.carousel.TextItemProvider;
import app.user.UserInfoManager;
import app.withdraw.WithdrawManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class CashBalanceDialog extends BaseDialog implements View.OnClickListener {

    public CashBalanceDialog(@NonNull Context context) {
        super(context);
    }

    public static void showCashBalance(Activity activity) {
        CashBalanceDialog dialog = new CashBalanceDialog(activity);
        dialog.show();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.to_dialog_withdraw_cash_balance;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        int resId = v.getId();
        if (resId == R.id.rl_root) {
            dismiss();

        } else if (resId == R.id.btn_wd_now) {
            // This button neither dismisses nor withdraws; it only shows the to_wd_cash_reach_100
            // message and reports an event.
            ToastUtils.showToast(R.string.to_wd_cash_reach_100);
            EventParams eventParams = new EventParams.EventParamsBuilder()
                    .setEventId("1000000025")
                    .build();
            SdkApi.doDotAction(UserInfoManager.getInstance().getUserName(), eventParams, null);

        } else if (resId == R.id.iv_close) {
            dismiss();
            EventParams eventParams = new EventParams.EventParamsBuilder()
                    .setEventId("1000000026")
                    .build();
            SdkApi.doDotAction(UserInfoManager.getInstance().getUserName(), eventParams, null);

        } else if (resId == R.id.tv_go_wallet) {
            // The withdraw page gets the shared WithdrawManager.resultCallback, and the dialog is
            // dismissed after the page is requested.
            WithdrawManager.getInstance().showWithdrawPage(getActivity(), WithdrawManager.resultCallback);
            dismiss();
        }
        // Every click is passed to the analytics tracker after its branch runs, including iv_bg,
        // which has no branch of its own.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        TextView tvBalance = findViewById(R.id.tv_balance);
        float cash = UserInfoManager.getInstance().getCashAmount();
        // Locale.US with %.2f always gives a dot and two decimals, so a cash amount of 37.5 shows
        // as "37.50" whatever the device locale.
        tvBalance.setText(getContext().getString(R.string.to_wd_balance, String.format(Locale.US, "%.2f", cash)));

        TextView tvEarnMore = findViewById(R.id.tv_earn_more_available);
        // Below 100 the shortfall is shown: cash 37.5 gives "62.50". At 100 or more the line is
        // made INVISIBLE rather than GONE, so it keeps its space in the layout.
        if (cash < 100) {
            tvEarnMore.setText(getContext().getString(R.string.to_wd_earn_more_available, String.format(Locale.US, "%.2f", 100 - cash)));
        } else {
            tvEarnMore.setVisibility(View.INVISIBLE);
        }

        CarouselView carouselView = findViewById(R.id.carousel_view);
        List<String> text = new ArrayList<>();
        // Remote tips are one string split on '|', so "a|b|c" becomes three carousel items. If
        // there is no config or the string is empty, the three built-in tips are used.
        // Arrays.asList gives a fixed-size list.
        if (RemoteConfig.getWithdrawConfig() != null && !TextUtils.isEmpty(RemoteConfig.getWithdrawConfig().cashRewardCarouselText)) {
            String[] tips = RemoteConfig.getWithdrawConfig().cashRewardCarouselText.split("\\|");
            text = Arrays.asList(tips);
        } else {
            text.add(getContext().getString(R.string.to_wd_tips_1));
            text.add(getContext().getString(R.string.to_wd_tips_2));
            text.add(getContext().getString(R.string.to_wd_tips_3));
        }
        TextItemProvider itemProvider = new TextItemProvider(text);
        carouselView.setAdapter(itemProvider);
        carouselView.startFlipping();

        findViewById(R.id.rl_root).setOnClickListener(this);
        // iv_bg is clickable but has no branch in onClick, so a tap on it is consumed there and
        // does not reach rl_root, which would dismiss the dialog.
        findViewById(R.id.iv_bg).setOnClickListener(this);
        findViewById(R.id.btn_wd_now).setOnClickListener(this);
        findViewById(R.id.iv_close).setOnClickListener(this);
        findViewById(R.id.tv_go_wallet).setOnClickListener(this);
        EventParams eventParams = new EventParams.EventParamsBuilder()
                .setEventId("1000000020")
                .build();
        SdkApi.doDotAction(UserInfoManager.getInstance().getUserName(), eventParams, null);
    }

    @Override
    protected int getDialogWidth() {
        return RelativeLayout.LayoutParams.MATCH_PARENT;
    }

    @Override
    protected int getDialogHeight() {
        return ScreenUtils.screenHeight;
    }

    @Override
    protected int getWindowAnimations() {
        return R.style.CustomCenterDialogAnim;
    }
}
