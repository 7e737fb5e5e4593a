/*
 * Shows the red-packet content layout and pushes its inner content down so that it starts 12dp
 * below the bottom edge of the activity's top background image. This only happens once that image
 * has been laid out. The lifecycle overrides forward each event to the Sensors Data helper.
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

public class RedPacketFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.to_fragment_withdraw2_red_packet,
                container, false);
    }

    @Override
    @SensorsDataInstrumented
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        View topBgImage = getActivity().findViewById(R.id.iv_top_bg);
        // Posting to the view's queue lets the pending layout pass finish first, so the height and
        // on-screen position read below are real values rather than 0.
        topBgImage.post(new Runnable() {
            @Override
            public void run() {
                ViewGroup content = view.findViewById(R.id.fragment_content);
                // The cast requires fragment_content to sit directly inside a RelativeLayout.
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) content.getLayoutParams();
                int[] locations = new int[2];
                view.getLocationOnScreen(locations);
                // The margin is measured from this fragment's own top on screen: with a 600px
                // image, 12dp equal to 36px and the fragment starting at y=200, topMargin becomes
                // 436.
                lp.topMargin = (topBgImage.getHeight()
                        + ScreenUtils.dpToPx(12)) - locations[1];
                content.setLayoutParams(lp);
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
