/*
 * Singleton that picks one attribution handler from an AttributionInfo and forwards each app event
 * to it. init must run first: it chooses ActionApi or a channel-specific handler and calls
 * init(true) on it. Until then actionHandler is null, and every event method and initUnchecked
 * does nothing. initUnchecked runs initialization again without the permission check, for handlers
 * that honour that flag.
 */
package app.action;

import app.manager.AppManager;
import com.to.base.common.Logger;
import com.to.base.common.MachineUtils;
import com.to.tosdk.ChannelHelper;

public final class ActionManager {

    public static final String LOG_TAG = "TO_ACTION";

    /**
     * Set only by init. It stays null when the config is null or no branch matches, and it keeps
     * its earlier value if a later init call matches nothing.
     */
    private ActionBase actionHandler;

    /**
     * Holder-class idiom: the JVM creates INSTANCE lazily on the first call, once, under
     * class-initialization locking.
     */
    public static ActionManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private ActionManager() {
    }

    public void initUnchecked() {
        if (actionHandler != null) {
            actionHandler.init(false);
        }
    }

    public void onEventStartApp() {
        if (actionHandler != null) {
            actionHandler.onEventStartApp();
        }
    }

    public void init(AttributionInfo config) {
        String curProcessName = MachineUtils.getProcessName(AppManager.getApplication());
        Logger.d("ToSdk", LOG_TAG, "curProcessName = " + curProcessName);
        if (config == null) {
            Logger.d("ToSdk", LOG_TAG, "config为空!");
            return;
        }
        Logger.d("ToSdk", LOG_TAG, "归因config = " + config.toString());

        String channel = config.channel;
        int actionType = config.actionType;
        // 1: built-in handler, 2: channel SDK chosen by the channel name
        if (actionType == 1) {
            actionHandler = new ActionApi(config);
        } else if (actionType == 2) {
            // Channel checks run in this order and the first match wins, so a channel name that
            // matches two checks gets the earlier handler.
            if (ChannelHelper.containsJrtt(channel)) {
                actionHandler = new JrttActionHandler(config);
            } else if (ChannelHelper.containsGdt(channel)) {
                actionHandler = new GdtActionHandler(config);
            } else if (ChannelHelper.containsKshou(channel)) {
                actionHandler = new KuaishouActionHandler(config);
            } else if (ChannelHelper.containsPdd(channel)) {
                actionHandler = new PddActionHandler(config);
            } else {
                Logger.d("ToSdk", LOG_TAG, "channel不合法");
            }
        }

        if (actionHandler != null) {
            actionHandler.init(true);
        }
    }

    public void onEventPurchase() {
        if (actionHandler != null) {
            actionHandler.onEventPurchase();
        }
    }

    public void onEventRegister() {
        if (actionHandler != null) {
            actionHandler.onEventRegister();
        }
    }

    public void onEventActive() {
        if (actionHandler != null) {
            actionHandler.onEventActive();
        }
    }

    private static class InstanceHolder {
        private static final ActionManager INSTANCE = new ActionManager();
    }
}
