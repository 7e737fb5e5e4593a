/*
 * Hosts the video tab. On lazy load it initializes the KS network SDK through KSATInitManager off
 * the main thread. Back on the main thread, it asks RemoteConfigLoader for a video fragment and
 * adds it into the fragment_video container. The page exposure is tracked immediately, independent
 * of both steps.
 */
package com.lanlevio.cleaner.v.fragment.main;

import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import butterknife.BindView;

import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.function.statistic.AppSaPage;
import com.lanlevio.cleaner.function.statistic.PageEventTracker;
import com.lanlevio.cleaner.v.fragment.RemoteConfigLoader;
import com.anythink.network.ks.KSATInitManager;
import com.lib.common.base.BaseApplication;
import com.lib.common.base.BlurBackgroundFragment;

import java.util.HashMap;
import java.util.Map;

public class KsWrapFragment extends BlurBackgroundFragment {

    @BindView(R.id.fragment_video) FrameLayout mFlVideo;

    private void initKsSdk() {
        // Capacity 1, sized for the single entry put below.
        Map<String, Object> sdkMap = new HashMap<>(1);
        sdkMap.put("app_id", "YOUR_KS_APP_ID");
        KSATInitManager.getInstance().initSDK(BaseApplication.getInstance(), sdkMap);
    }

    @Override
    public void lazyLoad() {
        super.lazyLoad();

        // SDK setup runs on a new thread, and the fragment is then created on the main thread if
        // this tab is still attached. The page exposure below is tracked at once, without waiting
        // for them.
        new Thread(new Runnable() {
            @Override
            public void run() {
                initKsSdk();
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // The post can run after the tab was detached; without this check,
                        // requireActivity and the child fragment manager would be used on a
                        // fragment that is no longer ready.
                        if (!isFragmentReady()) {
                            return;
                        }
                        RemoteConfigLoader videoFragmentFactory = new RemoteConfigLoader();
                        Fragment fragment = videoFragmentFactory.createVideoFragment(KsWrapFragment.this.requireActivity());
                        // When the loader returns null, nothing is added and the container stays
                        // empty.
                        if (fragment != null) {
                            // commitAllowingStateLoss lets the add go through even after the host
                            // saved its state, accepting that the transaction is not restored
                            // later.
                            getChildFragmentManager().beginTransaction().add(R.id.fragment_video,
                                    fragment).commitAllowingStateLoss();
                        }
                    }
                });
            }
        }).start();

        PageEventTracker.trackPageExposure(AppSaPage.VIDEO_TAB);
    }

    @Override
    protected int getLayoutId() {
        // The layout must contain fragment_video, because the binding looks that id up as a
        // required FrameLayout.
        return R.layout.fragment_empty;
    }
}
