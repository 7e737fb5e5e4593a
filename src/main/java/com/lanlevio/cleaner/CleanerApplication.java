package com.lanlevio.cleaner;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.arialyy.aria.core.Aria;
import com.lanlevio.cleaner.core.HeartbeatTask;
import com.lanlevio.cleaner.core.NetSpeedDetector;
import com.lanlevio.cleaner.function.appicon.AppIconCache;
import com.lanlevio.cleaner.function.daemon.LiveWorker;
import com.lanlevio.cleaner.function.node.feeds.bottom.FeedsBottomBar;
import com.lanlevio.cleaner.function.node.feeds.popup.FeedsPopupController;
import com.lanlevio.cleaner.function.node.mainscene.MainSceneReceiver;
import com.lib.common.base.BaseApplication;
import com.lib.common.utils.ScreenUtils;
import com.to.tosdk.SdkBootstrap;
import com.to.tosdk.SdkConfig2;

public class CleanerApplication extends BaseApplication {

    @Override
    public void onCreate() {
        super.onCreate();
        ScreenUtils.initDisplayInfo(this);
        SdkBootstrap.init(this, buildSdkConfig());
        Aria.init(this);

        MainSceneReceiver.getInstance().register(this);
        FeedsPopupController.getInstance().register(this);
        FeedsBottomBar.getInstance().register(this);
        HeartbeatTask.getInstance().start();
        LiveWorker.scheduleWorker(this);
        AppIconCache.cacheInstalledIcons(this);
        NetSpeedDetector.getInstance().restart();
        NetSpeedDetector.getInstance().fetchSpeed();
    }

    private SdkConfig2 buildSdkConfig() {
        int versionCode = 0;
        try {
            versionCode = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        boolean debuggable = (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        return new SdkConfig2.Builder()
                .setAppKey(getString(R.string.sdk_app_key))
                .setTrackingKey(getString(R.string.sdk_tracking_key))
                .setThirdPartyKeyE(getString(R.string.user_agreement_url))
                .setThirdPartyKeyF(getString(R.string.privacy_policy_url))
                .setVersionCode(versionCode)
                .setDebugLog(debuggable)
                .setGalnonixEnabled(true)
                .build();
    }
}
