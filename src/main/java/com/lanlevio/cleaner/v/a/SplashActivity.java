/*
 * Runs the launch screen: it makes the window immersive, leaves right away while the privacy
 * agreement is still required, and records whether this is the first launch. After that, the
 * WithdrawPageBase superclass drives the splash flow through the overridden hooks, and most hooks
 * only add an analytics event after the superclass has done its work. Once the app statement is
 * agreed, a strictfp__2 receiver is registered. Its callbacks either open MainActivity while
 * leaving the splash open, or only log, and onDestroy releases the receiver. The splash closes
 * either through onGoNext, which finishes it at once, or through a bus message with code 270.
 */
package com.lanlevio.cleaner.v.a;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.function.firstshow.FirstShowReporter;
import com.lanlevio.cleaner.function.splash.SplashHelper;
import com.lanlevio.cleaner.function.statistic.AppSaPage;
import com.lanlevio.cleaner.function.statistic.PageEventTracker;
import com.lanlevio.cleaner.function.statistic.UmengEventBuilder;
import com.fanjun.keeplive.foreground.strictfp__2;
import com.lib.common.privacy.PrivacyHelper;
import com.lib.common.bus.BusMessage;
import com.lib.common.bus.EventBusUtils;
import com.lib.common.utils.AppUtils;
import com.lib.common.utils.SharedPrefs;
import com.lib.sensors.SensorsTracker;

