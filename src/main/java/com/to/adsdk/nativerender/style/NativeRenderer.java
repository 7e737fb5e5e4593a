/*
 * Contract every render style fulfils: the layout to inflate, binding an ad into it, and the
 * dislike, CTA and click views found during binding.
 */
package com.to.adsdk.nativerender.style;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.to.adsdk.nativead.adapter.NativeAdWrapper;

import java.util.List;

public interface NativeRenderer {

    int getLayoutId();

    View getDislikeView();

    List<View> getClickViews();

    TextView getCtaView();

    void bindAdView(Context context, View view, NativeAdWrapper ad);
}
