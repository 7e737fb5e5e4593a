/*
 * Attribution handler that reports events through the GDTAction SDK. init needs both
 * gdtUserActionSetId and gdtAppSecretKey, ignores checkPermission, and reports success or failure
 * through reportResult. Event methods call the SDK directly, without calling init first. Each
 * catches NoClassDefFoundError, so a missing SDK library is logged instead of crashing the app.
 */
package app.action;

import android.text.TextUtils;

import app.manager.AppManager;
import com.qq.gdt.action.ActionUtils;
import com.qq.gdt.action.GDTAction;
import com.to.base.common.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public final class GdtActionHandler extends ActionBase {

    private final static String SDK_TAG = "ACTION_SDK_GDT";

    public GdtActionHandler(AttributionInfo attribution) {
        super(attribution);
    }

    @Override
    public void init(boolean checkPermission) {
        // A successful run sets initialized, so later calls return here without reporting again.
        if (initialized) {
            Logger.d("ToSdk", ActionManager.LOG_TAG, SDK_TAG, "已经初始化!");
            return;
        }
        if (TextUtils.isEmpty(attribution.gdtUserActionSetId) || TextUtils.isEmpty(attribution.gdtAppSecretKey)) {
            Logger.d("ToSdk", ActionManager.LOG_TAG, SDK_TAG, "广点通userActionSetId或appSecretKey为空!");
            reportResult(false, "广点通userActionSetId或appSecretKey为空!");
            return;
        }

        try {
            Logger.d("ToSdk", ActionManager.LOG_TAG, SDK_TAG, "初始化广点通回传SDK Begin");
            GDTAction.init(AppManager.getApplication(), attribution.gdtUserActionSetId, attribution.gdtAppSecretKey,
                    attribution.channel);
            Logger.d("ToSdk", ActionManager.LOG_TAG, SDK_TAG, "初始化广点通回传SDK End");
        } catch (NoClassDefFoundError e) {
            // Thrown when the SDK classes are absent at runtime. initialized stays false, so a
            // later init call tries again.
            e.printStackTrace();
            Logger.d("ToSdk", ActionManager.LOG_TAG, SDK_TAG, e.getMessage());
            reportResult(false, "NoClassDefFoundError，请检查[GDTActionSDK.min.x.x.x.aar]资源文件是否缺失");
            return;
        }

        initialized = true;
        reportResult(true, "");
    }

    @Override
    public void onEventActive() {
        try {
            Logger.d("ToSdk", ActionManager.LOG_TAG, SDK_TAG, "onEventActive");
            JSONObject jsonObject = new JSONObject();
            // Both active and start-app send the same START_APP action; only audience_type
            // differs, 0 here and 1 in onEventStartApp.
            jsonObject.put("audience_type", 0);
            GDTAction.logAction("START_APP", jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (NoClassDefFoundError e) {
            e.printStackTrace();
            Logger.d("ToSdk", ActionManager.LOG_TAG, SDK_TAG, e.getMessage());
        }
    }

    @Override
    public void onEventStartApp() {
        try {
            Logger.d("ToSdk", ActionManager.LOG_TAG, SDK_TAG, "onEventStartApp");
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("audience_type", 1);
            GDTAction.logAction("START_APP", jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (NoClassDefFoundError e) {
            e.printStackTrace();
            Logger.d("ToSdk", ActionManager.LOG_TAG, SDK_TAG, e.getMessage());
        }
    }

    @Override
    public void onEventPurchase() {
        // enabled is set before any work, so only the first purchase on this handler instance gets
        // past this check. The flag is a plain field and is not persisted.
        if (enabled) {
            Logger.d("ToSdk", ActionManager.LOG_TAG, SDK_TAG, "onEventPurchase已经被调用过!");
            return;
        }
        enabled = true;

        try {
            Logger.d("ToSdk", ActionManager.LOG_TAG, SDK_TAG, "onEventPurchase");
        } catch (NoClassDefFoundError e) {
            e.printStackTrace();
            Logger.d("ToSdk", ActionManager.LOG_TAG, SDK_TAG, e.getMessage());
        }
    }

    @Override
    public void onEventRegister() {
        try {
            Logger.d("ToSdk", ActionManager.LOG_TAG, SDK_TAG, "onEventRegister");
            // Registration is reported with a fixed method string and success flag, not with
            // values from the caller.
            ActionUtils.onRegister("wechat", true);
        } catch (NoClassDefFoundError e) {
            e.printStackTrace();
            Logger.d("ToSdk", ActionManager.LOG_TAG, SDK_TAG, e.getMessage());
        }
    }
}