import app.withdraw.ui.WithdrawPageBase;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class SplashActivity extends WithdrawPageBase {

    /**
     * True only on the first onCreate that gets past the privacy check, because the stored flag is
     * read before it is written false. The value is handed to FirstShowReporter when the statement
     * is agreed.
     */
    private boolean mIsFirstEnter;
    /**
     * Set at the end of onCreate. Both receiver callbacks report whole seconds since then using
     * integer division, so 4,999 ms is reported as "4".
     */
    private long mStartTime;

    /**
     * Splash origin read from the launch Intent in onCreate and copied into the MainActivity
     * Intent by gotoMain.
     */
    private int mFrom;

    @Override
    public boolean isNoSplashAd() {
        return false;
    }

    @Override
    public int getNoAdLayoutResId() {
        return R.layout.activity_first_splash;
    }

    @Override
    public int getBgImgResId() {
        return R.drawable.img_startpage;
    }

    @Override
    public int getLogoResId() {
        return R.drawable.img_startup_logo;
    }

    @Override
    public int getProgressResId() {
        return R.drawable.progress_splash;
    }

    @Override
    public int getNoAdTimeOutInterval() {
        return 0;
    }

    /**
     * Runs after the superclass has handled the agreement. The receiver is kept in mMenuReceiver
     * so that onDestroy can later pass this activity to static__6.
     */
    @Override
    public void onAppStatementAgreed(boolean duplicated) {
        super.onAppStatementAgreed(duplicated);

        FirstShowReporter.getInstance().startWatching(mIsFirstEnter);
        UmengEventBuilder.of("app_start").report();

        mMenuReceiver = new strictfp__2();
        mMenuReceiver.static__5(this, new strictfp__2.static__2() {
            @Override
            public void static__5() {
                // With true, MainActivity is started but this activity is not finished here. It
                // stays open until something finishes it, such as the code 270 bus message.
                gotoMain(true);
                // mResumed records whether the splash was in the foreground when the callback
                // fired.
                UmengEventBuilder.of("splash_home_out")
                        .addParam("time", String.valueOf((System.currentTimeMillis() - mStartTime) / 1000))
                        .addParam("resumed", String.valueOf(mResumed))
                        .report();

            }

            @Override
            public void strictfp__4() {
                // Only logs; the splash is neither finished nor navigated away from.
                UmengEventBuilder.of("splash_recent_out")
                        .addParam("time", String.valueOf((System.currentTimeMillis() - mStartTime) / 1000))
                        .addParam("resumed", String.valueOf(mResumed))
                        .report();
            }
        });

        FirstShowReporter.getInstance().reportSplashShown();
        PageEventTracker.trackPageExposure(AppSaPage.SPLASH);
    }

    @Override
    public void onRequestAdPermissionsDone() {
        super.onRequestAdPermissionsDone();
        UmengEventBuilder.of("splash_request_ad_permission_done").report();
    }

    @Override
    public void onBlockGoNextByPaused() {
        super.onBlockGoNextByPaused();
        UmengEventBuilder.of("splash_block_go_next_by_pause").report();
    }

    @Override
    public void onGoNextByTimeOut() {
        super.onGoNextByTimeOut();
        UmengEventBuilder.of("splash_go_next_timeout").report();
    }

    @Override
    public void onCheckAdPermissions() {
        super.onCheckAdPermissions();
        UmengEventBuilder.of("splash_check_ad_permission").report();
    }

    @Override
    public void onFinalGoNext() {
        super.onFinalGoNext();
        UmengEventBuilder.of("splash_final_go_next").report();
    }

    /**
     * Sends one "appLimits" event per requested permission, pairing permissions[i] with
     * grantResults[i], so grantResults must be at least as long as permissions. If put throws, the
     * partly filled object is still sent.
     */
    @Override
    public void onRequestAdPermissionsResult(@NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestAdPermissionsResult(permissions, grantResults);

        UmengEventBuilder.of("splash_request_ad_permission_result").report();
        for (int i = 0; i < permissions.length; i++) {
            String source = permissions[i];
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("limits_type", source);
                jsonObject.put("is_succeed", grantResults[i] == PackageManager.PERMISSION_GRANTED);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            SensorsTracker.getInstance().trackEvent("appLimits", jsonObject);
        }
    }

    /**
     * Null until the statement is agreed, which is why onDestroy checks it before calling
     * static__6.
     */
    private strictfp__2 mMenuReceiver;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Hides the status and navigation bars and lays content out beneath them. IMMERSIVE_STICKY
        // lets the bars reappear briefly on a swipe and then hide again.
        if (Build.VERSION.SDK_INT >= 21) {
            View decorView = getWindow().getDecorView();
            int option = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            decorView.setSystemUiVisibility(option);
        }

        // On this path, preferences, mFrom, the bus and mStartTime are all left untouched.
        // super.onCreate is still called because an Activity that skips it throws.
        if(PrivacyHelper.isAgreementRequired(this)){
            AppUtils.returnToHomeNoHistory(this);
            finish();
            super.onCreate(savedInstanceState);
            return;
        }

        // Read then write: the very first run gets the default true, and the flag is then stored
        // as false, so every later launch reads false.
        mIsFirstEnter = SharedPrefs.getInstance("cleaner_cache").getBooleanOrDefault("sp_key_first_enter", true);

        SharedPrefs.getInstance("cleaner_cache").putBoolean2("sp_key_first_enter", false);
        // Called after the flag has been read, so any hook the superclass invokes during onCreate
        // already sees mIsFirstEnter.
        super.onCreate(savedInstanceState);

        mFrom = SplashHelper.getSplashFrom(getIntent());
        // Registration lets onEnterMainFromSplashHome receive BusMessage events; onDestroy
        // unregisters on every path.
        EventBusUtils.registerSafely(this);
        mStartTime = System.currentTimeMillis();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mMenuReceiver != null) {
            mMenuReceiver.static__6(this);
        }
        EventBusUtils.unregisterSafely(this);
    }

    /**
     * Delivered on the main thread. Only code 270 finishes the splash and logs "splash_finish";
     * all other codes are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEnterMainFromSplashHome(BusMessage event) {
        if (event.getCode() == 270) {
            finish();
            UmengEventBuilder.of("splash_finish").report();
        }
    }

    @Override
    public void onGoNext() {
        gotoMain(false);
    }

    /**
     * Both paths carry mFrom into the MainActivity Intent. With true, two extras are added and the
     * splash is left open underneath; with false, the splash finishes right after starting
     * MainActivity and logs "splash_finish".
     */
    private void gotoMain(boolean from_splash_home) {
        Intent intent = new Intent(this, MainActivity.class);
        SplashHelper.putSplashFrom(intent, mFrom);
        if (from_splash_home) {
            intent.putExtra("disable_switch_splash_once", true);
            intent.putExtra("intent_key_from_splash_home", true);
            startActivity(intent);
        } else {
            startActivity(intent);
            finish();
            UmengEventBuilder.of("splash_finish").report();
        }
    }

    /**
     * Set in onResume and cleared in onPause; it is only read to fill the "resumed" parameter of
     * the receiver events.
     */
    private boolean mResumed = false;

    @Override
    protected void onResume() {
        super.onResume();
        mResumed = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        mResumed = false;
    }
}
