/*
 * Wraps a NativeAdWrapper to render a native ad view on the UI thread and relays its render,
 * click, close and failure events to a NativeAdListener. The rendered view is kept so removeAdView
 * can detach it later, while onResume, onPause and onDestroy pass lifecycle calls through to the
 * wrapper. isReady combines the wrapper's rendered state with the enabled flag of the remote
 * native ad config.
 */
package ad.nativead;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import app.ad.AdErrorInfo;
import app.config.ListFilterConfig;
import app.config.RemoteConfig;
import com.to.adsdk.nativead.NativeAdWrapper;
import com.to.base.common.Logger;
import com.to.base.common.MainThreadChecker;

public class NativeAdController {
    private static final String TAG = "ToNativeAd";
    /**
     * Last view handed over by a successful render; null before rendering and after removal.
     */
    private View adView;
    private NativeAdWrapper adLoader;
    private NativeAdListener listener;

    public NativeAdController(NativeAdWrapper adLoader, NativeAdListener listener) {
        this.adLoader = adLoader;
        this.listener = listener;
    }

    /**
     * 移除加载的广告view
     */
    public void removeAdView() {
        Logger.d("ToSdk", TAG, "removeAdView");
        if (adView == null) {
            return;
        }
        // Removal is posted to the view's queue and runs later on the UI thread, so the null and
        // parent checks are repeated there, since the field may have changed in between.
        adView.post(new Runnable() {
            @Override
            public void run() {
                if (adView != null && adView.getParent() != null) {
                    ((ViewGroup) adView.getParent()).removeView(adView);
                    adView = null;
                }
            }
        });
    }

    public void onResume() {
        Logger.d("ToSdk", TAG, "onResume");
        if (adLoader != null) {
            adLoader.resume();
        }
    }

    public void onPause() {
        Logger.d("ToSdk", TAG, "onPause");
        if (adLoader != null) {
            adLoader.pause();
        }
    }


    /**
     * Needs a non-null adLoader and the UI thread; show checks the first and arranges the second.
     */
    private void showNativeAd(final Activity activity) {
        Logger.d("ToSdk", TAG, "showNativeAd");

        adLoader.render(activity, new com.to.adsdk.nativead.NativeAdListener() {
            @Override
            public void onAdRenderSuccess(View view, int type) {
                super.onAdRenderSuccess(view, type);
                Logger.d("ToSdk", TAG, "onViewRender", "view是否为空", view == null);
                // Stored before the listener is told, so a removeAdView call made from
                // onViewRendered finds the view.
                adView = view;
                if (listener != null) {
                    listener.onViewRendered(view);
                }
            }

            @Override
            public void onAdClicked(View view) {
                Logger.d("ToSdk", TAG, "onAdClicked");
                if (listener != null) {
                    listener.onAdClicked(view);
                }
            }

            @Override
            public void onAdClosed() {
                Logger.d("ToSdk", TAG, "onAdClosed");
                if (listener != null) {
                    listener.onClosed();
                }
            }

            @Override
            public void onAdRenderFail(AdErrorInfo errorInfo) {
                Logger.d("ToSdk", TAG, "onAdError");
                if (listener != null) {
                    listener.onAdError(errorInfo);
                }
            }
        });
    }

    /**
     * 请求展示广告
     */
    public boolean show(final Activity activity) {
        Logger.d("ToSdk", TAG, "show");
        if (activity == null) {
            return false;
        }
        if (adLoader == null) {
            return false;
        }

        // Renders directly when already on the main thread, else hops through runOnUiThread; true
        // means the render was requested, not that it succeeded.
        if (MainThreadChecker.isMainThread()) {
            showNativeAd(activity);
        } else {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showNativeAd(activity);
                }
            });
        }
        return true;
    }

    public void onDestroy() {
        Logger.d("ToSdk", TAG, "onDestroy");
        if (adLoader != null) {
            adLoader.destroy();
        }
    }

    /**
     * @return Ad是否可以展示
     */
    public boolean isReady() {
       // False without a wrapper, before rendering, or without a config; otherwise the config's
       // enabled flag decides.
       if (adLoader != null && adLoader.getRendered()) {
            ListFilterConfig config = RemoteConfig.getNativeAdConfig();
            if (config != null) {
                return config.enabled;
            }
        }
        return false;
    }
}
