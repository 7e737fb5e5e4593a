/*
 * Shows a seven-day check-in strip for the lottery activity supplied by the host LotteryActivity,
 * and lets the user claim the next unclaimed day. onViewCreated collects the day views and the
 * activity config, then refreshCheckIn fetches the check-in state and paints each day and the
 * button. A click finds the first unchecked reward and sends the check-in; on success it shows the
 * prize dialog, reloads the strip and asks the host to reload its progress. checkInInfo is the
 * shared state: it is null until the first successful fetch, so clicks before then do nothing
 * beyond click tracking.
 */
package app.withdraw.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.to.base.common.ImageLoader;
import com.to.base.network2.CheckInConfig;
import com.to.base.network2.CheckinReward;
import com.to.base.network2.EventParams;
import com.to.base.network2.ItemCallback;
import com.to.base.network2.LotteryActivityConfig;
import com.to.base.network2.LotteryPrizeConfigBean;
import com.to.base.network2.SdkApi;
import com.to.tosdk.R;
import com.to.withdraw.dialog.LotteryPrizeDialog;

import java.util.ArrayList;
import java.util.List;

public class LotteryCheckInFragment extends Fragment  implements View.OnClickListener {
    /**
     * Taken from the host in onViewCreated; it stays null when the fragment sits in another
     * activity, and then refreshCheckIn never fetches.
     */
    private LotteryActivityConfig activityConfig;
    /**
     * Day views in order, with index 0 as day 1; refreshCheckIn pairs index i of both lists with
     * entry i of checkInList.
     */
    private List<ImageView> dayImages = new ArrayList<>();
    private List<TextView> dayTexts = new ArrayList<>();
    /**
     * Last parsed server state, replaced on every successful refresh.
     */
    private CheckInConfig checkInInfo;

    private ImageView btnCheckIn;

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        if (checkInInfo != null && checkInInfo.checkInList != null) {
            // first day not yet checked in
            CheckinReward reward = null;
            // The list is read in server order, so the first unchecked entry is the day to claim;
            // for example, days 1–3 checked gives day 4.
            for (CheckinReward r : checkInInfo.checkInList) {
                if (!r.isChecked()) {
                    reward = r;
                    break;
                }
            }

            if (reward != null) {
                // Copied into a final local because reward is reassigned in the loop and so cannot
                // be captured by the callback.
                final LotteryPrizeConfigBean prizeConfig = reward.getDrawPrizeConfig();
                SdkApi.doActivityCheckIn(activityConfig.getId(), reward.getId(), new ItemCallback<String>() {
                    @Override
                    public void onItemSuccess(int code, String data) {
                        LotteryPrizeDialog.show(getFragmentManager(), prizeConfig);
                        // Refetches so the claimed day shows as done and the button state updates;
                        // the host's progress is reloaded only when this fragment sits in a
                        // LotteryActivity.
                        refreshCheckIn();
                        if (getContext() instanceof LotteryActivity) {
                            ((LotteryActivity) getContext()).loadProgress();
                        }
                    }

                    @Override
                    public void onItemError(int code, String errMsg) {

                    }
                });
            }
            // Recorded on every click once check-in data is loaded, even when every day is already
            // checked and no request is sent.
            EventParams params = new EventParams.EventParamsBuilder().setEventId("9000000069").build();
            SdkApi.doDotAction("", params, null);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.to_layout_lottery_check_in, container, false);
    }

    @Override
    @SensorsDataInstrumented
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        dayImages.add((ImageView) view.findViewById(R.id.iv_day_1));
        dayImages.add((ImageView) view.findViewById(R.id.iv_day_2));
        dayImages.add((ImageView) view.findViewById(R.id.iv_day_3));
        dayImages.add((ImageView) view.findViewById(R.id.iv_day_4));
        dayImages.add((ImageView) view.findViewById(R.id.iv_day_5));
        dayImages.add((ImageView) view.findViewById(R.id.iv_day_6));
        dayImages.add((ImageView) view.findViewById(R.id.iv_day_7));
        dayTexts.add((TextView) view.findViewById(R.id.tv_day_1));
        dayTexts.add((TextView) view.findViewById(R.id.tv_day_2));
        dayTexts.add((TextView) view.findViewById(R.id.tv_day_3));
        dayTexts.add((TextView) view.findViewById(R.id.tv_day_4));
        dayTexts.add((TextView) view.findViewById(R.id.tv_day_5));
        dayTexts.add((TextView) view.findViewById(R.id.tv_day_6));
        dayTexts.add((TextView) view.findViewById(R.id.tv_day_7));

        btnCheckIn = (ImageView) view.findViewById(R.id.btn_check_in);
        btnCheckIn.setOnClickListener(this);


        // Must run before refreshCheckIn, which does nothing while activityConfig is null.
        if (getContext() instanceof LotteryActivity) {
            activityConfig = ((LotteryActivity) getContext()).getActivityConfig();
        }
        refreshCheckIn();
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    private void refreshCheckIn() {
        if (activityConfig != null) {
            SdkApi.getCheckInConfig(activityConfig.getId(), new ItemCallback<String>() {
                @Override
                public void onItemSuccess(int code, String data) {
                    checkInInfo = CheckInConfig.fromJson(data);
                    // A failed parse leaves the views as they were.
                    if (checkInInfo == null) {
                        return;
                    }
                    // Stays true only if every day is checked; any unchecked day clears it.
                    boolean isFinish = true;
                    for (int i = 0; i < dayImages.size(); i++) {
                        ImageView dayImage = dayImages.get(i);
                        TextView dayText = dayTexts.get(i);
                        // Indexed by view position, so checkInList needs at least seven entries.
                        CheckinReward r = checkInInfo.checkInList.get(i);
                        boolean checked = r.isChecked();
                        LotteryPrizeConfigBean bean = r.getDrawPrizeConfig();
                        if (checked) {
                            dayImage.setImageResource(R.drawable.to_lt_img_checkin_done);
                        } else {
                            // An unchecked day shows its prize picture when it has a URL, and a
                            // placeholder otherwise.
                            if (bean == null || TextUtils.isEmpty(bean.getPicUrl())) {
                                dayImage.setImageResource(R.drawable.to_lt_img_checkin_none);
                            } else {
                                ImageLoader loader = new ImageLoader();
                                loader.display(dayImage, bean.getPicUrl());
                            }
                            isFinish = false;
                        }
                        // The label is a fixed prefix ending in '*' followed by the value, so a
                        // value of 5 ends in "*5"; days without a prize config keep their existing
                        // label.
                        if (bean != null) {
                            dayText.setText("碎片*"+bean.getValue());
                        }
                    }
                    // With all seven days checked, the button shows the completed image and is
                    // disabled. Otherwise it is enabled only if today is not yet checked in: for
                    // example, days 1–3 done with checkedInToday true shows the tomorrow image,
                    // disabled.
                    if (isFinish){
                        btnCheckIn.setImageResource(R.drawable.to_lt_btn_cheatin_all);
                        btnCheckIn.setEnabled(false);
                    }else {
                        btnCheckIn.setImageResource(checkInInfo.checkedInToday ?
                                R.drawable.to_lt_btn_check_in_tomorrow : R.drawable.to_lt_btn_cheatin);
                        btnCheckIn.setEnabled(!checkInInfo.checkedInToday);
                    }
                }

                @Override
                public void onItemError(int code, String errMsg) {

                }
            });
        }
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

}
