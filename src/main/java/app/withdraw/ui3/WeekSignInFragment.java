/*
 * Shows a sign-in progress screen. The user's login-day count is written into the 15-day text and
 * turned into a progress fraction capped at 1. Tapping the check-in button only records the click,
 * and the lifecycle overrides forward each event to the Sensors Data helper.
 */
package app.withdraw.ui3;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.to.tosdk.R;
import com.to.withdraw.widget.ProgressView;

import app.user.UserInfoManager;

public class WeekSignInFragment extends Fragment implements View.OnClickListener {
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.to_fragment_withdraw2_content_after_week,
                container, false);
    }

    @Override
    @SensorsDataInstrumented
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The same day count feeds both the label and the progress bar.
        int days = UserInfoManager.getInstance().getLoginDays();
        TextView signInDayText = view.findViewById(R.id.tv_sign_in_day);
        signInDayText.setText(getString(R.string.to_wd2_sign_in_15_days, days));

        ProgressView progressView = view.findViewById(R.id.progress_view);
        // Fifteen or more days give exactly 1; below that the value is days over 15, so 6 days
        // gives 0.4.
        if (days >= 15) {
            progressView.setCurrentPercent(1f);
        } else {
            // 15f forces float division; with an int divisor, every count under 15 would give 0.
            progressView.setCurrentPercent(days / 15f);
        }
        view.findViewById(R.id.btn_check_in).setOnClickListener(this);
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

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Taps are only reported to analytics; no sign-in request is made here.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
