/*
 * Permission row for wallpaper, which counts as granted when FreeServiceHelper.isWallpaperEnabled
 * returns true. Requesting passes a background drawable and an empty callback to
 * KeepLive.static__7; the base class's delayed refresh then decides the row state. Clicks also
 * report an analytics event.
 */
package com.lanlevio.cleaner.v.widget.permission;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.function.free.FreeServiceHelper;
import com.lanlevio.cleaner.function.statistic.UmengEventBuilder;
import com.lanlevio.cleaner.model.PermissionData;
import com.fanjun.keeplive.KeepLive;
import com.fanjun.keeplive.strictfp__2;
import com.lib.common.base.BaseApplication;
import com.lib.common.utils.RomUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 权限引导：墙纸
 */
public class PaperPermissionView extends BasePermissionView {

    public PaperPermissionView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void requestPermission() {
        // Default image; MIUI on API 27 or 28 gets img_wallpaper_top instead, while MIUI on API
        // 29, for example, still uses img_wallpaper.
        int background = R.drawable.img_wallpaper;
        if (RomUtils.isMiui() && (Build.VERSION.SDK_INT == 28 || Build.VERSION.SDK_INT == 27)) {
            background = R.drawable.img_wallpaper_top;
        }
        // Both callback methods are empty, so completion is not observed here; the row state comes
        // only from isPermissionGranted on refresh.
        KeepLive.static__7(BaseApplication.getInstance(), background, new strictfp__2() {
            @Override
            public void static__5() {
            }

            @Override
            public void strictfp__4() {
            }
        });
    }

    @Override
    protected PermissionData getPermissionData() {
        return new PermissionData(
                R.drawable.ic_permission_wallpaper,
                R.string.home_permission_paper_title,
                R.string.home_permission_paper_desc);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Base click handling runs before the event is reported.
        super.onClick(v);
        UmengEventBuilder.of("click_permission_wall_paper").report();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public boolean isPermissionGranted() {
        return FreeServiceHelper.isWallpaperEnabled(BaseApplication.getInstance());
    }
}
