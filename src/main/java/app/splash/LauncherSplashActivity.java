/*
 * Runs the cold-start splash screen: a statement check, then ad permissions, then a splash ad
 * (plus a second one after the first launch), and finally finishing into the next screen. Control
 * goes from onCreate to the RemoteConfigLoader result, then checkAndRequestAdPermissions and
 * requestAdPermissionsDone, which arms a timeout and calls checkToStartShowAd. Ad callbacks, the
 * timeout and onResume all end in goNext. Boolean flags are shared between the UI thread and a
 * one-thread scheduled executor, so goNext and loadSplashAd hop back to the UI thread. finalGoNext
 * lets the screen end once, stopping the executor before finish.
 */
package app.splash;

import android.Manifest;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.lib.sensors.SensorsTracker;
import com.to.adsdk.AdManager;
import com.to.adsdk.AdSceneConfig;
import com.to.adsdk.callback.AdStateCallback;
import com.to.adsdk.splash.SplashAdWrapper;
import com.to.adsdk.view.ToSplashContainerLayout;
import com.to.adsdk.view.ToSplashProgressBar;
import com.to.base.common.Logger;
import com.to.base.common.MachineUtils;
import com.to.base.common.MainThreadChecker;
import com.to.base.common.ScreenUtils;
import com.to.base.network2.AdsInfo;
import com.to.base.network2.EventParams;
import com.to.base.network2.SdkApi;
import com.to.tosdk.Callback2;
import com.to.tosdk.R;
import com.to.tosdk.statement.RemoteConfigLoader;
import com.to.tosdk.statement.StatementCallback;

import app.action.ActionManager;
import app.ad.AdErrorInfo;
import app.ad.AdInfoReport;
import app.ad.permission.PermissionRequester;
import app.config.RemoteConfig;
import com.galnonix.ThreadFactoryConfigurer;
import app.sdk.runtime.AdConfigHelper;
import app.sdk.runtime.ForegroundMonitor;

import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Subclasses supply the SplashConfig resources and onGoNext and may override the empty hooks; this
 * base class owns the load, show and timeout sequence.
 */
@SuppressWarnings({"WeakerAccess", "unused"})
public abstract class LauncherSplashActivity extends BaseSplashActivity implements SplashConfig, Callback2 {

    private static final String TAG = "ToLauncherSplashAdActivity";
    // Default splash timeout in milliseconds, used when remote config gives no positive value.
    private static final int SPLASH_AD_TIME_OUT = 7000;

    private ImageView mStartPageImgIv;
    private ToSplashContainerLayout mSplashContainer;
    private boolean isFistEnter;
    // One worker thread runs the delayed load retries, goNext calls and timeouts off the UI
    // thread. finalGoNext shuts it down, after which every schedule* method returns without
    // scheduling.
    private ScheduledExecutorService mExecutorService = new ScheduledThreadPoolExecutor(1, new ThreadFactoryConfigurer().setNameFormat("splash-pool-%d").build());
    // Set when goNext is blocked by a pause; onResume then calls goNext again.
    private boolean mNeedGoMain = false;
    // Set by the onAdAttached callback; onResume treats it as a reason to leave the screen.
    public boolean mAdClicked = false;
    public boolean mAdLoaded = false;
    // Once true, the timeout no longer ends the screen.
    private boolean mAdShown = false;
    // Set by the onAdRendered callback; makes checkToStartShowAd schedule goNext instead of
    // showing.
    private boolean mAdError = false;

    private ToSplashProgressBar mProgressBar;
    private ImageView mLogoIv;
    private SplashAdWrapper mSplashAd;
    private String mSplashSceneId;
    // Created in loadSplashAd. goNextAfterCheckThread asks it whether a second splash should
    // appear first, and onPause and onResume are forwarded to it.
    private DoubleSplashLoader mDoubleSplashLoader;

    /**
     * 开屏广告超时时间
     */
    private int mSplashTimeoutPeriod;
    private PermissionRequester mAdPermissionChecker;
    private boolean mPermissionsDone = false;
    private boolean mIsAppStatementAgreed;
    private boolean mHasCheckPermissions;
    // True between onPause and onResume or a permission result; while true, goNext is deferred.
    private boolean mIsOnPaused = false;
    /**
     * 是否已发起广告请求
     */
    private boolean mRequestLoaded = false;
    /**
     * 是否已经结束启动页
     */
    private boolean mHasFinalGoNext = false;

