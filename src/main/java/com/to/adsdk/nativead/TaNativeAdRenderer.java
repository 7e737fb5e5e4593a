/*
 * Custom renderer for a TA native ad. When the SDK asks for a view, it picks a render style by the
 * ad's mapped source type, inflates that style's layout, and binds the ad data to it through a
 * TaNativeAdWrapper. The click, CTA and dislike views then come from that style, so all three
 * getters return null until onRenderView has found a style.
 */
package com.to.adsdk.nativead;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galnonix.api.TAAdInfo;
import com.galnonix.api.nativead.TANativeAdData;
import com.galnonix.api.nativead.TANativeAdRender;
import com.to.adsdk.AdSceneConfig;
import com.to.adsdk.adloader.TaAdLoader;
import com.to.adsdk.nativead.adapter.TaNativeAdWrapper;
import com.to.adsdk.nativerender.style.BaseNativeRenderStyle;
import com.to.adsdk.nativerender.style.NativeRenderFactory;

import java.util.List;

public class TaNativeAdRenderer implements TANativeAdRender {
    private AdSceneConfig adOwner;
    private TAAdInfo adInfo;
    /**
     * Replaced on every onRenderView call, and null when no style matches the source type.
     */
    private BaseNativeRenderStyle renderWrapper;

    public TaNativeAdRenderer(AdSceneConfig slot, TAAdInfo info) {
        this.adOwner = slot;
        this.adInfo = info;
    }


    @Override
    public List<View> getClickViews() {
        return renderWrapper != null ? renderWrapper.getClickViews() : null;
    }

    @Override
    public TextView getCtaView() {
        return renderWrapper != null ? renderWrapper.getCtaView() : null;
    }

    @Override
    public View getDislikeView() {
        return renderWrapper != null ? renderWrapper.getDislikeView() : null;
    }

    /**
     * 按广告来源类型选取渲染样式，加载其布局并绑定广告数据。
     *
     * @param context           上下文
     * @param nativeADDataRef   需要渲染的广告数据
     * @return 广告根布局；没有可用的渲染样式时返回 null
     */
    @Override
    public ViewGroup onRenderView(Context context, TANativeAdData nativeADDataRef) {
        // A new style is built on each call, so the view getters always reflect the most recent
        // render.
        renderWrapper = NativeRenderFactory.createRenderStyle(adOwner, TaAdLoader.getInstance().mapSourceType(adInfo.getSourceType()));
        if (renderWrapper != null) {
            // Inflating with a null parent means the root's layout params are not applied against
            // any container.
            ViewGroup adRoot = (ViewGroup) LayoutInflater.from(context).
                    inflate(renderWrapper.getLayoutId(), null);
            renderWrapper.bindAdView(context, adRoot, new TaNativeAdWrapper(adOwner, nativeADDataRef));
            return adRoot;
        }
        return null;
    }
}
