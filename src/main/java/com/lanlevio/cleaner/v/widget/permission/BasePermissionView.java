/*
 * A clickable row for one permission, whose icon, texts, granted check and request action come
 * from a subclass. Clicking while not granted shows a spinner, disables the row and starts the
 * request. refreshStatus then re-checks after 2 seconds and either switches to the granted state
 * and notifies the callback, or re-enables the row. The pending flag links the two: a click sets
 * it and the delayed check clears it, so refreshStatus does nothing unless a click came first.
 * stopRefresh cancels a scheduled check.
 */
package com.lanlevio.cleaner.v.widget.permission;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.model.PermissionData;
import com.lib.common.utils.TaskUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public abstract class BasePermissionView extends FrameLayout implements View.OnClickListener {

    ImageView iconView;
    TextView titleText;
    TextView descText;
    TextView actionText;
    ProgressBar progressBar;

    PermissionData permissionData;
    PermissionCallback callback;

    /**
     * True from a click until the delayed re-check has run.
     */
    boolean pending = false;

    public BasePermissionView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The subclass's data is fetched here, after construction, and before its resource ids are
        // applied below.
        permissionData = getPermissionData();
        FrameLayout.inflate(getContext(), R.layout.item_permission, this);
        iconView = findViewById(R.id.iv_icon);
        titleText = findViewById(R.id.tv_title);
        descText = findViewById(R.id.tv_desc);
        actionText = findViewById(R.id.tv_action);
        progressBar = findViewById(R.id.progress_bar);
        iconView.setImageResource(permissionData.iconRes);
        titleText.setText(permissionData.titleRes);
        descText.setText(permissionData.descRes);
        setOnClickListener(this);

        // An already granted permission starts in the done state and disabled, and no callback
        // fires.
        if (isPermissionGranted()) {
            actionText.setSelected(true);
            actionText.setText("\u5df2\u4fee\u590d");
            setEnabled(false);
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Set before either branch, so a later refreshStatus re-checks even when the permission
        // was already granted.
        pending = true;
        actionText.setText("");
        progressBar.setVisibility(View.VISIBLE);
        if (!isPermissionGranted()) {
            setEnabled(false);
            requestPermission();
        } else if (callback != null) {
            progressBar.setVisibility(View.GONE);
            actionText.setSelected(true);
            actionText.setText("\u5df2\u4fee\u590d");
            callback.onPermissionGranted();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    // starts granting the permission
    protected abstract void requestPermission();

    // define permission icon resource, title(string resource) and description(string resource)
    protected abstract PermissionData getPermissionData();

    public abstract boolean isPermissionGranted();

    public void setPermissionCallback(PermissionCallback callback) {
        this.callback = callback;
    }

    /**
     * Held in a field so refreshStatus and stopRefresh cancel the same instance. The not-granted
     * branch hides the spinner with INVISIBLE, keeping its space, unlike GONE in the granted
     * branch.
     */
    private Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            if (isPermissionGranted()) {
                actionText.setText("\u5df2\u4fee\u590d");
                progressBar.setVisibility(GONE);
                actionText.setSelected(true);
                if (callback != null) {
                    callback.onPermissionGranted();
                }
                setEnabled(false);
            } else {
                actionText.setText("\u5f85\u4fee\u590d");
                progressBar.setVisibility(View.INVISIBLE);
                setEnabled(true);
            }
            pending = false;
        }
    };

    /**
     * Acts only after a click and while the view is visible; cancelling first means repeated calls
     * within 2 seconds push the check back instead of queueing several.
     */
    public void refreshStatus() {
        if (pending && getVisibility() == View.VISIBLE) {
            TaskUtils.cancelOnMain(refreshRunnable);
            TaskUtils.runOnMainDelayed(refreshRunnable, 2000L);
        }
    }

    public void stopRefresh() {
        TaskUtils.cancelOnMain(refreshRunnable);
    }

    public interface PermissionCallback {
        void onPermissionGranted();
    }
}
