/*
 * Shows a seven-day check-in grid and sends one check-in per button press. A record with status 1
 * is a day still open. loadData accepts only a list of exactly seven records. When no day is open,
 * updateSignInState hides this fragment in favour of WeekSignInFragment; otherwise it copies the
 * records into signInDays for the adapter. signIn claims the first open day, sets it to 0 on
 * success, and broadcasts a refresh that WithdrawActivity answers by reloading balances. bindViews
 * must have created the adapter before any loaded data or check-in result arrives.
 */
package app.withdraw.ui3;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.manager.AppManager;
import app.user.UserInfoManager;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.to.base.common.DeviceInfoUtils;
import com.to.base.common.ScreenUtils;
import com.to.base.common.ToastUtils;
import com.to.base.network2.ItemCallback;
import com.to.base.network2.SdkApi;
import com.to.base.network2.TaskRecordList;
import com.to.base.network2.TaskRecord;
import com.to.base.ui.widget.adapter.BaseAdapter;
import com.to.base.ui.widget.adapter.CommonViewHolder;
import com.to.tosdk.R;

import java.util.ArrayList;
import java.util.List;

public class SignInFragment extends BaseWithdrawFragment implements View.OnClickListener {

    /**
     * Shared by the fragment and the adapter: bindViews hands this same list to SignInAdapter, and
     * updateSignInState refills it in place instead of replacing it.
     */
    private List<TaskRecord> signInDays = new ArrayList<>();
    private SignInAdapter adapter;

    /**
     * Fixes the day count at seven: loadData drops replies with any other number of records, and
     * both the span lookup and the card background treat index 6 (length - 1) as the wide last
     * card.
     */
    private static final String[] dayLabels = {
            "第一天",
            "第二天",
            "第三天",
            "第四天",
            "第五天",
            "第六天",
            "第七天",
    };

