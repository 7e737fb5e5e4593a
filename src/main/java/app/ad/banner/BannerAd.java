/*
 * Shows one banner ad inside a caller's ViewGroup. It wraps the ad in a FrameLayout it creates,
 * sizes and scales the rendered view, and swaps in a newly loaded ad after each click. show binds
 * the event handlers and attaches the view on the main thread. A click runs refresh, which asks
 * AdManager for a new ViewAdWrap, rebinds it and replaces the view. A close or destroy tears
 * everything down once. refresh, addBannerView and setVisibility all depend on container, which
 * exists only after show has rendered a view.
 */
package app.ad.banner;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import app.ad.AdErrorInfo;
import app.ad.AdInfoReport;
import com.to.adsdk.AdDotReporter;
import com.to.adsdk.AdManager;
import com.to.adsdk.AdSceneConfig;
import com.to.adsdk.adloader.base.AdLoadCallback;
import com.to.adsdk.wrapper.banner.ViewAdWrap;
import com.to.base.common.MainThreadChecker;
import com.to.base.common.Logger;

/**
 * Banner 广告封装类，用于管理 Banner 广告的展示、刷新和销毁
 */
public class BannerAd {

    private static final String TAG = "ToBannerAd";

    /**
     * Set by the first destroy call and never cleared, so teardown runs at most once, even if both
     * onAdClosed and a caller call destroy.
     */
    private boolean destroyed;

    /**
     * 父容器
     */
    private FrameLayout container;

    /**
     * Banner 广告视图
     */
    private View bannerView;

    /**
     * Banner 广告实例
     */
    private ViewAdWrap adView;

    /**
     * 广告请求配置
     */
    private AdSceneConfig request;

    /**
     * 广告事件监听器
     */
    private BannerListener listener;

    /**
     * 构造方法
     *
     * @param request 广告请求配置
     * @param ad      Banner 广告实例
     * @param l       广告事件监听器
     */
    public BannerAd(AdSceneConfig request,
                    ViewAdWrap ad,
                    BannerListener l) {
        // The listener must be assigned before bindAd, because bindAd installs it as the ad's
        // callback. bindAd also dereferences ad, so a null ad fails here.
        this.request = request;
        this.listener = l;
        bindAd(ad);
    }

    /**
     * 绑定广告事件监听器
     */
    private void bindAdListener() {
        // Handlers attach to whichever ad adView holds now; refresh calls this again after binding
        // the replacement.
        if (adView != null) {
            adView.setEventListener(new ViewAdWrap.AdEventListener2() {

                @Override
                public void onAdClosed() {
                    Logger.d("ToSdk", TAG, "onBannerClose");
                    // A close tears down the whole banner, not just the current ad.
                    destroy();
                }

                @Override
                public void onAdShown(AdInfoReport uniqueTag) {
                    Logger.d("ToSdk", TAG, "onBannerShow");
                }

                @Override
                public void onAdClicked(AdInfoReport uniqueTag) {
                    Logger.d("ToSdk", TAG, "onBannerClicked");
                    // Each click starts loading a replacement banner.
                    refresh();
                }
            });
        }

    }