    private SharedPreferences mSharedPreferences;
    private boolean isUseSplashAd;
    private long mCreateTime;
    // Set by the first timeout pass that finds an ad loaded but not shown, so the next pass one
    // second later ends the screen.
    private boolean mForceTimeOut;

    @Override
    public int getProgressResId() {
        return R.drawable.to_progress_splash;
    }

    /**
     * 无广告页的资源
     */
    @Override
    public int getNoAdLayoutResId() {
        return 0;
    }

    /**
     * 无广告页的超时间隔
     */
    @Override
    public int getNoAdTimeOutInterval() {
        return 0;
    }

    /**
     * 不显示开屏广告
     */
    @Override
    public boolean isNoSplashAd() {
        return false;
    }

    /**
     * 检测并请求广告权限
     */
    private void checkAndRequestAdPermissions() {
        // Called from both the statement result and every onResume; the two flags make it act only
        // once, and only after the statement is agreed.
        if (!mIsAppStatementAgreed) {
            return;
        }

        if (mHasCheckPermissions) {
            return;
        }
        // Set before the request, so an onResume during the permission dialog does not start a
        // second request.
        mHasCheckPermissions = true;

        // With no permissions to request, the rest of the flow continues at once.
        if (!isNeedRequestPermissions()) {
            requestAdPermissionsDone();
            return;
        }
        onCheckAdPermissions();
        mAdPermissionChecker = new PermissionRequester();
        mAdPermissionChecker.requestPermissions(this, isFistEnter, new PermissionRequester.PermissionCallback() {
            @Override
            public void onDone() {
                requestAdPermissionsDone();
            }
        });
    }

    // Polls until ad configs exist for the scene. If some are found, the ad loads. If permissions
    // are done and config loading finished with none (e.g. no splash configured for a first
    // launch), the screen is left. Otherwise it retries in 200 ms on the executor.
    private void checkToLoadSplashAd() {
        if (!isUseSplashAd) {
            return;
        }
        if (mRequestLoaded) {
            return;
        }

        boolean isCanLoadAd;
        LinkedList<AdsInfo> adConfigList = AdConfigHelper.getInstance().getAdConfigList(mSplashSceneId);
        if (adConfigList != null && !adConfigList.isEmpty()) {
            isCanLoadAd = true;
        } else if (mPermissionsDone && AdConfigHelper.getInstance().isLoaded()) {
            Logger.d("ToSdk", TAG, "首次启动没有配置开屏，跳过");
            goNext();
            return;
        } else {
            isCanLoadAd = false;
        }

        Logger.d("ToSdk", TAG, "isCanLoadAd", isCanLoadAd);
        if (isCanLoadAd) {
            loadSplashAd(mSplashSceneId);
        } else {
            scheduleLoadAdDelayed(200);
        }
    }

    private void checkToStartShowAd() {
        // When ForegroundMonitor.showAdIfReady returns true, nothing else is done here.
        if (ForegroundMonitor.showAdIfReady()) {
            return;
        }
        Logger.d("ToSdk", TAG, "checkToStartShowAd mRequestLoaded", mRequestLoaded);

        // Before any load request, this only restarts load polling; display waits for the load
        // callbacks to call back in.
        if (!mRequestLoaded) {
            checkToLoadSplashAd();
            return;
        }

        // Called after permissions finish and after each load or error callback, so whichever of
        // permissions and ad load finishes last triggers display.
        if (!mPermissionsDone) {
            return;
        }
        if (!isUseSplashAd) {
            return;
        }
        if (mAdLoaded && mSplashAd != null) {
            mSplashAd.showAd(this, mSplashContainer);

            // When the progress bar finishes, the start image is hidden and the ad container fades
            // in over 250 ms.
            mProgressBar.setFinished(new ToSplashProgressBar.ProgressFinishListener() {
                @Override
                public void onFinished() {
                    mStartPageImgIv.setVisibility(View.GONE);
                    mSplashContainer.setAlpha(0);
                    mSplashContainer.animate().alpha(1).setDuration(250);
                }
            });
        } else if (mAdError) {
            // On a load error the bar is finished and the screen is left 100 ms later.
            mProgressBar.setFinished(null);
            scheduleGoNextDelayed(100);
        }
    }