    private void signIn() {
        // 执行签到操作
        if (signInDays == null || signInDays.isEmpty()) {
            return;
        }

        // Takes the first record whose status is 1, so days are claimed in list order; if every
        // day is done nothing is sent.
        TaskRecord signIn = null;
        for (TaskRecord taskRecord : signInDays) {
            if (taskRecord.getStatus() == 1) {
                signIn = taskRecord;
                break;
            }
        }

        if (signIn == null) {
            return;
        }


        final TaskRecord clickedRecord = signIn;
        // Falls back to an empty user id when no user is set, while the token is still passed
        // through.
        String userId = UserInfoManager.getInstance().getUser() != null ? UserInfoManager.getInstance().getUser().getSysUserId() : "";
        SdkApi.doCheckInWithType(
                UserInfoManager.getInstance().getToken(),
                userId,
                String.valueOf(signIn.getIncome()),
                signIn.getId(),
                2,
                new ItemCallback<String>() {
                    @Override
                    public void onItemSuccess(int code, @Nullable String data) {
                        ToastUtils.showToast("成功签到");
                        // Marks the day done locally instead of reloading, so only this card
                        // redraws; indexOf finds it because clickedRecord came from signInDays
                        // itself.
                        clickedRecord.setStatus(0);
                        int index = signInDays.indexOf(clickedRecord);
                        adapter.notifyItemChanged(index);

                        // WithdrawActivity listens for this action and refetches user info, which
                        // redraws its balance labels.
                        LocalBroadcastManager.getInstance(AppManager.getApplication())
                                .sendBroadcast(new Intent("action_refresh_user_ino"));
                    }

                    @Override
                    public void onItemError(int code, @Nullable String message) {
                        // Local state is left untouched on error, so the day stays open and the
                        // button can be pressed again.
                        ToastUtils.showToast(message);
                    }
                }
        );
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // A click that isRapidCall rejects is still tracked for analytics but sends no check-in
        // request.
        if (DeviceInfoUtils.isRapidCall()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }

        signIn();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void bindViews() {
        titleText.setText(R.string.to_wd2_card_title2);
        titleText.setBackgroundResource(R.drawable.to_img_wd2_money_title_phonecard);
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) recyclerView.getLayoutParams();
        layoutParams.topMargin = ScreenUtils.dpToPx(9.0F);
        layoutParams.leftMargin = layoutParams.rightMargin = ScreenUtils.dpToPx(4.0F);
        recyclerView.setLayoutParams(layoutParams);
        adapter = new SignInAdapter(getContext(), R.layout.to_recycler_item_withdraw2_card, signInDays);
        // Four columns, with the seventh card spanning two: positions 0 to 3 fill the first row,
        // then 4, 5 and the double-width 6 fill the second (1 + 1 + 2 = 4).
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 4, LinearLayoutManager.VERTICAL, false);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return position == dayLabels.length - 1 ? 2 : 1;
            }
        });
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        checkInButton.setVisibility(View.VISIBLE);
        checkInButton.setOnClickListener(this);
    }

    @Override
    public void loadData() {
        SdkApi.getListPayCostConfig(new ItemCallback<String>() {
            @Override
            public void onItemSuccess(int code, @Nullable String data) {
                // A reply that arrives after the fragment has left its activity is dropped.
                if (getActivity() == null) {
                    return;
                }
                TaskRecordList list = TaskRecordList.fromJson(data);
                if (list != null) {
                    List<TaskRecord> records = list.records;
                    // Any other record count leaves the current grid as it is.
                    if (records != null && records.size() == dayLabels.length) {
                        updateSignInState(list.records);
                    }
                }
            }

            @Override
            public void onItemError(int code, @Nullable String message) {
            }
        });
    }

    private void updateSignInState(List<TaskRecord> records) {
        // Stays true unless some record still has status 1, so a week with every day done counts
        // as finished.
        boolean hasSignIn = true;
        for (TaskRecord record : records) {
            if (record.getStatus() == 1) {
                hasSignIn = false;
                break;
            }
        }

        if (hasSignIn) {
            // 全部已签到，显示一周后的面板
            FragmentManager fm = getFragmentManager();
            // Looks the panel up by container id in this fragment's manager; the cast expects that
            // container to hold a WeekSignInFragment.
            WeekSignInFragment fragment = (WeekSignInFragment) fm.findFragmentById(R.id.fragment_after_week);
            fm.beginTransaction()
                    .hide(this)
                    .show(fragment)
                    .commitAllowingStateLoss();
        } else {
            // 显示未签到的卡片列表
            FragmentManager fm = getFragmentManager();
            WeekSignInFragment fragment = (WeekSignInFragment) fm.findFragmentById(R.id.fragment_after_week);
            fm.beginTransaction()
                    .hide(fragment)
                    .commitAllowingStateLoss();
            // Refilled in place so the adapter, built around this same list, holds the new records
            // before setItems is called.
            signInDays.clear();
            signInDays.addAll(records);
            adapter.setItems(signInDays);
        }
    }

    private void resetLayout() {
    }


    private void clearSignInCache() {
    }

    /**
     * Binds each record to a card: the amount comes from the income and the day name from
     * dayLabels by position. The last card gets the larger background, and the status mark shows
     * once the day is no longer open.
     */
    class SignInAdapter extends BaseAdapter<TaskRecord> {

        public SignInAdapter(Context context, int layoutResId, List<TaskRecord> data) {
            super(context, layoutResId, data);
        }

        @Override
        public void bindItem(CommonViewHolder holder, TaskRecord item, int position) {
            holder.setText2(R.id.tv_amount, getString(R.string.to_wd_x_rmb, String.valueOf(item.getIncome())));
            holder.setText2(R.id.tv_sign_in_day, dayLabels[position]);
            ImageView background = (ImageView) holder.findView(R.id.iv_bg);
            background.setScaleType(ImageView.ScaleType.FIT_XY);
            if (position == dayLabels.length - 1) {
                background.setImageResource(R.drawable.to_img_wd2_money_signin_card_bg_b);
            } else {
                background.setImageResource(R.drawable.to_img_wd2_money_signin_card_bg);
            }
            holder.findView(R.id.iv_status).setVisibility(item.getStatus() == 1 ? View.INVISIBLE : View.VISIBLE);
        }
    }
}
