package com.galnonix.api.nativead;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

/**
 * A host render for self-rendered native ads: builds the layout, then names its click, CTA and
 * close views.
 */
public interface TANativeAdRender {
    ViewGroup onRenderView(Context context, TANativeAdData adData);

    List<View> getClickViews();

    TextView getCtaView();

    View getDislikeView();
}
