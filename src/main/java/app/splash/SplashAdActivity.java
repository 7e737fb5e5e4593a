/*
 * Splash screen that loads a first and an optional second splash ad through DoubleSplashLoader,
 * receives their callbacks itself, and finishes when the ads end, fail, or a timeout passes with
 * no ad shown. onCreate sets the layout and views and posts the timeout; the first onResume starts
 * loading. goNext is the exit path: it waits while the screen is paused, gives the loader one
 * chance to show the second ad, and otherwise clears pending messages and finishes. Subclasses
 * provide the position ids and whether the custom style resources apply.
 */
package app.splash;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.to.adsdk.AdSceneConfig;
import com.to.adsdk.callback.AdStateCallback;
import com.to.adsdk.splash.SplashAdWrapper;
import com.to.adsdk.view.ToSplashContainerLayout;
import com.to.adsdk.view.ToSplashProgressBar;
import com.to.base.common.Logger;
import com.to.base.common.ScreenUtils;
import com.to.base.common.WeakHandler;
import com.to.tosdk.Callback2;
import com.to.tosdk.R;
import app.ad.AdErrorInfo;
import app.ad.AdInfoReport;
import app.config.RemoteConfig;

public abstract class SplashAdActivity extends BaseSplashActivity implements WeakHandler.Callback2, AdStateCallback, Callback2 {

    private static final String TAG = "InternalSplashAdActivity";
    private static final int MSG_GO_NEXT = 1;
    private static final int MSG_TIME_OUT = 3;
    /**
     * Fallback of 7000 ms, used when the remote timeout is 0.
     */
    private static final int DEFAULT_SPLASH_TIMEOUT = 7 * 1000;
    /**
     * Delivers messages to onMessage; both the timeout and the deferred go-next pass through it.
     */
    private final WeakHandler handler = new WeakHandler(this);
    private ImageView splashImage;
    private ToSplashProgressBar progressBar;
    public boolean adClicked = false;
    /**
     * Set when goNext is called while paused; onResume then retries goNext.
     */
    private boolean goNextPending = false;

    /**
     * Set in onPause and cleared in onResume, so it means the screen is not in the foreground.
     */
    private boolean isOnStopped = false;

    private ToSplashContainerLayout splashContainer;

    private int splashTimeoutPeriod;

    private boolean adLoadStarted;
    public boolean adShown = false;

    private DoubleSplashLoader doubleSplashLoader;

    private void loadSplashAd() {//加载启动广告
        Logger.d(TAG, "loadSplashAd");
        // The second config passes 7/8 of the screen height where the first passes the full
        // height; with a height of 1920 that is 1680.
        AdSceneConfig config = new AdSceneConfig.Builder("10")
                .setRequestId(getFirstPosId())
                .setRetryCount(ScreenUtils.screenWidth)
                .setPriority(ScreenUtils.screenHeight)
                .setAdUnitId(getFirstFallbackPosId())
                .build();
        // An empty second id gives a null config, and the loader then requests no second ad.
        AdSceneConfig adSceneConfig2 = TextUtils.isEmpty(getSecondPosId()) ? null :
                new AdSceneConfig.Builder("10")
                        .setRequestId(getSecondPosId())
                        .setRetryCount(ScreenUtils.screenWidth)
                        .setPriority(ScreenUtils.screenHeight * 7 / 8)
                        .setAdUnitId(getSecondFallbackPosId())
                        .build();
        doubleSplashLoader = new DoubleSplashLoader();
        doubleSplashLoader.loadSplashAds(this, config, adSceneConfig2,
                splashContainer, this);
    }

    protected abstract String getFirstPosId();

    protected abstract String getSecondPosId();

    protected abstract String getSecondFallbackPosId();

    private int getSplashTimeoutPeriod() {
        // Cached after the first call; 0 counts as unset, so a remote value of 0 falls back to
        // 7000 ms.
        if (splashTimeoutPeriod == 0) {
            splashTimeoutPeriod = RemoteConfig.getSplashTimeoutMillis() != 0 ?
                    RemoteConfig.getSplashTimeoutMillis() :
                    DEFAULT_SPLASH_TIMEOUT;
        }
        return splashTimeoutPeriod;
    }

    protected abstract String getFirstFallbackPosId();

    @Override
    protected boolean isAdShown() {
        return adShown;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.to_activity_base_inter_splash);
        super.onCreate(savedInstanceState);
        Logger.d(TAG, "onCreate");

        initViews();

