/*
 * Fills the shared withdraw header for the phone-card variant. It sets a card-specific banner,
 * texts and button label, then fetches the first withdraw option with 5 as the list argument. When
 * the button is tapped, it compares the user's withdraw rate against that option's income. The
 * fetched option is kept in the inherited config field, which onClick reads, and updateBalance
 * drives the balance text and progress bar from the same rate.
 */
package app.withdraw.ui3;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.to.base.common.DeviceInfoUtils;
import com.to.base.common.ToastUtils;
import com.to.base.network2.ItemCallback;
import com.to.base.network2.SdkApi;
import com.to.base.network2.WithdrawConfigList;
import com.to.tosdk.R;

import app.user.UserInfoManager;

public class PhoneCardHeadFragment extends WithdrawHeadFragment {
    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // config stays null until a non-empty list arrives, so taps before then only record the
        // click.
        if (config == null) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        double currentPrice = UserInfoManager.getInstance().getWithdrawRate();
        double requirePrice = DeviceInfoUtils.parseDoubleSafe(config.getIncome());
        // Only a shortfall is acted on: a rate of 30 against an income of "50" shows the
        // insufficient-balance toast.
        if (currentPrice < requirePrice) {
            ToastUtils.showToast("话费余额不足");
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Runs first because the parent is where the view fields set below are looked up.
        super.onViewCreated(view, savedInstanceState);
        bannerImage.setImageResource(R.drawable.to_img_wd2_money_banner_phonecard);
        fakeSuccessText.setText(getString(R.string.to_wd2_fake_success, 535));
        titleText.setText(R.string.to_wd2_card_title);
        typeText.setText(R.string.to_wd2_card);
        withdrawButton.setText(R.string.to_wd2_get_card);
    }

    @Override
    protected void loadAmounts() {
        String userName = UserInfoManager.getInstance().getUserName();
        SdkApi.getWithdrawConfigList(UserInfoManager.getInstance().getToken(), userName,
                5, new ItemCallback<String>() {
                    @Override
                    public void onItemSuccess(int requestCode, String resJson) {
                        // getString needs the fragment to be attached, so a response that lands
                        // after the fragment leaves its activity is dropped.
                        if (getActivity() == null) {
                            return;
                        }
                        WithdrawConfigList withdrawConfigList = WithdrawConfigList.fromJson(resJson);
                        if (withdrawConfigList != null && withdrawConfigList.items != null
                                && !withdrawConfigList.items.isEmpty()) {
                            config = withdrawConfigList.items.get(0);
                            String amountStr = getString(R.string.to_wd_x_rmb, config.getIncome());
                            amountText.setText(amountStr);
                            amount2Text.setText(amountStr);
                        } else {
                            // With no usable list, config stays null and both amount labels show
                            // 100 instead.
                            String amountStr = getString(R.string.to_wd_x_rmb, "100");
                            amountText.setText(amountStr);
                            amount2Text.setText(amountStr);
                        }
                    }

                    @Override
                    public void onItemError(int requestCode, String msg) {
                    }
                });
    }

    @Override
    public void updateBalance() {
        UserInfoManager userInfo = UserInfoManager.getInstance();
        double balance = userInfo.getWithdrawRate();
        balanceText.setText(getString(R.string.to_wd_x_rmb, String.valueOf(balance)));
        // The progress value is the rate divided by 100, so a rate of 25 passes 0.25.
        progressView.setCurrentPercent((float) (balance / 100));
    }
}
