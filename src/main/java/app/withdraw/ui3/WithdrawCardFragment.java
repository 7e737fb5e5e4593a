/*
 * Inflates the card withdraw layout. Once the activity has laid out, it moves its content area and
 * after-week container so both start 12dp below the activity's top background image. The other
 * overrides only forward lifecycle and visibility changes to the analytics helper.
 */
package app.withdraw.ui3;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.to.base.common.ScreenUtils;
import com.to.tosdk.R;

public class WithdrawCardFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.to_fragment_withdraw2_card, container, false);
    }

    @Override
    @SensorsDataInstrumented
    public void onViewCreated(@NonNull final View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        final View topBgView = getActivity().findViewById(R.id.iv_top_bg);

        // Posting to the top image runs the measurement after a layout pass, when heights and
        // screen positions are known rather than zero.
        topBgView.post(new Runnable() {
            @Override
            public void run() {
                int[] location = new int[2];
                view.getLocationOnScreen(location);
                int dp12 = ScreenUtils.dpToPx(12.0F);
                // Converts the target into this view's coordinates: with a 600px top image,
                // dpToPx(12) of 36px and the fragment at screen y 200, the margin is 600 + 36 -
                // 200 = 436px.
                int collectTop = topBgView.getHeight() + dp12 - location[1];

                // 调整内容区域的上边距
                ViewGroup contentView = view.findViewById(R.id.fragment_content);
                ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
                ((RelativeLayout.LayoutParams) layoutParams).topMargin = collectTop;
                contentView.setLayoutParams(layoutParams);

                // 调整一周后面板的上边距
                ViewGroup afterWeekView = view.findViewById(R.id.fragment_after_week);
                ViewGroup.LayoutParams wpLayoutParams = afterWeekView.getLayoutParams();
                ((RelativeLayout.LayoutParams) wpLayoutParams).topMargin = collectTop;
                afterWeekView.setLayoutParams(wpLayoutParams);
            }
        });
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
}