        // Posts the timeout; onMessage ignores it once an ad has been shown.
        Message message = new Message();
        message.what = MSG_TIME_OUT;
        handler.sendMessageDelayed(message, getSplashTimeoutPeriod());
    }

    private void initViews() {
        splashImage = findViewById(R.id.iv_start_page_img);
        progressBar = findViewById(R.id.progress_bar);
        splashContainer = findViewById(R.id.splash_container);

        // The background image and progress drawable are applied only when their resource ids are
        // non-zero and the style is enabled.
        if (SplashResources.bgImgResId != 0 && isStyleEnabled()) {
            splashImage.setBackgroundResource(SplashResources.bgImgResId);
            splashImage.setVisibility(View.VISIBLE);
        }
        if (SplashResources.progressResId != 0 && isStyleEnabled()) {
            progressBar.setProgressDrawable(ContextCompat.getDrawable(this,
                    SplashResources.progressResId));
            // The countdown uses the same period as the timeout message, so both run over the same
            // span.
            progressBar.startCountdown(getSplashTimeoutPeriod());
        }
    }

    protected abstract boolean isStyleEnabled();

    @Override
    public void onAdAttached(AdInfoReport adInfo) {
        // Recorded so that returning to this screen in onResume leads to goNext.
        adClicked = true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes Home and Back, so these keys do not close the splash.
        switch (keyCode) {
            case KeyEvent.KEYCODE_HOME:
            case KeyEvent.KEYCODE_BACK:
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Also pauses the loader, so an ad that ends now is deferred until onResume.
        isOnStopped = true;
        Logger.d(TAG, "onPause");
        if (doubleSplashLoader != null) {
            doubleSplashLoader.pause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        isOnStopped = false;
        Logger.d(TAG, "onResume");
        boolean dismissedWhilePaused = false;
        if (doubleSplashLoader != null) {
            dismissedWhilePaused = doubleSplashLoader.isDismissedWhilePaused();
            doubleSplashLoader.resume();
        }
        // Loading starts on the first onResume rather than in onCreate, and runs only once.
        if (!adLoadStarted) {
            adLoadStarted = true;
            loadSplashAd();
        }

        // Any of these three means the screen should move on now that it is back in the
        // foreground.
        if (dismissedWhilePaused || goNextPending || adClicked) {
            goNext();
            return;
        }
    }

    @Override
    public void onAdPaused(AdInfoReport adInfo) {
        goNext();
    }

    protected void goNext() {
        Logger.d(TAG, "goNext", "mIsOnStopped", isOnStopped);
        if (isOnStopped) {
            goNextPending = true;
            return;
        }

        // The loader may show the second ad instead of finishing; because it shows that ad at most
        // once, the next goNext finishes the screen.
        if (doubleSplashLoader != null) {
            boolean showResult = doubleSplashLoader.checkShowSecondSplash(this, splashContainer);
            Logger.d(TAG, "goNext", "showResult", showResult);
            if (showResult) {
                return;
            }
        }
        //移除所有未处理的消息
        handler.removeCallbacksAndMessages(null);
        finish();
    }

    @Override
    public void onAdResumed(AdInfoReport adInfo) {
        adShown = true;//显示广告后 隐藏一些view
        // The splash image is hidden only when the progress bar reports it has finished.
        progressBar.setFinished(new ToSplashProgressBar.ProgressFinishListener() {
            @Override
            public void onFinished() {
                splashImage.setVisibility(View.INVISIBLE);
            }
        });
    }

    @Override
    public void onMessage(Message msg) {
        switch (msg.what) {
            case MSG_GO_NEXT:
                Logger.d(TAG, "MSG_GO_NEXT", "goNext");
                goNext();
                break;
            case MSG_TIME_OUT:
                // After an ad has been shown, the timeout no longer ends the screen; the ad
                // callbacks do.
                if (!adShown) {
                    Logger.d(TAG, "MSG_TIME_OUT", "goNext");
                    goNext();
                }
                break;
            default:
        }
    }

    @Override
    public void onAdLoaded(SplashAdWrapper adWrapper, AdInfoReport adInfo) {
        // The first ad is shown as soon as it loads; the second ad never reaches this method.
        adWrapper.showAd(this, splashContainer);//显示广告物料
    }

    @Override
    public void onAdRendered(AdErrorInfo error, AdInfoReport adInfo) {
        // Goes through the handler, so goNext runs on a later message rather than inside the ad
        // callback.
        Message message = new Message();
        message.what = MSG_GO_NEXT;
        handler.sendMessage(message);
    }

    /**
     * Errors are ignored here; the timeout message ends the screen if no ad appears.
     */
    @Override
    public void onAdError(AdInfoReport adInfo) {
    }
}
