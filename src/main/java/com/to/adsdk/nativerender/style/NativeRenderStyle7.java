/*
 * Binds one native ad into the style 7 layout. bindAdView looks up the views and keeps the CTA
 * button, media area and dislike button in fields for the getters. It fills the title,
 * description, button text, source and logo, then adds the ad-choice icon. Finally it places
 * either the wrapper's ad view, wrapped in a video container, or an image loaded by URL into the
 * media area. The getters return null until bindAdView has run.
 */
package com.to.adsdk.nativerender.style;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.to.adsdk.nativead.adapter.NativeAdWrapper;
import com.to.base.common.ImageLoader;
import com.to.base.common.Logger;
import com.to.tosdk.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 原生广告渲染样式7
 */
public class NativeRenderStyle7 extends BaseNativeRenderStyle {

    private static final String TAG = "ToNativeRenderStyleDefault";
    private TextView ctaButton;
    private ViewGroup imageArea;
    private View dislikeButton;


    public NativeRenderStyle7(int style) {
        super(style);
    }


    @Override
    public List<View> getClickViews() {
        // A new list per call: the CTA button, then the media area; both entries are null before
        // bindAdView.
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
    public void bindAdView(Context context, final View view, NativeAdWrapper nativeAdWrapper) {
        ctaButton = view.findViewById(R.id.native_ad_install_btn);
        imageArea = view.findViewById(R.id.native_ad_content_image_area);
        dislikeButton = view.findViewById(R.id.btn_dislike);
        TextView title = view.findViewById(R.id.native_ad_title);
        TextView desc = view.findViewById(R.id.native_ad_desc);
        TextView from = view.findViewById(R.id.native_ad_from);
        ViewGroup adChoice = view.findViewById(R.id.native_ad_image);
        ImageView logo = view.findViewById(R.id.native_ad_logo);

        //设置标题
        title.setText(nativeAdWrapper.getTitle());
        //设置广告简介信息
        desc.setText(nativeAdWrapper.getDescription());
        //设置button的文案
        ctaButton.setText(nativeAdWrapper.getButtonText());
        // isEmpty is true for null and "", so the source shows only with text and otherwise is
        // GONE.
        if (!TextUtils.isEmpty(nativeAdWrapper.getAdFrom())) {
            from.setText(nativeAdWrapper.getAdFrom() != null ? nativeAdWrapper.getAdFrom() : "");
        } else {
            from.setVisibility(View.GONE);
        }
        //设置广告主icon
        logo.setImageBitmap(nativeAdWrapper.getLogo());

        //设置广告choice icon
        View adChoiceView = nativeAdWrapper.getAdIconView();
        // Uses the wrapper's ad-choice view when there is one. Otherwise it adds an ImageView
        // loaded from the ad-choice icon URL, or from the icon URL when that is empty.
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

        // The width passed is 0 if imageArea is not yet laid out. A non-null result means video
        // content; null falls back to the image.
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
            // Full width with wrapped height and adjusted bounds keeps the ratio: 1200x600 in a
            // 360px area becomes about 180px tall.
            imageView.setAdjustViewBounds(true);
            ViewGroup.LayoutParams imagelp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            imageView.setLayoutParams(imagelp);
            imageArea.addView(imageView, imagelp);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.to_layout_native_ad_7;
    }

    @Override
    public View getDislikeView() {
        return dislikeButton;
    }
}
