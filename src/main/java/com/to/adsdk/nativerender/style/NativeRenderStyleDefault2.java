/*
 * Default style bound to to_layout_native_ad_6, which the factory picks for style 6. bindAdView
 * must run first: it stores the button, content-area and dislike views used by the getters and by
 * the base updateVisibility. It then fills the text, logo, icon and media. It does not tint a top
 * background and does not override useInvisibleWhenHidden, so the dislike view becomes INVISIBLE
 * unless remote config sets alwaysShowDislike.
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
 * 默认样式
 */
public class NativeRenderStyleDefault2 extends BaseNativeRenderStyle {
    private static final String TAG = "ToNativeRenderStyleDefault";

    /**
     * Filled only by bindAdView; before binding, getCtaView returns null and getClickViews holds
     * null entries.
     */
    private TextView ctaButton;

    private ViewGroup contentImageArea;

    private View dislikeView;

    public NativeRenderStyleDefault2(int styleId) {
        super(styleId);
    }

    @Override
    public int getLayoutId() {
        return R.layout.to_layout_native_ad_6;
    }

    @Override
    public List<View> getClickViews() {
        // A fresh list each time, with the button and the whole media area, so taps on either one
        // register as clicks.
        List<View> clickViews = new ArrayList<>();
        clickViews.add(ctaButton);
        clickViews.add(contentImageArea);
        return clickViews;
    }

    @Override
    public TextView getCtaView() {
        return ctaButton;
    }

    @Override
    public void bindAdView(Context context, View view, NativeAdWrapper ad) {
        ctaButton = (TextView) view.findViewById(R.id.native_ad_install_btn);
        contentImageArea = (ViewGroup) view.findViewById(R.id.native_ad_content_image_area);
        dislikeView = view.findViewById(R.id.btn_dislike);

        TextView titleTv = (TextView) view.findViewById(R.id.native_ad_title);
        TextView descriptionTv = (TextView) view.findViewById(R.id.native_ad_desc);
        TextView fromTv = (TextView) view.findViewById(R.id.native_ad_from);
        ViewGroup logoContainer = (ViewGroup) view.findViewById(R.id.native_ad_image);
        ImageView logoIv = (ImageView) view.findViewById(R.id.native_ad_logo);

        titleTv.setText(ad.getTitle());
        descriptionTv.setText(ad.getDescription());
        ctaButton.setText(ad.getButtonText());
        // The source label is shown only when it is non-empty; otherwise GONE removes it from the
        // layout.
        if (!TextUtils.isEmpty(ad.getAdFrom())) {
            fromTv.setText(ad.getAdFrom() != null ? ad.getAdFrom() : "");
        } else {
            fromTv.setVisibility(View.GONE);
        }

        logoIv.setImageBitmap(ad.getLogo());
        // An ad-supplied icon view fills logoContainer; failing that, a new ImageView loads the
        // AdChoice icon URL, or the icon URL when that is empty. Children are appended, so the
        // view should be freshly inflated.
        View adIconView = ad.getAdIconView();
        if (adIconView != null) {
            Logger.d(TAG, "adIconView != null");
            logoContainer.addView(adIconView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        } else {
            ImageView imageView = new ImageView(context);
            logoContainer.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            if(!TextUtils.isEmpty(ad.getAdChoiceIconUrl())){
                //优先显示 任务描述里的ICON
                Logger.d(TAG, "getAdChoiceIconUrl", ad.getAdChoiceIconUrl());
                new ImageLoader().display(imageView, ad.getAdChoiceIconUrl());
            } else {
                //再显示 广告ICON
                Logger.d(TAG, "getIconImageUrl", ad.getIconUrl());
                new ImageLoader().display(imageView, ad.getIconUrl());
            }

        }

        // contentImageArea.getWidth() is 0 before layout, so the width given to createAdView
        // depends on when binding runs.
        View videoView = ad.createAdView(context, contentImageArea, contentImageArea.getWidth());
        // A non-null ad view is wrapped in video_lay of the inflated video layout and fills the
        // area's width.
        if (videoView != null) {
            View videoLayout = LayoutInflater.from(context).inflate(R.layout.to_tt_native_ad_video, null);
            ViewGroup videoLay = videoLayout.findViewById(R.id.video_lay);
            videoLay.addView(videoView);
            contentImageArea.addView(videoLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        } else {
            // Otherwise a cover image loads from getImageUrl, and adjustViewBounds lets its
            // wrapped height follow the image's proportions.
            ImageView cfCoverImage = new ImageView(context);
            new ImageLoader().display(cfCoverImage, ad.getImageUrl());
            cfCoverImage.setAdjustViewBounds(true);
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            cfCoverImage.setLayoutParams(layoutParams);
            contentImageArea.addView(cfCoverImage, layoutParams);
        }

    }

    @Override
    public View getDislikeView() {
        return dislikeView;
    }
}
