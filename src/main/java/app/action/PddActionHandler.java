/*
 * Attribution handler built on PAPAction and PAPActionHelper. init needs pddAppId and
 * pddAppSecret, ignores checkPermission, and marks itself initialized only after PAPAction.init
 * returns without NoClassDefFoundError. Purchase and register each call init(false) first, so a
 * handler not yet initialized tries again before reporting, and both are sent on every call.
 */
package app.action;

import android.text.TextUtils;

import app.manager.AppManager;
import com.to.base.common.Logger;
import com.xunmeng.pap.action.PAPAction;
import com.xunmeng.pap.action.PAPActionHelper;

public class PddActionHandler extends ActionBase{

    private final static String SDK_TAG = "ACTION_SDK_PDD";

    public PddActionHandler(AttributionInfo attribution) {
        super(attribution);
    }

    @Override
    public void init(boolean checkPermission) {
        // Once init has succeeded, this guard makes the init(false) call from each event return at
        // once.
        if (initialized) {
            Logger.d("ToSdk", ActionManager.LOG_TAG, SDK_TAG, "已经初始化!");
            return;
        }
        // While either value is empty, every event call reaches here and reports the failure
        // again, because initialized stays false.
        if (TextUtils.isEmpty(attribution.pddAppId) || TextUtils.isEmpty(attribution.pddAppSecret)) {
            Logger.d("ToSdk", ActionManager.LOG_TAG, SDK_TAG, "拼多多pddAppId或pddAppSecret为空!");
            reportResult(false, "拼多多pddAppId或pddAppSecret为空!");
            return;
        }

        try {
            Logger.d("ToSdk", ActionManager.LOG_TAG, SDK_TAG, "初始化拼多多回传SDK Begin");
            PAPAction.init(AppManager.getApplication(), attribution.pddAppId, attribution.pddAppSecret,
                    true);
            Logger.d("ToSdk", ActionManager.LOG_TAG, SDK_TAG, "初始化拼多多回传SDK End");
        } catch (NoClassDefFoundError e) {
            e.printStackTrace();
            Logger.d("ToSdk", ActionManager.LOG_TAG, SDK_TAG, e.getMessage());
            reportResult(false, "NoClassDefFoundError，请检查[pap_trans_0.0.4.aar]资源文件是否缺失");
            return;
        }

        initialized = true;
        reportResult(true, "");
    }

    @Override
    public void onEventActive() {

    }

    @Override
    public void onEventStartApp() {

    }

    @Override
    public void onEventPurchase() {
        init(false);
        try {
            Logger.d("ToSdk", ActionManager.LOG_TAG, SDK_TAG, "onEventPurchase");
            // The order is reported with fixed numeric arguments, not with data from the caller.
            PAPActionHelper.onEventOrderWay(0, 1L, true);
        } catch (NoClassDefFoundError e) {
            e.printStackTrace();
            Logger.d("ToSdk", ActionManager.LOG_TAG, SDK_TAG, e.getMessage());
        }
    }

    @Override
    public void onEventRegister() {
        init(false);
        try {
            Logger.d("ToSdk", ActionManager.LOG_TAG, SDK_TAG, "onEventRegister");
            // Registration also uses fixed arguments and has no once-only guard.
            PAPActionHelper.onEventRegister(0, true);
        } catch (NoClassDefFoundError e) {
            e.printStackTrace();
            Logger.d("ToSdk", ActionManager.LOG_TAG, SDK_TAG, e.getMessage());
        }
    }
}
