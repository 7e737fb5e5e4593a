/*
 * Binds one native ad into the yes/no layout. bindAdView looks up the views, fills in the title,
 * description, source, logo and ad-choice icon, then puts into the media area either the wrapper's
 * own ad view, wrapped in a video container, or an image loaded by URL. Remote native-ad config
 * can then replace the button text and show a "no" button that forwards its click to the dislike
 * button. getClickViews, getCtaView and getDislikeView return fields that bindAdView sets, so they
 * yield null until it has run.
 */
package com.to.adsdk.nativerender.style;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.to.adsdk.nativead.adapter.NativeAdWrapper;
import com.to.base.common.ImageLoader;
import com.to.base.common.Logger;
import com.to.tosdk.R;

import app.config.ListFilterConfig;
import app.config.RemoteConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * 带是/否按钮的原生广告渲染方式
 */
public class NativeRenderStyle2 extends BaseNativeRenderStyle {
    private static final String TAG = "ToNativeRenderStyle2ForYesNo";
    private TextView ctaButton;
    private ViewGroup imageArea;
    private View dislikeButton;
    /**
     * Shown only when remote config gives a non-empty valueName; it is a second way to trigger the
     * dislike action.
     */
    private TextView noButton;

    public NativeRenderStyle2(int style) {
        super(style);
    }

    @Override
    public List<View> getClickViews() {
        // Builds a new list on each call, holding the CTA button and then the media area; both
        // entries are null before bindAdView.
        List<View> clickViews = new ArrayList<>();
        clickViews.add(ctaButton);
        clickViews.add(imageArea);
        return clickViews;
    }

    @Override
    public TextView getCtaView() {
        return ctaButton;
    }

    @Override
    public int getLayoutId() {
        return R.layout.to_layout_native_ad_2_yes_no;
    }

    @Override
    public void bindAdView(Context context, final View view, NativeAdWrapper nativeAdWrapper) {
        ctaButton = view.findViewById(R.id.native_ad_install_btn);
        imageArea = view.findViewById(R.id.native_ad_content_image_area);
        dislikeButton = view.findViewById(R.id.btn_dislike);
        noButton = view.findViewById(R.id.btn_no);
        TextView title = view.findViewById(R.id.native_ad_title);
        TextView desc = view.findViewById(R.id.native_ad_desc);
        TextView from = view.findViewById(R.id.native_ad_from);
        ViewGroup adChoice = view.findViewById(R.id.native_ad_image);
        ImageView logo = view.findViewById(R.id.native_ad_logo);

        //设置标题
        title.setText(nativeAdWrapper.getTitle());
        //设置广告简介信息
        desc.setText(nativeAdWrapper.getDescription());
        // TextUtils.isEmpty is true for null and "", so the source line shows only when there is
        // text, and otherwise it is GONE and takes no space.
        if (!TextUtils.isEmpty(nativeAdWrapper.getAdFrom())) {
            from.setText(nativeAdWrapper.getAdFrom() != null ? nativeAdWrapper.getAdFrom() : "");
        } else {
            from.setVisibility(View.GONE);
        }
        //设置广告主icon
        logo.setImageBitmap(nativeAdWrapper.getLogo());

        //设置广告choice icon
        View adChoiceView = nativeAdWrapper.getAdIconView();
        // The wrapper's ready-made ad-choice view fills the container when present. Otherwise a
        // new ImageView is loaded from the ad-choice icon URL, or from the general icon URL when
        // that is empty.
        if (adChoiceView != null) {
            Logger.d(TAG, "adIconView != null");
            adChoice.addView(adChoiceView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        } else {
            ImageView adIconImage = new ImageView(context);
            adChoice.addView(adIconImage, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            if (!TextUtils.isEmpty(nativeAdWrapper.getAdChoiceIconUrl())) {
                Logger.d(TAG, "getAdChoiceIconUrl", nativeAdWrapper.getAdChoiceIconUrl());
                new ImageLoader().display(adIconImage, nativeAdWrapper.getAdChoiceIconUrl());
            } else {
                Logger.d(TAG, "getIconImageUrl", nativeAdWrapper.getIconUrl());
                new ImageLoader().display(adIconImage, nativeAdWrapper.getIconUrl());
            }
        }

        // The width passed is 0 if imageArea has not been laid out yet. A non-null result takes
        // the video branch; null falls back to a static image.
        View adView = nativeAdWrapper.createAdView(context, imageArea, imageArea.getWidth());
        if (null != adView) {//video
            //video view
            View videoContentView = LayoutInflater.from(context).inflate(R.layout.to_tt_native_ad_video, null);
            ViewGroup videoLay = videoContentView.findViewById(R.id.video_lay);
            videoLay.addView(adView);
            imageArea.addView(videoContentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        } else {
            ImageView imageView = new ImageView(context);
            new ImageLoader().display(imageView, nativeAdWrapper.getImageUrl());
            // Width matches the parent, height wraps, and adjusting bounds keeps the aspect ratio:
            // a 1200x600 bitmap in a 360px-wide area ends about 180px tall.
            imageView.setAdjustViewBounds(true);
            ViewGroup.LayoutParams imagelp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            imageView.setLayoutParams(imagelp);
            imageArea.addView(imageView, imagelp);
        }

        ctaButton.setText(nativeAdWrapper.getButtonText());
        // The ad's button text is set first, and a non-empty keyName from remote config overwrites
        // it. With a null config, the no button keeps its layout state.
        ListFilterConfig config = RemoteConfig.getNativeAdConfig();
        if (config != null) {
            if (!TextUtils.isEmpty(config.keyName)) {
                ctaButton.setText(config.keyName);
            }
            if(!TextUtils.isEmpty(config.valueName)) {
                noButton.setVisibility(View.VISIBLE);
                noButton.setText(config.valueName);
                noButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        // The no button reuses whatever handling the dislike button has; the null
                        // check covers a layout without btn_dislike.
                        if (dislikeButton != null) {
                            dislikeButton.performClick();
                        }
                        // Reports the click to the SensorsData auto-track helper after forwarding
                        // it.
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
            } else {
               // An empty valueName hides the no button entirely.
               noButton.setVisibility(View.GONE);
            }

        }

    }


    @Override
    protected boolean useInvisibleWhenHidden() {
        return false;
    }

    @Override
    public View getDislikeView() {
        return dislikeButton;
    }
}