    /**
     * 上报无配置
     */
    private void checkUploadNoConfig() {
        // Reports an event when ads are in use but no config list exists for the scene; called
        // from the timeout when no ad has loaded.
        if (isUseSplashAd
                && AdConfigHelper.getInstance().getAdConfigList(mSplashSceneId) == null) {
            AdSceneConfig config = new AdSceneConfig.Builder("10")
                    .setRequestId(mSplashSceneId)
                    .setAdUnitId("冷启动开屏")
                    .build();
            AdManager.reportAdEvent("9000000075", config);
        }
    }

    /**
     * 获取开屏页超时时间
     */
    private int getSplashTimeoutPeriod() {
        // Cached after the first call: a positive remote value wins, otherwise 7000 ms, e.g. a
        // remote value of 0 gives 7000. The remote value is not read again once cached.
        if (mSplashTimeoutPeriod == 0) {
            mSplashTimeoutPeriod = RemoteConfig.getSplashTimeoutMillis() > 0 ?
                    RemoteConfig.getSplashTimeoutMillis() : SPLASH_AD_TIME_OUT;
        }
        Logger.d("ToSdk", TAG, "getSplashTimeoutPeriod", mSplashTimeoutPeriod);
        return mSplashTimeoutPeriod;
    }

    /**
     * 获取当前任务栈中的Activity数量
     */
    private int getTaskActivitiesNum() {
        // On API 23 and up it reads the activity count of the first app task; below that it uses
        // getRunningTasks(1) and returns 0 when nothing comes back.
        int taskActivitiesNum = 0;
        ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            List<ActivityManager.AppTask> tasks = activityManager.getAppTasks();
            ActivityManager.RecentTaskInfo taskInfo = tasks.get(0).getTaskInfo();
            taskActivitiesNum = taskInfo.numActivities;
        } else {
            List<ActivityManager.RunningTaskInfo> runningTasks = activityManager.getRunningTasks(1);
            if (runningTasks != null && !runningTasks.isEmpty()) {
                ActivityManager.RunningTaskInfo taskInfo = runningTasks.get(0);
                if (taskInfo != null) {
                    taskActivitiesNum = taskInfo.numActivities;
                }
            }
        }
        Logger.d("ToSdk", TAG, "getTaskActivitiesNum", Build.VERSION.SDK_INT, taskActivitiesNum);
        return taskActivitiesNum;
    }

    private void goNext() {
        // Every way out of the screen passes through here. Executor tasks call it off the UI
        // thread, so the work is posted to the UI thread.
        if (MainThreadChecker.isMainThread()) {
            goNextAfterCheckThread();
        } else {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    goNextAfterCheckThread();
                }
            });
        }
    }

    private void goNextAfterCheckThread() {
        Logger.d("ToSdk", TAG, "goNext");
        // While paused, leaving is deferred and mNeedGoMain makes onResume try again.
        if (mIsOnPaused) {
            onBlockGoNextByPaused();
            mNeedGoMain = true;
            return;
        }
        // When the loader starts a second splash, the screen stays open for it.
        if (mDoubleSplashLoader != null
                && mDoubleSplashLoader.checkShowSecondSplash(this, mSplashContainer)) {
            return;
        }

        finalGoNext();
    }

    private void initSplashAdViews() {
        mStartPageImgIv = findViewById(R.id.iv_start_page_img);
        mSplashContainer = findViewById(R.id.splash_container);
        mProgressBar = findViewById(R.id.progress_bar);
        mLogoIv = findViewById(R.id.logo_iv);
        mLogoIv.setImageResource(getLogoResId());

        // The background image is shown only when a non-zero resource id is supplied.
        if (getBgImgResId() != 0) {
            mStartPageImgIv.setVisibility(View.VISIBLE);
            mStartPageImgIv.setBackgroundResource(getBgImgResId());
        }
    }

    private void initSplashSceneId() {
        // The first app launch uses a different scene id from later launches.
        mSplashSceneId = isFistEnter ? "159395a31551" : "5d538f9ad6d1";
    }

    private void loadSplashAd(final String sceneId) {
        // Synchronized because checkToLoadSplashAd runs on the executor thread as well as the UI
        // thread; mRequestLoaded lets only one request start, and the SDK work is posted to the UI
        // thread.
        synchronized (this) {
            if (mRequestLoaded) {
                return;
            }
            mRequestLoaded = true;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Logger.d("ToSdk", TAG, "loadSplashAd", sceneId);
                    // Screen width and seven eighths of screen height go through setRetryCount and
                    // setPriority; e.g. a 1080×2400 screen passes 1080 and 2100.
                    AdSceneConfig sceneConfig = new AdSceneConfig.Builder("10")
                            .setRequestId(sceneId)
                            .setRetryCount(ScreenUtils.screenWidth)
                            .setPriority(ScreenUtils.screenHeight * 7 / 8)
                            .setAdUnitId("闪屏-冷启动(一屏)")
                            .setPlacementId("冷启动")
                            .setAdSource("应用冷启动")
                            .build();

                    AdSceneConfig secondSceneConfig = null;
                    // The second-screen config is built only after the first launch; on the first
                    // launch it stays null.
                    if (!isFistEnter) {
                        secondSceneConfig = new AdSceneConfig.Builder("10")
                                .setRequestId("b05a96c62ad4")
                                .setRetryCount(ScreenUtils.screenWidth)
                                .setPriority(ScreenUtils.screenHeight * 7 / 8)
                                .setAdUnitId("闪屏-冷启动(二屏)")
                                .setPlacementId("冷启动")
                                .setAdSource("应用冷启动")
                                .build();
                    }

                    mDoubleSplashLoader = new DoubleSplashLoader();
                    mDoubleSplashLoader.loadSplashAds(LauncherSplashActivity.this, sceneConfig, secondSceneConfig, mSplashContainer,
                            new AdStateCallback() {
                                @Override
                                public void onAdAttached(AdInfoReport adInfoReport) {
                                    Logger.d("ToSdk", TAG, "onAdClicked");
                                    // Makes onResume call goNext when the activity comes back.
                                    mAdClicked = true;
                                }

                                @Override
                                public void onAdError(AdInfoReport adInfoReport) {
                                    Logger.d("ToSdk", TAG, "onAdRequest", adInfoReport);
                                }

                                @Override
                                public void onAdPaused(AdInfoReport adInfoReport) {
                                    Logger.d("ToSdk", TAG, "onAdDismissed");
                                    // Leaving is routed through goNext, so a pause, or a second
                                    // splash from the loader, can still hold the screen.
                                    goNext();
                                }

                                @Override
                                public void onAdResumed(AdInfoReport adInfoReport) {
                                    Logger.d("ToSdk", TAG, "onAdShown");
                                    // Keeps the timeout from ending the screen while the ad is
                                    // showing.
                                    mAdShown = true;
                                }

                                @Override
                                public void onAdRendered(AdErrorInfo adErrorInfo, AdInfoReport adInfoReport) {
                                    // Marks the error and re-runs checkToStartShowAd, which then
                                    // schedules goNext.
                                    mAdError = true;
                                    Logger.d("ToSdk", TAG, "onAdError");
                                    checkToStartShowAd();
                                }

                                @Override
                                public void onAdLoaded(SplashAdWrapper adWrapper, AdInfoReport adInfoReport) {
                                    Logger.d("ToSdk", TAG, "onAdLoaded");
                                    // The ad is stored for checkToStartShowAd, which shows it only
                                    // if permissions are already done; otherwise
                                    // requestAdPermissionsDone shows it later.
                                    mAdLoaded = true;
                                    mSplashAd = adWrapper;
                                    checkToStartShowAd();
                                }
                            });
                }
            });
        }
    }

    private void requestAdPermissionsDone() {
        // Reports one of two events, depending on whether coarse location is granted.
        boolean hasLocationPermission = ContextCompat.checkSelfPermission(LauncherSplashActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
        SdkApi.doDotAction("", new EventParams.EventParamsBuilder().setEventId(hasLocationPermission ?
                "9000000083" : "9000000084").build(), null);

        onRequestAdPermissionsDone();
        // Must be set before checkToStartShowAd below, which returns early without it.
        mPermissionsDone = true;
        int timeOutPeriod = getSplashTimeoutPeriod();
        // With network, the delay is the ad timeout when ads are in use and getNoAdTimeOutInterval
        // otherwise. Without network it is 0, so the timeout check runs right away on the UI
        // thread.
        scheduleTimeOutDelayed(
                MachineUtils.isNetworkAvailable(this) ?
                        isUseSplashAd ? timeOutPeriod : getNoAdTimeOutInterval() : 0);

        if (isUseSplashAd && mProgressBar != null) {
            // The countdown restarts with the same period, so the bar ends when the timeout fires.
            mProgressBar.startCountdown(timeOutPeriod);
        }

        ActionManager.getInstance().initUnchecked();
        checkToStartShowAd();

        SensorsTracker.getInstance().setUserIMEIParam();
    }

    private void scheduleGoNextDelayed(final long delayMillis) {
        // Skips scheduling once finalGoNext has shut the executor down, since schedule throws
        // RejectedExecutionException on a shut-down executor.
        if (mExecutorService.isShutdown()) {
            return;
        }
        mExecutorService.schedule(new Runnable() {
            @Override
            public void run() {
                Logger.d("ToSdk", TAG, "schedule goNext");
                goNext();
            }
        }, delayMillis, TimeUnit.MILLISECONDS);
    }

    private void scheduleLoadAdDelayed(final long delayMillis) {
        if (mExecutorService.isShutdown()) {
            return;
        }
        mExecutorService.schedule(new Runnable() {
            @Override
            public void run() {
                Logger.d("ToSdk", TAG, "schedule checkToLoadSplashAd");
                checkToLoadSplashAd();
            }
        }, delayMillis, TimeUnit.MILLISECONDS);
    }

    private void scheduleTimeOutDelayed(final long delayMillis) {
        if (mExecutorService.isShutdown()) {
            return;
        }
        final Runnable task = new Runnable() {
            @Override
            public void run() {
                // Without ads, or with an ad not yet loaded, the timeout ends the screen. A loaded
                // and shown ad keeps it open. A loaded but unshown ad gets one more second: with
                // 7000 ms, the check at 7000 ms reschedules for 1000 ms, and if the ad still has
                // not shown at about 8000 ms, the screen is left.
                boolean isFinished = true;
                if (isUseSplashAd) {
                    if (mAdLoaded) {
                        if (mAdShown) {
                            isFinished = false;
                        } else if (mForceTimeOut) {
                            // 未展示开屏广告，强制超时
                            isFinished = true;
                        } else {
                            mForceTimeOut = true;
                            isFinished = false;
                            // 延迟强制关闭启动页
                            scheduleTimeOutDelayed(1000);
                        }
                    } else {
                        checkUploadNoConfig();
                    }
                }

                if (isFinished) {
                    Logger.d("ToSdk", TAG, "MSG_TIME_OUT", "goNext", "isUseSplashAd", isUseSplashAd);
                    onGoNextByTimeOut();
                    goNext();
                }
            }
        };
        // A delay of 0 or less runs the check on the UI thread at once instead of on the executor.
        if (delayMillis <= 0) {
            runOnUiThread(task);
        } else {
            mExecutorService.schedule(task, delayMillis, TimeUnit.MILLISECONDS);
        }
    }

    /**
     * 结束启动页，只执行一次
     */
    protected void finalGoNext() {
        // The flag lets the screen end at most once, even when the timeout, a dismissal and
        // onResume each call goNext.
        if (!mHasFinalGoNext) {
            mHasFinalGoNext = true;
            // Returning here leaves mHasFinalGoNext set, so later calls also skip the finishing
            // steps below.
            if (ForegroundMonitor.showAdIfReady()) {
                return;
            }
            onFinalGoNext();
            Logger.d("ToSdk", TAG, "onGoNext", mNeedGoMain, mAdClicked);
            ActionManager.getInstance().initUnchecked();
            if (mExecutorService != null) {
                // shutdownNow cancels pending load retries and timeouts before onGoNext and
                // finish.
                mExecutorService.shutdownNow();
            }
            onGoNext();
            finish();
        }
    }

    /**
     * 是否展示了开屏广告
     */
    @Override
    protected boolean isAdShown() {
        return mAdShown;
    }

    /**
     * 是否第一次进入app
     */
    protected boolean isFistEnter() {
        return isFistEnter;
    }

    /**
     * 是否需要申请广告所需权限
     */
    public boolean isNeedRequestPermissions() {
        return true;
    }

    /**
     * 回调app的协议确认结果
     */
    public void onAppStatementAgreed(boolean configAgreed) {

    }

    /**
     * 当跳转由于activity paused被阻止时
     */
    public void onBlockGoNextByPaused() {

    }

    /**
     * 开始检查广告权限时回调
     */
    public void onCheckAdPermissions() {
    }

    // Hook called in finalGoNext before the executor stops and onGoNext runs.
    public void onFinalGoNext() {
    }

    /**
     * 当超时时
     */
    public void onGoNextByTimeOut() {

    }

    /**
     * 广告所需权限申请完毕
     */
    public void onRequestAdPermissionsDone() {

    }

    /**
     * OnRequestPermissionsResultCallback回调
     */
    public void onRequestAdPermissionsResult(@NonNull String[] permissions, @NonNull int[] grantResults) {
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Recorded before super.onCreate and logged.
        mCreateTime = System.currentTimeMillis();
        Logger.d("ToSdk", TAG, "onCreate", mCreateTime);
        super.onCreate(savedInstanceState);
        // A subclass that already finished before calling through (SplashActivity sending the
        // user home) stops here.
        if (isFinishing()) {
            return;
        }

        // 如果之前已经启动过，就直接finish
        if (!isTaskRoot()) {
            Intent intent = getIntent();
            String action = intent.getAction();
            // Only a launcher MAIN intent into a task that already has activities is dropped;
            // other intents go on through the splash.
            if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && Intent.ACTION_MAIN.equals(action)) {
                finish();
                Logger.d("ToSdk", TAG, "not isTaskRoot finish");
                return;
            }
        }

        // The title bar and fullscreen flags are set before setContentView.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        mSharedPreferences = getSharedPreferences("sp_name_withdraw", Context.MODE_PRIVATE);
        // Reads true until the statement result writes false, so the first launch uses the
        // first-launch scene and gets no second ad.
        isFistEnter = mSharedPreferences.getBoolean("sp_key_is_first_enter_app", true);

        initSplashSceneId();

        setContentView(R.layout.to_activity_launch_splash);

        initSplashAdViews();

        // Ad mode is fixed here. The bar runs a 5000 ms countdown during the statement check and
        // is reset when the dialog shows or a result arrives.
        if (isNoSplashAd()) {
            isUseSplashAd = false;
        } else {
            isUseSplashAd = true;

            if (mProgressBar != null) {
                if (getProgressResId() != 0) {
                    mProgressBar.setProgressDrawable(ContextCompat.getDrawable(this, getProgressResId()));
                }
                mProgressBar.startCountdown(5000);
            }
        }

        RemoteConfigLoader.check(this, getSupportFragmentManager(), new StatementCallback() {
            @Override
            public void onResult(boolean b) {
                if (mProgressBar != null) {
                    mProgressBar.reset();
                }

                onAppStatementAgreed(b);
                // Marks the first launch as over whatever the result, so the next launch uses the
                // other scene id.
                mSharedPreferences.edit().putBoolean("sp_key_is_first_enter_app", false).apply();

                if (isUseSplashAd) {
                    // A delay of 0 starts load polling on the executor thread right away, before
                    // permissions are requested.
                    scheduleLoadAdDelayed(0);
                }

                SplashResources.bgImgResId = getBgImgResId();
                SplashResources.progressResId = getProgressResId();
                // Must be set before checkAndRequestAdPermissions, which returns early otherwise.
                mIsAppStatementAgreed = true;
                checkAndRequestAdPermissions();
            }

            @Override
            public void onShow() {
                if (mProgressBar != null) {
                    mProgressBar.reset();
                }
            }

            @Override
            public void onClose() {
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onRefuse() {
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back and home key events are consumed instead of passed on.
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        Logger.d("ToSdk", TAG, "onPause");
        // Blocks goNext until onResume or a permission result clears the flag.
        mIsOnPaused = true;
        if (mDoubleSplashLoader != null) {
            mDoubleSplashLoader.pause();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Logger.d("ToSdk", TAG, "onRequestPermissionsResult", requestCode);
        // The permission dialog pauses the activity, so the flag is cleared here before the
        // results go to the hook and the requester.
        mIsOnPaused = false;
        onRequestAdPermissionsResult(permissions, grantResults);

        if (mAdPermissionChecker != null) {
            mAdPermissionChecker.onRequestPermissionsResult(LauncherSplashActivity.this, requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mIsOnPaused = false;
        Logger.d("ToSdk", TAG, "onResume", mNeedGoMain, mAdClicked);
        // The screen is left if an ad was dismissed while paused, a goNext was deferred by the
        // pause, or the ad was clicked.
        boolean isPreAdDismissed = false;
        if (mDoubleSplashLoader != null) {
            isPreAdDismissed = mDoubleSplashLoader.isDismissedWhilePaused();
            mDoubleSplashLoader.resume();
        }

        // 协议已同意且尚未检查过时才会申请权限
        checkAndRequestAdPermissions();

        if (isPreAdDismissed || mNeedGoMain || mAdClicked) {
            goNext();
        }
    }
}
