/*
 * Shared base for attribution channels. It holds the AttributionInfo and the initialized and
 * enabled flags that subclasses read and set, checks the phone-state permission, and wraps each
 * outcome in an ActionResult that is passed to ToSdkChecker.report.
 */
package app.action;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.content.ContextCompat;

import app.action.result.ActionResult;
import app.manager.AppManager;
import app.sdk.check.ToSdkChecker;

public abstract class ActionBase implements ActionChannel {

    AttributionInfo attribution;
    boolean initialized = false;
    boolean enabled = false;

    public ActionBase(AttributionInfo info) {
        this.attribution = info;
    }

    public boolean hasPhonePermission() {
        // Below API 23, permissions are granted at install time, so the runtime check is skipped.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        boolean phoneState = ContextCompat.checkSelfPermission(AppManager.getApplication(), Manifest.permission.READ_PHONE_STATE)
                == PackageManager.PERMISSION_GRANTED;
        return phoneState;
    }

    /**
     * Each call builds a fresh result tagged with this channel's attribution.
     */
    public void reportResult(boolean success, String errorMsg) {
        ActionResult result = new ActionResult(attribution);
        result.success = success;
        result.errorMsg = errorMsg;
        ToSdkChecker.report(result);
    }
}
