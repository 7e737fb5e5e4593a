/*
 * Callbacks for a native ad controller; subclasses must handle click, error, show request and
 * rendered view, while onClosed has an empty default.
 */
package ad.nativead;

import android.view.View;

import app.ad.AdErrorInfo;
import app.ad.AdInfoReport;

public abstract class NativeAdListener {
    public abstract void onAdClicked(View view);
    public abstract void onAdError(AdErrorInfo adError);
    public abstract void onAdShowRequested(NativeAdController controller, AdInfoReport adInfo, boolean shouldSkipRewardCallbackIfLaunchPassExist);
    public abstract void onViewRendered(View adView);

    public void onClosed() {
    }
}