    /**
     * 附加 Banner 广告到父容器
     *
     * @param container 父容器
     */
    private void attachBanner(final ViewGroup container) {
        // The view arrives through a callback, and the wrapper FrameLayout is created only then,
        // so container stays null until rendering completes.
        adView.renderView(new ViewAdWrap.ViewCallback() {
            @Override
            public void onViewReady(View adView) {
                bannerView = adView;

                // The wrapper lets refresh clear and replace the ad view without touching the
                // caller's other children.
                BannerAd.this.container = new FrameLayout(container.getContext());
                ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                );
                container.addView(BannerAd.this.container, lp);

                // false because the wrapper was just created and has nothing to clear.
                addBannerView(bannerView, false);
            }
        });
    }

    /**
     * 刷新广告
     */
    private void refresh() {
        Logger.d("ToSdk", TAG, "refreshBanner");
        // 使用容器的 Context 来获取广告实例
        Context ctx = container.getContext();
        // Before each reload, the request id is replaced with AdDotReporter.getSdkKey().
        request.setRequestId(AdDotReporter.getSdkKey());
        AdManager.getInstance().showAd(ctx,
                request,
                new AdLoadCallback<ViewAdWrap>() {

                    @Override
                    public void onAdLoaded(ViewAdWrap adWrap,
                                           AdInfoReport tag,
                                           boolean success) {
                        // The old ad is kept before bindAd overwrites adView, so it is released
                        // only after the new view has replaced it in the wrapper.
                        ViewAdWrap oldAd = adView;
                        // 绑定广告实例
                        bindAd(adWrap);
                        // 绑定广告事件监听器
                        bindAdListener();
                        // 添加广告视图
                        addBannerView(adWrap.getAdView(), true);
                        if (oldAd != null && oldAd != adWrap) {
                            // The listener now serves the new banner, so the replaced one reports no close.
                            oldAd.setCallback(null);
                            oldAd.destroy2();
                        }
                    }

                    // A failed reload leaves the current banner in place.
                    @Override
                    public void onAdError(AdErrorInfo adError,
                                          AdInfoReport tag) {

                    }

                    @Override
                    public void onAdRequest(AdInfoReport report) {

                    }
                });
    }

    /**
     * 销毁广告并移除视图
     */
    private void destroyView() {
        // Releases the ad and detaches the wrapper from the caller's container, which also removes
        // the ad view inside it.
        if (adView != null) {
            adView.destroy2();
        }
        if (container != null && container.getParent() != null) {
            ((ViewGroup) container.getParent()).removeView(container);
        }
    }

    /**
     * 绑定 Banner 广告实例
     *
     * @param ad Banner 广告实例
     */
    private void bindAd(ViewAdWrap ad) {
        this.adView = ad;
        this.adView.setCallback(listener);
    }

    /**
     * 显示 Banner 广告视图
     *
     * @param container 父容器
     */
    public void show(final ViewGroup container) {
        Logger.d("ToSdk", TAG, "show", container);
        // A wrapper that is still attached means show already succeeded, so a second call does
        // nothing.
        if (this.container != null && this.container.getParent() != null) {
            Logger.e("ToSdk", TAG, "show", "had shown");
            // 已添加直接返回
            return;
        }
        // Handlers are bound before rendering so that events from the first view are handled.
        bindAdListener();
        // View changes must run on the main thread; from other threads the work is posted to the
        // caller's container.
        if (MainThreadChecker.isMainThread()) {
            attachBanner(container);
        } else {
            container.post(new Runnable() {
                @Override
                public void run() {
                    attachBanner(container);
                }
            });
        }
    }

    /**
     * 添加广告视图到 Banner 容器
     *
     * @param view      广告视图
     * @param emptyView 是否清空容器
     */
    private void addBannerView(View view, boolean emptyView) {
        if (view == null) {
            return;
        }
        // true on refresh, so the previous ad view is removed before the new one is added.
        if (emptyView) {
            container.removeAllViews();
        }
        // The value from getPriority sets the height, with zero or below meaning WRAP_CONTENT; the
        // value from getTimeout sets the width.
        int viewHeight = adView.getPriority();
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(adView.getTimeout(),
                viewHeight <= 0 ? ViewGroup.LayoutParams.WRAP_CONTENT : viewHeight);
        FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(lp);
        // The banner sits centred along the bottom edge of the wrapper.
        flp.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
        container.addView(view, flp);
        final int expectedHeight = adView.getPriority();
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Layout passes that report a width or height of 1 or less are ignored, and the
                // listener stays registered until a real size appears.
                int width = view.getWidth();
                int height = view.getHeight();
                Logger.d("ToSdk", TAG, "BannerView size", width, height);

                // 检查宽高是否已计算完成
                if (width > 1 && height > 1) {
                    // 移除监听器，防止多次回调
                    view.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                    // 如果期望高度有效，进行缩放计算
                    if (expectedHeight > 0 && expectedHeight < height) {
                        // Example: an expected height of 100 and a measured height of 250 give a
                        // ratio of 0.4. Both axes scale by that ratio around the bottom centre, so
                        // the view shrinks toward the bottom edge. A view no taller than expected
                        // is not scaled.
                        float ratio = expectedHeight * 1f / height;

                        Logger.d("ToSdk", TAG, "ratio", ratio);

                        // 设置缩放中心点为底部居中
                        view.setPivotX(width / 2.0F);
                        view.setPivotY(height);

                        view.setScaleX(ratio);
                        view.setScaleY(ratio);
                    }
                }
            }
        });
    }

    /**
     * 设置 Banner 广告视图的可见性
     *
     * @param visibility 可见性状态 {@link android.view.View#VISIBLE} / {@link android.view.View#INVISIBLE} / {@link android.view.View#GONE}
     */
    public void setVisibility(int visibility) {
        Logger.d("ToSdk", TAG, "setVisibility", visibility);
        // Before a view has rendered there is no container, so the call has no effect and is not
        // remembered.
        if (container != null) {
            container.setVisibility(visibility);
        }
    }

    /**
     * 销毁广告
     */
    public void destroy() {
        if (destroyed) {
            return;
        }
        destroyed = true;
        // Off the main thread, the teardown is posted through bannerView. If no view has rendered
        // yet, nothing is posted, yet destroyed is already set.
        if (MainThreadChecker.isMainThread()) {
            destroyView();
        } else {
            if (bannerView != null) {
                bannerView.post(new Runnable() {
                    @Override
                    public void run() {
                        destroyView();
                    }
                });
            }
        }
    }

}
