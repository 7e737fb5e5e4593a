// Stand-in for the GDT (Tencent Youlianghui) ad SDK com.qq.e: only the members the app calls, no network.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.widget.FrameLayout;

import com.qq.e.comm.pi.BiddingAd;
import com.qq.e.comm.pi.IBidding;

import adstub.AdPlaceholder;

/** An express ad view: render() reports render success, attaching reports the exposure. */
public class NativeExpressADView extends FrameLayout implements IBidding {
    private final BiddingAd bidding = new BiddingAd();
    private final NativeExpressAD.NativeExpressADListener listener;

    NativeExpressADView(Context context, NativeExpressAD.NativeExpressADListener listener) {
        super(context);
        this.listener = listener;
        addView(AdPlaceholder.view(context));
        AdPlaceholder.onAttached(this, () -> listener.onADExposure(this));
    }

    public void render() {
        AdPlaceholder.post(() -> listener.onRenderSuccess(this));
    }

    public void destroy() {
        removeAllViews();
    }

    @Override
    public int getECPM() {
        return bidding.getECPM();
    }

    @Override
    public void sendWinNotification(int price) {
        bidding.sendWinNotification(price);
    }

    @Override
    public void sendLossNotification(int price, int reason, String winner) {
        bidding.sendLossNotification(price, reason, winner);
    }
}
