/*
 * Asks the user at runtime for phone-state and storage permissions, plus both location permissions
 * when the global app config enables location. Only permissions not yet granted are queued.
 * Depending on the device, it either requests them one at a time, chaining each next request from
 * the activity's permission result, or all in one dialog, and in each case it may launch a guide
 * screen with an explanatory message. The host activity must forward its
 * onRequestPermissionsResult here, since that call advances the queue or ends the flow with
 * onDone, whether or not anything was granted.
 */
package app.ad.permission;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.to.base.common.DeviceCheck;
import com.to.base.network2.AppConfig;
import com.to.tosdk.R;

import permission.guide.PermissionGuideActivity;

import java.util.ArrayList;
import java.util.List;

public class PermissionRequester {

    private static final int REQUEST_CODE_STORAGE = 9001;
    private static final int REQUEST_CODE_PHONE_STATE = 9002;

    /**
     * Queue of permissions still to ask for; requestPermissions appends to it and requestNext
     * drains it from the front.
     */
    private List<String> mNeedRequestPermission = new ArrayList<>();
    private PermissionCallback mCallback;

    /**
     * Takes the head of the queue: an already granted entry is skipped by recursing, otherwise one
     * system request is issued and the chain pauses until onRequestPermissionsResult returns
     * REQUEST_CODE_PHONE_STATE; an empty queue ends the flow.
     */
    private void requestNext(Activity activity) {
        if (mNeedRequestPermission.size() > 0) {
            String permission = mNeedRequestPermission.remove(0);
            if (ContextCompat.checkSelfPermission(activity, permission)
                    != PackageManager.PERMISSION_GRANTED) {
                String message = null;
                ActivityCompat.requestPermissions(activity,
                        new String[]{permission}, REQUEST_CODE_PHONE_STATE);
                if (Manifest.permission.READ_PHONE_STATE.equals(permission)) {
                    message = activity.getString(R.string.to_permission_imei);
                } else if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permission)) {
                    message = activity.getString(R.string.to_permission_storage);
                }
                // Location permissions have no message, so for them only the system dialog
                // appears.
                if (!TextUtils.isEmpty(message)) {
                    PermissionGuideActivity.launch(activity, message);
                }
            } else {
                requestNext(activity);
            }
        } else if (mCallback != null) {
            mCallback.onDone();
        }
    }

    public void requestPermissions(FragmentActivity activity, boolean forceRequest, PermissionCallback callback) {
        // Below API 23 permissions are granted at install time, so there is nothing to ask.
        if (Build.VERSION.SDK_INT < 23) {
            if (callback != null) {
                callback.onDone();
            }
            return;
        }
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            mNeedRequestPermission.add(Manifest.permission.READ_PHONE_STATE);
        }

        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            mNeedRequestPermission.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }

        // The static config may be null, which disables the location requests and the
        // multi-request option.
        AppConfig config = app.sdk.runtime.AppConfig.appConfig;
        if (config != null && config.isLocationEnabled()) {
            if (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                mNeedRequestPermission.add(Manifest.permission.ACCESS_FINE_LOCATION);
            }

            if (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                mNeedRequestPermission.add(Manifest.permission.ACCESS_COARSE_LOCATION);
            }
        }

        if (mNeedRequestPermission.size() == 0) {
            if (callback != null) {
                callback.onDone();
            }
        } else if (forceRequest || (config != null && config.isMultiRequest())) {
            mCallback = callback;
            if (shouldRequestOneByOne()) {
                requestNext(activity);
            } else {
                requestAllAtOnce(activity);
            }
        } else {
            if (callback != null) {
                callback.onDone();
            }
        }
    }

    // On Android 10, restricted or limited devices get all permissions requested in one dialog
    private boolean shouldRequestOneByOne() {
        return Build.VERSION.SDK_INT != Build.VERSION_CODES.Q || (!DeviceCheck.isRestricted() && !DeviceCheck.isLimited());
    }

    private void requestAllAtOnce(Activity activity) {
        if (mNeedRequestPermission.size() > 0) {
            String[] requestPermissions = new String[mNeedRequestPermission.size()];
            mNeedRequestPermission.toArray(requestPermissions);
            // Example: on an Android 10 restricted device missing phone state and storage, both go
            // into one dialog with code 9001, and its result completes the flow.
            ActivityCompat.requestPermissions(activity,
                    requestPermissions, REQUEST_CODE_STORAGE);
            PermissionGuideActivity.launch(activity,
                    activity.getString(R.string.to_permission_imei_storage));
        }
    }

    public void onRequestPermissionsResult(Activity activity, int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // The batch request ends the flow as soon as its result arrives, without looking at
        // grantResults.
        if (REQUEST_CODE_STORAGE == requestCode) {
            if (mCallback != null) {
                mCallback.onDone();
            }
        } else if (REQUEST_CODE_PHONE_STATE == requestCode) {
            requestNext(activity);
        }
    }

    public interface PermissionCallback {
        void onDone();
    }
}
