/*
 * Permission row for the FreeService service: it counts as granted when
 * FreeServiceHelper.isServiceEnabled reports FreeService enabled. Requesting calls
 * FreeServiceHelper.enableService and then, 200 ms later on the main thread, starts FGA from the
 * view's context. Clicks also report an analytics event, and stopRefresh additionally cancels a
 * pending FGA start.
 */
package com.lanlevio.cleaner.v.widget.permission;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.function.free.FreeService;
import com.lanlevio.cleaner.function.free.FreeServiceHelper;
import com.lanlevio.cleaner.function.statistic.UmengEventBuilder;
import com.lanlevio.cleaner.model.PermissionData;
import com.lanlevio.cleaner.v.a.FGA;
import com.lib.common.base.BaseApplication;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 权限引导：无障碍辅助服务
 */
public class FreePermissionView extends BasePermissionView {

    /**
     * Main-looper handler, so guideRunnable runs on the UI thread and can be removed in
     * stopRefresh.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    public FreePermissionView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void requestPermission() {
        // Uses the application instance rather than the view's own context.
        FreeServiceHelper.enableService(BaseApplication.getInstance());
        handler.postDelayed(guideRunnable, 200);
    }

    private Runnable guideRunnable = new Runnable() {
        @Override
        public void run() {
            // The view's context must be an Activity for this cast.
            FGA.start((Activity) getContext());
        }
    };

    @Override
    protected PermissionData getPermissionData() {
        return new PermissionData(
                R.drawable.ic_permission_rubbish,
                R.string.home_permission_free_title,
                R.string.home_permission_free_desc
        );
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // super.onClick runs first, so the request or the granted handling happens before the
        // event is reported.
        super.onClick(v);
        UmengEventBuilder.of("click_permission_accessibility_assistance").report();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public boolean isPermissionGranted() {
        return FreeServiceHelper.isServiceEnabled(FreeService.class, BaseApplication.getInstance());
    }

    @Override
    public void stopRefresh() {
        // Also drops a queued FGA start if the row is stopped within 200 ms of a click.
        super.stopRefresh();
        handler.removeCallbacks(guideRunnable);
    }
}
