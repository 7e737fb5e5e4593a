/*
 * Acts as a trampoline with no UI of its own. It reads the "entry" extra, starts the matching
 * feature screen, records a HOME_MENU click for that feature and finishes right away.
 */
package com.lanlevio.cleaner.v.a;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import app.charging.AccelerateActivity;
import app.charging.CoolingResultActivity;
import app.charging.NetOptimizeActivity;

import com.lanlevio.cleaner.function.splash.SplashHelper;
import com.lanlevio.cleaner.function.statistic.AppSaPage;
import com.lanlevio.cleaner.function.statistic.PageEventTracker;
import com.lib.common.base.BaseCommonActivity;
import com.to.base.common.DisplayFormatUtils;
import com.to.tosdk.Callback2;

public class ShortCutActivity extends BaseCommonActivity implements Callback2 {
    /**
     * Each constant is a value the "entry" extra may carry; each switch case below handles one of
     * them.
     */
    private static final String SPEEDUP = "speedup";
    private static final String COOLING = "cool";
    private static final String WIFI = "wifi";
    private static final String UNINSTALL = "uninstall";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String entry = getIntent().getStringExtra("entry");
        // Stays empty when entry matches no case, so no click event is tracked for unknown values.
        String clckId = "";
        switch (entry) {
            case UNINSTALL:
                Intent intent = new Intent(this, AppsDeleteActivity.class);
                startActivity(intent);
                clckId = "强力卸载";
                break;
            case SPEEDUP:
                // The SplashHelper source constant tells the started screen which shortcut
                // launched it.
                AccelerateActivity.startAuto(this, SplashHelper.SOURCE_18);
                clckId = "点击手机加速";
                break;
            case COOLING:
                CoolingResultActivity.startAuto(this, SplashHelper.SOURCE_20);
                clckId = "点击手机降温";
                break;
            case WIFI:
                NetOptimizeActivity.launchWithSource(this, SplashHelper.SOURCE_19);
                clckId = "点击网络加速";
                break;
        }
        if (DisplayFormatUtils.isNotEmpty(clckId)) {
            PageEventTracker.trackElementClick(AppSaPage.HOME_MENU, clckId);
        }
        // Always finishes, whatever the entry, so this activity never stays on the back stack.
        finish();
    }
}
